/*
 * Shows the user's saved addresses in a list and lets them add, edit, delete or mark one as
 * default, or, when the activity was started with "From" set to "Order", pick one and return it as
 * the activity result. initView builds the title bar, the empty view and the list, and each
 * onResume calls getAddress to reload listData from the server. Delete and set-default requests
 * both end, on code 1000, by calling getAddress again, so rows are redrawn from server data rather
 * than edited locally. The adapter styles each row by its IsDefault flag and wires the row's
 * default, edit and delete taps to those requests or to AddAddressFragment.
 */
package cc.selderix.mopin.address;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.selderix.mopin.R;
import cc.selderix.mopin.api.request.DeleteAddressRequest;
import cc.selderix.mopin.api.request.GetAddressListRequest;
import cc.selderix.mopin.api.request.SetDefaultAddressRequest;
import cc.selderix.mopin.api.response.GetAddressListResponse;
import cc.selderix.mopin.base.BaseApi;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.mopin.base.BaseResponse;
import cc.selderix.mopin.edit.CityUtil;
import cc.selderix.mopin.usermanager.UserManager;
import cc.selderix.mopin.util.EmptyView;
import cc.selderix.mopin.util.FragmentManagerUtils;
import cc.selderix.utils.sdk.ToastUtils;
import cc.selderix.utils.sdk.TypeFaceUtil;
import cc.selderix.utils.sdk.http.NetWorkUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.oruit.widget.loadingdialog.LoadingDailog;
import com.oruit.widget.title.TitleUtil;
import com.zachary.hodge.uicomp.widget.refreshable.PullToRefreshBase;
import com.zachary.hodge.uicomp.widget.refreshable.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class AddressManagerFragment extends BaseFragment {

    @ViewInject(R.id.address_pull_listview)
    PullToRefreshListView address_pull_listview;

    /**
     * The single backing list for the adapter, the order-pick click handler and getAddress's
     * choice of empty state; only resultHanlder changes its contents.
     */
    private ArrayList<GetAddressListResponse> listData;
    private AddressManagerAdapter addressManagerAdapter;
    /**
     * The list's empty view; getAddress moves it between loading, null, error and hidden states,
     * and its retry click repeats getAddress.
     */
    private EmptyView ev;

    @Override
    public View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.address_change_fragment, null);
        ViewUtils.inject(this, view);
        initTitle();
        // initView creates ev and initData creates listData and the adapter; getAddress uses all
        // of them, so both must run before onResume.
        initView();
        initData();
        return view;
    }

    private void initTitle() {
        TitleUtil titleUtil = new TitleUtil(view);
        titleUtil.tv_title.setText("更改地址");
        titleUtil.tv_title.setTextColor(Color.BLACK);
        titleUtil.iv_left.setVisibility(View.VISIBLE);
        titleUtil.iv_left.setImageResource(R.drawable.arrow_left_grey);
        titleUtil.tv_right.setVisibility(View.VISIBLE);
        titleUtil.tv_right.setText("新增");
        titleUtil.tv_right.setTextColor(Color.BLACK);
        titleUtil.tv_right.setPadding(0, 0, 40, 0);
        // Opens AddAddressFragment with "From" set to "Add", so the form starts with the default
        // IDs and Addressid "0".
        titleUtil.tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new AddAddressFragment();
                Bundle bundle = new Bundle();
                bundle.putString("From", "Add");
                fragment.setArguments(bundle);
                FragmentManagerUtils.add(activity, R.id.fl_content_main, fragment, false);
            }
        });
        titleUtil.iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FragmentManagerUtils.back(activity, R.id.fl_content_main)) {
                    activity.finish();
                }
            }
        });
        TypeFaceUtil.setTypeFace(activity, "xiaobiaosongjt.ttf", titleUtil.tv_title);
    }


    private void initData() {
        // Opened here because each row's detail text is built from CityUtil name lookups in
        // getAddressDetail.
        CityUtil.openDatabase(activity);
        listData = new ArrayList<>();
        addressManagerAdapter = new AddressManagerAdapter();
        address_pull_listview.setAdapter(addressManagerAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume refreshes the list whenever this fragment becomes active again.
        getAddress(UserManager.getUserID());
    }

    private void initView() {
        ev = new EmptyView(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAddress(UserManager.getUserID());
            }
        });
        address_pull_listview.setEmptyView(ev.getView());
        // Pull-to-refresh is off; reloads come only from onResume, the empty view's retry, and the
        // delete and set-default callbacks.
        address_pull_listview.setMode(PullToRefreshBase.Mode.DISABLED);
        address_pull_listview.getRefreshableView().setDividerHeight(1);
        address_pull_listview.getRefreshableView().setFooterDividersEnabled(true);

        // Pick mode depends on the activity's launch intent, not on fragment arguments; without
        // "From" set to "Order" the list has no item click handler.
        String from = activity.getIntent().getStringExtra("From");
        if(TextUtils.equals("Order",from)){
            address_pull_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent();
                    // The position is shifted down by one before indexing listData, so position 1
                    // reads listData.get(0).
                    GetAddressListResponse obj = listData.get(position - 1);
                    // The address extra is the row's displayed text, the joined region names plus
                    // street built in setLabel, not the raw street field.
                    TextView tv = (TextView) view.findViewById(R.id.tv_address_detail);
                    intent.putExtra("name",obj.getName());
                    intent.putExtra("phone",obj.getMobile());
                    intent.putExtra("address",tv.getText().toString());
                    intent.putExtra("addressId", obj.getAddressid());
                    // Result code 1 carries name, phone, address and addressId back to the caller,
                    // and the activity then closes.
                    activity.setResult(1,intent);
                    activity.finish();
                }
            });

        }

    }

    /**
     * Puts the empty view into its loading state before the request. 1000 replaces the list with
     * the parsed data. 2000 shows the empty state. A failure or any other code leaves the list as
     * it was and shows the error state when the list is empty, so the fetch can be retried.
     */
    private void getAddress(String UserID) {
        // Without network only a toast is shown; the empty view and list keep their current state.
        if (!(NetWorkUtils.checkNetworkAvailable1(activity))) {
            ToastUtils.showShort(activity.getResources().getString(R.string.no_networks_found));
            return;
        } else {
            ev.setState(EmptyView.State.Loading);
            GetAddressListRequest request = new GetAddressListRequest(UserID);
            BaseApi.api(request, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.i(responseInfo.result);
                    BaseResponse br = BaseResponse.getBaseResponse(responseInfo.result);

                    if (br.getCode() == 1000) {
                        String json = br.getData();
                        List<GetAddressListResponse> info = GetAddressListResponse
                                .getclazz2(json);
                        // Parsing may give null, in which case resultHanlder leaves the list
                        // untouched.
                        resultHanlder(info);

                    } else if (br.getCode() == 2000) {
                        ev.setNullState();
                    } else if (listData.isEmpty()) {
                        ev.setErrState();
                    } else {
                        // With rows already listed, this hides the empty view that was put into
                        // its loading state above.
                        ev.setVisible(false);
                    }

                }

                @Override
                public void onFailure(HttpException e, String s) {
                    ToastUtils.showShort("请求失败");
                    if (listData.isEmpty()) {
                        ev.setErrState();
                    } else {
                        ev.setVisible(false);
                    }
                }
            });
        }
    }

    private void resultHanlder(List<GetAddressListResponse> info) {
        // A null result is only logged: listData and the adapter stay as they were and ev keeps
        // the loading state getAddress set.
        if (info == null) {
            LogUtils.e("GetAddressListResponse err");
        } else {
            // The list is replaced whole rather than merged, so rows removed on the server
            // disappear here too.
            listData.clear();
            listData.addAll(info);
            if (listData.size() > 0) {
                ev.setVisible(false);
            } else {
                ev.setNullState();
            }

            // Makes the adapter re-read listData and rebind each visible row through setLabel.
            addressManagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends the delete as soon as the row's delete icon is tapped. Code 1000 reloads the list with
     * the same user ID; any other code only dismisses the loading dialog, and a request failure
     * puts ev into the error state even when rows are still listed.
     */
    private void deleteAddress(final String UserID,String addressID){
        if (!(NetWorkUtils.checkNetworkAvailable1(activity))) {
            ToastUtils.showShort(activity.getResources().getString(R.string.no_networks_found));
            return;
        } else {
            LoadingDailog.show(activity, "正在删除地址...");
            DeleteAddressRequest request = new DeleteAddressRequest(UserID,addressID);
            BaseApi.api(request, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.i(responseInfo.result);
                    BaseResponse br = BaseResponse.getBaseResponse(responseInfo.result);
                    LoadingDailog.dismiss();

                    if (br.getCode() == 1000) {
                        getAddress(UserID);
                    }

                }

                @Override
                public void onFailure(HttpException e, String s) {
                    LoadingDailog.dismiss();
                    ToastUtils.showShort("请求失败");
                    ev.setErrState();
                }
            });
        }
    }

    /**
     * Uses NetWorkUtils.isConnectInternet and a long toast for the offline case, unlike the other
     * two requests, and shows no loading dialog. Row styles change only through the reload on code
     * 1000, which brings back the server's new IsDefault flags; other codes are ignored.
     */
    private void setDefaultAddress(String addressID){
        if (!NetWorkUtils.isConnectInternet(activity)) {
            ToastUtils.showLong("网络连接异常！");
            return;
        }

        // Concatenating with "" turns the user ID into a String for the request.
        String UserID = "" + UserManager.getUserID();
        SetDefaultAddressRequest request = new SetDefaultAddressRequest(UserID, addressID);
        BaseApi.api(request, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                BaseResponse br = BaseResponse.getBaseResponse(responseInfo.result);
                if (br.getCode() == 1000) {

                    getAddress(UserManager.getUserID());
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.showShort("设置失败!");
            }
        });

    }

    /**
     * Joins province, city and district names from CityUtil, dropping the city when its name
     * equals the province's. For province "A", city "A" and district "B" the result is "AB"; with
     * city "C" it is "ACB".
     */
    private String getAddressDetail(String provinceId, String citiesId,
                                    String districtId) {
        String province = CityUtil.getProvideName(provinceId);
        String city = CityUtil.getCityName(citiesId);
        String district = CityUtil.getDistrictName(districtId);
        if (TextUtils.equals(province, city)) {
            return province + district;
        }
        return province + city + district;
    }

    /**
     * Reads listData directly, so it must be notified after each change to that list; item IDs are
     * just positions.
     */
    public class AddressManagerAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return listData.size();
        }

        @Override
        public GetAddressListResponse getItem(int position) {
            return listData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LogUtils.i(position + "");
            ViewHolder viewHolder;
            // Rows are inflated only when no recycled view is passed; the ViewHolder kept in the
            // tag spares the findViewById calls on reuse.
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.address_listitem, null);
                viewHolder = new ViewHolder();
                viewHolder.setView(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            setLabel(position, viewHolder);

            return convertView;
        }

        private void setLabel(int position, ViewHolder vh) {
            final GetAddressListResponse obj = getItem(position);

            // Both branches set the same nine properties, so a recycled row never keeps the
            // styling of the address it showed before.
            if (TextUtils.equals("1", obj.getIsDefault())) {
                vh.rl_address.setBackgroundResource(R.drawable.address_item_bg);
                vh.tv_address_name.setTextColor(Color.WHITE);
                vh.tv_address_phone.setTextColor(Color.WHITE);
                vh.tv_address_detail.setTextColor(Color.WHITE);
                vh.iv_address_default.setImageResource(R.drawable.address_item_default_selected);
                vh.tv_address_default.setTextColor(getResources().getColor(
                        R.color.MP_text_jin));
                vh.iv_address_edit.setImageResource(R.drawable.address_item_edit_selected);
                vh.iv_address_delete.setImageResource(R.drawable.address_item_delete_selected);
                vh.line.setVisibility(View.VISIBLE);
            } else {
                vh.rl_address.setBackgroundColor(Color.WHITE);
                vh.tv_address_name.setTextColor(Color.BLACK);
                vh.tv_address_phone.setTextColor(Color.BLACK);
                vh.tv_address_detail.setTextColor(activity.getResources().getColor(R.color.MP_ccc));
                vh.iv_address_default.setImageResource(R.drawable.address_item_default);
                vh.tv_address_default.setTextColor(Color.BLACK);
                vh.iv_address_edit.setImageResource(R.drawable.address_item_edit);
                vh.iv_address_delete.setImageResource(R.drawable.address_item_delete);
                vh.line.setVisibility(View.GONE);
            }

            vh.tv_address_name.setText(obj.getName());
            vh.tv_address_phone.setText(obj.getMobile());
            // The region string from getAddressDetail is followed directly by the street address,
            // with no separator.
            vh.tv_address_detail.setText(getAddressDetail(obj.getProvinceID(), obj.getCityID(),
                    obj.getDistrictID()) + obj.getAddress());

            // Listeners are set on every bind so each one captures the obj of the row now shown.
            // Tapping the default area of an address that is already default does nothing.
            vh.ll_address.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.equals("1", obj.getIsDefault())) {
                        setDefaultAddress(obj.getAddressid());
                    }
                }
            });

            vh.iv_address_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Fragment fragment = new AddAddressFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("From", "Edit");
                    // The whole record is passed serialized; AddAddressFragment reads its name,
                    // phone, street, region IDs and address ID from it.
                    bundle.putSerializable("GetAddressListResponse", obj);
                    fragment.setArguments(bundle);
                    FragmentManagerUtils.add(activity, R.id.fl_content_main, fragment, false);
                }
            });

            vh.iv_address_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The delete is sent without asking for confirmation.
                    deleteAddress(UserManager.getUserID(), obj.getAddressid());
                }
            });


        }

    }

    /**
     * Holds one row's views, looked up once in setView when the row is inflated.
     */
    private class ViewHolder {
        public TextView tv_address_name;
        public TextView tv_address_phone;
        public TextView tv_address_detail;
        public ImageView iv_address_default;
        public TextView tv_address_default;
        public ImageView iv_address_edit;
        public ImageView iv_address_delete;
        public RelativeLayout rl_address;
        public LinearLayout ll_address;
        public View line;

        private void setView(View view) {
            tv_address_name = (TextView) view.findViewById(R.id.tv_address_name);
            tv_address_phone = (TextView) view.findViewById(R.id.tv_address_phone);
            tv_address_detail = (TextView) view.findViewById(R.id.tv_address_detail);
            iv_address_default = (ImageView) view.findViewById(R.id.iv_address_default);
            tv_address_default = (TextView) view.findViewById(R.id.tv_address_default);
            iv_address_edit = (ImageView) view.findViewById(R.id.iv_address_edit);
            iv_address_delete = (ImageView) view.findViewById(R.id.iv_address_delete);
            rl_address = (RelativeLayout) view.findViewById(R.id.rl_address);
            // Bound to the view with id ll_address_default, the area whose tap calls
            // setDefaultAddress.
            ll_address = (LinearLayout) view.findViewById(R.id.ll_address_default);
            line = view.findViewById(R.id.line);
        }

    }

}
