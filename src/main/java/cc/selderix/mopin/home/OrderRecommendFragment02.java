/*
 * Loads optional entries for the article ID held in OrderRecommendFragment, turns each into a
 * PersonBean keyed by its pinyin, sorts them with PinyinComparator and shows them through
 * SortAdapter with a SideBar letter index. initData fetches into list; only a non-empty result
 * calls init, which builds the sorted data and a new adapter. Until that first such load
 * sortadapter stays null, which the button handler checks before reading the checked row. The
 * button posts the checked row's ID and Name on the default EventBus and leaves the screen.
 */
package cc.selderix.mopin.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.selderix.mopin.R;
import cc.selderix.mopin.api.request.OrderOptionalRequest;
import cc.selderix.mopin.api.response.OrderOptionalResponse;
import cc.selderix.mopin.base.BaseApi;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.mopin.base.BaseResponse;
import cc.selderix.mopin.pinying.PersonBean;
import cc.selderix.mopin.pinying.PinyinComparator;
import cc.selderix.mopin.pinying.PinyinUtils;
import cc.selderix.mopin.pinying.SideBar;
import cc.selderix.mopin.pinying.SortAdapter;
import cc.selderix.mopin.util.EmptyView;
import cc.selderix.mopin.util.FragmentManagerUtils;
import cc.selderix.mopin.util.MyEventBus;
import cc.selderix.utils.sdk.ToastUtils;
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
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *选填 (联系人)
 */
public class OrderRecommendFragment02 extends BaseFragment{
    @ViewInject(R.id.orderrecommend02_rl)
    RelativeLayout rl;
    @ViewInject(R.id.orderrecommend02_layout)
    LinearLayout layout;
    @ViewInject(R.id.listview)
    ListView listView;
    @ViewInject(R.id.sidebar)
    SideBar sidebar;
    @ViewInject(R.id.dialog)
    TextView dialog;
    /**
     * Null until a load returns rows; each later successful load replaces it with a new adapter.
     */
    private SortAdapter sortadapter;
    private List<PersonBean> data;
    private EmptyView ev;
    private String ArtID = null;
    /**
     * Raw server rows; cleared on every successful response and turned into data by init.
     */
    List<OrderOptionalResponse> list = new ArrayList<OrderOptionalResponse>();
    @Override
    public View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.orderrecommend02, null);
        ViewUtils.inject(this, view);
        initUI();
        ev.setState(EmptyView.State.Loading);
        initData();
        return view;
    }
    private void initUI() {
        // The empty view's click handler retries by calling initData again.
        ev = new EmptyView(activity, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initData();
            }
        });
        ev.getView().setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Index 0 places the empty view before the other children of layout.
        layout.addView(ev.getView(), 0);
    }
    /**
     * 用拼音排序
     */
    private List<PersonBean> getData(List<OrderOptionalResponse> list) {
        List<PersonBean> listarray = new ArrayList<PersonBean>();
        for (int i = 0; i < list.size(); i++) {
            // substring(0, 1) below needs a non-empty pinyin string for every Content.
            String pinyin = PinyinUtils.getPingYin(list.get(i).Content);
            String Fpinyin = pinyin.substring(0, 1).toUpperCase();
            PersonBean person = new PersonBean();
            person.setName(list.get(i).Content);
            person.setID(list.get(i).ID);
            person.setPinYin(pinyin);
            // Uppercased first letters A to Z become the section key; anything else is grouped
            // under "#". For example "zhangsan" gives "Z", while a pinyin starting with "1" gives
            // "#".
            if (Fpinyin.matches("[A-Z]")) {
                person.setFirstPinYin(Fpinyin);
            } else {
                person.setFirstPinYin("#");
            }
            listarray.add(person);
        }
        return listarray;
    }
    private void init(){
        // The listener reads sortadapter when a letter is touched; -1 means no row starts with
        // that letter, so the list does not move.
        sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                int position = sortadapter.getPositionForSelection(s);
                if(position != -1){
                    listView.setSelection(position);
                }
            }
        });
        // The sorted list is rebuilt from list on every call, so a retry replaces the rows instead
        // of adding to them.
        data = getData(list);
        Collections.sort(data, new PinyinComparator());
        sortadapter = new SortAdapter(activity, data);
        listView.setAdapter(sortadapter);
    }
    private void initData(){
        // ArtID is read again on each call, so a retry uses the current value.
        ArtID = OrderRecommendFragment.ArtID;
        if(!NetWorkUtils.isConnectInternet(getActivity())){
            ToastUtils.showShort("网络未链接，请检查网络设置");
            LoadingDailog.dismiss();
            ev.setState(EmptyView.State.Err);
        }else {
            final OrderOptionalRequest request = new OrderOptionalRequest(ArtID);
            BaseApi.api(request, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    BaseResponse response = BaseResponse.getBaseResponse(responseInfo.result);
                    list.clear();
                    // Only code 1000 with a non-empty parsed list fills the list and builds the
                    // adapter; an empty list or code 2100 shows the empty state, and any other
                    // code shows the error state.
                    if(response.getCode() == 1000){
                        String data = response.getData();
                        List<OrderOptionalResponse> l = OrderOptionalResponse.getclazz2(data);
                        if(l != null && l.size() > 0){
                            ev.setVisible(false);
                            list.addAll(l);
                            // Called only after list has been filled, since init reads it to build
                            // the adapter.
                            init();
                        }else{
                            ev.setNullState();
                        }
                    }else if(response.getCode() == 2100){
                        ev.setNullState();
                    }else{
                        ev.setState(EmptyView.State.Err);
                    }
                    // The loading dialog is closed for every code.
                    LoadingDailog.dismiss();
                }
                @Override
                public void onFailure(HttpException error, String msg) {
                    LoadingDailog.dismiss();
                    ev.setState(EmptyView.State.Err);
                    ToastUtils.showShort("请求失败");
                }
            });
        }
    }
    @OnClick(R.id.orderrecommend02_bt)
    public void methodClick(View v) {
        switch (v.getId()) {
            case R.id.orderrecommend02_bt:
                // The row checked in the list (single choice) is sent as "ID" and "Name", which
                // OrderFragment reads, and the screen is left as OrderRecommendFragment01 does.
                int position = listView.getCheckedItemPosition();
                if (sortadapter != null && position != ListView.INVALID_POSITION) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("ID", sortadapter.getItem(position).getID());
                    map.put("Name", sortadapter.getItem(position).getName());
                    EventBus.getDefault().post(new MyEventBus("OrderRecommendFragment02", map));
                    if (FragmentManagerUtils.back(getActivity(), R.id.fl_content_main)) {
                        return;
                    }
                    activity.finish();
                    return;
                }
                ToastUtils.showShort("请选择内容");
                break;

            default:
                break;
        }
    }
}
