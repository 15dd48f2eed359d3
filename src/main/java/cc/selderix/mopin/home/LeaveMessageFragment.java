/*
 * Edits a buyer's message of up to 400 characters, prefilled from the "Remark" argument, with a
 * live length counter. A TextWatcher updates the counter and cuts text that goes over the limit.
 * The confirm button posts the trimmed text on the default EventBus, tagged
 * "LeaveMessageFragment", and then navigates back.
 */
package cc.selderix.mopin.home;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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

public class LeaveMessageFragment extends BaseFragment implements TextWatcher {

	@ViewInject(R.id.aftersales_edit)
	EditText edit;

	@ViewInject(R.id.aftersales_salesafter_bt)
	Button salesafter_bt;
	@ViewInject(R.id.aftersales_guize)
	TextView guize;
	@ViewInject(R.id.aftersales_textmun)
	TextView textmun;
	/**
	 * Latest text passed to onTextChanged; afterTextChanged compares its length with num.
	 */
	private CharSequence temp;
	private int selectionStart;
	private int selectionEnd;
	private String Remark = null;

	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.aftersales, null);
		ViewUtils.inject(this, view);
		initTitle();
		initUI();
		return view;
	}
	private void initTitle() {
		TitleUtil normalTitleUtil = new TitleUtil(view);
		normalTitleUtil.tv_title.setText("买家留言");
		normalTitleUtil.tv_title.setTextColor(Color.BLACK);
		normalTitleUtil.iv_left.setVisibility(View.VISIBLE);
		normalTitleUtil.iv_left
				.setImageResource(R.drawable.arrow_left_grey);
		normalTitleUtil.iv_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean canBack = FragmentManagerUtils.back(activity,
						R.id.fl_content_main);
				if (!canBack) {
					activity.finish();
				}
			}
		});
		TypeFaceUtil.setTypeFace(activity, "xiaobiaosongjt.ttf",
				normalTitleUtil.tv_title, salesafter_bt);
	}

	/**
	 * Character limit, shown in the counter and enforced in afterTextChanged.
	 */
	int num = 400;

	private void initUI() {
		guize.setVisibility(View.GONE);
		textmun.setVisibility(View.VISIBLE);
		edit.setHint("请输入您的留言内容");
		salesafter_bt.setText("确定");
		// The fragment expects an arguments bundle. The field is prefilled only when "Remark" is
		// non-empty; otherwise Remark stays null and the field stays empty.
		if (!TextUtils.isEmpty(getArguments().getString("Remark"))) {
			Remark = getArguments().getString("Remark");
			edit.setText(Remark);
		}
		// The counter is set before the watcher is added, so prefilled text is counted: 12
		// characters show as "12/400".
		int length = edit.getText().toString().length();
		textmun.setText(length + "/" + num);
		// Adding the watcher after setText keeps the prefill from running afterTextChanged.
		edit.addTextChangedListener(this);
	}

	@OnClick({ R.id.aftersales_salesafter_bt })
	public void methodClick(View view) {
		switch (view.getId()) {
		case R.id.aftersales_salesafter_bt:
			// Because of the trim, input that is only whitespace is treated as empty and gets the
			// toast.
			String edittext = edit.getText().toString().trim();
			if (!TextUtils.isEmpty(edittext)) {
				
				// The event is posted before navigating back, so nothing is posted when the text
				// is empty.
				EventBus.getDefault().post(new MyEventBus("LeaveMessageFragment", edittext));
				boolean canBack = FragmentManagerUtils.back(activity,
						R.id.fl_content_main);
				if (!canBack) {
					activity.finish();
				}
			} else {
				ToastUtils.showShort("请输入内容");
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		temp = s;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The counter is refreshed on every change, including the run caused by the deletion
		// below.
		int number = s.length();
		textmun.setText(number + "/" + num);
		selectionStart = edit.getSelectionStart();
		selectionEnd = edit.getSelectionEnd();
		// drop the character that went over the limit
		if (temp.length() > num) {
			// Deletes the excess before the cursor. With 401 characters and the cursor at 250,
			// index 249 goes, leaving 400. The deletion runs the watcher again, which sees 400,
			// stops and leaves selectionEnd at the new cursor, 249.
			int excess = temp.length() - num;
			s.delete(selectionStart - excess, selectionEnd);
			int tempSelection = selectionEnd;
			edit.setText(s);
			// setText moves the cursor, so it is put back at the saved selectionEnd.
			edit.setSelection(tempSelection);
		}
	}

}
