/*
 * Shows a block of text read-only under a given title. initData takes the title and body from the
 * fragment arguments under "Title" and "Content" and puts the body into the EditText. initTitle
 * then shows that title, so initData has to run first. The back arrow pops the fragment stack in
 * fl_content_main, or finishes the activity when nothing was popped.
 */
package cc.selderix.mopin.order.seller;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import cc.selderix.mopin.R;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.mopin.util.FragmentManagerUtils;
import cc.selderix.utils.sdk.TypeFaceUtil;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.oruit.widget.title.TitleUtil;

public class EditFragment extends BaseFragment{

	@ViewInject(R.id.ed_content)
	EditText ed_content;
	
	String title;
	
	String Content;
	
	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.edit_fragment_layout, null);
		ViewUtils.inject(this, view);
		initData();
		initTitle();
		// Clearing both focus flags keeps the field from taking focus by touch or by navigation,
		// so the shown text cannot be edited.
		ed_content.setFocusable(false);
		ed_content.setFocusableInTouchMode(false);
		return view;
	}

	private void initData() {
		if(getArguments()!=null){
			title = getArguments().getString("Title").toString();
			Content = getArguments().getString("Content").toString();
			ed_content.setText(Content);
		}
	}
	
	private void initTitle(){
		TitleUtil titleUtil = new TitleUtil(view);
		titleUtil.rl_container.setBackgroundColor(Color.WHITE);
		titleUtil.tv_title.setText(title);
		titleUtil.tv_title.setTextColor(Color.BLACK);
		titleUtil.iv_left.setVisibility(View.VISIBLE);
		titleUtil.iv_left.setImageResource(R.drawable.arrow_left_grey);
		titleUtil.iv_left.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!FragmentManagerUtils.back(activity, R.id.fl_content_main)){
					activity.finish();
				}
			}
		});
		TypeFaceUtil.setTypeFace(activity, "xiaobiaosongjt.ttf", titleUtil.tv_title);
	}

}
