/*
 * Shows a paged, pull-to-refresh list of coupons fetched from the server and lets the user toggle
 * coupons on and off. After every tap it posts the chosen ids and their whole-unit total on the
 * event bus. Ids and a total chosen earlier are read from static fields of UseInkFundFragment into
 * Slist and Smoney before the list is built, so binding and totals treat them as already selected.
 * initData loads the page named by PageIndex into the list shared with the adapter; pull-up
 * advances the page and failures step it back. Each row's flag decides whether its select image
 * shows.
 */
package cc.selderix.mopin.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cc.selderix.mopin.R;
import cc.selderix.mopin.api.request.UseInkFundRequest;
import cc.selderix.mopin.api.response.UseInkFundResponse;
import cc.selderix.mopin.base.BaseAdapter;
import cc.selderix.mopin.base.BaseApi;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.mopin.base.BaseResponse;
import cc.selderix.mopin.usermanager.UserManager;
import cc.selderix.mopin.util.EmptyView;
import cc.selderix.mopin.util.MyEventBus;
import cc.selderix.utils.sdk.ToastUtils;
import cc.selderix.utils.sdk.http.NetWorkUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.oruit.widget.loadingdialog.LoadingDailog;
import com.zachary.hodge.uicomp.widget.refreshable.PullToRefreshBase;
import com.zachary.hodge.uicomp.widget.refreshable.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Selection state lives in two places, the flag on each loaded coupon and Slist for earlier
 * choices, so both are checked whenever the totals are rebuilt.
 */
public class UseSJFragment extends BaseFragment {
    private UseInkFundAdapter adapter;
    /**
     * Page requested next; 1 means the first page, whose result replaces the list instead of being
     * appended to it.
     */
    private int PageIndex = 1;
    private int PageSize = 10;
    /**
     * Sent as the type argument of every UseInkFundRequest.
     */
    private String Type = "2";
    /**
     * The adapter holds this same instance, so changes made here show after notifyDataSetChanged.
     */
    private List<UseInkFundResponse> list = new ArrayList<UseInkFundResponse>();
    @ViewInject(R.id.usempsj_listview)
    PullToRefreshListView listview;
    @ViewInject(R.id.usempsj_empty)
    LinearLayout empty;
    private EmptyView ev;
    /**
     * Comma-joined ids and integer total of the current selection, both rebuilt from scratch on
     * every item tap.
     */
    private String sjid = null;
    private int SJmoney = 0;
    private List<String> idlist = new ArrayList<String>();
    /**
     * Earlier-chosen ids as split from UseInkFundFragment.SJid; stays null when that string is
     * empty.
     */
    private String res[];
    Map<String, String> map = null;
    /**
     * Earlier-chosen ids still counted as selected; an id leaves this list when its coupon is
     * toggled off.
     */
    List<String> Slist = new ArrayList<String>();
    /** The whole-unit total of the coupons chosen earlier (the ids in res). */
    private int Smoney = 0;

    @Override
    public View initView(LayoutInflater mInflater) {
        view = mInflater.inflate(R.layout.usempsjfragment, null);
        // Injection must run before initUI and initListview, because they use the injected
        // listview and empty fields.
        ViewUtils.inject(this, view);
        initUI();
        initListview();
        // The dialog is dismissed by whichever branch of initData finishes: success, failure or no
        // network.
        LoadingDailog.show(activity, "获取数据中...");
        initData();

        return view;
    }

    private void initUI() {
        // Example: SJid "7,9" gives res {"7","9"} and Slist ["7","9"].
        if (!TextUtils.isEmpty(UseInkFundFragment.SJid)) {
            res = UseInkFundFragment.SJid.split(",");
            if (res != null && res.length > 0) {
                for (int i = 0; i < res.length; i++) {
                    Slist.add(res[i]);
                }
            }
        }
        if (!TextUtils.isEmpty(UseInkFundFragment.SJmoney)) {
            // parseInt throws on anything but a whole number, so the earlier total must arrive
            // without a fraction.
            Smoney = Integer.parseInt(UseInkFundFragment.SJmoney);
        }
    }

    private void initListview() {
        // Tapping the empty view retries the load for the current PageIndex.
        empty.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                initData();
            }
        });
        listview.setEmptyView(empty);
        adapter = new UseInkFundAdapter(getActivity(), list);
        listview.setAdapter(adapter);
        // BOTH enables both the pull-down and the pull-up gesture.
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down only ends the gesture; it does not reload page 1.
                listview.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advanced before loading; initData steps it back if the request fails or there is
                // no network, so the next pull retries the same page.
                PageIndex++;
                initData();
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions are one higher than list indexes, so position 1 is list item 0.
                // Flag 1 means unselected, and tapping such a coupon selects it with flag 2.
                if (list.get(position - 1).getFlag() == 1) {
                    list.get(position - 1).setFlag(2);
                } else {
                    // Deselecting also drops the id from Slist; otherwise the next setView would
                    // mark it selected again and the totals loop would still count it.
                    if (Slist != null && Slist.size() > 0) {
                        for (int i = 0; i < Slist.size(); i++) {
                            if (TextUtils.equals(list.get(position - 1).CouponID, Slist.get(i))) {
                                Slist.remove(i);
                            }
                        }
                    }
                    list.get(position - 1).setFlag(1);
                }
                sjid = "";
                SJmoney = 0;
                idlist.clear();
                // collect the loaded coupons that are selected (flag 2, or chosen earlier and not
                // yet shown) and sum their integer amounts
                for (int m = 0; m < list.size(); m++) {
                    if (list.get(m).getFlag() == 2 || Slist.contains(list.get(m).getCouponID())) {
                        idlist.add(list.get(m).getCouponID());
                        if (!TextUtils.isEmpty(list.get(m).Amount)) {
                            // Only the whole part counts: "12.50" splits into "12" and "50", so 12
                            // is added.
                            String[] strs = list.get(m).Amount.split("[.]");
                            String Money = strs[0];
                            SJmoney = SJmoney + Integer.parseInt(Money);
                        }
                    }
                }
                // Coupons chosen earlier on pages not loaded yet keep their ids and their part of
                // the earlier total.
                SJmoney = SJmoney + UseInkFundFragment.keepUnloaded(list, res, Smoney, Slist, idlist);
                // join the selected ids with commas
                if (idlist.size() <= 0) {
                    sjid = "";
                } else if (idlist.size() == 1) {
                    sjid = idlist.get(0);
                } else if (idlist.size() > 1) {
                    for (int n = 1; n < idlist.size(); n++) {
                        sjid = sjid + "," + idlist.get(n);
                    }
                    sjid = idlist.get(0) + sjid;
                }
                // A fresh map is built on each tap; the subscriber gets keys sjid and SJmoney, the
                // total as a decimal string, tagged with this fragment's name.
                map = new HashMap<String, String>();
                map.put("sjid", sjid);
                map.put("SJmoney", SJmoney + "");
                EventBus.getDefault().post(new MyEventBus("UseSJFragment", map));
                // Redraws the rows so each select image follows the changed flags.
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void initData() {
        // Without a connection no request is sent, and the same cleanup as a failed request runs
        // at once.
        if (NetWorkUtils.isConnectInternet(getActivity())) {
            String UserID = UserManager.getUserID();
            // Page number and size go as strings, e.g. page 2 with size 10.
            UseInkFundRequest request = new UseInkFundRequest(UserID, Type, PageIndex + "", PageSize + "");
            BaseApi.api(request, new RequestCallBack<String>() {

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String msg = responseInfo.result;
                    LogUtils.i(msg);
                    BaseResponse baseResponse = BaseResponse.getBaseResponse(msg);
                    if (baseResponse != null) {
                        // A MsgInt of "1" asks for MsgData to be shown as a toast, whatever the
                        // code is.
                        if (TextUtils.equals(baseResponse.getMsgInt(), "1")) {
                            ToastUtils.showShort(baseResponse.getMsgData());
                        }
                        // Code 1000 carries the coupon page; 2100 is handled like an empty result.
                        if (baseResponse.getCode() == 1000) {
                            String data = baseResponse.getData();
                            List<UseInkFundResponse> tempList = UseInkFundResponse.getclazz2(data);
                            if (tempList != null && tempList.size() > 0) {
                                empty.setVisibility(View.GONE);
                                // Page 1 replaces the list so a reload does not duplicate rows;
                                // later pages append.
                                if (PageIndex == 1) {
                                    list.clear();
                                    list.addAll(tempList);
                                } else {
                                    list.addAll(tempList);
                                }
                            } else {
                                // An empty later page leaves the loaded rows and the empty view as
                                // they are.
                                if (PageIndex == 1) {
                                    list.clear();
                                    empty.setVisibility(View.VISIBLE);
                                }
                            }
                        } else if (baseResponse.getCode() == 2100) {
                            if (PageIndex == 1) {
                                list.clear();
                                empty.setVisibility(View.VISIBLE);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        LoadingDailog.dismiss();
                        listview.onRefreshComplete();
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LoadingDailog.dismiss();
                    listview.onRefreshComplete();
                    ToastUtils.showShort("请求失败");
                    // Undo the pull-up increment so the failed page is requested again next time;
                    // page 1 is never decremented.
                    if (PageIndex > 1) {
                        PageIndex--;
                    }
                }
            });
        } else {
            ToastUtils.showShort("网络未链接，请检查网络设置");
            if (PageIndex > 1) {
                PageIndex--;
            }
            LoadingDailog.dismiss();
            listview.onRefreshComplete();
        }
    }

    /**
     * Binds rows of the fragment's list; getItem reads the same list object the fragment fills.
     */
    private class UseInkFundAdapter extends BaseAdapter {
        private Context context;
        private List<UseInkFundResponse> list = null;

        public UseInkFundAdapter(Context context, List<UseInkFundResponse> list) {
            super(context, list);
            this.context = context;
            this.list = list;
        }

        @Override
        public UseInkFundResponse getItem(int position) {
            return list.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewholder;
            // Child views are inflated and looked up only for a new row; recycled rows reuse the
            // holder stored in their tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.useinkfund_item, null);
                viewholder = new ViewHolder();
                viewholder.getView(convertView);
                convertView.setTag(viewholder);
            } else {
                viewholder = (ViewHolder) convertView.getTag();
            }
            setView(viewholder, position);
            return convertView;
        }

        public void setView(ViewHolder holder, int postion) {
            // Binding sets flag 2 on coupons listed in Slist, so they show as selected.
            UseInkFundResponse obj = getItem(postion);
            // coupons already chosen earlier are shown as selected
            if (Slist != null && Slist.size() > 0) {
                for (int i = 0; i < Slist.size(); i++) {
                    if (TextUtils.equals(Slist.get(i), obj.CouponID)) {
                        obj.setFlag(2);
                    }
                }
            }
            // Every bind resets the background and colours, since a recycled row may carry another
            // coupon's view state.
            holder.background_img.setBackgroundResource(R.drawable.coupon_bg2);
            holder.money_text.setTextColor(getResources().getColor(R.color.mp_text_red_cc3));
            if (!TextUtils.isEmpty(obj.Source)) {
                // The source, when present, is shown before a fixed label, separated by a bar.
                holder.usestyle.setText(obj.Source + "|书家专用");
            } else {
                holder.usestyle.setText("书家专用");
            }
            holder.usestyle.setTextColor(getResources().getColor(R.color.black));
            if (!TextUtils.isEmpty(obj.Amount)) {
                holder.money_tv.setText(obj.Amount);
            } else {
                holder.money_tv.setText("0");
            }
            holder.money_tv.setTextColor(getResources().getColor(R.color.mp_text_red_cc3));
            if (!TextUtils.isEmpty(obj.EndTime)) {
                holder.data.setText("有效期至 : " + obj.EndTime);
            } else {
                holder.data.setText("有效期至 :");
            }
            holder.data.setTextColor(getResources().getColor(R.color.MP_text_444));

            // Any flag other than 1 shows the select image, including flag 2 set above for earlier
            // choices.
            if (obj.flag == 1) {
                holder.select.setVisibility(View.GONE);
            } else {
                holder.select.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Caches the row's child views so findViewById runs once per inflated row.
         */
        class ViewHolder {
            ImageView background_img, select;
            TextView money_tv, data, usestyle, money_text;

            void getView(View view) {
                background_img = (ImageView) view.findViewById(R.id.useinkfund_item_background_img);
                select = (ImageView) view.findViewById(R.id.useinkfund_item_select);
                money_tv = (TextView) view.findViewById(R.id.useinkfund_item_money);
                data = (TextView) view.findViewById(R.id.useinkfund_item_data);
                usestyle = (TextView) view.findViewById(R.id.useinkfund_item_usestyle);
                money_text = (TextView) view.findViewById(R.id.money_text);
            }
        }
    }

}
