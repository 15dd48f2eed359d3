/*
 * Lets the user choose a word-count range on two number pickers, posts that range on the default
 * EventBus, then pops back to the previous fragment. initView inflates the layout, injects the
 * annotated fields and runs the title and picker setup. The change listeners on the outer pickers
 * keep the first value at or below the third. Submitting sends a MyEventBus of type "Sample_2_1"
 * whose message is "low|high".
 */
package cc.selderix.mopin.sample;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;

import cc.selderix.mopin.R;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.mopin.util.FragmentManagerUtils;
import cc.selderix.mopin.util.MyEventBus;
import cc.selderix.utils.sdk.TypeFaceUtil;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.oruit.widget.title.TitleUtil;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;

public class SamplePublish2one extends BaseFragment {
	
	@ViewInject(R.id.np_1)
	NumberPicker np_1;
	
	@ViewInject(R.id.np_2)
	NumberPicker np_2;
	
	@ViewInject(R.id.np_3)
	NumberPicker np_3;
	
	@ViewInject(R.id.bt_submit)
	Button bt_submit;
	/**
	 * The constructor with values overwrites these defaults, so the values passed in are what the
	 * pickers start at. A fragment re-created by the system starts at the defaults.
	 */
	private int min = 4;
	private int max = 6;
	public SamplePublish2one(int min,int max) {
		this.min = min;
		this.max =  max;
	}

	public SamplePublish2one() {
	}

	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.sample_publish_2_1, null);
		// Must run before initTitle and initView, which read the injected pickers and bt_submit.
		ViewUtils.inject(this, view);
		initTitle();
		initView();
		return view;
	}


	private void initTitle() {
		TitleUtil titleUtil = new TitleUtil(view);
		titleUtil.rl_container.setBackgroundColor(Color.WHITE);
		titleUtil.tv_title.setText("正文字数");
		titleUtil.tv_title.setTextColor(Color.BLACK);
		titleUtil.iv_left.setVisibility(View.VISIBLE);
		titleUtil.iv_left.setImageResource(R.drawable.arrow_left_grey);
		titleUtil.iv_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// If FragmentManagerUtils.back returns false, the activity is finished instead.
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

	private void initView() {
		np_1.setMinValue(1);
		np_1.setMaxValue(400);
		// The middle picker has exactly one value (0) shown with a single label, so it is a fixed
		// separator between the two real pickers.
		np_2.setDisplayedValues(new String[]{"至"});
		np_2.setMinValue(0);
		np_2.setMaxValue(0);
		np_3.setMinValue(1);
		np_3.setMaxValue(400);
		
		// Raising the lower bound past the upper one drags the upper along: with np_3 at 6,
		// scrolling np_1 to 10 sets np_3 to 10.
		np_1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				if (newVal > np_3.getValue()) {
					np_3.setValue(newVal);
				}
			}
		});
		// The mirror rule: lowering np_3 below np_1 pulls np_1 down to the same value.
		np_3.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				if (newVal < np_1.getValue()) {
					np_1.setValue(newVal);
				}
			}
		});
		
		// NumberPicker.setValue does not call the change listeners, so these two start values are
		// not reconciled with each other here.
		np_1.setValue(min);
		np_3.setValue(max);
		

		setNumberPickerDividerColor(np_1);
		setNumberPickerDividerColor(np_2);
		setNumberPickerDividerColor(np_3);
	}
	/***
	 * 通过反射设置NumberPicker分割线的颜色
	 * @param numberPicker
	 */
	private void setNumberPickerDividerColor(NumberPicker numberPicker) {
		NumberPicker picker = numberPicker;
		// Scans NumberPicker's own declared fields for the private divider drawable and swaps in a
		// ColorDrawable. If the set fails, the stack trace is printed and the picker keeps its
		// default divider.
		Field[] pickerFields = NumberPicker.class.getDeclaredFields();
		for (Field pf : pickerFields) {
			if (pf.getName().equals("mSelectionDivider")) {
				pf.setAccessible(true);
				try {
					pf.set(picker, new ColorDrawable(getResources().getColor(
							R.color.MP_bg_eee)));
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
				// Only one field has this name, so the scan stops once it is found.
				break;
			}
		}
	}
	@OnClick(R.id.bt_submit) 
	public void methodClick(View v) {
		MyEventBus meb = new MyEventBus();
		// With np_1 at 4 and np_3 at 6 the message is "4|6".
		String number = np_1.getValue()+"|"+np_3.getValue();
		meb.setType("Sample_2_1");
		meb.setmMsg(number);
		EventBus.getDefault().post(meb);
		// The return value is ignored, so nothing happens here if there is nothing to pop.
		FragmentManagerUtils.back(activity, R.id.fl_content_main);
	}
	
}
