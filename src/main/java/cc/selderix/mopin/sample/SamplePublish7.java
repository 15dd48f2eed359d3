/*
 * Shows a read-only preview of a sample about to be published and submits it when the next button
 * is tapped. All data comes in through the constructor: the save request, a preview bean of
 * display strings, the picture list and, when editing, the existing sample. initView inflates the
 * layout, injects the annotated views, sets up the title bar, then fills the picture pager, the
 * text fields and the style grid. Tapping bt_next stamps the art ID onto the request, shows a
 * loading dialog and calls saveSample. On response code 1000 it opens SamplePublish8 with the
 * saved art ID.
 */
package cc.selderix.mopin.sample;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cc.selderix.mopin.R;
import cc.selderix.mopin.api.request.SaveSampleRequest;
import cc.selderix.mopin.api.response.GetSampleAttributeListResponse;
import cc.selderix.mopin.api.response.GetSampleDetailForEditResponse;
import cc.selderix.mopin.api.response.SamplePicData;
import cc.selderix.mopin.api.response.SamplePublishPreviewBean;
import cc.selderix.mopin.api.response.SaveSampleResponse;
import cc.selderix.mopin.base.BaseApi;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.mopin.base.BaseResponse;
import cc.selderix.mopin.util.FragmentManagerUtils;
import cc.selderix.mopin.util.ImageLoaderUtils;
import cc.selderix.mopin.util.view.CollapsibleTextView;
import cc.selderix.utils.sdk.ToastUtils;
import cc.selderix.utils.sdk.TypeFaceUtil;
import cc.selderix.utils.sdk.http.NetWorkUtils;
import cc.selderix.utils.ui.ImageHandler;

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
import java.util.List;

public class SamplePublish7 extends BaseFragment {

    @ViewInject(R.id.vp_pre)
    ViewPager vp_pre;

    @ViewInject(R.id.tv_page)
    TextView tv_page;

    @ViewInject(R.id.tv_neirong)
    TextView tv_neirong;
    @ViewInject(R.id.tv_sale_activity)
    TextView tv_sale;
    @ViewInject(R.id.tv_zhouqi)
    TextView tv_zhouqi;
    @ViewInject(R.id.tv_suit)
    TextView tv_suit;

    @ViewInject(R.id.bt_next)
    Button bt_next;

    @ViewInject(R.id.tv_Order)
    TextView tv_Order;

    @ViewInject(R.id.tv_fushi)
    TextView tv_fushi;
    @ViewInject(R.id.tv_chicun)
    TextView tv_chicun;

    @ViewInject(R.id.tv_price)
    TextView tv_price;
    @ViewInject(R.id.tv_ziti)
    TextView tv_ziti;
    @ViewInject(R.id.tv_tikuan)
    TextView tv_tikuan;
    @ViewInject(R.id.tv_zhuangbiao)
    TextView tv_zhuangbiao;
    @ViewInject(R.id.tv_zhizhang)
    TextView tv_zhizhang;

    @ViewInject(R.id.tv_name)
    TextView tv_name;

    @ViewInject(R.id.tv_RW_coupon)
    TextView tv_RW_coupon;

    @ViewInject(R.id.grid_v)
    GridView grid_v;

    CollapsibleTextView allread;

    @ViewInject(R.id.tv_Mcoupon)
    TextView tv_Mcoupon;
    @ViewInject(R.id.tv_Wcoupon)
    TextView tv_Wcoupon;
    @ViewInject(R.id.tv_coupon)
    TextView tv_coupon;

    @ViewInject(R.id.tv_sale_content)
    TextView tv_sale_content;
    @ViewInject(R.id.tv_style)
    TextView tv_style;
    @ViewInject(R.id.tv_content)
    private CollapsibleTextView tv_content;

    private ImageView[] iv;
    private ImageAdapter imageAdapter;
    /**
     * Grid entries produced by splitting sppb.CSandYT on commas in initView.
     */
    private String place[];
    private boolean isEdit = false;

    /**
     * Prebuilt pager pages, filled once by initViewPager and served by MyViewPagerAdapter by
     * index.
     */
    private ArrayList<ImageView> pagerPhotos = new ArrayList<ImageView>();
    private SaveSampleRequest saveSampleRequest;
    private ArrayList<GetSampleAttributeListResponse> gsalr;
    private SamplePublishPreviewBean sppb;
    private ArrayList<SamplePicData> PicData;
    private StyleAdapter styleAdapter;
    /**
     * Null when a new sample is being published; otherwise it supplies the art ID sent with the
     * save request.
     */
    private GetSampleDetailForEditResponse Sample;

    /**
     * The fragment keeps these references rather than copying them, and saveSampleRequest is later
     * changed in place by setArtID before it is submitted.
     */
    public SamplePublish7(SaveSampleRequest saveSampleRequest, ArrayList<GetSampleAttributeListResponse> gsalr, SamplePublishPreviewBean sppb, ArrayList<SamplePicData> PicData, boolean isEdit, GetSampleDetailForEditResponse Sample) {
        this.saveSampleRequest = saveSampleRequest;
        this.gsalr = gsalr;
        this.sppb = sppb;
        this.isEdit = isEdit;
        this.PicData = PicData;
        this.Sample = Sample;
    }

    @Override
    public View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.sample_publish_7, null);
        // Injection must come before initTitle and initView, since both read the @ViewInject
        // fields, which stay null until then.
        ViewUtils.inject(this, view);
        initTitle();
        initView();
        return view;
    }

    private void initTitle() {
        TitleUtil titleUtil = new TitleUtil(view);
        titleUtil.tv_title.setText("样品预览");
        titleUtil.tv_title.setTextColor(0xff000000);
        titleUtil.iv_left.setVisibility(View.VISIBLE);
        titleUtil.iv_left.setImageResource(R.drawable.arrow_left_grey);
        titleUtil.iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When back reports nothing to pop from fl_content_main, the host activity is
                // closed instead.
                if (!FragmentManagerUtils.back(activity, R.id.fl_content_main)) {
                    activity.finish();
                }

            }
        });
        // Applies the bundled font file to the title and to several preview fields and the next
        // button.
        TypeFaceUtil.setTypeFace(activity, "xiaobiaosongjt.ttf", titleUtil.tv_title, tv_name, tv_sale, tv_suit, tv_Order, bt_next);
    }

    private void initViewPager() {
        // One ImageView per picture, in PicData order, so pager page i always shows PicData
        // element i.
        for (int i = 0; i < PicData.size(); i++) {
            ImageView imageView = new ImageView(activity);
            ImageLoaderUtils.getInstance(activity).loadImage(PicData.get(i).getImage(), imageView);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            pagerPhotos.add(imageView);
        }
        vp_pre.setAdapter(new MyViewPagerAdapter());
        // 实例化轮播和提示文字视图
        ImageHandler imageHandler = new ImageHandler(vp_pre, 3000L, PicData.size(), tv_page);
        // 默认为第一张图片
        vp_pre.setCurrentItem(0);
        // 开始轮播
        imageHandler.sendEmptyMessageDelayed(1, ImageHandler.MSG_DELAY);
        // Manual page changes are routed to the same handler that drives the timed auto-advance.
        vp_pre.setOnPageChangeListener(new ImageHandler.MyOnPageChangeListener(imageHandler));
    }

    /**
     * Serves the prebuilt views in pagerPhotos, so each page's view is also its key object. Views
     * are added to and removed from the container rather than recreated, and a page that returns
     * reuses the same ImageView.
     */
    class MyViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pagerPhotos == null ? 0 : pagerPhotos.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pagerPhotos.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pagerPhotos.get(position));
            return pagerPhotos.get(position);
        }

    }

    private void initView() {
        initViewPager();
        tv_name.setText(saveSampleRequest.getSampleName());
        tv_price.setText(saveSampleRequest.getPrice());
        // With fuShi "A", ziTi "B", width 50 and height 100, this shows "A /B /50*100CM".
        tv_style.setText(sppb.fuShi + " /" + sppb.ziTi + " /" + saveSampleRequest.getSizeWidth() + "*" + saveSampleRequest.getSizeHighet() + "CM");
        // Both percentages must parse as integers, or initView throws NumberFormatException. For
        // example, 10 and 5 display as 15%.
        tv_coupon.setText("可用券 ：" + (Integer.parseInt(saveSampleRequest.getMPCouponPer()) + Integer.parseInt(saveSampleRequest.getWCouponPer())) + "%");
        // The price must parse as a float. Each coupon amount is price times percent over 100,
        // truncated by the int cast: price 199.9 at 10% gives 19.99, shown as 19.
        float money = Float.parseFloat(saveSampleRequest.getPrice());
        int mMoney = (int) (money * (Double.parseDouble(saveSampleRequest.getMPCouponPer()) / 100));
        int wMoney = (int) (money * (Double.parseDouble(saveSampleRequest.getWCouponPer()) / 100));
        tv_Mcoupon.setText("墨品券  " + saveSampleRequest.getMPCouponPer() + "% (￥" + mMoney + ")");
        tv_Wcoupon.setText("书家券  " + saveSampleRequest.getWCouponPer() + "% (￥" + wMoney + ")");
        // A null or empty recommendation falls back to a fixed placeholder description.
        if (!TextUtils.isEmpty(saveSampleRequest.getRecommendation()))
            tv_content.setDesc(saveSampleRequest.getRecommendation(), TextView.BufferType.NORMAL);
        else {
            tv_content.setDesc("该作品还没有简介", TextView.BufferType.NORMAL);
        }
        // RWCoupon must be an integer string. Zero shows the no-rebate text; any other value is
        // placed into the rebate sentence as the amount.
        if (Integer.parseInt(saveSampleRequest.getRWCoupon()) == 0) {
            tv_RW_coupon.setText("暂无返券活动");
        } else {
            tv_RW_coupon.setText("成功定制本书家样品后，返回" + saveSampleRequest.getRWCoupon() + "元书家券");
        }

        // An empty or null sale description shows the no-gift text instead.
        if (TextUtils.isEmpty(saveSampleRequest.getSaleDesc())) {
            tv_sale_content.setText("暂无赠品");
        } else {
            tv_sale_content.setText(saveSampleRequest.getSaleDesc());
        }
        LogUtils.i(sppb.toString());
        // Each comma-separated piece becomes one grid cell. Trailing empty pieces are dropped by
        // String.split, so "a,b," gives two cells.
        place = sppb.CSandYT.split(",");
        LogUtils.i(sppb.changSuo.toString());
        styleAdapter = new StyleAdapter(place);
        grid_v.setAdapter(styleAdapter);
        tv_ziti.setText(sppb.ziTi);
        tv_fushi.setText(sppb.fuShi);
        tv_chicun.setText(saveSampleRequest.getSizeWidth() + "*" + saveSampleRequest.getSizeHighet() + "CM");
        tv_neirong.setText(sppb.ziShu);
        tv_tikuan.setText(sppb.tiKuan);
        tv_zhizhang.setText(sppb.zhiZhang);
        // This field is fixed text and is not taken from the preview bean.
        tv_zhuangbiao.setText("标准装裱");
        tv_zhouqi.setText(sppb.chuangZuoZhouQi);

    }

    /**
     * Bound to bt_next by the xUtils OnClick annotation.
     */
    @OnClick(R.id.bt_next)
    public void methodClick(View v) {
        // The ID "0" marks a new sample. saveSample checks for that exact value to decide where
        // the result page gets its art ID.
        if (Sample != null) {
            saveSampleRequest.setArtID(Sample.getArtID());
        } else {
            saveSampleRequest.setArtID("0");
        }
        // The dialog is dismissed on every path of saveSample: success, HTTP failure and no
        // network.
        LoadingDailog.show(activity, "正在提交样品信息");
        saveSample();
    }

    private void saveSample() {
        // When there is no connection, no request is sent; the dialog is closed and a toast is
        // shown.
        if (NetWorkUtils.isConnectInternet(getActivity())) {
            BaseApi.api(saveSampleRequest, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.i(responseInfo.result);
                    BaseResponse response = BaseResponse.getBaseResponse(responseInfo.result);
                    LoadingDailog.dismiss();
                    // When MsgInt is "1", the server's message is shown whatever the response
                    // code, before the code is examined.
                    if (TextUtils.equals(response.getMsgInt(), "1")) {
                        ToastUtils.showShort(response.getMsgData());
                    }
                    if (response.getCode() == 1000) {
                        // For a new sample the saved art ID is read from the first element of the
                        // parsed response data. The fragment container is passed to celar before
                        // the result page is added.
                        if (TextUtils.equals(saveSampleRequest.getArtID(), "0")) {
                            List<SaveSampleResponse> templist = SaveSampleResponse.getclazz2(response.getData());
                            ToastUtils.showShort("保存样品成功");
                            FragmentManagerUtils.celar(activity, R.id.fl_content_main);
                            FragmentManagerUtils.add(activity, R.id.fl_content_main, new SamplePublish8(templist.get(0).getArtID()), false);
                        } else {
                            // When editing, the result page gets the existing sample's ID, and the
                            // container is not passed to celar first.
                            FragmentManagerUtils.add(activity, R.id.fl_content_main, new SamplePublish8(Sample.getArtID()), false);
                        }

                    } else if (response.getCode() == 2000) {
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
     * The constructor builds one ImageView per ID, tags it with its index and stores it in the
     * outer iv array. That array must already have at least imageID.length slots.
     */
    class ImageAdapter extends PagerAdapter {
        String[] imageID = null;

        public ImageAdapter(String[] imageID) {
            this.imageID = imageID;
            for (int i = 0; i < imageID.length; i++) {
                ImageView iv = new ImageView(activity);
                iv.setTag(i);
                SamplePublish7.this.iv[i] = iv;
            }
        }

        @Override
        public int getCount() {
            return imageID.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container
                    .removeView(iv[position]);
            super.destroyItem(container, position, object);
        }

        @Override
        public int getItemPosition(Object object) {
            return Integer.parseInt((String) ((View) object).getTag());
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(iv[position]);
            return super.instantiateItem(container, position);
        }

    }

    /**
     * Feeds the style grid from a string array, using each item's position as its ID.
     */
    class StyleAdapter extends BaseAdapter {
        private String[] res;

        public StyleAdapter(String[] res) {
            this.res = res;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new view is inflated on every call and convertView is never reused. The item
            // layout's root must be a TextView for this cast.
            TextView b = (TextView) activity.getLayoutInflater().inflate(R.layout.sample_textview_item3, null);
            b.setText(res[position]);
            return b;
        }

        @Override
        public int getCount() {
            return res.length;
        }

        @Override
        public Object getItem(int position) {
            return res[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

    }
}
