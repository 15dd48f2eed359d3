/*
 * Invoice-detail form: the user picks a personal ("1") or company ("2") invoice, types a company
 * title of at most 25 characters for the company case, and on confirm the choice goes out on
 * EventBus as a map tagged "BillDetailsFragment" before the screen is closed. initView injects the
 * views and registers the fragment as the title editor's TextWatcher. It then runs initTitle,
 * which sets the personal default, and after it initUI, which reads the arguments and can switch
 * to company. The click handler and the watcher share the flag and ReceiptContent fields with that
 * setup.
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

import java.util.HashMap;
import java.util.Map;

/**
 *
 * @Description 发票明细
 */
public class BillDetailsFragment extends BaseFragment implements TextWatcher {

    /**
     * Invoice type read by the confirm button: "1" posts the fixed personal title, anything else
     * requires a non-empty typed company name.
     */
    private String flag = "1"; //发票类型；1个人，2公司
    /**
     * Price text from the arguments, "0.00" when absent or empty; parsed as a float only for the
     * displayed total.
     */
    private String ZhBPrice = null;
    /**
     * Freight text from the arguments, "0" when absent or empty; parsed with Integer.parseInt, so
     * it must hold a whole number.
     */
    private String DeliveryMoney = null; //物流费
    private String ReceiptContent = null; //发票抬头
    /**
     * Rebuilt on each confirm with the keys "flag" and "ReceiptContent" and handed to the posted
     * event.
     */
    Map<String,String> map = null;

    @ViewInject(R.id.billdetails_bill_money)
    TextView bill_money;
    @ViewInject(R.id.billdetails_wuliu_money)
    TextView wuliu_money;
    @ViewInject(R.id.billdetails_taitou_edit)
    EditText taitou_edit;
    @ViewInject(R.id.billdetails_zhuangbiao_content)
    TextView zhuangbiao_content;
    @ViewInject(R.id.billdetails_wuliu_content)
    TextView wuliu_content;

    @ViewInject(R.id.billdetails_no_img)
    ImageView no_img;
    @ViewInject(R.id.billdetails_yes_img)
    ImageView yes_img;

    @ViewInject(R.id.billdetails_ok_bt)
    Button ok_bt;

    /**
     * Caret range captured at the start of afterTextChanged and used to cut the characters beyond
     * num.
     */
    private int selectionStart;
    private int selectionEnd;
    /**
     * Latest text seen by onTextChanged; afterTextChanged compares its length against num.
     */
    private CharSequence temp;
    int num = 25; //最多多少个字

    @Override
    public View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.billdetails, null);
        ViewUtils.inject(this, view);

        // Registered before initUI, so a company title preset from the arguments also passes
        // through the 25-character check.
        taitou_edit.addTextChangedListener(this);

        // initTitle must run first: it forces the personal state, and initUI may then override it
        // with a preset company title.
        initTitle();
        initUI();
        return view;
    }



    /**
     * Requires non-null arguments. Missing values fall back to defaults, and the company state is
     * restored only when a title arrives with flag "2".
     */
    private void initUI() {
        if(!TextUtils.isEmpty(getArguments().getString("ZhBPrice"))){
            ZhBPrice = getArguments().getString("ZhBPrice");
        }else{
            ZhBPrice = "0.00";
        }
        if(!TextUtils.isEmpty(getArguments().getString("DeliveryMoney"))){
            DeliveryMoney = getArguments().getString("DeliveryMoney");
        }else{
            DeliveryMoney = "0";
        }
        // The sum is truncated to an int before ".00" is appended: ZhBPrice "12.50" plus
        // DeliveryMoney "10" gives 22.5, then 22, shown as "22.00元".
        int amount = (int)(Float.valueOf(ZhBPrice) + Integer.parseInt(DeliveryMoney));
        bill_money.setText(amount+".00"+"元");

        if(!TextUtils.isEmpty(getArguments().getString("flag"))){
            flag = getArguments().getString("flag");
            // With flag "2" but no title, flag is still set while the personal image and the
            // disabled editor from initTitle stay in place.
            if (TextUtils.equals("2", flag)) {
                if(!TextUtils.isEmpty(getArguments().getString("ReceiptContent"))){
                    ReceiptContent = getArguments().getString("ReceiptContent");
                    taitou_edit.setText(ReceiptContent);
                    SelectColor(R.id.billdetails_yes_img);
                    taitou_edit.setEnabled(true);
                }
            }
        }
    }

    private void initTitle() {
        TitleUtil titleUtil = new TitleUtil(view);
        titleUtil.tv_title.setText("发票明细");
        titleUtil.tv_title.setTextColor(Color.BLACK);

        titleUtil.iv_left.setVisibility(View.VISIBLE);
        titleUtil.iv_left.setImageResource(R.drawable.arrow_left_grey);
        titleUtil.iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When FragmentManagerUtils.back returns false, the host activity is finished
                // instead.
                if (!FragmentManagerUtils.back(activity, R.id.fl_content_main)) {
                    activity.finish();
                }
            }
        });

        TypeFaceUtil.setTypeFace(activity, "xiaobiaosongjt.ttf", titleUtil.tv_title,ok_bt);

        // Default state: the personal image is selected and the title editor is locked with no
        // hint.
        SelectColor(R.id.billdetails_no_img);
        taitou_edit.setEnabled(false);
        taitou_edit.setHint("");
    }

    @OnClick({R.id.billdetails_no_img,R.id.billdetails_yes_img,R.id.billdetails_ok_bt})
    public void methodClick(View v){
        switch (v.getId()){
            case R.id.billdetails_no_img:
                SelectColor(R.id.billdetails_no_img);
                taitou_edit.setEnabled(false);
                // Clearing the text runs the watcher with an empty temp, which is under num, so
                // nothing is trimmed.
                taitou_edit.setText("");
                ReceiptContent = "";
                flag = "1";
                break;
            case R.id.billdetails_yes_img:
                SelectColor(R.id.billdetails_yes_img);
                taitou_edit.setEnabled(true);
                // Switching to company keeps whatever text the editor holds; only the personal
                // button clears it.
                taitou_edit.setHint("请输入公司名称");
                flag = "2";
                break;
            case R.id.billdetails_ok_bt:
                // Personal invoices always send the title "个人", whatever the editor holds.
                if(TextUtils.equals("1", flag)){
                    ReceiptContent = "个人";
                    map = new HashMap<String,String>();
                    map.put("flag", flag);
                    map.put("ReceiptContent", ReceiptContent);
                    EventBus.getDefault().post(new MyEventBus("BillDetailsFragment",map));

                    if (!FragmentManagerUtils.back(activity, R.id.fl_content_main)) {
                        activity.finish();
                    }
                }else{
                    String edit = taitou_edit.getText().toString().trim();
                    ReceiptContent = edit;
                    map = new HashMap<String,String>();
                    map.put("flag", flag);
                    map.put("ReceiptContent", ReceiptContent);
                    // An empty or whitespace-only company name posts nothing, shows a toast and
                    // leaves the screen open.
                    if(!TextUtils.isEmpty(edit)){
                        EventBus.getDefault().post(new MyEventBus("BillDetailsFragment",map));

                        if (!FragmentManagerUtils.back(activity, R.id.fl_content_main)) {
                            activity.finish();
                        }
                    }else{
                        ToastUtils.showShort("请输入公司名称");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the selected drawable on the image whose id matches and the unselected one on the
     * other; an id matching neither leaves both unselected.
     */
    private void SelectColor(int id) {
        no_img.setImageResource(R.id.billdetails_no_img==id
                    ? R.drawable.sex_selected
                    : R.drawable.sex_unselected);
        yes_img.setImageResource(R.id.billdetails_yes_img!=id
                    ? R.drawable.sex_unselected
                    : R.drawable.sex_selected);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        temp = s;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // 编辑框此刻的光标位置
        selectionStart = taitou_edit.getSelectionStart();
        selectionEnd = taitou_edit.getSelectionEnd();
        // temp is the text seen in onTextChanged. Once it passes num characters, the excess
        // before the caret is removed. With the caret at 26 after typing the 26th character,
        // delete(25, 26) drops it.
        if (temp.length() > num) {
            s.delete(selectionStart - (temp.length() - num), selectionEnd);
            ToastUtils.showShort("最多输入25字");
            int tempSelection = selectionEnd;
            // setText runs the watcher again; the text is now within num, so that pass changes
            // nothing. The caret is saved beforehand because setText moves it.
            taitou_edit.setText(s);
            taitou_edit.setSelection(tempSelection);
        }
    }
}
