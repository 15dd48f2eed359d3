/*
 * Loads the mounting styles for the artwork whose ArtID the parent fragment stored statically,
 * shows them as single-choice chips, and returns the chosen style. initView(LayoutInflater)
 * inserts an EmptyView in loading state, then initData checks connectivity and requests data; on
 * code 1000 the first response's ZhBStyleData fills list. Each entry's flag is 2 when selected and
 * 1 otherwise; initChildViews draws chips from those flags and initView(int) shows the entry's
 * image, size and price while keeping them in fields. The confirm button posts a map of the
 * selection through EventBus and pops back.
 */
package cc.selderix.mopin.home;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.selderix.mopin.R;
import cc.selderix.mopin.api.request.OrderMountingRequest;
import cc.selderix.mopin.api.response.OrderMountingResponse;
import cc.selderix.mopin.base.BaseApi;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.mopin.base.BaseResponse;
import cc.selderix.mopin.util.EmptyView;
import cc.selderix.mopin.util.FragmentManagerUtils;
import cc.selderix.mopin.util.ImageLoaderUtils;
import cc.selderix.mopin.util.MyEventBus;
import cc.selderix.mopin.util.ScreenUtils;
import cc.selderix.mopin.util.XCFlowLayout;
import cc.selderix.utils.sdk.ToastUtils;
import cc.selderix.utils.sdk.TypeFaceUtil;
import cc.selderix.utils.sdk.http.NetWorkUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.oruit.widget.loadingdialog.LoadingDailog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Function:装裱
 */
public class OrderMountingFragment01 extends BaseFragment{


    @ViewInject(R.id.ordermounting01_view01)
    View view01;
    @ViewInject(R.id.ordermounting01_view02)
    View view02;
    @ViewInject(R.id.ordermounting01_img)
    ImageView img;
    @ViewInject(R.id.ordermounting01_size)
    TextView size;
    @ViewInject(R.id.ordermounting01_money)
    TextView money;
    @ViewInject(R.id.ordermounting01_bt)
    Button ok;
    @ViewInject(R.id.allevaluation_ll)
    XCFlowLayout mFlowLayout;
    @ViewInject(R.id.allevaluation_labe_ll)
    LinearLayout labe_ll;
    @ViewInject(R.id.ordermounting01_layout)
    LinearLayout layout;
    @ViewInject(R.id.ordermounting01_rl)
    RelativeLayout rl;

    /**
     * Both lists are only ever appended to here; list holds the styles that the chips and the
     * confirm button index into.
     */
    List<OrderMountingResponse> alllist=new ArrayList<OrderMountingResponse>();
    List<OrderMountingResponse.ZhBStyleData> list=new ArrayList<OrderMountingResponse.ZhBStyleData>();
    Map<String, String> map=null;
    OrderMountingResponse om=new OrderMountingResponse();
    private String ArtID=null;
    private  String ZhBStyle=null;
    private  String ZhBStylePic=null;
    private  String ZhBSize=null;
    private  String ZhBPrice=null;
    /**
     * Stays 1 until a style equal to the parent's ZhBStyle is found, which then suppresses the
     * default selection of entry 0.
     */
    private int flag=1;
    private EmptyView ev;
    @Override
    public View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.ordermounting01, null);
        ViewUtils.inject(this, view);
        initUI();
        TypeFaceUtil.setTypeFace(activity, "xiaobiaosongjt.ttf", ok);
        // Must follow initUI, which creates ev.
        ev.setState(EmptyView.State.Loading);
        initData();
        return view;
    }

    private void initUI(){
        ev = new EmptyView(activity, new OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
        ev.getView().setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.FILL_PARENT));
        // Index 0 puts the empty view before the layout's other children.
        layout.addView(ev.getView(), 0);
    }

    private void initData() {
        // When offline, a toast is shown and the empty view offers a retry.
        if (!NetWorkUtils.isConnectInternet(getActivity())) {
            ToastUtils.showShort("网络未链接，请检查网络设置");
            LoadingDailog.dismiss();
            ev.setState(EmptyView.State.Err);

        } else {
            // Read at request time, so a retry uses the parent's current value.
            ArtID=OrderMountingFragment.ArtID;
            OrderMountingRequest request=new OrderMountingRequest(ArtID);
            BaseApi.api(request, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    BaseResponse s = BaseResponse
                            .getBaseResponse(responseInfo.result);
                    if (s != null) {

                        // A msgInt of "1" shows the server message whatever the code is.
                        if (TextUtils.equals(s.getMsgInt(), "1")) {
                            ToastUtils.showShort(s.getMsgData());
                        }
                        // Code 1000 fills the list, and 2100 shows the empty state. Any other code
                        // offers a retry. The dialog is dismissed only when the response parsed.
                        if (s.getCode() == 1000) {
                            String data=s.getData();
                            List<OrderMountingResponse> tempList = OrderMountingResponse.getclazz2(data);
                            if(tempList != null && tempList.size()>0){
                                ev.setVisible(false);
                                alllist.addAll(tempList);
                               if(tempList.get(0).ZhBStyleData != null && tempList.get(0).ZhBStyleData.size() > 0){
                                   list.addAll(tempList.get(0).ZhBStyleData);
                                   // Every entry equal to the parent's ZhBStyle is flagged 2 and
                                   // displayed, so with several matches the last one fills the
                                   // image, size and price. With three entries and no match, all
                                   // keep flag 1 and entry 0 is selected below.
                                   for(int i=0;i<list.size();i++){
                                       if(TextUtils.equals(OrderMountingFragment.ZhBStyle,list.get(i).ZhBStyle)){
                                           flag=2;
                                           list.get(i).setFlag(2);
                                           initView(i);
                                       }else{
                                           list.get(i).setFlag(1);
                                       }
                                   }
                                   if(flag==1){
                                       list.get(0).setFlag(2);
                                       initView(0);
                                   }
                                   // Drawn only after all flags are settled, so the chip colours
                                   // match the selection.
                                   initChildViews();
                               }else{
                                   ev.setNullState();
                               }

                            }else{
                                ev.setNullState();
                            }
                        } else if (s.getCode() == 2100) {
                            ev.setNullState();

                        } else {
                            ev.setState(EmptyView.State.Err);
                        }
                        // Skipped when the response cannot be parsed, since s is null then.
                        LoadingDailog.dismiss();
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // A failed request leaves ev in its error state, whose click handler calls
                    // initData again.
                    LoadingDailog.dismiss();
                    ev.setState(EmptyView.State.Err);
                    ToastUtils.showShort("请求失败");
                }
            });
        }
    }
    /**
     * Rebuilds every chip from scratch on each call: a flag of 1 gives black text on grey,
     * anything else white text on red.
     */
    private void initChildViews() {
        mFlowLayout.removeAllViews();
        for (int i=0;i<list.size();i++) {
            TextView view=new TextView(activity);
            view.setText(list.get(i).ZhBStyleName);

            if(list.get(i).getFlag() == 1){
                view.setTextColor(Color.BLACK);
                view.setBackgroundResource(R.drawable.conner_gay_button);
            }else{
                view.setTextColor(Color.WHITE);
                view.setBackgroundResource(R.drawable.conner_allred_buttom);
            }
            // Padding is 5 dp top and bottom and 15 dp at the sides, converted to pixels for this
            // screen.
            int v = ScreenUtils.dip2px(activity, 5);
            int h = ScreenUtils.dip2px(activity, 15);

            view.setPadding(h, v, h, v);
            view.setOnClickListener(new MyOnClickListener(i));

            if(i==0){
                ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(lp);
                mFlowLayout.addView(view);
            }else {
                ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // Every chip after the first gets a 20 px left margin, given in raw pixels rather
                // than dp.
                lp.setMargins(20, 0, 0, 0);
                view.setLayoutParams(lp);
                mFlowLayout.addView(view);
            }
        }
    }
    /**
     * Remembers its chip's position in list at build time; each rebuild creates new listeners, so
     * the indices stay in line with list.
     */
    class MyOnClickListener implements OnClickListener{
        private int index;
        MyOnClickListener(int i){
            index = i;
        }
        @Override
        public void onClick(View v) {
            // Keeps a single selection: the clicked entry gets 2 and every other entry 1, then the
            // chips and details are redrawn.
            for(int i=0;i<list.size();i++){
                if(i==index){
                    list.get(i).setFlag(2);
                    ZhBStyle=list.get(i).ZhBStyle;
                }else{
                    list.get(i).setFlag(1);
                }
            }
            initChildViews();
            initView(index);
        }
    }

    /**
     * This fills the image, size and price from entry i. An empty size clears the text but leaves
     * the previous ZhBSize field in place. An empty price shows and sends 0.
     */
    private void initView(int i){
        // The placeholder and error images are set before the load is started.
        ImageLoaderUtils.setErrImage(R.drawable.empty_img, R.drawable.empty_img,
                R.drawable.empty_img);
        ImageLoaderUtils.getInstance(activity).loadImage(
                list.get(i).ZhBStylePic, img);
        if (!TextUtils.isEmpty(list.get(i).ZhBSize)) {
            size.setText("框裱后尺寸 : " + list.get(i).ZhBSize);
            ZhBSize=list.get(i).ZhBSize;
        } else {
            size.setText("");
        }
        if (!TextUtils.isEmpty(list.get(i).ZhBPrice)) {
            money.setText("¥ " + list.get(i).ZhBPrice);
            ZhBPrice=list.get(i).ZhBPrice;
        } else {
            money.setText("¥ 0");
            ZhBPrice="0";
        }
        // An empty style leaves the previous ZhBStyle in place.
        if (!TextUtils.isEmpty(list.get(i).ZhBStyle)) {
            ZhBStyle=list.get(i).ZhBStyle;
        }
    }

    /**
     * Uses the first entry flagged 2, but ZhBStyle and ZhBPrice come from the fields last set by
     * initView or a chip click, while ZhBStyleName comes from the entry itself. ZhBType is always
     * "1", and the event reuses the "OrderMountingFragment01" tag that the parent also posts with
     * ArtID.
     */
    @OnClick(R.id.ordermounting01_bt)
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ordermounting01_bt:
                for(int i=0;i<list.size();i++){
                    if(list.get(i).getFlag() == 2){
                        map=new HashMap<String, String>();
                        map.put("ZhBStyle",ZhBStyle);
                        map.put("ZhBType", "1");
                        map.put("ZhBPrice", ZhBPrice);
                        map.put("ZhBStyleName", list.get(i).ZhBStyleName);
                        EventBus.getDefault().post(new MyEventBus("OrderMountingFragment01",map));
                        if (!FragmentManagerUtils.back(getActivity(), R.id.fl_content_main)) {
                            activity.finish();
                        }
                        return;
                    }

                }
                // Reached when no entry has flag 2, for example when list is empty after a failed
                // or empty load.
                ToastUtils.showShort("您还未选择内容");
                break;
        }
    }

}
