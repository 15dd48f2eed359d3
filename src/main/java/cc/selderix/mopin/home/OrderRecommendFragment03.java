/*
 * Text entry screen: the field is prefilled from OrderRecommendFragment.Recommend03ID, the trimmed
 * text is checked against the WNMix and WNMax limits given as strings by OrderRecommendFragment,
 * and the text is posted on the default EventBus as "OrderRecommendFragment03" before the screen
 * is left.
 */
package cc.selderix.mopin.home;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cc.selderix.mopin.R;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.mopin.util.FragmentManagerUtils;
import cc.selderix.mopin.util.MyEventBus;
import cc.selderix.utils.sdk.ToastUtils;
import cc.selderix.utils.sdk.TypeFaceUtil;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

/**
 *选填 (文本框)
 */
public class OrderRecommendFragment03 extends BaseFragment{
	@ViewInject(R.id.orderrecommend03_bt)
	Button button ;
	@ViewInject(R.id.orderrecommend03_edittext)
	EditText edittext;
	private String res = null;
	private CharSequence temp;
	private int selectionStart;
	private int selectionEnd;
	private int WNMix;
	private int WNMax;
	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.orderrecommend03, null);
		ViewUtils.inject(this, view);
		initUI();
		return view;
	}
	private void initUI() {
		if (!TextUtils.isEmpty(OrderRecommendFragment.Recommend03ID)) {
			res = OrderRecommendFragment.Recommend03ID;
			edittext.setText(res);
		}
		TypeFaceUtil.setTypeFace(activity, "xiaobiaosongjt.ttf", button);
	}
	@OnClick(R.id.orderrecommend03_bt)
		public void methodClick(View v) {
			switch (v.getId()) {
			case R.id.orderrecommend03_bt:
				// Trimming happens before every check, so text of only spaces counts as empty.
				String edit = edittext.getText().toString().trim();
				if(!TextUtils.isEmpty(edit)){
					// With both limits set, the length must lie within them inclusive: for 5 and
					// 20, three characters are rejected while five or twenty pass.
					if (!TextUtils.isEmpty(OrderRecommendFragment.WNMix) && !TextUtils.isEmpty(OrderRecommendFragment.WNMax)) {
					     WNMix = Integer.parseInt(OrderRecommendFragment.WNMix);
						 WNMax = Integer.parseInt(OrderRecommendFragment.WNMax);
						if (edit.length() < WNMix || edit.length() > WNMax) {
							ToastUtils.showShort("内容字数"+WNMix+"-"+WNMax+"字");
							return;
						}
				   }else if (!TextUtils.isEmpty(OrderRecommendFragment.WNMax)) {
					 WNMax =  Integer.parseInt(OrderRecommendFragment.WNMax);
					 if(edit.length() > WNMax ){
						ToastUtils.showShort("内容最大字数"+WNMax+"字");
						return;
					 }
				   }
				EventBus.getDefault().post(new MyEventBus("OrderRecommendFragment03", edit));
				// When FragmentManagerUtils.back returns true the method stops; otherwise the host
				// activity is finished.
				if(FragmentManagerUtils.back(activity, R.id.fl_content_main)){return;}
				activity.finish();
				return;
			  }
				// Reached only when the trimmed text is empty.
				ToastUtils.showShort("请选择内容");
				break;
			default:
				break;
			}
	}
}
