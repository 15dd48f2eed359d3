/*
 * Edits one sample text, prefilled with the content passed to the constructor. Submit posts the
 * trimmed text as a "Sample_2_2" event and pops back, but only when its length lies within
 * min..max. Empty or out-of-range text shows a toast and keeps the screen open.
 */
package cc.selderix.mopin.sample;

import android.graphics.Color;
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
import com.oruit.widget.title.TitleUtil;

import de.greenrobot.event.EventBus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SamplePublish2two extends BaseFragment {
	private String content = "";
	@ViewInject(R.id.bt_submit)
	Button bt_submit;
	@ViewInject(R.id.et_content)
	EditText et_content;
	/**
	 * min and max stay 0 unless the three-argument constructor is used.
	 */
	int min;
	int max;
	
	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.sample_publish_2_2, null);
		ViewUtils.inject(this, view);
		initTitle();
		intiData();
		return view;
	}
	
	
	
	public SamplePublish2two() {
	}
	public SamplePublish2two(String content,int min,int max) {
		this.content = content;
		this.min = min;
		this.max =max;
	}



	private void initTitle() {
		TitleUtil titleUtil = new TitleUtil(view);
		titleUtil.tv_title.setText("样品内容");
		titleUtil.tv_title.setTextColor(Color.BLACK);
		titleUtil.iv_left.setVisibility(View.VISIBLE);
		titleUtil.iv_left.setImageResource(R.drawable.arrow_left_grey);
		titleUtil.iv_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!FragmentManagerUtils.back(activity,R.id.fl_content_main)) {
					activity.finish();
				}
			}
		}) ;
		TypeFaceUtil.setTypeFace(activity, 
				"xiaobiaosongjt.ttf",
				titleUtil.tv_title, 
				bt_submit);
	}
	
	private void intiData() {
		et_content.setText(content);
	}
	
	@OnClick(R.id.bt_submit) 
	public void methodClick(View v) {
		MyEventBus meb = new MyEventBus();
		// The local variable shadows the content field; only the trimmed input is checked and
		// sent.
		String content = et_content.getText().toString().trim();
		
		if (TextUtils.isEmpty(content)) {
			ToastUtils.showShort("请输入样品内容");
		}else if(min <= content.length() && content.length() <= max) {
			meb.setType("Sample_2_2");
			meb.setmMsg(content);
			EventBus.getDefault().post(meb);
			FragmentManagerUtils.back(activity, R.id.fl_content_main);
		}else {
			ToastUtils.showShort("请输入样品内容字数"+min+"~"+max);
		}
		
	}
	/**
	 * 去除字符串中的空格、回车、换行符、制表符 
	 * @return String
	 */
	public static String replaceBlank(String str) {
		// Null input yields an empty string. The pattern's \s* also matches empty strings, and
		// those matches are replaced with nothing. Every whitespace character, including tabs and
		// line breaks, is removed.
		String dest = "";
		if (str != null) {
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(str);
			dest = m.replaceAll("");
		}
		return dest;
	}
	
	
}
