/*
 * Shows the user's saved search history and, once a search runs, turns the same pull-to-refresh
 * list into a paged result list of works ("SearchSampleList") or calligraphers
 * ("SearchPenmanList"). initView wires the cancel button, the history list and the Enter key, then
 * loads history from the local database. search() guards against repeats, resets paging, switches
 * the list into result mode and calls getData. getData saves the query to history and sends the
 * request through BaseApi. Its callbacks parse a BaseResponse and hand the rows to a result
 * handler, which refreshes the list, the price arrow and the shared pageIndex/orderType state.
 */
package cc.selderix.mopin.home.search;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.selderix.mopin.R;
import cc.selderix.mopin.api.request.SearchListRequest;
import cc.selderix.mopin.api.response.SearchPenmanListResponse;
import cc.selderix.mopin.api.response.SearchSampleListResponse;
import cc.selderix.mopin.base.BaseAdapter;
import cc.selderix.mopin.base.BaseApi;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.mopin.base.BaseResponse;
import cc.selderix.mopin.db.DbUtil;
import cc.selderix.mopin.home.WorksDetailsFragment;
import cc.selderix.mopin.home.seller.PenmanDetailFragment;
import cc.selderix.mopin.usermanager.SearchRecord;
import cc.selderix.mopin.usermanager.UserManager;
import cc.selderix.mopin.util.EmptyView;
import cc.selderix.mopin.util.FragmentManagerUtils;
import cc.selderix.mopin.util.ImageLoaderUtils;
import cc.selderix.mopin.util.RTTimeUtils;
import cc.selderix.mopin.util.RoundImageLoaderUtil;
import cc.selderix.utils.sdk.ToastUtils;
import cc.selderix.utils.sdk.TypeFaceUtil;
import cc.selderix.utils.sdk.http.NetWorkUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.oruit.widget.messagedialog.MessageDialog;
import com.zachary.hodge.uicomp.widget.refreshable.PullToRefreshBase;
import com.zachary.hodge.uicomp.widget.refreshable.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * One list view serves two roles here: its pull mode doubles as the marker, DISABLED meaning
 * history and any other mode meaning results.
 */
public class SearchFragment extends BaseFragment{

    @ViewInject(value = R.id.btn_cancel)
    private TextView btn_cancel;// 取消

    @ViewInject(value = R.id.ll_searchbar)
    private LinearLayout ll_searchbar;

    @ViewInject(value = R.id.ll_record_search)
    private LinearLayout ll_record;

    /**
     * 搜索相关
     */
    @ViewInject(value = R.id.input_search)
    private EditText input;// 搜索输入框

    @ViewInject(value = R.id.ll_search_type)
    private LinearLayout ll_search;

    @ViewInject(value = R.id.tv_search_type)
    private TextView tv_search_type;//搜索类型 作品 / 书家

    /**
     * Built lazily by showPopupWindow on its first call and reused after that, so its click
     * listeners are set only once.
     */
    private  PopupWindow window;

    /**
     * Holds history rows first, then search results; showRefreshListView reads its mode to know
     * which role is active.
     */
    @ViewInject(value = R.id.lv_search)
    private PullToRefreshListView lv_search; // 用于显示搜索记录

    private MessageDialog alertDialog;

    /**
     * Next page to request, starting at 1. Every fresh query resets it to 1, and the result
     * handlers advance it only when they accept a page. For example, after page 1 loads it becomes
     * 2, so a pull-up asks for page 2.
     */
    private int pageIndex = 1;
    /**
     * Current sort key, "1" to "4"; "3" and "4" are the two price directions shown by the red down
     * and red up arrows. Only the result handlers write it, so it reflects the last order that
     * returned rows.
     */
    private String orderType = "1";
    private String pageSize = "10";
    /**
     * API method name sent with each request; it also decides which adapter is shown and which
     * detail screen a result tap opens.
     */
    private String method = "SearchSampleList";
    /**
     * False while a search is in flight, so repeated triggers are ignored. Set back to true when
     * the request finishes or cannot be sent.
     */
    private boolean search = true;

    /**
     * Created only when the list first enters result mode, in initEmptyView; getData and the
     * result handlers drive its loading, empty and error states.
     */
    private EmptyView ev;// 无网络，无数据，数据加载，加载失败 显示
    
    /**
     * The three adapters keep references to these lists and the code changes the lists in place,
     * so notifyDataSetChanged is enough to show new rows.
     */
    private SearchAdapter searchAdapter;
    private List<SearchRecord> searchList = new ArrayList<SearchRecord>();

    private  PenmanListAdapter penmanAdapter ;
    private  SampleListAdapter sampleAdapter ;
    private List<SearchPenmanListResponse> penmanList = new ArrayList<SearchPenmanListResponse>();
    private List<SearchSampleListResponse> sampleList = new ArrayList<SearchSampleListResponse>();
	/**
	 * Arrow on the price tab, set by the result handlers from the order that was requested.
	 */
	@ViewInject(value = R.id.iv_price)
	private ImageView iv_price;
	/**
	 * Underlines for the three sort tabs; updateLineColor keeps at most one visible.
	 */
	@ViewInject(value = R.id.v_line1)
	private View line1;
	@ViewInject(value = R.id.v_line2)
	private View line2;
	@ViewInject(value = R.id.v_line3)
	private View line3;


    @Override
    public View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.search_for_list_fragment,null);
        // Injection must run before any injected field is used, which is why it comes before the
        // init calls below.
        ViewUtils.inject(this,view);
        initTitle();
        initListView();
        changeSearchKey();//重写搜索框回车搜索
        // History loads last, after initListView has created searchAdapter, because
        // updateSearchData calls notifyDataSetChanged on it.
        updateSearchData();
        return view;
    }

    private void initTitle() {
        // 取消
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // back returns false when there is nothing to go back to, in which case the
                // hosting activity is finished instead.
                boolean isBack = FragmentManagerUtils.back(activity, 0);
                if(!isBack){
                	getActivity().finish();
                }
            }
        });
    }
    
    /**
     * 初始化搜索记录列表
     */
    private void initListView(){
        // DISABLED is the history-mode marker that showRefreshListView checks before switching to
        // results.
        lv_search.setMode(PullToRefreshBase.Mode.DISABLED);
        lv_search.getRefreshableView().setDividerHeight(0);
        searchAdapter = new SearchAdapter(activity,searchList);
        lv_search.setAdapter(searchAdapter);
        // History taps are handled by MyListener1 until initRefreshListView replaces it with
        // MyListener2.
        lv_search.setOnItemClickListener(new MyListener1());
    }

    /**
     * 搜索框回车键监听
     */
    private void changeSearchKey() {
        input.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Runs on any key event carrying Enter, not only key-down. While a request is in
                // flight, the search flag in search() drops the repeats.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    search();
                }
                // Returning false lets the EditText go on handling the key itself.
                return false;
            }
        });
    }

    /**
     * 更新搜索记录
     */
    private void updateSearchData(){
        // A null result leaves the current list untouched; a non-null one replaces it in place.
        List<SearchRecord> record = DbUtil.findAll(activity,SearchRecord.class);
       if(record!=null){
    	   searchList.clear();
            searchList.addAll(record);
        }
        searchAdapter.notifyDataSetChanged();
    }

    /**
     * 保存搜索记录
     * @param text
     */
    private void saveSearchHistory(String text) {
        // isEmpty already treats null as empty. A row is written only when none with the same
        // Content exists, so searching "abc" twice stores it once.
        if(text != null && !TextUtils.isEmpty(text)){
            List<SearchRecord> record = DbUtil.findAll(activity,
                    Selector.from(SearchRecord.class).where("Content","=", text));
            if(record==null || record.size()==0){
                SearchRecord sr = new SearchRecord();
                sr.setContent(text);
                DbUtil.saveOrUpdate(activity,sr);
            }
        }
    }

    /**
     * 搜索
     */
    private void search() {
        // 点击搜索后，不能再点击
            if (search ) {
                // Cleared before the request goes out; every callback path in getData sets it back
                // to true.
                search = false;
                // Page 1 makes the result handler clear the old rows instead of appending to them.
                pageIndex = 1;
                hideSoftInput();
                showRefreshListView();
                getData(orderType,method);
            }
    }

    /**
     * 显示搜索结果列表
     */
    private void showRefreshListView(){
        // Only the first search switches the list into result mode. Later searches just pick the
        // adapter for the current method.
        if(lv_search.getMode() == PullToRefreshBase.Mode.DISABLED){
            initRefreshListView();
            initEmptyView();
        }
        setListAdapter();
    }

    /**
     * 初始化显示搜索结果的列表
     */
    private void initRefreshListView(){
		// Hides the history header, shows the sort bar and enables both pull directions.
		ll_record.setVisibility(View.GONE);
    	ll_searchbar.setVisibility(View.VISIBLE);
        lv_search.setMode(PullToRefreshBase.Mode.BOTH);
        lv_search.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // 下拉
                String refreshViewTime = RTTimeUtils
                        .getCurrentFormatTime(activity);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                        "最后加载时间:" + refreshViewTime);
                // Pull-down restarts at page 1. Pull-up below keeps pageIndex, which the handler
                // already moved to the next page.
                pageIndex = 1;
                getData(orderType,method);

            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                String refreshViewTime = RTTimeUtils
                        .getCurrentFormatTime(activity);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                        "最后加载时间:" + refreshViewTime);
                getData(orderType,method);

            }
        });
        // Replaces the history click listener, so taps now open detail screens.
        lv_search.setOnItemClickListener(new MyListener2());
        setListAdapter();
    }
    
    private void setListAdapter(){
    	// Both adapters are created once and reused when the user switches between works and
    	// calligraphers.
    	if(penmanAdapter == null){
    		penmanAdapter = new PenmanListAdapter(activity,penmanList);
    	}
    	if(sampleAdapter == null){
    		sampleAdapter = new SampleListAdapter(activity,sampleList);
    	}
    	// Setting the adapter again on each search also scrolls the list back to the top.
    	if(TextUtils.equals(method, "SearchPenmanList")){
    		lv_search.setAdapter(penmanAdapter);
    	}else {
    		lv_search.setAdapter(sampleAdapter);
		}
    }

    private void initEmptyView(){
        // The retry action in the empty view reloads from page 1 with the current order and
        // method.
        ev = new EmptyView(activity,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageIndex = 1;
                getData(orderType,method);
            }
        });
        lv_search.setEmptyView(ev.getView());
    }

    public void getData(final String orderType, final String method) {
        // When offline, the guard is restored and the refresh spinner stopped so the screen does
        // not stay stuck loading.
        if (!NetWorkUtils.checkNetworkAvailable1(activity)) {
            ToastUtils
                    .showShort(activity.getResources().getString(R.string.no_networks_found));
            search = true;
            lv_search.onRefreshComplete();
            return;
        }
        // The query is read from the box on every page load, and it is saved to history each time;
        // the duplicate check in saveSearchHistory keeps that to one row.
        String content = input.getText().toString().trim();
        saveSearchHistory(content);

        // Only a first-page load shows the loading state, so paging does not cover the rows
        // already shown.
        if(pageIndex == 1){
            ev.setState(EmptyView.State.Loading);
        }

        // Page index and page size are sent as strings.
        SearchListRequest request = new SearchListRequest(content, orderType, pageIndex + "",
                pageSize,method);

        // Both branches behave the same apart from the response type they parse and the handler
        // they call.
        if(TextUtils.equals(method, "SearchPenmanList")){
      
    	BaseApi.api(request, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The guard is reset before parsing, so a new search is allowed whatever the
                // response holds.
                search = true;
                lv_search.onRefreshComplete();
                BaseResponse result = BaseResponse.getBaseResponse(responseInfo.result);
                if (result != null) {
                    // The message has the form "flag|text"; when the flag is "1" the text is shown
                    // as a toast, e.g. "1|done" shows "done".
                    String[] split = result.getMsg().split("\\|");
                    if("1".equals(split[0])){
                        ToastUtils.showShort(split[1]+"");
                    }

                    // Code 1000 passes the data to the handler. 2100 shows the empty state only on
                    // page 1, so on a later page the rows already loaded stay. Any other code
                    // shows the error state.
                    if (result.getCode() == 1000) {
                        List<SearchPenmanListResponse> response = SearchPenmanListResponse.getclazz2(result.getData());
                        // The page number goes as a string so the handler can tell page 1 apart;
                        // the order passed is the one requested, which the handler then stores.
                        resultPenmanListHanlder(response, pageIndex+"",orderType);
                    }else if(result.getCode() == 2100){
                        if(TextUtils.equals("1",pageIndex+"")){
                            ev.setNullState();
                        }
                    }else{
                        ev.setErrState();
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A network failure restores the guard, stops the spinner and shows the error
                // state whatever page was being loaded.
                search = true;
                lv_search.onRefreshComplete();
                ToastUtils.showShort("请求失败!");
                ev.setErrState();
            }
        });
        }else{
            BaseApi.api(request, new RequestCallBack<String>() {

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    search = true;
                    lv_search.onRefreshComplete();
                    BaseResponse result = BaseResponse.getBaseResponse(responseInfo.result);
                    if (result != null) {
                        String[] split = result.getMsg().split("\\|");
                        if("1".equals(split[0])){
                            ToastUtils.showShort(split[1]+"");
                        }

                        if (result.getCode() == 1000) {
                            List<SearchSampleListResponse> response = SearchSampleListResponse.getclazz2(result.getData());
                            resultSampleListHanlder(response, pageIndex+"",orderType);
                        }else if(result.getCode() == 2100){
                            if(TextUtils.equals("1",pageIndex+"")){
                                ev.setNullState();
                            }
                        }else{
                            ev.setErrState();
                        }
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    search = true;
                    lv_search.onRefreshComplete();
                    ToastUtils.showShort("请求失败!");
                    ev.setErrState();
                }
            });
        }
       
    }
    
    /**
	 * 搜索[书家] method = SearchPenmanList
	 * 
	 * @param info
	 * @param pageStart
	 * @param orderType
	 */
    private void resultPenmanListHanlder(List<SearchPenmanListResponse> info, String pageStart,String orderType) {
        // Arrow follows the requested order: "3" red down, "4" red up, anything else gray.
        if(TextUtils.equals("3",orderType)){
            iv_price.setImageResource(R.drawable.arrow_red_down);
        }else if(TextUtils.equals("4",orderType)){
            iv_price.setImageResource(R.drawable.arrow_red_up);
        }else{
        	iv_price.setImageResource(R.drawable.arrow_gary_down);
        }
    	// The order is stored only here, after a successful response, so onClick compares taps
    	// against the last order that returned data.
    	this.orderType = orderType;
		// A null list means the data could not be parsed; nothing changes and pageIndex is not
		// advanced.
		if (info == null) {
			LogUtils.e("SearchPenmanListResponse err");
		} else {
			// A first page replaces the earlier results.
			if ("1".equals(pageStart)) {
				penmanList.clear();
			}
			// An empty later page is ignored and pageIndex stays put, so the next pull-up asks for
			// the same page again; e.g. if page 3 comes back empty, pageIndex remains 3. An empty
			// first page leaves the list empty and shows the empty state.
			if ("1".equals(pageStart) || info.size() > 0) {
				penmanList.addAll(info);
				if (penmanList.size() > 0) {
                    ev.setVisible(false);
                } else {
                    ev.setNullState();
                }
				penmanAdapter.notifyDataSetChanged();
				// Advances only after a page is accepted; loading page 1 makes it 2.
				pageIndex++;
			}
		}
	}
    
    /**
     * Same steps as resultPenmanListHanlder, applied to works: sampleList and sampleAdapter, with
     * the same page and order rules.
     */
    private void resultSampleListHanlder(List<SearchSampleListResponse> info, String pageStart,String orderType) {
        if(TextUtils.equals("3",orderType)){
            iv_price.setImageResource(R.drawable.arrow_red_down);
        }else if(TextUtils.equals("4",orderType)){
            iv_price.setImageResource(R.drawable.arrow_red_up);
        }else{
        	iv_price.setImageResource(R.drawable.arrow_gary_down);
        }
    	this.orderType = orderType;
		if (info == null) {
			LogUtils.e("SearchPenmanListResponse err");
		} else {
			if ("1".equals(pageStart)) {
				sampleList.clear();
			}
			if ("1".equals(pageStart) || info.size() > 0) {
				sampleList.addAll(info);
				if (sampleList.size() > 0) {
                    ev.setVisible(false);
                } else {
                    ev.setNullState();
                }
				sampleAdapter.notifyDataSetChanged();
				pageIndex++;
			}
		}
	}

    private void showAlertDialog(){
        // The dialog is built once with a single OK button that dismisses it, then shown again on
        // later calls.
        if(alertDialog == null){
            alertDialog = new MessageDialog(activity);
            alertDialog.setMessage("请输入搜索内容!");
            alertDialog.getOkButton().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					alertDialog.dismiss();
				}
			});
            alertDialog.setCancelButtonGone(true);
        }
        alertDialog.show();
    }

    /**
     * checked is a view id; the matching tab's underline is shown and the others hidden, and an
     * unknown id hides all three.
     */
    private void updateLineColor(int checked) {
    	line1.setVisibility(checked == R.id.rl_zonghe ?View.VISIBLE : View.INVISIBLE);
    	line2.setVisibility(checked == R.id.rl_renqi ?View.VISIBLE : View.INVISIBLE);
    	line3.setVisibility(checked == R.id.rl_price ?View.VISIBLE : View.INVISIBLE);
    }


    private class MyListener1 implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // The query is taken from the tapped row's text rather than from searchList, then goes
            // through the same guarded search().
            TextView tv = (TextView)view.findViewById(R.id.tv_searchitem);
            String content = tv.getText().toString().trim();
            input.setText(content);
            search();
        }
    }
    
    private class MyListener2 implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Positions are one higher than list indexes here, so row n of the list arrives as
			// position n + 1, hence position - 1.
			if(TextUtils.equals(method, "SearchPenmanList")){
				Fragment fragment = new PenmanDetailFragment();
				Bundle bundle = new Bundle();
				// The calligrapher detail screen receives the user id under the key "userid".
				bundle.putString("userid",penmanList.get(position-1).getUserID());
				fragment.setArguments(bundle);
				FragmentManagerUtils.add(activity, R.id.fl_content_main,
						fragment, true);
			}else{
				Fragment fragment = new WorksDetailsFragment();
				Bundle bundle = new Bundle();
				// The works detail screen receives the art id and the public-good flag of the
				// tapped row.
				bundle.putString("ID",sampleList.get(position-1).getArtID());
				bundle.putString("IsPublicGoodSample",sampleList.get(position - 1).getIsPublicGoodSample());
				fragment.setArguments(bundle);
				FragmentManagerUtils.add(activity, R.id.fl_content_main,
						fragment, true);
			}
			
		}
		
	}

    /**
     * Each sort tap resets paging to page 1. The first two tabs send a request only when their
     * order is not already active, while the price tab always requests, toggling direction. The
     * underline moves in every case.
     */
    @OnClick({R.id.rl_zonghe,R.id.rl_renqi,R.id.rl_price,R.id.tv_search_type})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.rl_zonghe:
                pageIndex = 1;
                if(!TextUtils.equals("1",orderType)){
                    getData("1",method);
                }
                updateLineColor(v.getId());
                break;
            case R.id.rl_renqi:
                pageIndex = 1;
                if(!TextUtils.equals("2",orderType)){
                    getData("2",method);
                }
                updateLineColor(v.getId());
                break;
            case R.id.rl_price:
                pageIndex = 1;
                // Price toggles between "3" and "4"; from any other order the first price tap uses
                // "3". For example "1" → "3" → "4" → "3".
                if(TextUtils.equals("3",orderType)){
                    getData("4",method);
                }else if(TextUtils.equals("4",orderType)){
                    getData("3",method);
                }else{
                    getData("3",method);
                }
                updateLineColor(v.getId());
                break;
            case R.id.tv_search_type:
                showPopupWindow();
                break;
        }
    }

    /**
     * 显示选择列表
     */
    private void showPopupWindow() {
        // Built on first use; the two entries set method and the label, then start a fresh search
        // and close the popup.
        if(window == null){
            View v = LayoutInflater.from(activity).inflate(R.layout.search_popupwindow_layout, null);
            /**
             * 设置popupwindow的宽，160dp
             */
            int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, activity.getResources().getDisplayMetrics());
            // Width is 160dp turned into pixels with the display metrics; at density 2.0 that
            // gives 320 px. Height wraps the content.
            window = new PopupWindow(v, width, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setFocusable(true);
            // Focusable with a non-null, fully transparent background, so the popup takes focus
            // and can close when touched outside.
            window.setBackgroundDrawable(new ColorDrawable(0)); // 让当前的弹出框背景为透明色
            LinearLayout sample = (LinearLayout)v.findViewById(R.id.ll_sample_window);
            LinearLayout penman = (LinearLayout)v.findViewById(R.id.ll_penman_window);
            sample.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // method is set before search() runs, so the request, adapter choice and tap
                    // target all follow the new type.
                    method = "SearchSampleList";
                    tv_search_type.setText("作品");
                    search();
                    window.dismiss();
                }
            });
            penman.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    method = "SearchPenmanList";
                    tv_search_type.setText("书家");
                    search();
                    window.dismiss();
                }
            });
        }

        // Drops down below the search-type selector.
        window.showAsDropDown(ll_search);
    }
    
    
    /**
     * One holder type is shared by all three adapters and covers the views of every row layout;
     * each adapter reads only the fields its own layout provides.
     */
    class ViewHolder {
    	@ViewInject(value = R.id.tv_price)
		TextView tv_price;
		@ViewInject(value = R.id.tv_searchitem)
		TextView tv_history;
		@ViewInject(value = R.id.iv_mingicon_penmanitem)
		ImageView iv_mingicon;
		@ViewInject(value = R.id.iv_photo_penmanitem)
		ImageView iv_photo;
		@ViewInject(value = R.id.iv_signicon_penmanitem)
		ImageView iv_signicon;
		@ViewInject(value = R.id.iv_upicon_penmanitem)
		ImageView iv_upicon;
		@ViewInject(value = R.id.tv_intro_penmanitem)
		TextView tv_intro;
		@ViewInject(value = R.id.tv_junjia_penmanitem)
		TextView tv_junjia;
		@ViewInject(value = R.id.tv_name_penmanitem)
		TextView tv_name;
		@ViewInject(value = R.id.tv_runge_penmanitem)
		TextView tv_runge;
		@ViewInject(value = R.id.tv_sample_showtype)
		TextView tv_sample_showtype;
		@ViewInject(value = R.id.tv_sample_wordtype)
		TextView tv_sample_wordtype;
		@ViewInject(value = R.id.tv_sample_size)
		TextView tv_sample_size;
		@ViewInject(value = R.id.iv_avatar)
		ImageView iv_sample_photo;
		@ViewInject(value = R.id.tv_sample_name)
		TextView tv_sample_name;
		@ViewInject(value = R.id.public_welfare)
		ImageView public_welfare;
		@ViewInject(value = R.id.tv_sample_coupon)
		TextView tv_sample_coupon;
		@ViewInject(R.id.iv_sample)
		ImageView iv_sample;

		void findView(View convertView) {
			ViewUtils.inject(this, convertView);
		}
	}
    
    /**
     * Count and items come from the list kept here (the fragment's searchList) rather than from
     * the list given to the base class, which is null.
     */
    class SearchAdapter extends BaseAdapter{
    	private Context context ;
    	private List<SearchRecord> list;

		public SearchAdapter(Context context, List<SearchRecord> list) {
			super(context, null);
			this.context = context;
			this.list = list;
		}
		
        @Override
        public int getCount() {
            // A null list counts as empty instead of throwing.
            return list==null?0:list.size();
        }

        @Override
        public SearchRecord getItem(int position) {
            return list.get(position);
        }
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			// Row views are inflated once and recycled through the tag that holds their
			// ViewHolder.
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.searchhistory_list_item, null);
				vh.findView(convertView);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			setLabel(position, vh);
			return convertView;
		}
		private void setLabel(int position, ViewHolder vh) {
			SearchRecord sr = getItem(position);
			String str = sr.getContent();
			vh.tv_history.setText(str);
		}
    }
    
    /**
     * 书家搜索结果列表
     */
    class PenmanListAdapter extends BaseAdapter{
    	/**
    	 * Binds calligrapher results from penmanList with the same recycle-and-bind pattern as the
    	 * history adapter.
    	 */
    	private Context context ;
    	private List<SearchPenmanListResponse> list;
		public PenmanListAdapter(Context context, List<SearchPenmanListResponse> list) {
			super(context, list);
			this.context = context;
			this.list = list;
		}
		
        @Override
        public int getCount() {
            return list==null?0:list.size();
        }

        @Override
        public SearchPenmanListResponse getItem(int position) {
            return list.get(position);
        }
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.search_penmanlist_item, null);
				vh.findView(convertView);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			setLabel(position, vh);
			return convertView;
		}

		private void setLabel(int position, ViewHolder vh) {
			SearchPenmanListResponse item = getItem(position);
			// Avatar is loaded through the rounded-image loader created with 360.
			RoundImageLoaderUtil.getInstance(context, 360).loadImage(
					item.getPhoto(), vh.iv_photo);
			// Any value other than "1" hides the icon.
			if(TextUtils.equals("1", item.getIsBooked())){
				vh.iv_signicon.setVisibility(View.VISIBLE);
			}else{
				vh.iv_signicon.setVisibility(View.GONE);
			}
			// 趋势：-1 下降，0 持平，其他 上升
			if(TextUtils.equals("-1", item.getTrend())){
				vh.iv_upicon.setImageResource(R.drawable.search_arrow_down);
			}else if(TextUtils.equals("0", item.getTrend())){
				vh.iv_upicon.setImageResource(R.drawable.search_arrow_right);
			}else{
				vh.iv_upicon.setImageResource(R.drawable.search_arrow_up);
			}
			// PenmanType "2" and "3" each get their own badge; any other value, including null,
			// gets the default badge.
			if(TextUtils.equals("2", item.getPenmanType())){
				vh.iv_mingicon.setImageResource(R.drawable.search_shu_icon);
			}else if(TextUtils.equals("3", item.getPenmanType())){
				vh.iv_mingicon.setImageResource(R.drawable.search_ming_icon);
			}else{
				vh.iv_mingicon.setImageResource(R.drawable.search_da_icon);
			}
			vh.tv_name.setText(item.getPenmanName());
			// A missing or empty signature is replaced by a fixed placeholder text.
			if(item.getSignature() != null && !TextUtils.isEmpty(item.getSignature())){
				vh.tv_intro.setText(item.getSignature());
				vh.tv_intro.setVisibility(View.VISIBLE);
			}else{
				vh.tv_intro.setText("暂无简介");
			}
			// Average price and rate are wrapped in fixed labels and units, e.g. "均价  500  元/件".
			vh.tv_junjia.setText("均价  " + item.getAveragePrice() + "  元/件");
			vh.tv_runge.setText("润格  " + item.getNPrice() + "  元/平尺");
			// The custom font is applied to the name on every bind, including recycled rows.
			TypeFaceUtil.setTypeFace(activity,"xiaobiaosongjt.ttf",vh.tv_name);
		}

    }
    
    class SampleListAdapter extends BaseAdapter{
    	private Context context ;
    	private List<SearchSampleListResponse> list;
		public SampleListAdapter(Context context, List<SearchSampleListResponse> list) {
			super(context, list);
			this.context = context;
			this.list = list;
		}
		
        @Override
        public int getCount() {
            return list==null?0:list.size();
        }

        @Override
        public SearchSampleListResponse getItem(int position) {
            return list.get(position);
        }
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.search_sample_item, null);
				vh.findView(convertView);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			setLabel(position, vh);
			return convertView;
		}

		/**
		 * Binds one work row: avatar, artwork image, the public-good badge, the text fields and
		 * the coupon line.
		 */
		private void setLabel(int position, ViewHolder vh) {
			SearchSampleListResponse str = getItem(position);
			RoundImageLoaderUtil.getInstance(context, 360).loadImage(
					str.getPhoto(), vh.iv_sample_photo);
			ImageLoaderUtils.getInstance(context).loadImage(str.getArtPic(), vh.iv_sample);
			// The public-good badge shows only when UserManager reports state "1": colored for
			// "1", gray for "2", hidden otherwise.
			if(TextUtils.equals("1", UserManager.getState())){
				if(TextUtils.equals("1", str.getIsPublicGoodSample())){
					vh.public_welfare.setVisibility(View.VISIBLE);
					vh.public_welfare.setImageResource(R.drawable.public_welfare);
				}else if(TextUtils.equals("2", str.getIsPublicGoodSample())){
					vh.public_welfare.setVisibility(View.VISIBLE);
					vh.public_welfare.setImageResource(R.drawable.public_welfare_gray);
				}else {
					vh.public_welfare.setVisibility(View.GONE);
				}
			}else{
				vh.public_welfare.setVisibility(View.GONE);
			}

			vh.tv_sample_name.setText(str.getArtName());
			String ic = str.getShowType();
			vh.tv_sample_showtype.setText(ic);
			String cc = str.getWordType();
			vh.tv_sample_wordtype.setText(cc);
			String gg = str.getSize();
			vh.tv_sample_size.setText(gg);
			vh.tv_price.setText(str.getPrice());
			// The coupon ratio is shown as a percentage, e.g. "20" gives "本品可用劵20%".
			vh.tv_sample_coupon.setText("本品可用劵" + str.getCouponsRatio()+"%");
			TypeFaceUtil.setTypeFace(activity,"xiaobiaosongjt.ttf",vh.tv_sample_name);
		}

    }
}
