/*
 * Edits the inscription text of an order and reports it to the order screen through the default
 * EventBus. Two checkbox images switch between no inscription (flag 1) and custom text (flag 2),
 * kept in an OrderInResponse holder. The edit text is enabled only in custom mode. A tkContent
 * argument, when present, reopens the screen in custom mode with that text. Submitting posts an
 * "OrderInscriptionFragment" message, empty for no inscription, then goes back, while a
 * TextWatcher keeps a length counter and trims input to num characters.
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
import android.widget.ImageView;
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

public class OrderInscriptionFragment extends BaseFragment implements
		TextWatcher {

	@ViewInject(R.id.orderinscription_img01)
	ImageView img01;
	@ViewInject(R.id.orderinscription_img02)
	ImageView img02;
	@ViewInject(R.id.orderinscription_bt)
	Button button;
	@ViewInject(R.id.orderinscription_yes)
	TextView yes_text;
	@ViewInject(R.id.orderinscription_no)
	TextView no_text;
	@ViewInject(R.id.aftersales_textmun)
	TextView textmun;

	@ViewInject(R.id.orderinscription_edittext)
	EditText edittext;
	
	OrderInResponse oif = new OrderInResponse();
	private String res = null;

	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.orderinscription, null);
		ViewUtils.inject(this, view);
		initTitle();
		// The screen starts in no-inscription mode, and initTitle has already disabled the edit
		// text; initUI then switches to custom mode only if tkContent is non-empty.
		SelestImg(R.id.orderinscription_img01);
		initUI();
		return view;
	}

	private void initUI() {

		if (!TextUtils.isEmpty(getArguments().getString("tkContent"))) {
			res = getArguments().getString("tkContent");
			oif.setFlag(2);
			edittext.setEnabled(true);
			SelestImg(R.id.orderinscription_img02);
			edittext.setText(res);
		}
		// The counter reads, for example, "5/20" for five characters. The listener is added after
		// setText, so restoring tkContent does not run afterTextChanged.
		int len = edittext.getText().toString().length();
		textmun.setText(len + "/" + num);
		edittext.addTextChangedListener(this);
	}

	private void initTitle() {
		TitleUtil titleUtil = new TitleUtil(view);
		titleUtil.tv_title.setText("题款内容");
		titleUtil.tv_title.setTextColor(Color.BLACK);
		titleUtil.iv_left.setVisibility(View.VISIBLE);
		titleUtil.iv_left.setImageResource(R.drawable.arrow_left_grey);
		titleUtil.iv_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!FragmentManagerUtils.back(activity, R.id.fl_content_main))
					activity.finish();
			}
		});
		TypeFaceUtil.setTypeFace(activity, "xiaobiaosongjt.ttf",
				titleUtil.tv_title, button);
		edittext.setEnabled(false);
	}

	@OnClick({ R.id.orderinscription_img01, R.id.orderinscription_img02,
			R.id.orderinscription_bt })
	public void methodClick(View v) {
		switch (v.getId()) {
		case R.id.orderinscription_img01:

			// Switching to no inscription discards any typed text, so switching back starts from
			// an empty field.
			String str = edittext.getText().toString().trim();
			if(!TextUtils.isEmpty(str)){
				edittext.setText("");
			}
			edittext.setEnabled(false);

			oif.setFlag(1);

			SelestImg(R.id.orderinscription_img01);
			break;
		case R.id.orderinscription_img02:

			edittext.setEnabled(true);
			oif.setFlag(2);
			SelestImg(R.id.orderinscription_img02);

			break;
		case R.id.orderinscription_bt:
			Tijiao();
			break;
		default:
			break;
		}

	}

	// 提交并传值
	private void Tijiao() {

		// Flag 1 always posts an empty message, which OrderFragment turns into text2 "无" and a
		// null inscription. Any other flag requires non-blank text, which is trimmed before
		// posting.
		if (oif.getFlag() == 1) {
			EventBus.getDefault().post(new MyEventBus("OrderInscriptionFragment", ""));
			if (!FragmentManagerUtils.back(getActivity(), R.id.fl_content_main)) {  //将键值传出至(订单Fragment)
				activity.finish();
			}
		} else {
			String content = edittext.getText().toString().trim();
			if (!TextUtils.isEmpty(content)) {
				EventBus.getDefault().post(new MyEventBus("OrderInscriptionFragment", content));
				if (!FragmentManagerUtils.back(getActivity(),
						R.id.fl_content_main)) { // 将键值传出至(订单Fragment)
					activity.finish();
				}
			} else {
				ToastUtils.showShort("请输入内容");
			}
		}
	}

	// 选择图片
	private void SelestImg(int id) {
		img01.setImageResource((R.id.orderinscription_img01 == id) ? R.drawable.filter_checkbox_selected
				: R.drawable.filter_checkbox);
		img02.setImageResource((R.id.orderinscription_img02 == id) ? R.drawable.filter_checkbox_selected
				: R.drawable.filter_checkbox);

	}

	// 内容监听事件
	int num = 20; // 最多输入位数

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// temp keeps the text after the change so that afterTextChanged can compare its length
		// with num.
		temp = s;

	}

	private CharSequence temp;
	private int selectionStart;
	private int selectionEnd;

	@Override
	public void afterTextChanged(Editable s) {

		textmun.setText(s.length() + "/" + num);

		selectionStart = edittext.getSelectionStart();
		selectionEnd = edittext.getSelectionEnd();
		// Once the text exceeds num, the excess before the cursor is removed. For example, a
		// 21st character typed at the end brings it back to 20.
		if (temp.length() > num) {
			s.delete(selectionStart - (temp.length() - num), selectionEnd);
			int tempSelection = selectionEnd;
			edittext.setText(s);
			edittext.setSelection(tempSelection);
		}
	}

	public class OrderInResponse {
		/**
		 * 1 means no inscription and 2 means custom text; in Tijiao any value other than 1 takes
		 * the custom-text branch.
		 */
		int flag = 1;

		public int getFlag() {
			return flag;
		}

		public void setFlag(int flag) {
			this.flag = flag;
		}

	}

}
