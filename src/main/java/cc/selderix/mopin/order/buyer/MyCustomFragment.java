/*
 * Shows the buyer's custom orders as a paged list split into four tabs, renders each order's state
 * with its action buttons, and lets the buyer cancel an order or confirm receipt. A tab click,
 * onResume, pull-to-refresh, an empty-view retry or a bus event sets PageIndex and calls initData
 * with the current tab code. initData sends MyCustomRequest and, on a reply for the still-current
 * tab, replaces or extends the shared list before calling notifyDataSetChanged. The adapter holds
 * that same list, so initData and the adapter's Orderstatus both change what is drawn. initView
 * must run before onResume, because it creates the empty view and the adapter that onResume and
 * initData use.
 */
package cc.selderix.mopin.order.buyer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.selderix.mopin.R;
import cc.selderix.mopin.api.request.MyCustomRequest;
import cc.selderix.mopin.api.request.OrderStatusRequest;
import cc.selderix.mopin.api.response.MyCustomResponse;
import cc.selderix.mopin.base.BaseAdapter;
import cc.selderix.mopin.base.BaseApi;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.mopin.base.BaseResponse;
import cc.selderix.mopin.order.seller.OrderDetailFragment;
import cc.selderix.mopin.pay.PayActivity;
import cc.selderix.mopin.usermanager.UserManager;
import cc.selderix.mopin.util.EmptyView;
import cc.selderix.mopin.util.FragmentManagerUtils;
import cc.selderix.mopin.util.ImageLoaderUtils;
import cc.selderix.mopin.util.MyEventBus;
import cc.selderix.utils.sdk.ToastUtils;
import cc.selderix.utils.sdk.TypeFaceUtil;
import cc.selderix.utils.sdk.http.NetWorkUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.oruit.widget.loadingdialog.LoadingDailog;
import com.oruit.widget.messagedialog.MessageDialog;
import com.oruit.widget.title.TitleUtil;
import com.zachary.hodge.uicomp.widget.refreshable.PullToRefreshBase;
import com.zachary.hodge.uicomp.widget.refreshable.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的定制
 */
public class MyCustomFragment extends BaseFragment {

    /**
     * Pull-to-refresh list that initListview sets to Mode.BOTH, so pulling down reloads page 1 and
     * pulling up asks for the next page.
     */
    @ViewInject(R.id.mycustom_listview)
    PullToRefreshListView listview;

    @ViewInject(R.id.mycustom_rl1)
    RelativeLayout rl1;
    @ViewInject(R.id.mycustom_rl2)
    RelativeLayout rl2;
    @ViewInject(R.id.mycustom_rl3)
    RelativeLayout rl3;
    @ViewInject(R.id.mycustom_rl4)
    RelativeLayout rl4;

    /**
     * Underline indicators, one under each tab; SellectColor keeps exactly one of them visible.
     */
    @ViewInject(R.id.mycustom_view1)
    View view1;
    @ViewInject(R.id.mycustom_view2)
    View view2;
    @ViewInject(R.id.mycustom_view3)
    View view3;
    @ViewInject(R.id.mycustom_view4)
    View view4;

    /**
     * Created in initListview, which runs from initView; onResume and initData call it, so they
     * rely on initView having run first.
     */
    private EmptyView ev;

    /**
     * One-based page number read by initData when the request is built. Pull-up raises it before
     * the request goes out, and initData lowers it again on failure, with no network, or on code
     * 2100. For example, pages 1 and 2 are shown, a pull-up makes it 3, the server answers 2100,
     * and it returns to 2.
     */
    private int PageIndex=1;
    /**
     * Sent as the string "10" with every request; it is never changed.
     */
    private int PageSize=10;

    /**
     * Built in initListview over the same list instance held in the list field below.
     */
    MyCustomAdapter adapter;

    /**
     * Shared by reference with the adapter, so it must be changed in place with clear and addAll.
     * Assigning a new list here would leave the adapter showing the old one.
     */
    List<MyCustomResponse> list = new ArrayList<MyCustomResponse>();
    /**
     * Current tab code, "0" to "3", sent as the request type. initData compares it with the type
     * captured at request time so that replies for another tab are dropped.
     */
    private String type = "0";

    @Override
    public View initView(LayoutInflater inflater) {
        // inject binds the @ViewInject fields and the @OnClick method, so it has to come before
        // initListview, which uses listview.
        view = inflater.inflate(R.layout.mycustom, null);
        ViewUtils.inject(this, view);

        initTitle();
        initEventBus();
        initListview();

        return view;
    }

    @Override
    public void onResume() {
        // Every resume reloads the current tab from page 1, which replaces the list.
        ev.setState(EmptyView.State.Loading);
        PageIndex=1;
        initData(type);
        super.onResume();
    }

    /**
     * 初始化eventbus
     */
    private void initEventBus() {
        // Registering lets onEventMainThread receive bus posts; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregistering here ends delivery of bus events to this fragment once it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }


    /**
     * greenrobot EventBus calls onEventMainThread on the main thread. Only the message
     * "MyCustomAdapter" triggers a reload, using the current tab and the current PageIndex.
     */
    public void onEventMainThread(MyEventBus bean) {
        if (TextUtils.equals("MyCustomAdapter", bean.getmMsg())) {
            initData(type);
        }
    }

    /**
     * 头部初始化
     */
    private void initTitle() {
        // Wraps the title bar views found inside the inflated layout.
        TitleUtil titleUtil = new TitleUtil(view);

        titleUtil.tv_title.setText("我的定制");
        titleUtil.tv_title.setTextColor(Color.BLACK);
        titleUtil.iv_left.setVisibility(View.VISIBLE);
        titleUtil.iv_left.setImageResource(R.drawable.arrow_left_grey);
        titleUtil.iv_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When FragmentManagerUtils.back returns false for the fl_content_main container,
                // the host activity is finished instead.
                if(!FragmentManagerUtils.back(activity, R.id.fl_content_main)){
                    activity.finish();
                }
            }
        });

        TypeFaceUtil.setTypeFace(activity, "xiaobiaosongjt.ttf", titleUtil.tv_title);
    }

    /**
     * Each tab maps to a type code: rl1 gives "0", rl2 "1", rl3 "2" and rl4 "3". Every tab resets
     * to page 1, shows the loading state, starts the request and moves the underline.
     */
    @OnClick({R.id.mycustom_rl1,R.id.mycustom_rl2,R.id.mycustom_rl3,R.id.mycustom_rl4})
    public void methodClick(View v) {
        switch (v.getId()) {
            case R.id.mycustom_rl1:
                type = "0";
                PageIndex=1;
                ev.setState(EmptyView.State.Loading);
                initData(type);
                SellectColor(R.id.mycustom_rl1);

                break;
            case R.id.mycustom_rl2:
                type = "1";
                PageIndex=1;
                ev.setState(EmptyView.State.Loading);
                initData(type);
                SellectColor(R.id.mycustom_rl2);
                break;
            case R.id.mycustom_rl3:
                type = "2";
                PageIndex=1;
                ev.setState(EmptyView.State.Loading);
                initData(type);
                SellectColor(R.id.mycustom_rl3);
                break;
            case R.id.mycustom_rl4:
                type = "3";
                PageIndex=1;
                initData(type);
                ev.setState(EmptyView.State.Loading);
                SellectColor(R.id.mycustom_rl4);
            default:
                break;
        }
    }


    /**
     * Shows the underline of the tab whose id matches and hides the other three. An id that
     * matches none of them hides all four.
     */
    private void SellectColor(int id){
        view1.setVisibility(R.id.mycustom_rl1==id?View.VISIBLE:View.GONE);
        view2.setVisibility(R.id.mycustom_rl2==id?View.VISIBLE:View.GONE);
        view3.setVisibility(R.id.mycustom_rl3==id?View.VISIBLE:View.GONE);
        view4.setVisibility(R.id.mycustom_rl4==id?View.VISIBLE:View.GONE);
    }
    private void initListview() {
                // A retry tap on the empty view reloads the current tab from page 1.
                ev = new EmptyView(activity, new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        PageIndex=1;
                        initData(type);
                    }
                });
                // The list shows ev's view whenever the adapter has no rows.
                listview.setEmptyView(ev.getView());

        // Passing the fragment's list means the adapter reads the same object that initData fills.
        adapter = new MyCustomAdapter(getActivity(),list);
        listview.setAdapter(adapter);
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A page-1 reply clears the list before adding the rows, so a pull-down replaces
                // the content rather than appending to it.
                PageIndex=1;
                initData(type);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page number goes up before the request, and initData undoes the step if no
                // further page arrives.
                PageIndex++;
                initData(type);
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Subtracting one maps the ListView position to the list index, so position 1
                // opens list element 0.
                Fragment	fragment = FragmentManagerUtils.getFragment(activity, OrderDetailFragment.class.getName());
                Bundle	bundle = new Bundle();
                // Only the order code is handed to the order detail screen, under the key
                // "OrderCode".
                bundle.putString("OrderCode", list.get(position-1).OrderCode);
                fragment.setArguments(bundle);

                FragmentManagerUtils.add(activity, R.id.fl_content_main, fragment, true);
            }
        });
    }

    /**
     * 加载数据
     * @param type 列表类型
     */
    private void initData(String type) {
        // Without a connection no request is sent. The user gets a toast, the refresh indicator
        // stops and a pending pull-up page step is undone.
        if (NetWorkUtils.isConnectInternet(getActivity())) {
            String UserID = UserManager.getUserID();
            // PageIndex is read here when the request is sent, so a later change to PageIndex does
            // not alter this request. The success handler, however, reads the field at reply time.
            MyCustomRequest request = new MyCustomRequest(UserID,type,PageIndex+"",PageSize+"");
            BaseApi.api(request, new RequestCallBack<String>() {

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // A reply for a tab left since the request went out is dropped.
                    if (!TextUtils.equals(type, MyCustomFragment.this.type)) {
                        return;
                    }
                    LogUtils.i(responseInfo.result);
                    // When parsing yields null, none of the steps below run for this reply.
                    BaseResponse responses = BaseResponse.getBaseResponse(responseInfo.result);
                    if (responses!=null) {
                        // A msgInt of "1" shows the server's message as a toast, whatever the
                        // result code is.
                        if (TextUtils.equals(responses.getMsgInt(), "1")) {
                            ToastUtils.showShort(responses.getMsgData());
                        }
                        // Code 1000 carries data and code 2100 means no data. For any other code
                        // the list is left as it is, and the adapter refresh and indicator stop
                        // below still run.
                        if (responses.getCode() == 1000) {
                            String data = responses.getData();
                            List<MyCustomResponse> tempList = MyCustomResponse.getclazz2(data);
                            if (tempList!=null&&tempList.size()>0) {
                                ev.setVisible(false);
                                // Page 1 replaces the list and later pages append to it. For
                                // example, page 1 with 10 rows followed by page 2 with 4 rows
                                // leaves 14 rows.
                                if (PageIndex==1) {
                                    list.clear();
                                    list.addAll(tempList);
                                }else{
                                    list.addAll(tempList);
                                }
                            }else {
                                // An empty page 1 clears the list and shows the empty state. An
                                // empty later page under code 1000 keeps the list and does not
                                // lower PageIndex, which differs from the 2100 branch.
                                if (PageIndex==1) {

                                    list.clear();
                                    ev.setNullState();
                                }
                            }
                        }else if(responses.getCode() == 2100){
                            // For 2100, page 1 empties the list. On a later page the pull-up step
                            // is undone, for example 3 back to 2, so the next pull-up asks for
                            // page 3 again.
                            if (PageIndex==1) {


                                list.clear();
                                ev.setNullState();
                            }else {
                                PageIndex--;
                                ToastUtils.showShort("没有更多数据");
                            }
                        }
                        // Runs for every non-null reply, so the list changes become visible and
                        // the pull indicator is released.
                        adapter.notifyDataSetChanged();

                        LoadingDailog.dismiss();
                        listview.onRefreshComplete();
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LoadingDailog.dismiss();
                    listview.onRefreshComplete();
                    // The guard keeps the page number at 1 or above, so a failed first load never
                    // produces page 0.
                    if (PageIndex>1) {
                        PageIndex--;
                    }
                    // Shows the error state, whose retry tap reloads page 1 of the current tab.
                    ev.setState(EmptyView.State.Err);
                    ToastUtils.showShort("请求失败");
                }
            });
        } else {
            ToastUtils.showShort("网络未链接，请检查网络设置");
            LoadingDailog.dismiss();
            listview.onRefreshComplete();
            if (PageIndex>1) {
                PageIndex--;
            }
        }
    }

    /**
     * Inner class, so it can use the fragment's activity, getResources and startActivity when it
     * binds rows and handles button clicks.
     */
    private class MyCustomAdapter extends BaseAdapter{
        /**
         * Holds the same list instance as the fragment's field of the same name, which it shadows
         * inside the adapter.
         */
        List<MyCustomResponse> list = null;
        /**
         * Order state of the row being bound. The values 1 to 10 select a case in setView; any
         * other value falls to the default case, which hides the buttons.
         */
        int state=0;
        private Context context;

        public MyCustomAdapter (Context context, List<MyCustomResponse> list) {
            super(context,list);
            this.context = context;
            this.list = list;
        }

        @Override
        public MyCustomResponse getItem(int position) {
            return list.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated and its views are looked up once. A recycled row reuses the
            // ViewHolder stored in its tag.
            if (convertView==null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.mycustom_item, null);
                holder = new ViewHolder();
                holder.getView(convertView);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            setView(holder,position);
            return convertView;
        }

        /**
         * Rows are recycled, so each text field is set in both the filled and the empty branch.
         * Otherwise a row would keep text from the order it showed before.
         */
        public void setView(final ViewHolder holder,final int position) {
            final MyCustomResponse obj = getItem(position);


            ImageLoaderUtils.getInstance(context).loadImage(obj.ArtPic, holder.img);


            if (!TextUtils.isEmpty(obj.OrderCode)) {
                holder.bianhao.setText("编号:"+obj.OrderCode);
            }else {
                holder.bianhao.setText("编号:");
            }

            // An empty picture URL shows the empty_photo placeholder instead of loading an image.
            if (!TextUtils.isEmpty(obj.ArtPic)) {
                ImageLoaderUtils.getInstance(activity).loadImage(obj.ArtPic, holder.img);
            }else {
                holder.img.setImageResource(R.drawable.empty_photo);
            }

            if (!TextUtils.isEmpty(obj.PenmanName)) {
                holder.name.setText(obj.PenmanName);
            }else {
                holder.name.setText("");
            }

            TypeFaceUtil.setTypeFace(activity, "xiaobiaosongjt.ttf", holder.name);

            if (!TextUtils.isEmpty(obj.ArtName)) {
                holder.xinxi.setText(obj.ArtName);
            }else {
                holder.xinxi.setText("");
            }


            // The size line is shown only when all three parts are non-empty, joined by single
            // spaces. For example, the three parts A, B and C give "A B C".
            if (!TextUtils.isEmpty(obj.ShowType)&&!TextUtils.isEmpty(obj.WordType)&&!TextUtils.isEmpty(obj.Size)) {
                holder.size.setText(obj.ShowType+" "+obj.WordType+" "+obj.Size);
            }else {
                holder.size.setText("");
            }

            if (!TextUtils.isEmpty(obj.Price)) {
                holder.money.setText(obj.Price);
            }else {
                holder.money.setText("");
            }


            if (!TextUtils.isEmpty(obj.Promotional)) {
                holder.cxxinxi.setText(obj.Promotional);

            }else {
                holder.cxxinxi.setText("");
            }

            // 订单状态
            if (!TextUtils.isEmpty(obj.getOrderState())) {
                try {
                    // The order state arrives as a string. A value that does not parse is ignored
                    // and the exception is swallowed.
                    state = Integer.parseInt(obj.getOrderState());
                } catch (Exception e) {
                }
            }else {
                state=0;
            }


            // The welfare badge appears only when UserManager.getState() is "1". In that case
            // IsPublicGoodSample "1" shows the coloured badge, "2" the grey one and "0" hides it.
            // Any other value leaves the badge's visibility unchanged.
            if (TextUtils.equals(UserManager.getState(), "2")) {
                holder.iv_welfare.setVisibility(View.GONE);
            } else if (TextUtils.equals(UserManager.getState(), "1")) {
                if (TextUtils.equals(obj.IsPublicGoodSample, "0")) {
                    holder.iv_welfare.setVisibility(View.GONE);
                }else if (TextUtils.equals(obj.IsPublicGoodSample, "1")) {
                    holder.iv_welfare.setVisibility(View.VISIBLE);
                    holder.iv_welfare.setImageResource(R.drawable.public_welfare);
                }else if (TextUtils.equals(obj.IsPublicGoodSample, "2")) {
                    holder.iv_welfare.setVisibility(View.VISIBLE);
                    holder.iv_welfare.setImageResource(R.drawable.public_welfare_gray);
                }
            } else {
                holder.iv_welfare.setVisibility(View.GONE);
            }

            // jindu and qianshou are the two action buttons inside the rl_btn row. Each case sets
            // their labels, visibility and click handlers for that state.
            switch (state) {
                case 1://1 未支付
                    holder.zhuangtai.setText("未支付");
                    holder.jindu.setText("马上支付");
                    holder.qianshou.setText("取消订单");
                    holder.rl_btn.setVisibility(View.VISIBLE);
                    holder.jindu.setVisibility(View.VISIBLE);
                    holder.qianshou.setVisibility(View.VISIBLE);

                    holder.jindu.setTextColor(getResources().getColor(R.color.white));
                    holder.jindu.setBackgroundResource(R.drawable.conner_allred_buttom);

                    // Opens payment with the order's code, price, name and the other order fields
                    // taken from this row as intent extras.
                    holder.jindu.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View v) {
                            Intent intent		= PayActivity.getIntent(activity);
                            intent.putExtra("orderId", obj.OrderCode);
                            intent.putExtra("SJCoupon", obj.SJCoupon);
                            intent.putExtra("InviteFriend", obj.InviteFriend);
                            intent.putExtra("IFReturn", obj.IFReturn);
                            intent.putExtra("amount", obj.Price);
                            intent.putExtra("ArtName", obj.ArtName);
                            intent.putExtra("OrderShare", obj.OrderShare);
                            intent.putExtra("IsPublicGoodSample", obj.IsPublicGoodSample);
                            intent.putExtra("PMID", obj.PMID);
                            startActivity(intent);
                        }
                    });

                    holder.qianshou.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Operation "1" asks for cancellation. The position lets Orderstatus
                            // update this row once the server accepts.
                            OpenDailog("您是否确认取消订单",obj.getOrderCode(),"1",position);
                        }
                    });


                    break;
                case 2://2 已支付
                    holder.zhuangtai.setText("已支付");
                    holder.jindu.setTextColor(context.getResources().getColor(R.color.MP_444));
                    holder.jindu.setBackgroundResource(R.drawable.conner_gay_button);

                    holder.rl_btn.setVisibility(View.GONE);
                    holder.jindu.setVisibility(View.INVISIBLE);
                    holder.qianshou.setVisibility(View.INVISIBLE);
                    break;

                case 3://3创作中
                    holder.zhuangtai.setText("创作中");
                    holder.qianshou.setTextColor(context.getResources().getColor(R.color.MP_444));
                    holder.qianshou.setText("查看进度");
                    holder.qianshou.setBackgroundResource(R.drawable.conner_gay_button);
                    holder.qianshou.setVisibility(View.VISIBLE);
                    holder.qianshou.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // States 3, 4 and 5 open the same progress screen. They differ only in
                            // the state label passed with the order code, and UserType is "0" in
                            // each case.
                            Fragment fragment = FragmentManagerUtils.getFragment(activity, CheckScheduleFragment.class.getName());
                            Bundle bundle = new Bundle();
                            bundle.putString("OrderCode", obj.getOrderCode());
                            bundle.putString("OrderState", "创作中");
                            bundle.putString("UserType", "0");
                            fragment.setArguments(bundle);

                            FragmentManagerUtils.add(activity, R.id.fl_content_main, fragment, true);
                        }
                    });

                    holder.rl_btn.setVisibility(View.VISIBLE);
                    holder.jindu.setVisibility(View.GONE);
                    break;
                case 4://4装裱中
                    holder.zhuangtai.setText("装裱中");
                    holder.qianshou.setTextColor(context.getResources().getColor(R.color.MP_444));
                    holder.qianshou.setText("查看进度");
                    holder.qianshou.setBackgroundResource(R.drawable.conner_gay_button);
                    holder.qianshou.setVisibility(View.VISIBLE);
                    holder.qianshou.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Fragment fragment = FragmentManagerUtils.getFragment(activity, CheckScheduleFragment.class.getName());
                            Bundle bundle = new Bundle();
                            bundle.putString("OrderCode", obj.getOrderCode());
                            bundle.putString("OrderState", "装裱中");
                            bundle.putString("UserType", "0");
                            fragment.setArguments(bundle);
                            FragmentManagerUtils.add(activity, R.id.fl_content_main, fragment, true);

                        }
                    });

                    holder.rl_btn.setVisibility(View.VISIBLE);
                    holder.jindu.setVisibility(View.GONE);
                    break;
                case 5://5已装裱
                    holder.zhuangtai.setText("已装裱");
                    holder.qianshou.setTextColor(context.getResources().getColor(R.color.MP_444));
                    holder.qianshou.setText("查看进度");
                    holder.qianshou.setBackgroundResource(R.drawable.conner_gay_button);
                    holder.qianshou.setVisibility(View.VISIBLE);
                    holder.qianshou.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Fragment fragment = FragmentManagerUtils.getFragment(activity, CheckScheduleFragment.class.getName());
                            Bundle bundle = new Bundle();
                            bundle.putString("OrderCode", obj.getOrderCode());
                            bundle.putString("OrderState", "已装裱");
                            bundle.putString("UserType", "0");
                            fragment.setArguments(bundle);

                            FragmentManagerUtils.add(activity, R.id.fl_content_main, fragment, true);

                        }
                    });
                    holder.jindu.setVisibility(View.GONE);
                    holder.rl_btn.setVisibility(View.VISIBLE);
                    break;
                case 6://6已发货
                    holder.zhuangtai.setText("已发货");
                    holder.jindu.setTextColor(context.getResources().getColor(R.color.MP_444));
                    holder.jindu.setBackgroundResource(R.drawable.conner_gay_button);
                    holder.jindu.setVisibility(View.VISIBLE);
                    holder.rl_btn.setVisibility(View.VISIBLE);
                    // In state 6 both buttons are live: jindu opens the progress screen and
                    // qianshou confirms receipt.
                    holder.qianshou.setText("确认收货");
                    holder.jindu.setText("查看进度");
                    holder.qianshou.setVisibility(View.VISIBLE);
                    holder.jindu.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            Fragment fragment = FragmentManagerUtils.getFragment(activity, CheckScheduleFragment.class.getName());
                            Bundle bundle = new Bundle();
                            bundle.putString("OrderCode", obj.getOrderCode());
                            bundle.putString("OrderState", "已发货");
                            bundle.putString("UserType", "0");
                            fragment.setArguments(bundle);
                            FragmentManagerUtils.add(activity, R.id.fl_content_main, fragment, true);

                        }
                    });

                    holder.qianshou.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Operation "4" confirms receipt. On success Orderstatus sets the
                            // row's state to "7", so the row then offers the review button.
                            OpenDailog("您是否确认收货？",obj.getOrderCode(),"4",position);
                        }
                    });

                    break;
                case 7://7待评价


                    holder.zhuangtai.setText("待评价");
                    holder.jindu.setTextColor(context.getResources().getColor(R.color.MP_444));
                    holder.jindu.setBackgroundResource(R.drawable.conner_gay_button);
                    holder.jindu.setVisibility(View.INVISIBLE);
                    holder.rl_btn.setVisibility(View.VISIBLE);
                    holder.qianshou.setVisibility(View.VISIBLE);
                    holder.rl_btn.setVisibility(View.VISIBLE);
                    holder.qianshou.setText("发表评价");

                    holder.qianshou.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Opens the review screen for this order code.
                            Fragment fragment = FragmentManagerUtils.getFragment(activity, MyCommentFragment.class.getName());
                            Bundle bundle = new Bundle();
                            bundle.putString("OrderCode", obj.getOrderCode());
                            fragment.setArguments(bundle);
                            FragmentManagerUtils.add(activity, R.id.fl_content_main, fragment, true);

                        }
                    });

                    break;

                case 8://8已完成
                    holder.zhuangtai.setText("已完成");

                    holder.qianshou.setText("申请售后");

                    holder.jindu.setTextColor(context.getResources().getColor(R.color.MP_444));
                    holder.jindu.setBackgroundResource(R.drawable.conner_gay_button);

                    holder.rl_btn.setVisibility(View.VISIBLE);
                    holder.jindu.setVisibility(View.INVISIBLE);
                    holder.qianshou.setVisibility(View.VISIBLE);

                    holder.qianshou.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Opens the after-sales screen for this order code.
                            Fragment	fragment	= FragmentManagerUtils.getFragment(activity, AfterSalesFragment.class.getName());
                            Bundle		bundle		= new Bundle();
                            bundle.putString("OrderCode", obj.getOrderCode());
                            fragment.setArguments(bundle);
                            FragmentManagerUtils.add(activity, R.id.fl_content_main, fragment, true);}
                    });

                    break;
                case 9://9售后中
                    holder.zhuangtai.setText("售后中");
                    holder.jindu.setTextColor(context.getResources().getColor(R.color.MP_444));
                    holder.jindu.setBackgroundResource(R.drawable.conner_gay_button);

                    holder.rl_btn.setVisibility(View.GONE);
                    holder.jindu.setVisibility(View.INVISIBLE);
                    holder.qianshou.setVisibility(View.INVISIBLE);


                    break;
                case 10://10已取消订单
                    holder.zhuangtai.setText("取消订单");
                    holder.jindu.setTextColor(context.getResources().getColor(R.color.MP_444));
                    holder.jindu.setBackgroundResource(R.drawable.conner_gay_button);

                    holder.rl_btn.setVisibility(View.GONE);
                    holder.jindu.setVisibility(View.INVISIBLE);
                    holder.qianshou.setVisibility(View.INVISIBLE);

                    break;
                default:
                    // Any state outside 1 to 10, including 0 for an empty value, blanks the status
                    // label and hides the button row.
                    holder.zhuangtai.setText("");
                    holder.jindu.setTextColor(context.getResources().getColor(R.color.MP_444));
                    holder.jindu.setBackgroundResource(R.drawable.conner_gay_button);

                    holder.rl_btn.setVisibility(View.GONE);
                    holder.jindu.setVisibility(View.INVISIBLE);
                    holder.qianshou.setVisibility(View.INVISIBLE);
                    break;
            }
            TypeFaceUtil.setTypeFace(activity, "xiaobiaosongjt.ttf", holder.name);
        }

        /**
         * Caches the row's child views so that getView does not repeat the findViewById lookups
         * for a recycled row.
         */
        class ViewHolder {
            TextView bianhao;
            TextView zhuangtai;
            ImageView headportrait;
            ImageView img;
            TextView name;
            TextView xinxi;
            TextView size;
            TextView cxxinxi;
            TextView money;
            TextView jindu;
            TextView qianshou;
            RelativeLayout rl_btn;
            ImageView iv_welfare;

            /**
             * Called once for each newly inflated row, before the holder is stored in the row's
             * tag.
             */
            void getView(View convertView) {
                bianhao = (TextView) convertView.findViewById(R.id.mycustom_item_bianhao);
                zhuangtai = (TextView) convertView.findViewById(R.id.mycustom_item_zhuangtai);
                img = (ImageView) convertView.findViewById(R.id.mycustom_item_img);
                name = (TextView) convertView.findViewById(R.id.mycustom_item_name);
                xinxi = (TextView) convertView.findViewById(R.id.mycustom_item_xinxi);
                size = (TextView) convertView.findViewById(R.id.mycustom_item_size);
                cxxinxi = (TextView) convertView.findViewById(R.id.mycustom_item_cxxinxi);
                money = (TextView) convertView.findViewById(R.id.mycustom_item_money);
                jindu = (TextView) convertView.findViewById(R.id.mycustom_item_jindu);
                qianshou = (TextView) convertView.findViewById(R.id.mycustom_item_qianshou);
                rl_btn = (RelativeLayout) convertView.findViewById(R.id.tl_btns);
                iv_welfare = (ImageView) convertView.findViewById(R.id.iv_public_welfare);

            }
        }
        /**
         * Asks the user to confirm before any status change is sent. Only OrderType "1" or "4"
         * sends Orderstatus; other numeric types only close the dialog. The value must parse as an
         * integer, and the callers in setView pass only "1" and "4".
         */
        protected void OpenDailog(String Message, final String OrderCode, final String OrderType, final int position) {
            final MessageDialog dialog = new MessageDialog(activity);
            dialog.setTitle("温馨提示");
            dialog.setMessage(Message);
            dialog.setOkButtonInfo("确认");
            dialog.setCancelButtonInfo("取消");
            dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (Integer.parseInt(OrderType)==4) {
                        Orderstatus(OrderCode, OrderType,position);

                    }else if(Integer.parseInt(OrderType)==1){
                        Orderstatus(OrderCode, OrderType,position);
                    }
                    dialog.dismiss();
                }
            });
            dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

        /**
         * 修改订单状态（1取消订单，4确认收货）
         * @param orderCode 订单编号
         * @param orderType 操作类型
         * @param position 列表位置
         */
        private void Orderstatus(String orderCode, final String orderType,final int position) {
            // Sends the status change. On code 1000 it updates the row locally without reloading:
            // operation "1" sets the state to "10" (cancelled), and any other operation sets it to
            // "7" (awaiting review).
            if (NetWorkUtils.isConnectInternet(getActivity())) {
                String UserID = UserManager.getUserID();
                OrderStatusRequest request = new OrderStatusRequest(UserID,orderCode,orderType);
                BaseApi.api(request, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtils.i(responseInfo.result);
                        BaseResponse responses = BaseResponse.getBaseResponse(responseInfo.result);
                        if (responses == null) {
                            ToastUtils.showShort("数据异常");
                        }else if (responses.getCode() == 1000) {
                            ToastUtils.showShort("操作成功");
                            if (TextUtils.equals(orderType, "1")) {
                                // position is the index captured when the row was bound, and it is
                                // used directly on the shared list.
                                list.get(position).OrderState="10";

                            }else {
                                list.get(position).OrderState="7";

                            }
                            // Redraws the rows so the changed row moves into its new state's case
                            // in setView.
                            notifyDataSetChanged();

                        }else if(responses.getCode() == 2100){

                        }else {
                            // Any code other than 1000 or 2100 shows a generic data error toast.
                            // Code 2100 shows nothing.
                            ToastUtils.showShort("数据异常");
                        }
                        LoadingDailog.dismiss();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A failed request leaves the row's state unchanged and only informs the
                        // user.
                        LoadingDailog.dismiss();
                        ToastUtils.showShort("请求失败");
                    }
                });
            } else {
                // Without a connection nothing is sent and the row keeps its current state.
                ToastUtils.showShort("网络未链接，请检查网络设置");
                LoadingDailog.dismiss();

            }
        }

    }

}
