/*
 * First step of sending a coupon to one chosen phone number. The seller sets an amount in steps of
 * 50 with plus and minus buttons, types a phone number or picks one from the device contacts, and
 * writes a note. initView inflates the layout and lets xUtils fill the annotated views, then sets
 * the title and starting price, which need those views. The amount lives in the price field, which
 * the click handler and setTextColor share. On submit, checkParams validates the three values and,
 * if they pass, ConponApponitFragment2 is added on top with them as string arguments.
 */
package cc.selderix.mopin.coupon.seller;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.selderix.mopin.R;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.mopin.util.FragmentManagerUtils;
import cc.selderix.utils.sdk.TypeFaceUtil;
import cc.selderix.utils.sdk.contentcheck.ParmsUtil;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.oruit.widget.messagedialog.MessageDialog;
import com.oruit.widget.title.TitleUtil;

/**
 * 指定发券
 */
public class ConponAppointFragment1 extends BaseFragment {
	@ViewInject(R.id.rl_cg_attention)
	private RelativeLayout rl_cg_attention;
	@ViewInject(R.id.tv_price)
	private TextView tv_price;
	@ViewInject(R.id.tv_phone)
	private TextView tv_phone;
	@ViewInject(R.id.et_phone)
	private EditText et_phone;
	@ViewInject(R.id.et_instru)
	private EditText et_instru;
	@ViewInject(R.id.bt_submit)
	private Button bt_submit;
	@ViewInject(R.id.tv)
	private TextView tv;
	@ViewInject(R.id.tv2)
	private TextView tv2;
	@ViewInject(R.id.tv3)
	private TextView tv3;
	/**
	 * Coupon amount in whole units. It only changes by 50 at a time and the minus branch runs only
	 * while it is above zero, so it stays a non-negative multiple of 50.
	 */
	private int price = 0;

	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.coupon_appoint_change_fragment_1, null);
		// Fills the @ViewInject fields from the inflated view, so it must run before initTitle and
		// initData, which use those fields.
		ViewUtils.inject(this, view);
		initTitle();
		initData();
		return view;
	}

	private void initTitle() {
		TitleUtil titleUtil = new TitleUtil(view);
		titleUtil.tv_title.setText("指定发券");
		titleUtil.tv_title.setTextColor(Color.BLACK);
		titleUtil.iv_left.setVisibility(View.VISIBLE);
		titleUtil.iv_left.setVisibility(View.VISIBLE);
		titleUtil.iv_left.setImageResource(R.drawable.arrow_left_grey);
		titleUtil.iv_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// When FragmentManagerUtils.back reports false, the whole activity is finished
				// instead.
				if (!FragmentManagerUtils.back(activity, R.id.fl_content_main)) {
					activity.finish();
				}
			}
		});
		TypeFaceUtil.setTypeFace(activity, "xiaobiaosongjt.ttf",
				titleUtil.tv_title, tv, tv2, tv3, bt_submit);
	}

	private void initData() {
		// Starts as ¥0 in grey, matching price = 0 and the colour setTextColor picks for zero.
		tv_price.setText("\u00a50");
		tv_price.setTextColor(getResources().getColor(R.color.MP_cut_ccc));
	}

	/**
	 * xUtils binds these four view ids to this method, and the switch picks the action by the id
	 * of the clicked view.
	 */
	@OnClick({ R.id.iv_jia, R.id.iv_jian, R.id.bt_submit, R.id.tv_phone })
	public void methodClick(View v) {
		switch (v.getId()) {
		case R.id.iv_jia:
			// Each tap adds 50, e.g. 0 → 50 → 100, shown as ¥100 and turned red by setTextColor.
			price = price + 50;
			tv_price.setText("\u00a5" + price);
			setTextColor(price);
			break;
		case R.id.iv_jian:
			// Keeps the amount from going below zero: at 50 a tap gives 0 and turns the label grey
			// again, and at 0 the tap does nothing.
			if (price > 0) {
				price = price - 50;
				tv_price.setText("\u00a5" + price);
				setTextColor(price);
			}
			break;
		case R.id.tv_phone://弹出手机通讯列表
			// Opens the system contact picker; request code 1 is the one onActivityResult handles
			// to fill the phone field.
			Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);  
		    startActivityForResult(intent, 1);  
			break;
		case R.id.bt_submit: {
			String phone = et_phone.getText().toString().trim();
			String content = et_instru.getText().toString().trim();
			// price is passed as text so checkParams can compare it with "0"; the next step opens
			// only when every check passes.
			if (checkParams(price + "", phone, content)) {
				Fragment fragment = new ConponApponitFragment2();//next
				Bundle bundle = new Bundle();
				// These keys, price, phone and content, are the ones
				// ConponApponitFragment2.initData reads back.
				bundle.putString("price", price + "");
				bundle.putString("phone", phone);
				bundle.putString("content", content);
				fragment.setArguments(bundle);
				FragmentManagerUtils.add(activity, R.id.fl_content_main,
						fragment, true);
			}
			break;
		}
		default:
			break;
		}
	}
	
    /**
     * Reads the chosen contact's _ID from the returned URI, then queries the phone-number table
     * for the rows with that contact id.
     */
    @Override  
    public void onActivityResult(int requestCode, int resultCode, Intent data) {  
        super.onActivityResult(requestCode, resultCode, data);  
        switch (requestCode) {  
        case 1:
        	ContentResolver reContentResolverol =activity.getContentResolver();  
		    // data is null when the picker returns without a choice, and then the phone field is
		    // left unchanged.
		    if (data != null) {  
		        Uri uri = data.getData();  
		        Cursor cursor = activity.managedQuery(uri, null, null, null, null);  
		        cursor.moveToFirst();  
		        String contactId =cursor.getString(cursor  
		        .getColumnIndex(ContactsContract.Contacts._ID));  
		        //Get all phone numbers.  
		        Cursor phones = reContentResolverol.query(  
		        ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,  
		        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = "  
		        + contactId, null, null);  
		        // Each number of the contact is written in turn, so if the contact has several,
		        // the last row read stays in et_phone.
		        while (phones.moveToNext()) {  
		            String usernumber = phones  
		            .getString(phones  
		            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));  
		            et_phone.setText(usernumber.trim());  
		        }  
		        // This cursor was opened with query and is closed here; the first one came from
		        // managedQuery, which leaves it to the activity.
		        phones.close();
		    }   
            break;  
       default:  
            break;  
        }  
    } 

	/**
	 * Grey for zero or less, red for any positive amount.
	 */
	private void setTextColor(int price) {
		if (price <= 0) {
			tv_price.setTextColor(getResources().getColor(R.color.MP_cut_ccc));
		} else {
			tv_price.setTextColor(getResources()
					.getColor(R.color.mp_text_red));
		}
	}

	/**
	 * Checks run in a fixed order and only the first failing message is shown: amount not zero,
	 * phone not empty, phone accepted by ParmsUtil.checkPhone_2, note not empty. Returns true only
	 * when all four pass.
	 */
	private boolean checkParams(String price, String phone, String content) {
		boolean result = false;
		if (TextUtils.equals("0", price)) {
			showAlertDialog("金额不能为零!");
		} else if (TextUtils.isEmpty(phone)) {
			showAlertDialog("手机不能为空!");
		} else if (!ParmsUtil.checkPhone_2(phone)) {
			showAlertDialog("请输入正确的手机号码!");
		} else if (TextUtils.isEmpty(content)) {
			showAlertDialog("送券说明不能为空!");
		}else {
			result = true;
		}
		return result;
	}

	/**
	 * Created on first use and reused after that, so repeated failed submits change the message on
	 * one dialog.
	 */
	private MessageDialog alertDialog;

	private void showAlertDialog(String msg) {
		if (alertDialog == null) {
			alertDialog = new MessageDialog(activity);
			alertDialog.getOkButton().setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					alertDialog.dismiss();
				}
			});
			alertDialog.setCancelButtonGone(true);
		}
		alertDialog.setMessage(msg);
		alertDialog.show();
	}

}
