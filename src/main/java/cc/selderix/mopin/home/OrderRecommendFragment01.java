/*
 * Lists recommended content for the article ID held in OrderRecommendFragment, lets the user mark
 * one row, and on the button posts that row's ID and RCContent on the default EventBus before
 * leaving the screen. initView builds the empty view and adapter first and only then loads,
 * because the request callbacks use both. The loader and the adapter share one list, which is
 * cleared and refilled in place. Row selection lives in each item's flag (1 or 2): item clicks
 * rewrite all flags, getView can preselect the row whose ID equals Recommend01ID, and the button
 * sends the first row flagged 2.
 */
package cc.selderix.mopin.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.selderix.mopin.R;
import cc.selderix.mopin.api.request.OrderRdContentRequest;
import cc.selderix.mopin.api.response.OrderRdContentResponse;
import cc.selderix.mopin.base.BaseAdapter;
import cc.selderix.mopin.base.BaseApi;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.mopin.base.BaseResponse;
import cc.selderix.mopin.util.EmptyView;
import cc.selderix.mopin.util.FragmentManagerUtils;
import cc.selderix.mopin.util.MyEventBus;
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

public class OrderRecommendFragment01 extends BaseFragment{
    @ViewInject(R.id.orderrecommend01_bt)
    Button button ;
    @ViewInject(R.id.orderrecommend01_rl)
    RelativeLayout rl;
    @ViewInject(R.id.orderrecommend01_laynout)
    LinearLayout laynout;
    @ViewInject(R.id.orderrecommend01_listview)
    ListView listivew;
    private EmptyView ev;
    OrdeRecommendAdapter adapter;
    /**
     * Shared with OrdeRecommendAdapter by reference, so it must only be changed in place (clear,
     * addAll); assigning a new list would leave the adapter showing the old one.
     */
    List<OrderRdContentResponse> list = new ArrayList<OrderRdContentResponse>();
    Map<String, String> map;
    private String ArtID = null;
    /**
     * Set to 2 on the first item click, which stops getView from applying the preselection from
     * res again, so the user's choice is not overridden.
     */
    private int flag = 1;//1为默认，2为点击
    /**
     * Holds OrderRecommendFragment.Recommend01ID when that is non-empty; getView flags the row
     * whose ID equals it while no click has happened yet.
     */
    private String res = null;
    @Override
    public View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.orderrecommend01, null);
        // Injection must run before initUI and initListview, since they use button, laynout and
        // listivew.
        ViewUtils.inject(this, view);
        initUI();
        initListview();
        // ev exists only after initListview, so this state cannot be set any earlier.
        ev.setState(EmptyView.State.Loading);
        initData();
        return view;
    }
    private void initUI() {
        if (!TextUtils.isEmpty(OrderRecommendFragment.Recommend01ID)) {
            res = OrderRecommendFragment.Recommend01ID;
        }
        TypeFaceUtil.setTypeFace(activity, "xiaobiaosongjt.ttf", button);
    }
    private void initData(){
        // ArtID is read again on each call, so a retry from the empty view uses the current value.
        ArtID = OrderRecommendFragment.ArtID;
        // When offline no request is sent and the empty view offers a retry.
        if(!NetWorkUtils.isConnectInternet(getActivity())){
            ToastUtils.showShort("网络未链接，请检查网络设置");
            LoadingDailog.dismiss();
            ev.setState(EmptyView.State.Err);
        }else {
            final OrderRdContentRequest request = new OrderRdContentRequest(ArtID);
            BaseApi.api(request,new RequestCallBack<String>(){
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    BaseResponse response = BaseResponse.getBaseResponse(responseInfo.result);
                    if(response != null){
                        // A msgInt of "1" shows the server's message as a toast, separate from how
                        // the code value is handled below.
                        if(TextUtils.equals(response.getMsgInt(), "1")){
                            ToastUtils.showShort(response.getMsgData());
                        }
                        // Clearing before refilling keeps retries from duplicating rows. Codes
                        // other than 1000 and 2100 leave the list empty and offer a retry.
                        list.clear();
                        // Only code 1000 with a non-empty parsed list fills the rows and hides the
                        // empty view; a parsed null or empty list shows the empty state instead.
                        if(response.getCode() == 1000){
                            String data = response.getData();
                        List<OrderRdContentResponse> l = OrderRdContentResponse.getclazz2(data);
                        if(l != null && l.size() > 0){
                            ev.setVisible(false);
                            list.addAll(l);
                        }else{
                            ev.setNullState();
                        }
                    }else if(response.getCode() == 2100){
                        ev.setNullState();
                    }else{
                        ev.setState(EmptyView.State.Err);
                    }
                    // Runs after every code branch, so a cleared list also redraws as empty.
                    LoadingDailog.dismiss();
                    adapter.notifyDataSetChanged();
                }}

                @Override
                public void onFailure(HttpException error, String msg) {
                    LoadingDailog.dismiss();
                    ev.setState(EmptyView.State.Err);
                    ToastUtils.showShort("请求失败");
                }
            });
        }
    }
    private void initListview() {
        // The empty view's click handler is the retry path; it simply reruns initData.
        ev = new EmptyView(activity, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initData();
            }
        });
        ev.getView().setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Index 0 places the empty view before the other children of laynout.
        laynout.addView(ev.getView(), 0);
        adapter = new OrdeRecommendAdapter(getActivity(),list);
        listivew.setAdapter(adapter);
        listivew.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressWarnings("unused")
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Besides marking the row, this disables the Recommend01ID preselection in getView
                // for the rest of this fragment's life.
                flag = 2;
                // Makes the choice single: tapping position 2 of four rows gives flags 1, 1, 2, 1.
                for (int i = 0; i < list.size(); i++) {
                    if(i == position){
                        list.get(i).setFlag(2);
                    }else{
                        list.get(i).setFlag(1);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }
    @OnClick(R.id.orderrecommend01_bt)
    public void methodClick(View v) {
        switch (v.getId()) {
            case R.id.orderrecommend01_bt:
                // Sends the first row flagged 2 in list order; when no row is flagged, the loop
                // ends and the toast asks for a choice.
                for (int i = 0; i < list.size(); i++) {
                    if(list.get(i).getFlag() == 2){
                        map = new HashMap<String,String>();
                        map.put("ID",list.get(i).ID);
                        map.put("RCContent",list.get(i).RCContent);
                        EventBus.getDefault().post(new MyEventBus("OrderRecommendFragment01", map));
                        // When FragmentManagerUtils.back returns true the method stops here;
                        // otherwise the host activity is finished.
                        if(FragmentManagerUtils.back(getActivity(), R.id.fl_content_main)){return;}
                        activity.finish();
                        return;
                    }
                }
                ToastUtils.showShort("请选择内容");
                break;

            default:
                break;
        }
    }
    private class OrdeRecommendAdapter extends BaseAdapter {
        /**
         * Shadows the fragment's list but holds the same reference passed in the constructor, so
         * both see the same rows.
         */
        private List<OrderRdContentResponse>  list = null;
        private Context context;
        public OrdeRecommendAdapter(Context context, List<OrderRdContentResponse> list) {
            super(context, list);
            this.context = context;
            this.list  = list;
        }
        @Override
        public OrderRdContentResponse getItem(int position) {
            return list.get(position);
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // New rows are inflated and their child views cached in a ViewHolder tag; recycled
            // rows reuse the tag and skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.orderrecommend01_listview_item, null);
                holder = new ViewHolder();
                holder.content = (TextView) convertView.findViewById(R.id.order_list_content);
                holder.imgview = (ImageView) convertView.findViewById(R.id.order_list_img);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            // Preselection applies only before any click and only when res is set; the row at
            // position is flagged 2 when its ID equals res.
            if (flag == 1 && !TextUtils.isEmpty(res)){
                for (int i = 0; i < list.size(); i++) {
                    if(TextUtils.equals(res, list.get(position).ID)){
                        list.get(position).setFlag(2);
                    }
                }
            }
            // Empty content is written as "" so a recycled row does not keep the previous row's
            // text.
            if (!TextUtils.isEmpty(list.get(position).RCContent)) {
                holder.content.setText(list.get(position).RCContent);
            }else{
                holder.content.setText("");
            }
            // Flag 1 hides the check image; any other flag shows it with the sex_selected
            // drawable.
            if (list.get(position).getFlag() == 1) {
                holder.imgview.setVisibility(View.GONE);
            }else{
                holder.imgview.setVisibility(View.VISIBLE);
                holder.imgview.setImageResource(R.drawable.sex_selected);
            }
            return convertView;
        }
        class ViewHolder{
            TextView content;
            ImageView imgview;
        }
    }
}
