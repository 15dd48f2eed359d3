/*
 * Lists the coupon batches the user can claim in a pull-to-refresh list, and claims a batch when a
 * row is tapped. initView sets up the title, the empty view and the listeners. initData then binds
 * listData to the adapter and starts the first load. GetMPCouponList sends uID, which is "0" when
 * nobody is signed in, and passes the parsed reply to resultHandle, which replaces or extends
 * listData and advances pageIndex. GetCoupon claims a batch and, on success, reloads from page 1
 * so the list reflects the claim.
 */
package cc.selderix.mopin.coupon;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cc.selderix.mopin.R;
import cc.selderix.mopin.api.request.GetCouponRequest;
import cc.selderix.mopin.api.request.GetMPCouponListRequest;
import cc.selderix.mopin.api.response.GetMPCouponListResponse;
import cc.selderix.mopin.base.BaseAdapter;
import cc.selderix.mopin.base.BaseApi;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.mopin.base.BaseResponse;
import cc.selderix.mopin.usermanager.UserManager;
import cc.selderix.mopin.util.DataFormatSwitchUtil;
import cc.selderix.mopin.util.EmptyView;
import cc.selderix.mopin.util.FragmentManagerUtils;
import cc.selderix.mopin.util.RTTimeUtils;
import cc.selderix.utils.sdk.ToastUtils;
import cc.selderix.utils.sdk.TypeFaceUtil;
import cc.selderix.utils.sdk.http.NetWorkUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.oruit.widget.loadingdialog.LoadingDailog;
import com.oruit.widget.title.TitleUtil;
import com.zachary.hodge.uicomp.widget.refreshable.PullToRefreshBase;
import com.zachary.hodge.uicomp.widget.refreshable.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class GetMPCouponListFragment extends BaseFragment {

    @ViewInject(R.id.coupon_pull_listview)
    PullToRefreshListView coupon_pull_listview;

    private GetMPCouponListResponseAdapter mAdapter;
    /**
     * The adapter holds this same instance. It is only cleared and appended to, never reassigned,
     * so notifyDataSetChanged is enough to redraw the rows.
     */
    private List<GetMPCouponListResponse> listData;
    private String refreshViewTime;
    /**
     * When this is 1, the next reply replaces all rows instead of being appended; every refresh
     * path resets it to 1.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private String type="0";
    /**
     * Stays "0" unless initData finds a signed-in user ID.
     */
    private String uID="0";
    private EmptyView ev;

    @Override
    public View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.get_mp_couponlist_fragment, null);
        ViewUtils.inject(this, view);
        // 初始化标题

        initTitle();
        // initView must run before initData: it creates ev, which resultHandle and onFailure use
        // once the first request returns.
        initView();
        initData();
        return view;
    }

    private void initTitle() {
        TitleUtil titleUtil=new TitleUtil(view);

        titleUtil.tv_title.setText("墨基金");
        titleUtil.tv_title.setTextColor(Color.BLACK);
        titleUtil.iv_left.setImageResource(R.drawable.arrow_left_grey);
        titleUtil.iv_left.setVisibility(View.VISIBLE);
        titleUtil.iv_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When back does not handle the press (returns false), the hosting activity is
                // closed.
                if (!FragmentManagerUtils.back(activity, R.id.fl_content_main)) {
                    activity.finish();
                }
            }
        });
        TypeFaceUtil.setTypeFace(activity, "xiaobiaosongjt.ttf", titleUtil.tv_title);
    }

    private void initData() {
        if(!TextUtils.isEmpty(UserManager.getUserID())){
            uID=UserManager.getUserID();
        }
        listData = new ArrayList<GetMPCouponListResponse>();
        mAdapter = new GetMPCouponListResponseAdapter(activity, listData);
        coupon_pull_listview.setAdapter(mAdapter);
        GetMPCouponList();
    }

    private void initView() {
        // 绑定没有数据时候显示的内容
        ev = new EmptyView(activity, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pageIndex = 1;
                LoadingDailog.show(activity, "正在刷新券信息");
                GetMPCouponList();
            }
        });
        // 滚动到最底部会加载更多进行点击加载
        coupon_pull_listview.setEmptyView(ev.getView());
        coupon_pull_listview
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        refreshViewTime = RTTimeUtils.getCurrentFormatTime(activity);
                        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                                "最后加载时间:" + refreshViewTime);
                        pageIndex = 1;
                        LoadingDailog.show(activity, "正在刷新券信息");
                        GetMPCouponList();
                        // The refresh indicator is stopped right after the request is sent; the
                        // callbacks stop it again when the reply arrives.
                        coupon_pull_listview.onRefreshComplete();
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        LoadingDailog.show(activity, "正在加载券信息");
                        // The request carries no page: the reply is the whole list, so it
                        // replaces the rows.
                        pageIndex = 1;
                        GetMPCouponList();
                        refreshViewTime = RTTimeUtils.getCurrentFormatTime(activity);
                        refreshView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(
                                "最后加载时间:" + refreshViewTime);
                        coupon_pull_listview.onRefreshComplete();
                    }

                });
        coupon_pull_listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Item positions run one ahead of listData because of the list's header row, so a
                // tap on position 1 claims listData index 0.
                String batchID = listData.get(position-1).getBatchID();
                GetCoupon(batchID);

            }

        });
    }

    private void GetMPCouponList() {
        final int pageIndex_ = pageIndex;
        if (NetWorkUtils.isConnectInternet(getActivity())) {
            GetMPCouponListRequest request = new GetMPCouponListRequest(uID);
            BaseApi.api(request, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // Both outcomes stop the refresh indicator and close the dialog before
                    // anything else. A code other than 1000 leaves the rows as they were and shows
                    // no message.
                    coupon_pull_listview.onRefreshComplete();
                    LoadingDailog.dismiss();

                    BaseResponse response = BaseResponse
                            .getBaseResponse(responseInfo.result);
                    if (response != null) {
                        if (response.getCode() == 1000) {// 获取数据正常
                            String data = response.getData();
                            List<GetMPCouponListResponse> newData = GetMPCouponListResponse.getclazz2(data);
                            resultHandle(newData);
                        }

                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    coupon_pull_listview.onRefreshComplete();
                    LoadingDailog.dismiss();
                    // A failed request puts the empty view into its error state, which shows only
                    // while the list has no rows.
                    ev.setErrState();
                    ToastUtils.showShort("请求失败");
                }
            });
        } else {
            // Without network the rows and the empty view state are left unchanged.
            LoadingDailog.dismiss();
            coupon_pull_listview.onRefreshComplete();
            ToastUtils.showShort("网络未链接，请检查网络设置");
        }
    }

    /**
     * A null or empty reply shows the empty state; on page 1 it also clears listData. Otherwise
     * page 1 clears before appending, and pageIndex moves on. For example, after the first page
     * loads, pageIndex is 2.
     */
    protected void resultHandle(List<GetMPCouponListResponse> list) {
        if (list == null || list.isEmpty()) {
            if (pageIndex == 1) {
                listData.clear();
                mAdapter.notifyDataSetChanged();
            }
            ev.setNullState();
        } else {
            if (pageIndex == 1) {
                listData.clear();// 重新加载时候全部清掉 重新加载数据
            }
            // The empty view is hidden whenever rows arrive.
            ev.setVisible(false);
            pageIndex++;
            listData.addAll(list);// 开始加载数据
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Claims the coupon batch for the current user with type "2". Code 1000 reloads from page 1 so
     * the list reflects the claim. Any other code shows the server message only when msgInt is "1".
     */
    private void GetCoupon(String batchID) {
        if (NetWorkUtils.isConnectInternet(getActivity())) {
            LoadingDailog.show(activity, "正在获取券...");
            GetCouponRequest request=new GetCouponRequest(UserManager.getUserID(),"2",batchID);
            BaseApi.api(request, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {

                    BaseResponse response = BaseResponse
                            .getBaseResponse(responseInfo.result);
                    if (response != null) {
                        if (response.getCode() == 1000) {// 获取数据正常
                            // The reload shows no dialog of its own, so this one is closed before
                            // it starts.
                            LoadingDailog.dismiss();
                            pageIndex=1;
                            GetMPCouponList();
                        }else{//失败
                            LoadingDailog.dismiss();
                            if (TextUtils.equals(response.getMsgInt(), "1")) {
                                ToastUtils.showShort(response.getMsgData());
                            }
                        }
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LoadingDailog.dismiss();
                    ToastUtils.showShort("请求失败");
                }
            });
        } else {
            // No dialog has been shown on this path, so none is dismissed.
            ToastUtils.showShort("网络未链接，请检查网络设置");
        }
    }

    /**
     * Draws one row for each entry in the fragment's listData, which it shares rather than copies;
     * getCount treats a null list as empty.
     */
    public class GetMPCouponListResponseAdapter extends BaseAdapter {
        Context context;
        List<GetMPCouponListResponse> listData;

        public GetMPCouponListResponseAdapter(Context activity,
                                              List<GetMPCouponListResponse> listData) {
            super(activity, listData);
            context=activity;
            this.listData = listData;

        }

        @Override
        public int getCount() {
            return listData == null ? 0 : listData.size();
        }

        @Override
        public Object getItem(int position) {
            return listData.get(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A new row is inflated and injected once, and its holder is kept in the tag, so
            // recycled rows skip the inflating and the lookups.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView=GetMPCouponListFragment.this.activity.getLayoutInflater().inflate(R.layout.coupon_item, null);
                viewHolder.findView(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Each row shows the end time after a fixed "valid until" prefix, the amount as a
            // whole number, and a fixed label.
            viewHolder.tv_time.setText("有效期至 "+listData.get(position).getEndTime());
            int amount =DataFormatSwitchUtil.string2int(listData.get(position).getAmount());
            viewHolder.tv_amount.setText(amount+"");
            viewHolder.tv_tv1.setText("墨品券");
            return convertView;
        }
    }

    /**
     * Its fields are filled by findView, which injects the views of one row.
     */
    static class ViewHolder {
        @ViewInject(R.id.tv_time)
        public TextView tv_time;

        @ViewInject(R.id.tv_amount)
        public TextView tv_amount;

        @ViewInject(R.id.tv_tv1)
        public TextView tv_tv1;

        public void findView(View view) {
            ViewUtils.inject(this, view);
        }
    }
}
