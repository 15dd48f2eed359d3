/*
 * Runs the first step of sample publishing. It loads the attribute groups from the server, shows
 * the group with attrType "1" in one grid and the group with attrType "2" in the other, and lets
 * the user pick one item in each. initView inflates and injects the views, then initData builds
 * empty adapters and starts GetSampleAttributeList. Its success callback calls spliteData, which
 * fills the adapters and, when an existing sample is being edited, preselects the saved codes
 * through setOriginalData. On the next button the chosen names go into the shared preview bean and
 * the chosen codes into the shared SaveSampleRequest, and both are handed to SamplePublish2 with
 * the rest of the carried state.
 */
package cc.selderix.mopin.sample;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cc.selderix.mopin.R;
import cc.selderix.mopin.api.request.GetSampleAttributeListRequest;
import cc.selderix.mopin.api.request.SaveSampleRequest;
import cc.selderix.mopin.api.response.AddRecommendContentResponse;
import cc.selderix.mopin.api.response.DetailAttribute;
import cc.selderix.mopin.api.response.GetSampleAttributeListResponse;
import cc.selderix.mopin.api.response.GetSampleDetailForEditResponse;
import cc.selderix.mopin.api.response.SamplePicData;
import cc.selderix.mopin.api.response.SamplePublishPreviewBean;
import cc.selderix.mopin.base.BaseApi;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.mopin.base.BaseResponse;
import cc.selderix.mopin.usermanager.UserManager;
import cc.selderix.mopin.util.FragmentManagerUtils;
import cc.selderix.mopin.util.MyGridView;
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
import com.oruit.widget.title.TitleUtil;

import java.util.ArrayList;

public class SamplePublish1 extends BaseFragment {

    @ViewInject(R.id.grid_item1)
    TextView grid_item1;
    @ViewInject(R.id.grid_item2)
    TextView grid_item2;
    @ViewInject(R.id.bt_next)
    Button bt_next;
    @ViewInject(R.id.grid_1)
    MyGridView grid_1;
    @ViewInject(R.id.grid_2)
    MyGridView grid_2;

    /**
     * Adapters for the two grids. Each keeps its own list and its own selected index, which the
     * grid click listeners and setOriginalData update.
     */
    private StyleAdapter stypeAdapter1;
    private StyleAdapter stypeAdapter2;
    /**
     * Attribute items for each grid, as last set by spliteData. methodClick indexes them with the
     * selected positions, so they must hold the same items in the same order as the adapters.
     */
    private ArrayList<DetailAttribute> alda1;
    private ArrayList<DetailAttribute> alda2;
    /**
     * Collects display names for the preview. It is created in initData and passed on to
     * SamplePublish2, which adds further fields.
     */
    private SamplePublishPreviewBean sppb;
    /**
     * Full attribute-group list from the server, kept so that later steps receive it.
     */
    private ArrayList<GetSampleAttributeListResponse> gsalr;
    /**
     * Request built up across the steps. It is supplied by the edit constructor or created in
     * initData with the current user ID.
     */
    private SaveSampleRequest saveSampleRequest;
    /**
     * Existing sample being edited, or null for a new one. When set, its saved word type and show
     * type preselect the grids.
     */
    private GetSampleDetailForEditResponse Sample;
    private ArrayList<SamplePicData> PicData = new ArrayList<SamplePicData>();

    private ArrayList<AddRecommendContentResponse> al = new ArrayList<AddRecommendContentResponse>();



    /**
     * Selected positions in the two grids. -1 means nothing is chosen, and methodClick refuses to
     * continue while either is negative.
     */
    private int selected1 = -1;
    private int selected2 = -1;
    private boolean isEdit = false;

    /**
     * Used for a new sample: saveSampleRequest and Sample stay null and isEdit stays false.
     */
    public SamplePublish1() {
    }

    /**
     * Used for editing: the given request, recommended content, pictures and sample are carried
     * through to the next step.
     */
    public SamplePublish1(SaveSampleRequest saveSampleRequest,
                          ArrayList<AddRecommendContentResponse> rcData,
                          ArrayList<SamplePicData> PicData, GetSampleDetailForEditResponse Sample) {
        this.saveSampleRequest = saveSampleRequest;
        this.isEdit = true;
        this.al = rcData;
        this.PicData = PicData;
        this.Sample = Sample;
    }

    @Override
    public View initView(LayoutInflater inflater) {
        // Views are injected before initTitle because the typeface call there needs grid_item1,
        // grid_item2 and bt_next to be non-null. initData runs last because it sets adapters on
        // the injected grids.
        view = inflater.inflate(R.layout.sample_publish_1, null);
        ViewUtils.inject(this, view);
        initTitle();
        initView();
        initData();
        return view;
    }

    private void initTitle() {
        TitleUtil titleUtil = new TitleUtil(view);
        titleUtil.tv_title.setText("发布样品");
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
        TypeFaceUtil.setTypeFace(activity, "xiaobiaosongjt.ttf", titleUtil.tv_title, grid_item1, grid_item2, bt_next);
    }

    private void initData() {
        sppb = new SamplePublishPreviewBean();
        alda1 = new ArrayList<DetailAttribute>();
        alda2 = new ArrayList<DetailAttribute>();
        // Each adapter starts on the empty list created here. resetData later copies the server
        // items into that same list, so the adapter never holds the list object that spliteData
        // assigns to alda1 or alda2.
        stypeAdapter1 = new StyleAdapter(alda1);
        stypeAdapter2 = new StyleAdapter(alda2);
        grid_1.setAdapter(stypeAdapter1);
        grid_2.setAdapter(stypeAdapter2);
        // Only a new sample needs a fresh request; the edit path keeps the one it was given.
        if (saveSampleRequest == null) {
            saveSampleRequest = new SaveSampleRequest();
            saveSampleRequest.setUserID(UserManager.getUserID());
        }

        // GetSampleAttributeList dismisses this dialog in each outcome: success, request failure
        // and no network.
        LoadingDailog.show(activity, "正在请求样品属性");

        GetSampleAttributeList();
    }

    private void initView() {
        grid_1.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // notifyDataSetInvalidated makes the grid redraw, so getView moves the selected
                // state to the tapped item.
                selected1 = position;
                stypeAdapter1.setSelectIndex(position);
                stypeAdapter1.notifyDataSetInvalidated();
            }
        });
        grid_2.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                selected2 = position;
                stypeAdapter2.setSelectIndex(position);
                stypeAdapter2.notifyDataSetInvalidated();
            }
        });
    }

    @OnClick({R.id.bt_next})
    public void methodClick(View v) {
        // Only the first grid's index is reread from its adapter. The second relies on selected2,
        // which the click listener and setOriginalData set together with the adapter's index.
        selected1 = stypeAdapter1.getSelectIndex();
        if (selected1 >= 0 && selected2 >= 0) {
            // For example, with position 0 chosen in each grid, the first item's name and code
            // from each list fill the preview and the request.
            sppb.ziTi = alda1.get(selected1).getAttributeName();
            sppb.fuShi = alda2.get(selected2).getAttributeName();
            saveSampleRequest.setWordType(alda1.get(selected1).getAttributeCode());
            saveSampleRequest.setShowType(alda2.get(selected2).getAttributeCode());

            // The same request and preview objects are passed on, so SamplePublish2 keeps building
            // on what this step filled in.
            FragmentManagerUtils.add(activity, R.id.fl_content_main, new SamplePublish2(saveSampleRequest, gsalr, sppb, isEdit,al,PicData, Sample), true);

        } else {
            ToastUtils.showShort("请选择样式");
        }
    }

    /**
     * Grid adapter that shows each attribute's name and marks at most one item as selected. A
     * selectIndex of -1 marks none.
     */
    class StyleAdapter extends BaseAdapter {
        private ArrayList<DetailAttribute> da;
        private int selectIndex = -1;

        public StyleAdapter(ArrayList<DetailAttribute> das) {
            da = das;
        }

        /**
         * Clears and refills the adapter's own list instead of swapping it, so the list given to
         * the constructor stays the backing list.
         */
        public void resetData(ArrayList<DetailAttribute> alda) {
            da.clear();
            da.addAll(alda);
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as is. Its text, tag and selected state are all reset
            // below, so nothing from its previous position remains.
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(
                        R.layout.sample_textview_item, null);
            }
            TextView tv = (TextView) convertView.findViewById(R.id.bt_item);
            tv.setText(da.get(position).getAttributeName());
            tv.setTag(position);
            tv.setSelected(selectIndex == position);
            return convertView;
        }

        @Override
        public int getCount() {
            return da.size();
        }

        @Override
        public Object getItem(int position) {
            return da.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void setSelectIndex(int i) {
            selectIndex = i;
        }

        public int getSelectIndex() {
            return selectIndex;
        }
    }

    /**
     * 获取样品属性
     */
    private void GetSampleAttributeList() {
        // Only a response with code 1000 reaches spliteData. Every other path just closes the
        // dialog and may show a toast.
        if (NetWorkUtils.isConnectInternet(getActivity())) { // 判断网络可用
            GetSampleAttributeListRequest request = new GetSampleAttributeListRequest();
            BaseApi.api(request, new RequestCallBack<String>() {

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.i(responseInfo.result);

                    BaseResponse bres = BaseResponse
                            .getBaseResponse(responseInfo.result);
                    LoadingDailog.dismiss();
                    // A message flag of "1" shows the server's message text, separately from the
                    // result code handled below.
                    if (TextUtils.equals(bres.getMsgInt(), "1")) {
                        ToastUtils.showShort(bres.getMsgData());
                    }
                    // Codes other than 1000 and 2000 only close the dialog, which leaves both
                    // grids empty.
                    if (bres.getCode() == 1000) {
                        String data = bres.getData();
                        gsalr = (ArrayList<GetSampleAttributeListResponse>) GetSampleAttributeListResponse.getclazz2(data);
                        spliteData();

                    } else if (bres.getCode() == 2000) { // 逻辑错误或参数错误
                        LoadingDailog.dismiss();
                        ToastUtils.showLong("逻辑错误或参数错误");
                    }

                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LoadingDailog.dismiss();
                    ToastUtils.showShort("请求失败");
                }
            });
        } else {
            LoadingDailog.dismiss();
            ToastUtils.showShort("网络未链接，请检查网络设置");
        }
    }

    /**
     * Takes the first group whose attrType is "1" for the first grid and the first with "2" for
     * the second. Later groups of the same type are ignored, and the loop stops once both are
     * found. A type that never appears leaves its grid empty. For example, types ["2","1","1"]
     * fill grid 2 from index 0 and grid 1 from index 1, then stop.
     */
    public void spliteData() {
        boolean list1 = true, list2 = true;
        for (int i = 0; i < gsalr.size(); i++) {
            if (list1 && TextUtils.equals(gsalr.get(i).getAttrType(), "1")) {
                alda1 = gsalr.get(i).getItem();
                list1 = false;
                stypeAdapter1.resetData(alda1);
                stypeAdapter1.notifyDataSetChanged();
                // In edit mode the saved selection is applied right after the items arrive, since
                // it can only be matched against a loaded list.
                if (Sample != null) {
                    setOriginalData(1);
                }
            } else if (list2 && TextUtils.equals(gsalr.get(i).getAttrType(), "2")) {
                alda2 = gsalr.get(i).getItem();
                list2 = false;
                stypeAdapter2.resetData(alda2);
                stypeAdapter2.notifyDataSetChanged();
                if (Sample != null) {
                    setOriginalData(2);
                }
            }
            if (list1 == false && list2 == false) {
                break;
            }
        }

    }

    /**
     * 如果是编辑，赋予原始数据
     */
    public void setOriginalData(int pos) {
        // Scans the whole list without stopping, so if several items share the saved code the last
        // one stays selected. If none match, the selection keeps its previous value (-1 at first).
        // For example, a saved word type "B" with codes ["A","B"] selects index 1.
        if (pos == 1) {
            for (int i = 0; i < alda1.size(); i++) {
                if (TextUtils.equals(Sample.getWordType(),alda1.get(i).getAttributeCode())) {
                    selected1 = i;
                    stypeAdapter1.setSelectIndex(i);
                    stypeAdapter1.notifyDataSetInvalidated();
                }
            }
        }else if (pos == 2){
            for (int i = 0; i < alda2.size(); i++) {
                if (TextUtils.equals(Sample.getShowType(),alda2.get(i).getAttributeCode())) {
                    selected2 = i;
                    stypeAdapter2.setSelectIndex(i);
                    stypeAdapter2.notifyDataSetInvalidated();
                }
            }
        }

    }
}
