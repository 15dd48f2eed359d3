/*
 * Runs the second step of sample publishing, where the user sets the word count range, the sample
 * text, optional recommended content and the TiKuan choice. Each row opens a sub-fragment, and
 * results come back as MyEventBus events that onEventMainThread parses into this fragment's fields
 * and labels. For this reason the fragment registers with EventBus when its view is built and
 * unregisters in onDestroy. In edit mode initData first copies the existing sample's values. The
 * next button requires the text and the TiKuan choice, writes the values into the shared request
 * and preview bean, and opens SamplePublish3.
 */
package cc.selderix.mopin.sample;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.selderix.mopin.R;
import cc.selderix.mopin.api.request.SaveSampleRequest;
import cc.selderix.mopin.api.response.AddRecommendContentResponse;
import cc.selderix.mopin.api.response.GetSampleAttributeListResponse;
import cc.selderix.mopin.api.response.GetSampleDetailForEditResponse;
import cc.selderix.mopin.api.response.SamplePicData;
import cc.selderix.mopin.api.response.SamplePublishPreviewBean;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.mopin.util.FragmentManagerUtils;
import cc.selderix.mopin.util.MyEventBus;
import cc.selderix.utils.sdk.ToastUtils;
import cc.selderix.utils.sdk.TypeFaceUtil;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.oruit.widget.title.TitleUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class SamplePublish2 extends BaseFragment{

    @ViewInject(R.id.rl_tikuan)
    RelativeLayout rl_tikuan;
    @ViewInject(R.id.rl_word_amount)
    RelativeLayout rl_word_amount;
    @ViewInject(R.id.rl_sample_text)
    RelativeLayout rl_sample_text;
    @ViewInject(R.id.rl_recomment)
    RelativeLayout rl_recomment;
    @ViewInject(R.id.tv_tikuan)
    TextView tv_tikuan;
    @ViewInject(R.id.tv_word_amount)
    TextView tv_word_amount;
    @ViewInject(R.id.tv_sample_text)
    TextView tv_sample_text;
    @ViewInject(R.id.tv_recomment)
    TextView tv_recomment;
    @ViewInject(R.id.bt_next)
    Button bt_next;


    /**
     * Word count bounds are kept as strings and parsed with Integer.parseInt when a sub-fragment
     * opens, so they must stay numeric. The defaults give the label "4-6字".
     */
    private String MinWordNum = "4";
    private String MaxWordNum = "6";
    private String Content = "";
    private String RCIDList = "";
    private String TiKuan = "";
    /**
     * Completion flags checked by the next button. b_wordNum starts true because defaults exist,
     * while the text and TiKuan must be set first. b_rcidList only tracks whether recommended
     * content is shown and is not required.
     */
    private boolean b_wordNum = true;
    private boolean b_content = false;
    private boolean b_rcidList = false;
    private boolean b_TiKuan = false;
    private boolean isEdit = false;
    /**
     * Passed to SamplePublish2four to precheck its radio buttons: 1 for accepted, 0 for declined.
     */
    private int select4 = 1;
    private SaveSampleRequest saveSampleRequest;
    private ArrayList<GetSampleAttributeListResponse> gsalr;
    private SamplePublishPreviewBean sppb;
    private GetSampleDetailForEditResponse Sample;

    /**
     * Static, so every instance shares one recommended-content list. Both the constructor and
     * edit-mode initData replace it.
     */
    public static ArrayList<AddRecommendContentResponse> RecommendContentlist;
    private ArrayList<SamplePicData> spd = new ArrayList<SamplePicData>();

    public SamplePublish2(SaveSampleRequest saveSampleRequest,
                          ArrayList<GetSampleAttributeListResponse> gsalr,
                          SamplePublishPreviewBean sppb, boolean isEdit,
                          ArrayList<AddRecommendContentResponse> al,
                          ArrayList<SamplePicData> spd, GetSampleDetailForEditResponse Sample) {
        this.saveSampleRequest = saveSampleRequest;
        this.gsalr = gsalr;
        this.sppb = sppb;
        this.isEdit = isEdit;
        RecommendContentlist = al;
        this.spd = spd;
        this.Sample = Sample;
    }

    @Override
    public View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.sample_publish_2, null);
        ViewUtils.inject(this, view);
        // Registered before any sub-fragment can be opened, and it stays registered while
        // sub-fragments cover this one, so their results arrive here.
        initEventBus();
        initTitle();
        initData();
        return view;
    }

    private void initEventBus() {
        EventBus.getDefault().register(this);
    }

    private void initData() {
        // 如果是再次编辑，赋予原始数据
        if (Sample != null) {
            MinWordNum = Sample.getMinWordNum();
            MaxWordNum = Sample.getMaxWordNum();
            Content = Sample.getContent();
            tv_sample_text.setText(Content);
            b_content = true;
            // The saved recommended content is rebuilt: the first item's text is shown, and all
            // IDs are joined with commas. For example, IDs 3, 7 and 9 give "3,7,9". The items,
            // after RCC2Rc, become the static list.
            ArrayList<AddRecommendContentResponse> al = Sample.getRCData();
            RecommendContentlist = new ArrayList<AddRecommendContentResponse>();
            if (al != null && al.size() > 0) {
                String rcContent = al.get(0).getRCContent();
                tv_recomment.setText(rcContent);
                b_rcidList = true;
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < al.size(); i++) {
                    if (i==al.size()-1) {
                        sb.append(al.get(i).getRCID());
                    }else{
                        sb.append(al.get(i).getRCID()).append(",");
                    }
                    al.get(i).RCC2Rc();
                    // Clearing and refilling on each pass leaves the list equal to all of al once
                    // the loop ends.
                    RecommendContentlist.clear();
                    RecommendContentlist.addAll(al);
                }
                RCIDList = sb.toString();
            }
            // "0" shows declined; any other value shows accepted.
            TiKuan = Sample.getTiKuan();
            if (TextUtils.equals(TiKuan, "0")) {
                tv_tikuan.setText("不接受题款");
                sppb.tiKuan = "不可题款";
                select4 = 0;
            } else {
                tv_tikuan.setText("接受题款");
                sppb.tiKuan = "可题款";
                select4 = 1;
            }
            // A loaded sample counts as complete for text and TiKuan, so the next button works
            // without revisiting those rows.
            b_TiKuan = true;
        }
        // Shown for both new and edited samples, for example "4-6字" with the defaults.
        tv_word_amount.setText(MinWordNum+"-"+MaxWordNum+"字");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so events stop reaching a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    private void initTitle() {
        TitleUtil titleUtil = new TitleUtil(view);
        titleUtil.tv_title.setText("发布作品");
        titleUtil.tv_title.setTextColor(Color.BLACK);
        titleUtil.iv_left.setVisibility(View.VISIBLE);
        titleUtil.iv_left.setImageResource(R.drawable.arrow_left_grey);
        titleUtil.iv_left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FragmentManagerUtils.back(activity, R.id.fl_content_main)) {
                    activity.finish();
                }
            }
        });
        TypeFaceUtil.setTypeFace(activity, "xiaobiaosongjt.ttf", titleUtil.tv_title, bt_next);
    }

    @OnClick({R.id.rl_tikuan, R.id.rl_word_amount, R.id.rl_sample_text, R.id.rl_recomment, R.id.bt_next })
    public void methodClick(View v) {
        switch (v.getId()) {
            case R.id.rl_tikuan:
                FragmentManagerUtils.add(activity, R.id.fl_content_main, new SamplePublish2four(select4), true);
                break;
            case R.id.rl_word_amount:
                // These rows pass the current bounds to the sub-fragments. Integer.parseInt throws
                // NumberFormatException if either string is not a number.
                FragmentManagerUtils.add(activity, R.id.fl_content_main, new SamplePublish2one(Integer.parseInt(MinWordNum), Integer.parseInt(MaxWordNum)), true);
                break;
            case R.id.rl_sample_text:
                FragmentManagerUtils.add(activity, R.id.fl_content_main, new SamplePublish2two(Content,Integer.parseInt(MinWordNum),Integer.parseInt(MaxWordNum)), true);
                break;
            case R.id.rl_recomment:
                FragmentManagerUtils.add(activity, R.id.fl_content_main, new SamplePublish2three(Integer.parseInt(MinWordNum),Integer.parseInt(MaxWordNum)), true);
                break;
            case R.id.bt_next:
                // Word count, text and TiKuan are required. Recommended content may be absent, in
                // which case RCIDList goes out as it stands, possibly the empty string.
                if (b_wordNum && b_content && b_TiKuan) {
                    saveSampleRequest.setMinWordNum(MinWordNum);
                    saveSampleRequest.setMaxWordNum(MaxWordNum);
                    saveSampleRequest.setContent(Content);
                    saveSampleRequest.setRCIDList(RCIDList);
                    saveSampleRequest.setTiKuan(TiKuan);
                    sppb.ziShu = MinWordNum + "-" + MaxWordNum + "字";
                    sppb.zhengWen = Content;
                    FragmentManagerUtils.add(getActivity(), R.id.fl_content_main,
                            new SamplePublish3(saveSampleRequest, gsalr, sppb, isEdit, spd, Sample), true);
                } else {
                    ToastUtils.showShort("请完善相关信息");
                }
                break;

            default:
                break;
        }
    }

    /**
     * EventBus calls this on the main thread for each posted MyEventBus, so it may update the
     * views directly. The type string selects which field the message updates.
     */
    public void onEventMainThread(MyEventBus event) {
        LogUtils.i("接收到信息" + event.toString());
        switch (event.getType()) {
            case "Sample_2_1":
                // The message is "min|max", and the pipe is escaped because split takes a regex.
                // For example, "5|8" sets the bounds to 5 and 8 and the label to "5-8字".
                String[] result = event.getmMsg().split("\\|");
                LogUtils.i(result.toString());
                MinWordNum = result[0];
                MaxWordNum = result[1];
                tv_word_amount.setText(MinWordNum + "-" + MaxWordNum + "字");
                break;
            case "Sample_2_2":
                Content = event.getmMsg();
                tv_sample_text.setText(Content);
                b_content = true;
                break;
            case "Sample_2_3":
                // The message is "ids|display text". split drops trailing empty strings, so "3,7|"
                // yields one part: the label and b_rcidList are cleared while RCIDList still
                // becomes "3,7".
                String[] resu = event.getmMsg().split("\\|");
                RCIDList = resu[0];
                if (resu.length > 1) {
                    tv_recomment.setText(resu[1]);
                    b_rcidList = true;
                } else {
                    tv_recomment.setText("");
                    b_rcidList = false;
                }
                break;
            case "Sample_2_4":
                TiKuan = event.getmMsg();
                // Here only "1" counts as accepted and any other value as declined, whereas
                // initData treats only "0" as declined.
                if (TextUtils.equals(TiKuan, "1")) {
                    tv_tikuan.setText("接受题款");
                    sppb.tiKuan = "可题款";
                    select4 = 1;
                } else {
                    tv_tikuan.setText("不接受题款");
                    sppb.tiKuan = "不可题款";
                    select4 = 0;
                }
                b_TiKuan = true;
                break;
            default:
                break;
        }
    }
}
