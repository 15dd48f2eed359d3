/*
 * Home screen: a pull-to-refresh list filled from GetMainListRequest, with a search button in the
 * title and two filter popups. initData creates listData and hands the same instance to
 * HomeListAdapter, so resultHandle only has to refill it in place and notify the adapter. Each
 * refresh, retry tap or initial load goes through GetMainList, and on code 1000 the parsed list
 * reaches resultHandle. Row taps route by type2/type to a works page, a penman page or a browser.
 * The penman and price popups start list screens carrying the chosen filters.
 */
package cc.selderix.mopin.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cc.selderix.mopin.R;
import cc.selderix.mopin.api.request.GetMainListRequest;
import cc.selderix.mopin.api.response.GetMainListResponse;
import cc.selderix.mopin.base.BaseApi;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.mopin.base.BaseResponse;
import cc.selderix.mopin.home.search.SearchActivity;
import cc.selderix.mopin.home.search.SearchFragment;
import cc.selderix.mopin.home.seller.PenmanDetailFragment;
import cc.selderix.mopin.me.buyer.BuyerMeActivity;
import cc.selderix.mopin.util.EmptyView;
import cc.selderix.mopin.util.ImageLoaderUtils;
import cc.selderix.mopin.util.PopupWindowPenmanCity;
import cc.selderix.mopin.util.PopupWindowPriceSelection;
import cc.selderix.mopin.util.ScreenUtils;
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
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.oruit.widget.title.TitleUtil;
import com.zachary.hodge.uicomp.widget.refreshable.PullToRefreshBase;
import com.zachary.hodge.uicomp.widget.refreshable.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @Description 首页
 */
public class HomePageFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>{
	@ViewInject(R.id.tv_penman)
	TextView tv_penman;
	@ViewInject(R.id.tv_price)
	TextView tv_price;
	@ViewInject(R.id.pull_listview)
	PullToRefreshListView lv_refresh;

	/**
	 * Adapter and listData share one list, so every update happens through listData.
	 */
	private HomeListAdapter mAdapter;
    private ArrayList<GetMainListResponse> listData;
    private EmptyView emptyView;

	/**
	 * Both popups are built on first use and reused afterwards, so a later selection starts from
	 * the state of the earlier one.
	 */
	PopupWindowPenmanCity pwpc;
	private PopupWindowPriceSelection pwpcog;


	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.home_page_fragment, null);
		ViewUtils.inject(this, view);
		
		initTitle();
        // The private no-arg initView wires the list; it is separate from the inflating
        // initView(LayoutInflater) above.
        initView();
        initData();
        
		return view;
	}

	private void initTitle() {
		TitleUtil titleUtil = new TitleUtil(view);
		titleUtil.tv_title.setText("墨品定制");
		titleUtil.tv_title.setTextColor(Color.BLACK);
		
		titleUtil.iv_right.setVisibility(View.VISIBLE);
		titleUtil.iv_right.setImageResource(R.drawable.homepage_search);
		titleUtil.iv_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent= SearchActivity.getIntent(activity, SearchFragment.class.getName());
				startActivity(intent);
			}
		});
		
		TypeFaceUtil.setTypeFace(activity, "xiaobiaosongjt.ttf", titleUtil.tv_title,tv_penman,tv_price);
	}

	private void initView() {
        // Only pull-down is enabled, which is why onPullUpToRefresh can stay empty.
        lv_refresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_refresh.setOnRefreshListener(this);
      
        lv_refresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	// The click position is one past the adapter index: position 1 maps to listData
            	// entry 0.
            	GetMainListResponse obj = mAdapter.getItem(position - 1);
            	// Rows with type2 "1" open details by type: "3" sends the item id as "ID" to
            	// WorksDetailsFragment, "4" sends it as "userid" to PenmanDetailFragment. Other
            	// combinations do nothing.
            	if(TextUtils.equals("1", obj.getType2())){
            		if(TextUtils.equals(obj.getType(),"3")){
            			 Intent intent= BuyerMeActivity.getIntent(activity, WorksDetailsFragment.class.getName());
            			 Bundle bundle = new Bundle();
            			 bundle.putString("ID", obj.getItemID());
            			 intent.putExtras(bundle);
            			 startActivity(intent);
            		}else if(TextUtils.equals(obj.getType(),"4")){
            			 Intent intent= BuyerMeActivity.getIntent(activity, PenmanDetailFragment.class.getName());
            			 Bundle bundle = new Bundle();
            			 bundle.putString("userid", obj.getItemID());
            			 intent.putExtras(bundle);
            			 startActivity(intent);
            		}
            	}else if(TextUtils.equals("2", obj.getType2())){
            		// Rows with type2 "2" open the jump path in BrowserActivity with its title,
            		// and only when a path is present.
            		if(!TextUtils.isEmpty(obj.getJumpPath())){
            			startActivity(BrowserActivity.getIntent(activity, obj.getJumpPath(), obj.getJumpTitle()));
            		}
            	}
            }
        });
	}

	private void initData() {
        // The empty view's button retries the same request the pull-down uses.
        emptyView = new EmptyView(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetMainList();
            }
        });
        lv_refresh.setEmptyView(emptyView.getView());

        listData = new ArrayList<>();
        mAdapter = new HomeListAdapter(activity, listData);
        lv_refresh.setAdapter(mAdapter);

        // Loading is shown until resultHandle hides the empty view or onFailure marks it as an
        // error.
        emptyView.setState(EmptyView.State.Loading);
        GetMainList();
	}

	private void GetMainList() {
        // Without a connection the refresh spinner is stopped and the empty view keeps its current
        // state.
        if (!NetWorkUtils.isConnectInternet(getActivity())) {
            lv_refresh.onRefreshComplete();
            ToastUtils.showShort("网络未链接，请检查网络设置");
        } else {
            GetMainListRequest request = new GetMainListRequest();
            BaseApi.api(request, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // The spinner is stopped first so it ends whatever the response holds.
                    lv_refresh.onRefreshComplete();
                    BaseResponse response = BaseResponse.getBaseResponse(responseInfo.result);
                    if (response != null) {
                        // A msgInt of "1" shows the server message regardless of the code that
                        // follows.
                        if (TextUtils.equals(response.getMsgInt(), "1")) {
                            ToastUtils.showShort(response.getMsgData());
                        }
                        // Only code 1000 updates the list; any other code leaves the list and
                        // empty view as they were.
                        if (response.getCode() == 1000) {
                            List<GetMainListResponse> gmlr = GetMainListResponse.getclazz2(response.getData());
                            resultHandle(gmlr);
                        }
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    ToastUtils.showShort("请求失败");
                    emptyView.setState(EmptyView.State.Err);
                    lv_refresh.onRefreshComplete();
                }
            });
        }
	}

    /**
     * Hides the empty view, then either replaces the rows or shows the "no data" state.
     */
    public void resultHandle(List<GetMainListResponse> list) {
        emptyView.setVisible(false);
        if (null != list && !list.isEmpty()) {
            try {
                // Cleared and refilled rather than replaced, because the adapter holds this same
                // list instance.
                listData.clear();
                listData.addAll(list);
                mAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A null or empty result shows the empty state but keeps the rows from the previous
            // load in listData.
            emptyView.setNullState();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    	GetMainList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }


    /**
     * Each row is one image whose height is set from the loaded bitmap's aspect ratio at full
     * screen width.
     */
    class HomeListAdapter extends BaseAdapter {
        private Context context;
        private List<GetMainListResponse> list;
        int screenWidth;

        public HomeListAdapter(Context context,
                               List<GetMainListResponse> list) {
            this.context = context;
            this.list = list;
            // The screen width is read once at construction and used for every row.
            screenWidth = ScreenUtils.getDeviceWidth(activity);
        }

        @Override
        public int getCount() {
            return null == list ? 0 : list.size();
        }

        @Override
        public GetMainListResponse getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // Recycled rows reuse the ViewHolder stored in the view's tag, so injection runs only
            // for newly inflated rows.
            if (null == convertView) {
                vh = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.homepage_iv_item, null);
                vh.findView(convertView);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            setLable(position, vh);
            return convertView;
        }

        private void setLable(int position, final ViewHolder vh) {
            GetMainListResponse obj = getItem(position);

            // Placeholder and error drawables are set again before each row's load.
            ImageLoaderUtils.setErrImage(R.drawable.empty_img, R.drawable.empty_img, R.drawable.empty_img);
            ImageLoaderUtils.getInstance(activity).loadImage(obj.getPicPath(), vh.iv_content, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                	LogUtils.e("devlog", " ImageLoaderUtils  failed");
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                	// Only a non-null bitmap resizes the row; on failure the row keeps its current
                	// size.
                	if(null != bitmap){
                		// 按屏幕宽度等比缩放图片高度
                		int height = bitmap.getHeight();
                		int width = bitmap.getWidth();
                		ViewGroup.LayoutParams params = vh.iv_content.getLayoutParams();
                		// Height scales with width: a 600×400 bitmap on a 1080-pixel screen gives
                		// 1080 * 400 / 600 = 720.
                		int newHeight = screenWidth * height / width;
                		params.height = newHeight;
                		params.width = screenWidth;
                		vh.iv_content.setImageBitmap(bitmap);
                	}
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                }
            });
        }
    }

	/**
	 * Holds the row image, injected by ViewUtils from the inflated row layout.
	 */
	static class ViewHolder {
		@ViewInject(R.id.iv_content)
		ImageView iv_content;

		void findView(View convertView) {
			ViewUtils.inject(this, convertView);
		}
	}
	
	/**
	 * Bound by ViewUtils.inject in initView(LayoutInflater) to the two filter bars of the page
	 * layout.
	 */
	@OnClick({R.id.ll_shujia,R.id.ll_price})
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.ll_shujia:
			showPenmanSelectionDialog();
			break;
		case R.id.ll_price:
			showPriceSelectionView();
			break;
		}
	}



	private void showPenmanSelectionDialog() {
		// createCityDialog runs once with the popup; later calls only show it again.
		if(null == pwpc){
			pwpc = new PopupWindowPenmanCity(activity, new PopupWindowPenmanCity.OnCityCheckResultListener() {
				@Override
				public void onCityChecked() {
					// Reads the province id, city id and selected type from the popup when the
					// user confirms, and passes them as "pID", "cID" and "penmanType".
					String pID = pwpc.getHprovideId();///省ID
					String cID = pwpc.getLcityId();   ///市ID
					String penmanType = pwpc.getSelectPos();

					// HomePenmanListFragment is opened inside HomeMoreActivity.
					Intent in = HomeMoreActivity.getIntent(activity, HomePenmanListFragment.class.getName());
					in.putExtra("pID", pID);
					in.putExtra("cID", cID);
					in.putExtra("penmanType", penmanType);
					startActivity(in);
				}
			});
			pwpc.createCityDialog();
		}
		pwpc.showCityDialog(view);
	}
	
	
	private void showPriceSelectionView() {
		if(null == pwpcog){
			pwpcog = new PopupWindowPriceSelection(activity);
			pwpcog.setOnCheckResultListener(new PopupWindowPriceSelection.OnCheckResultListener() {
				@Override
				public void onCheckResult(int lowRunge,int highRunge,int lowPrice,int highPrice, int lowQuan, int highQuan) {
					// The popup's range and price bounds are multiplied by 100 before sending, and
					// the quantity bounds are sent unchanged.
					Intent intent= BuyerMeActivity.getIntent(activity, PriceWorksFragment.class.getName());
		   			 Bundle bundle = new Bundle();
		   			 bundle.putString("lowRunge",lowRunge*100+"");
		   			 // A top value of 100 becomes "999999" instead of being scaled: lowRunge 2
		   			 // with highRunge 100 sends "200" and "999999", while highRunge 50 sends
		   			 // "5000".
		   			 bundle.putString("highRunge",highRunge==100?"999999":""+highRunge*100);
		   			 bundle.putString("lowPrice",lowPrice*100+"");
		   			 bundle.putString("highPrice",highPrice==100?"999999":""+highPrice*100);
		   			 bundle.putString("lowQuan",lowQuan+"");
		   			 bundle.putString("highQuan",highQuan+"");
		   			 intent.putExtras(bundle);
		   			 startActivity(intent);
				}
			});
		}
		// The popup is anchored to the fragment's root view.
		pwpcog.show(view);
	}
}
