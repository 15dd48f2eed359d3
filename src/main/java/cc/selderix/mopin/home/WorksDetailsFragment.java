/*
 * Loads one artwork sample by the ID passed in the fragment arguments and fills a detail screen
 * with its images, specs, coupon figures, author profile and first evaluations. initView injects
 * the views, initTitle reads the arguments and wires the title bar, and initData then requests the
 * details. Its success callback keeps the record in list, copies fields into the String members
 * and calls initviewpager, initEvalist and initlist; initlist in turn requests the author's stock
 * counts. The like, collect, share and customize handlers read those members and do nothing, or
 * stop early, until the details have arrived. Nested adapters render the image pager, the place
 * grid, the evaluation rows and each evaluation's photos.
 */
package cc.selderix.mopin.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.selderix.mopin.R;
import cc.selderix.mopin.api.request.CancelCollectRequest;
import cc.selderix.mopin.api.request.GetPMStockNumRequest;
import cc.selderix.mopin.api.request.ThumbupRequest;
import cc.selderix.mopin.api.request.WorksDetaisRequest;
import cc.selderix.mopin.api.response.GetPMStockNumResponse;
import cc.selderix.mopin.api.response.WorksDetailsResponse;
import cc.selderix.mopin.api.response.WorksDetailsResponse.Evaluation;
import cc.selderix.mopin.api.response.WorksDetailsResponse.Evaluation.ImageData;
import cc.selderix.mopin.base.BaseApi;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.mopin.base.BaseResponse;
import cc.selderix.mopin.db.DbUtil;
import cc.selderix.mopin.home.seller.PenmanDetailFragment;
import cc.selderix.mopin.me.buyer.BuyerMeActivity;
import cc.selderix.mopin.usermanager.UserInfo;
import cc.selderix.mopin.usermanager.UserManager;
import cc.selderix.mopin.util.DataFormatSwitchUtil;
import cc.selderix.mopin.util.ForLargeImageActivity;
import cc.selderix.mopin.util.FragmentManagerUtils;
import cc.selderix.mopin.util.ImageLoaderUtils;
import cc.selderix.mopin.util.MyGridView;
import cc.selderix.mopin.util.MyListView;
import cc.selderix.mopin.util.RoundImageLoaderUtil;
import cc.selderix.mopin.util.ScreenUtils;
import cc.selderix.mopin.util.view.CollapsibleTextView;
import cc.selderix.mopin.util.view.ShareDialog;
import cc.selderix.mopin.util.view.ShareDialog.OnItemClickListener;
import cc.selderix.utils.sdk.SPUtils;
import cc.selderix.utils.sdk.ToastUtils;
import cc.selderix.utils.sdk.TypeFaceUtil;
import cc.selderix.utils.sdk.file.FileConstant;
import cc.selderix.utils.sdk.http.NetWorkUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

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
import java.util.HashMap;
import java.util.List;

/**
 * 作品详情
 *
 */
public class WorksDetailsFragment extends BaseFragment {
	
	/**
	 * Image pager, paged by MyAdapter over mImageViews; MyAdapter wraps positions so swiping can
	 * go a long way in either direction.
	 */
	@ViewInject(R.id.vp_pre)
	ViewPager viewPager;

	@ViewInject(R.id.tv_name)
	TextView tv_name;

	@ViewInject(R.id.tv_style)
	TextView tv_style;

	@ViewInject(R.id.tv_neirong)
	TextView tv_neirong;

	@ViewInject(R.id.tv_zhouqi)
	TextView tv_zhouqi;
	
	@ViewInject(R.id.tv_chicun)
	TextView tv_chicun;

	@ViewInject(R.id.tv_zhizhang)
	TextView tv_zhizhang;

	@ViewInject(R.id.tv_sale_content)
	TextView tv_sale_content;

	/**
	 * Collapsible text holding the work's Intro, or a placeholder text when the server sends none.
	 */
	@ViewInject(R.id.tv_content)
	private CollapsibleTextView tv_content;

	/**
	 * Collapsible text holding the author's signature, or a placeholder text when it is empty.
	 */
	@ViewInject(R.id.desc_collapse_tv)
	private CollapsibleTextView allread;

	/** All EvaluatioList 评价列表 */
	@ViewInject(R.id.sanple_7_listview)
	MyListView listview;

	@ViewInject(R.id.tv_zhuangbiao)
	TextView tv_zhuangbiao;

	@ViewInject(R.id.tv_tikuan)
	TextView tv_tikuan;

	@ViewInject(R.id.tv_ziti)
	TextView tv_ziti;

	@ViewInject(R.id.tv_fushi)
	TextView tv_fushi;

	@ViewInject(R.id.tv_price)
	TextView tv_price;
	
	@ViewInject(R.id.grid_v)
	MyGridView grid_v;
	@ViewInject(R.id.changji_ll)
	LinearLayout changji_ll;
	
	@ViewInject(R.id.iv_zan)
	ImageView iv_zan;
	@ViewInject(R.id.iv_favorite)
	ImageView iv_favorite;
	@ViewInject(R.id.linearLayout_all_line)
	LinearLayout all_line;
	
	@ViewInject(R.id.sample_public_7_allevaluation_tv)
	Button allevaluation;
	@ViewInject(R.id.bt_next)
	Button bt_next;
	@ViewInject(R.id.sample_public_7_ll1)
	LinearLayout liner1;
	@ViewInject(R.id.sample_public_7_ll4)
	LinearLayout liner4;
	@ViewInject(R.id.sample_public_7_no_alleva)
	TextView no_alleva;
	@ViewInject(R.id.sample_public_7_up_img)
	ImageView up;
	@ViewInject(R.id.sample_public_7_headportrait3_img)
	ImageView headportrait3;
	@ViewInject(R.id.sample_public_7_message1_tv)
	TextView message1;
	@ViewInject(R.id.tv_favorite_number)
	TextView favorite_number;
	@ViewInject(R.id.sample_public_7_famous_img)
	ImageView famous;
	@ViewInject(R.id.sample_public_7_signed_img)
	ImageView signed;
	@ViewInject(R.id.sample_public_7_name3_tv)
	TextView name3;
	@ViewInject(R.id.tv_zan_number)
	TextView zan_number;
	@ViewInject(R.id.tv_trade_number)
	TextView trade_number;
	
	/**
	 * Row adapter for Evalist; it is built only when the details response carries at least one
	 * evaluation.
	 */
	AllEvaluationAdapter adapter;
	/**
	 * Reassigned for each evaluation row that has photos, so it only ever points at the most
	 * recent row's image adapter.
	 */
	AllEvaluationImgAdapter imgadapter;
	/**
	 * Local user record looked up in initTitle by the current user ID; methodClick reads its own
	 * fresh copy instead.
	 */
	UserInfo info;
	@ViewInject(R.id.sample_public_7_junjia_tv)
	TextView junjia;
	@ViewInject(R.id.sample_public_7_runge_tv)
	TextView runge;
	@ViewInject(R.id.tv_RW_coupon)
	TextView tv_RW_coupon;
	
	@ViewInject(R.id.ll_zan)
	LinearLayout ll_zan;
	@ViewInject(R.id.ll_favorite)
	LinearLayout ll_favorite;
	@ViewInject(R.id.tv_zan)
	TextView tv_zan;
	@ViewInject(R.id.tv_favorite)
	TextView tv_favorite;
	@ViewInject(R.id.public_welfare)
	ImageView public_welfare;
	@ViewInject(R.id.tv_page)
	TextView tv_page;
	
	@ViewInject(R.id.tv_Mcoupon)
	TextView tv_Mcoupon;
	@ViewInject(R.id.tv_Wcoupon)
	TextView tv_Wcoupon;
	@ViewInject(R.id.tv_coupon)
	TextView tv_coupon;
	/**
	 * Adapter for the grid of places; set only when the details carry a non-empty Place string.
	 */
	private StyleAdapter styleAdapter;
	
	/**
	 * Image records of the first detail entry; the pager, the page counter and the large-image
	 * viewer all index into it.
	 */
	List<WorksDetailsResponse.Image> Imglist=new ArrayList<WorksDetailsResponse.Image>();
	/**
	 * Holds at most two evaluations, copied from the first detail entry in initData.
	 */
	List<WorksDetailsResponse.Evaluation> Evalist=new ArrayList<WorksDetailsResponse.Evaluation>();
	
	/**
	 * Detail records from the last successful load; code reads only index 0, and an empty list
	 * means nothing has loaded yet.
	 */
	List<WorksDetailsResponse> list=new ArrayList<WorksDetailsResponse>();
	
	/**
	 * ArtID comes from the arguments, falling back to "0"; the rest are copied from the response
	 * and forwarded to the order screen by the customize button.
	 */
	private String ArtID = null,ArtName = null,Picture = null,WordType = null,ShowType = null,Size = null,Material = null;
	/**
	 * Price, Place, Material and CreateCycle are only assigned when the server value is non-empty,
	 * so they stay null otherwise; ISInscribe falls back to "0".
	 */
	private String CreateCycle=null,Price=null,MPCouponRatio=null,SJCouponRatio=null,MPCouponAmount=null,SJCouponAmount=null,Place =null,ISInscribe=null,IsPublicGoodSample=null;
	/**
	 * IsZan and IsCollect use "1" for not yet and "2" for done; StockNum and NoncommercialStockNum
	 * stay null until GetPMStockNum succeeds, and then are never empty.
	 */
	private String WNMax=null,WNMix=null,IsZan=null,IsCollect=null,PMID=null,StockNum = null,NoncommercialStockNum = null;
	/**
	 * Place split on "|", feeding StyleAdapter.
	 */
	private String[] place;
	
	@Override
	public View initView(LayoutInflater inflater) {
		// The layout must be inflated and injected before anything touches the annotated fields,
		// since ViewUtils.inject fills them from this view.
		view = inflater.inflate(R.layout.sample_publish_7, null);
		ViewUtils.inject(this, view);
		
		// initTitle has to run before initData because it sets ArtID, which the details request
		// sends.
		initTitle();
		
		// The loading dialog is dismissed by whichever initData path ends first: no network, a
		// failure, or a parsed response.
		LoadingDailog.show(activity, "获取数据中...");
		
		initData();

		return view;
	}

	/**
	 * Sets up the title bar's back and share buttons, reads the arguments, and shows the charity
	 * badge; getArguments() must not be null here, since its result is dereferenced directly.
	 */
	private void initTitle() {
		TitleUtil util = new TitleUtil(view);
		util.tv_title.setText("作品详情");
		util.tv_title.setTextColor(Color.BLACK);
		util.iv_left.setVisibility(View.VISIBLE);
		util.iv_left.setImageResource(R.drawable.arrow_left_grey);
		util.iv_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Pops the fragment stack in fl_content_main if possible; when nothing is left to
				// pop, the whole activity closes.
				if (!FragmentManagerUtils.back(activity, R.id.fl_content_main))
					activity.finish();
			}
		});
		
		// Looked up once per view creation; the value may be null for a guest, and nothing in this
		// method dereferences it.
		info=DbUtil.findById(activity, UserInfo.class,UserManager.getUserID());
		
		
		/** 让全体布局获得焦点item点击失去焦点 */
		all_line.setFocusable(true);
		all_line.setFocusableInTouchMode(true);
		all_line.requestFocus();
		
		util.iv_right.setVisibility(View.VISIBLE);
		util.iv_right.setImageResource(R.drawable.share);
		util.iv_right.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showShareDialog();
			}
		});
		
		// Passes the title, work name, customize button and author name views with the named font
		// asset to TypeFaceUtil.
		TypeFaceUtil.setTypeFace(activity,"xiaobiaosongjt.ttf",util.tv_title,tv_name,bt_next,name3);
		
		// A missing or empty "ID" argument becomes "0", which is still sent as the work ID in the
		// details request.
		if(!TextUtils.isEmpty(getArguments().getString("ID"))){
			ArtID=getArguments().getString("ID");
		}else{
			ArtID="0";
		}
		// Left null when the argument is missing, which later counts as not a charity sample both
		// here and in the customize check.
		if (!TextUtils.isEmpty(getArguments().getString("IsPublicGoodSample"))){
			IsPublicGoodSample=getArguments().getString("IsPublicGoodSample");
		}
		// The badge is only touched when the user state is "1": "1" shows the colored badge, "2"
		// the gray one, anything else hides it; for other states the layout's own visibility
		// stays.
		if(TextUtils.equals("1", UserManager.getState())){
			if(TextUtils.equals("1", IsPublicGoodSample)){
				public_welfare.setVisibility(View.VISIBLE);
				public_welfare.setImageResource(R.drawable.public_welfare);
			}else if(TextUtils.equals("2", IsPublicGoodSample)){
				public_welfare.setVisibility(View.VISIBLE);
				public_welfare.setImageResource(R.drawable.public_welfare_gray);
			}else{
				public_welfare.setVisibility(View.GONE);
			}
		}
		bt_next.setText("开始定制");
		
	}

	/**
	 * Set when a share target is chosen so that onStop can dismiss the loading dialog if the share
	 * app covers this screen.
	 */
	protected boolean isShareing;
	/**
	 * 弹出分享对话框
	 */
	void showShareDialog() {
		// The comment text is only used by the Qzone share, passed through as its comment.
		final String comment = SPUtils.getString("share_comment", "");
		// Nothing is shared until the details list has loaded.
		if (list.isEmpty()) {
			return;
		}
		// Taken from the loaded details; the early return above guarantees index 0 exists.
		final String content = list.get(0).ArtName;
				// The share link is the web sample page with ArtID appended as the id query value.
				final String url = "http://m.share.example/h5/page/sampleinfo?id="+ArtID;
		// Falls back to FileConstant.IMG_PATH as a local image; the QQ, Qzone and Sina paths use
		// imageurl instead.
		final String image = SPUtils.getString("share_image", FileConstant.IMG_PATH);
		final String imageurl = SPUtils.getString("share_imageurl", "http://app.share.example/h5/resources/images/lqmjj.jpg");
						
		// Each tap builds a fresh ShareDialog for the chosen platform and reports back through a
		// new ShareActionListener, which dismisses the loading dialog.
		new ShareDialog(activity).show(new OnItemClickListener() {
				@Override
				public void onItemClickListener(int postion, View view) {
			
					// Cleared first so that a position outside 0 to 4 leaves no pending loading
					// dialog for onStop to close.
					isShareing = false;
					
					// Positions 0 to 4 map to WeChat, WeChat Moments, QQ, Qzone and Sina in the
					// dialog's item order; Sina gets the content and URL joined by a space as one
					// text.
					switch (postion) {
					case 0:
						isShareing = true;
						LoadingDailog.show(activity, "正在通知微信，请稍后~");
						new ShareDialog(activity).shareWechat("墨品定制", content, image,imageurl, url, new ShareActionListener());
						break;
					case 1:
						isShareing = true;
						LoadingDailog.show(activity, "正在通知微信，请稍后~");
						new ShareDialog(activity).shareWechatMoments("墨品定制", content, image,imageurl, url, new ShareActionListener());
						break;
					case 2:
						isShareing = true;
						LoadingDailog.show(activity, "正在通知QQ，请稍后~");
						new ShareDialog(activity).shareQQ("墨品定制", content, imageurl, url, new ShareActionListener());
						break;
					case 3:
						isShareing = true;
						LoadingDailog.show(activity, "正在通知QQ，请稍后~");
						new ShareDialog(activity).shareQzone("墨品定制", content, comment, imageurl, url, new ShareActionListener());
						break;
					case 4:
						isShareing = true;
						LoadingDailog.show(activity, "正在通知新浪，请稍后~");
						new ShareDialog(activity).showSina(content + " " + url,imageurl, new ShareActionListener());
						break;
					}
				}
			});
	}
	
	@Override
	public void onStop() {
		super.onStop();
		
		/** 停止分享后取消显示加载框 */
		if(isShareing){ 
			// Dismisses here because the share listener may not fire before the user returns, and
			// the flag is reset so a later stop does nothing.
			LoadingDailog.dismiss();
			isShareing = false;
		}
	}
	
	/**
	 * One handler for the customize button, like, collect, all-evaluations button and the author
	 * avatar, switched on the clicked view's ID.
	 */
	@OnClick({R.id.bt_next,R.id.ll_zan,R.id.ll_favorite,R.id.sample_public_7_allevaluation_tv,
		R.id.sample_public_7_headportrait3_img})
	public void methodClick(View v) {
		switch (v.getId()) {
		case R.id.bt_next:
			
			/**检查用户是否登陆*/
			String UserID = UserManager.getUserID();
			// Guests get the login dialog and nothing else happens.
			if (TextUtils.isEmpty(UserID)) {
				UserManager.showUnLoginDialog(activity, true);
				break;
			}
			
			//不能购买自己的样品
			if(TextUtils.equals(UserID, PMID)){
				ToastUtils.showShort("尊敬的用户您不能购买自己的样品");
				break;
			}
			
			//检查数量
			if(TextUtils.isEmpty(StockNum)&&TextUtils.isEmpty(NoncommercialStockNum)){
				// Both counts are null only before GetPMStockNum succeeds, so a tap before the
				// stock request finishes lands here.
				ToastUtils.showShort("书家可接受定制数已满");
				break;
			}
			// Reads the local user record again to check IsFreeQualify for the charity rule below.
			UserInfo info=DbUtil.findById(activity,UserInfo.class,UserManager.getUserID());
			
			/*
			 * 用户状态为1、具备免费资格且为公益样品时，
			 * 可购买库存和可赠送库存任一大于0即可定制，否则只看可购买库存
			 * */
			if(TextUtils.equals("1", UserManager.getState())
					&&TextUtils.equals("1", info.getIsFreeQualify())
					&&TextUtils.equals("1", IsPublicGoodSample)){
				//只要其中有一个都说明可以拍
				if(!TextUtils.isEmpty(StockNum) && !TextUtils.isEmpty(NoncommercialStockNum)){
					// Both counts present: the charity path only refuses when neither count is
					// above zero, e.g. StockNum "0" and NoncommercialStockNum "2" lets the order
					// go on.
					int can=Integer.parseInt(StockNum);
					int cant=Integer.parseInt(NoncommercialStockNum);
					if(can<=0 && cant<=0){
						ToastUtils.showShort("书家可接受定制数已满");
						break;
					}
				}else if(!TextUtils.isEmpty(StockNum) && TextUtils.isEmpty(NoncommercialStockNum)){
					int can=Integer.parseInt(StockNum);
					if(can <= 0){
						ToastUtils.showShort("书家可接受定制数已满");
						break;
					}
				}else if(TextUtils.isEmpty(StockNum) && !TextUtils.isEmpty(NoncommercialStockNum)){
					int cant=Integer.parseInt(NoncommercialStockNum);
					if(cant <= 0){
						ToastUtils.showShort("书家可接受定制数已满");
						break;
					}
				}
			}else{
				// Outside the charity case only the purchasable count matters: "0" or a negative
				// value refuses, "3" proceeds.
				if(TextUtils.isEmpty(StockNum)){
					ToastUtils.showShort("书家可接受定制数已满");
					break;
				}else{
					int can=Integer.parseInt(StockNum);
					if(can <= 0){
						ToastUtils.showShort("书家可接受定制数已满");
						break;
					}
				}
			}
			
			
			// Opens OrderFragment inside BuyerMeActivity with the work's fields; values never
			// filled by initlist, such as Material with an empty server value, travel as null.
			Intent intent = BuyerMeActivity.getIntent(activity,
					OrderFragment.class.getName());
			Bundle bun = new Bundle();
			bun.putString("ArtID", ArtID);
			bun.putString("PMID", PMID);
			bun.putString("Picture", Picture);
			bun.putString("WordType", WordType);
			bun.putString("ShowType", ShowType);
			bun.putString("Size", Size);
			bun.putString("Material", Material);
			bun.putString("CreateCycle", CreateCycle);
			bun.putString("Price", Price);
			bun.putString("MPCouponRatio", MPCouponRatio);
			bun.putString("SJCouponRatio", SJCouponRatio);
			bun.putString("MPCouponAmount", MPCouponAmount);
			bun.putString("SJCouponAmount", SJCouponAmount);
			bun.putString("WNMax", WNMax);
			bun.putString("WNMix", WNMix);
			
			bun.putString("Place",Place);
			bun.putString("ISInscribe", ISInscribe);
			bun.putString("ArtName",ArtName);
			
			
			bun.putString("IsPublicGoodSample",IsPublicGoodSample);
			
			intent.putExtras(bun);
			startActivity(intent);
			break;
		// The like request type mirrors IsZan: "1" asks to like and "2" to unlike; while IsZan is
		// null, before details load, no request is sent.
		case R.id.ll_zan:
			//执行点赞方法
			String userID = UserManager.getUserID();
			if(!TextUtils.isEmpty(userID)){
				// 点赞：1：未赞，2：已赞
				if(TextUtils.equals("1", IsZan)){
					Thumbup(ArtID,"1",userID);
				}else if(TextUtils.equals("2", IsZan)){
					Thumbup(ArtID,"2",userID);
				}
			}else{
				UserManager.showUnLoginDialog(activity,true);
			}
			break;
		case R.id.ll_favorite:
			//执行收藏方法
			String userid = UserManager.getUserID();
			// Same shape as the like branch: IsCollect "1" sends a collect and "2" an uncollect,
			// and null sends nothing.
			if(!TextUtils.isEmpty(userid)){
				// 收藏：1：未收藏，2：已收藏
				if(TextUtils.equals("1", IsCollect)){
					CancelCollect(ArtID,"1",userid);
				}else if(TextUtils.equals("2", IsCollect)){
					CancelCollect(ArtID,"2",userid);
				}
			}else{
				UserManager.showUnLoginDialog(activity,true);
			}
			break;

		// Pushes the full evaluation list for this ArtID onto the back stack of fl_content_main.
		case R.id.sample_public_7_allevaluation_tv:
			Fragment fragment = new AllEvaluationFragment();
			Bundle data2 = new Bundle();
			data2.putString("ArtID", ArtID);
			fragment.setArguments(data2);
			FragmentManagerUtils.add(getActivity(), R.id.fl_content_main,
					fragment, true);
			break;
		// Opens the author's detail page keyed by PMID, which stays null until details with a PMID
		// have loaded.
		case R.id.sample_public_7_headportrait3_img:
			Fragment fragment2 = new PenmanDetailFragment();
			Bundle bundle2 = new Bundle();
			bundle2.putString("userid",PMID);
			fragment2.setArguments(bundle2);
			FragmentManagerUtils.add(getActivity(), R.id.fl_content_main, fragment2, true);
			break;

		}
	}
	
	
	
	//获取书家可接受定制数
	private void GetPMStockNum() {
		// Called from initlist; with no network it only toasts and dismisses the loading dialog,
		// leaving the counts null.
		if(!NetWorkUtils.isConnectInternet(activity)){
			ToastUtils.showShort("网络未链接，请检查网络设置");
			LoadingDailog.dismiss();
		}else{
			// PMID is set by initlist just before this call, so an empty value skips the request.
			if(!TextUtils.isEmpty(PMID)){
				GetPMStockNumRequest request = new GetPMStockNumRequest(PMID);
				BaseApi.api(request, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i(responseInfo.result);
						// Responses go through BaseResponse; MsgInt "1" means the server's message
						// is shown, and code 1000 means data is present.
						BaseResponse response = BaseResponse.getBaseResponse(responseInfo.result);
						if(response != null){
							if(TextUtils.equals(response.getMsgInt(), "1")){
								ToastUtils.showShort(response.getMsgData());
							}
							if(response.getCode() ==1000){
								String data = response.getData();
								GetPMStockNumResponse tempList = GetPMStockNumResponse.getclazz1(data);
								if(tempList != null){
									// Empty counts from the server are stored as "0", so after
									// success both fields are non-empty strings that methodClick
									// can parse.
									StockNum = (TextUtils.isEmpty(tempList.getStockNum())?"0":tempList.getStockNum());
									NoncommercialStockNum = (TextUtils.isEmpty(tempList.getNoncommercialStockNum())?"0":tempList.getNoncommercialStockNum());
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
			}
		}
	}

	/*
	 * 收藏或取消收藏
	 */
	private void CancelCollect(String ID,final String type,String userID) {
		// type "1" collects and "2" uncollects; the server call comes first, and the counter and
		// icon only change after code 1000.
		if(!NetWorkUtils.isConnectInternet(getActivity())){
			ToastUtils.showShort("网络未链接，请检查网络设置");
			LoadingDailog.dismiss();
		}else{
				CancelCollectRequest request = new CancelCollectRequest(userID,ID,type);
				BaseApi.api(request, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i(responseInfo.result);
						// The server message may be toasted twice when MsgInt is "1" and the code
						// is 1000, once here and once in the success branch.
						BaseResponse response = BaseResponse.getBaseResponse(responseInfo.result);
						if(response != null){
							if(TextUtils.equals(response.getMsgInt(), "1")){
								ToastUtils.showShort(response.getMsgData());
							}
							if(response.getCode() ==1000){
								ToastUtils.showShort(response.getMsgData());
								// After a collect the count goes up by one, treating an empty
								// count as 0, so "" becomes "1" and "7" becomes "8".
								if (TextUtils.equals("1", type)) {
									// 收藏后数字加1
									if(TextUtils.isEmpty(list.get(0).CollectNum)){
										list.get(0).setCollectNum("1");
									}else{
										int number = Integer.parseInt(list.get(0).CollectNum) + 1;
										list.get(0).setCollectNum(String.valueOf(number));
									}
									
									// Flipping IsCollect to "2" makes the next tap send an
									// uncollect.
									IsCollect = "2";
									favorite_number.setText(list.get(0).getCollectNum());
									iv_favorite.setImageResource(R.drawable.collect_red_icon);
									tv_favorite
											.setTextColor(activity.getResources().getColor(R.color.red));
									favorite_number.setTextColor(activity.getResources().getColor(R.color.red));
								} else {
									// 取消收藏后数字减1
									IsCollect = "1";
									// Uncollect lowers the stored count by one, e.g. "8" to "7",
									// and switches the icon and text back to grey.
									int number = Integer.parseInt(list.get(0).CollectNum) - 1;
									list.get(0).setCollectNum(String.valueOf(number));
									favorite_number.setText(number + "");
									favorite_number.setTextColor(activity.getResources().getColor(R.color.MP_text_888));
									tv_favorite
											.setTextColor(activity.getResources().getColor(R.color.MP_text_888));
									iv_favorite.setImageResource(R.drawable.collect_icon);
									
								}
							}
							// Only dismissed when the response parsed; a null BaseResponse leaves
							// any loading dialog as it was.
							LoadingDailog.dismiss();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						LoadingDailog.dismiss();
						ToastUtils.showShort("请求失败");
					}

				});
		
		}
		
	}
	
	/*
	 * 点赞或取消点赞
	 */
	private void Thumbup(String ID,final String type,String userID) {
		if(!NetWorkUtils.isConnectInternet(getActivity())){
			ToastUtils.showShort("网络未链接，请检查网络设置");
			LoadingDailog.dismiss();
		}else{
				// Same flow as CancelCollect but for likes: type "1" likes and "2" unlikes, and
				// the local counter follows the server's code 1000.
				ThumbupRequest request = new ThumbupRequest(userID,ID,type);
				BaseApi.api(request, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i(responseInfo.result);
						BaseResponse response = BaseResponse.getBaseResponse(responseInfo.result);
						if(response != null){
							if(TextUtils.equals(response.getMsgInt(), "1")){
								ToastUtils.showShort(response.getMsgData());
							}
							if(response.getCode() ==1000){
								ToastUtils.showShort(response.getMsgData());
								// Like adds one to ZanNum, with empty counted as 0; IsZan becomes
								// "2" so the next tap unlikes.
								if (TextUtils.equals("1", type)) {
									// 点赞后数字加1
									if(TextUtils.isEmpty(list.get(0).ZanNum)){
										list.get(0).setZanNum("1");
									}else{
										int number = Integer.parseInt(list.get(0).ZanNum) + 1;
										list.get(0).setZanNum(String.valueOf(number));
									}
									
									IsZan = "2";
									zan_number.setText(list.get(0).getZanNum());
									zan_number.setTextColor(activity.getResources().getColor(R.color.red));
									iv_zan.setImageResource(R.drawable.zan_red_icon);
									tv_zan.setTextColor(activity.getResources().getColor(R.color.red));
								} else {
									// 取消点赞后数字减1
									IsZan = "1";
									// Unlike subtracts one, e.g. "5" becomes "4", then restores
									// the grey icon and text colors.
									int number = Integer.parseInt(list.get(0).ZanNum) - 1;
									list.get(0).setZanNum(String.valueOf(number));
									zan_number.setText(number + "");
									zan_number.setTextColor(activity.getResources().getColor(R.color.MP_text_888));
									tv_zan.setTextColor(activity.getResources().getColor(R.color.MP_text_888));
									iv_zan.setImageResource(R.drawable.zan_icon);
									
								}
							}
							LoadingDailog.dismiss();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						LoadingDailog.dismiss();
						ToastUtils.showShort("请求失败");
					}

				});
		
		}
		
	}
	
	


	private void initData() {
		// Without a network the dialog shown by initView is dismissed here, and the screen keeps
		// its layout defaults.
		if(!NetWorkUtils.isConnectInternet(getActivity())){
			ToastUtils.showShort("网络未链接，请检查网络设置");
			LoadingDailog.dismiss();
		}else{
			//请求网络数据
			String useid = UserManager.getUserID();
			// Guests are sent as user "0", so the server can still answer IsZan and IsCollect.
			if(TextUtils.isEmpty(useid)){
				useid = "0";
			}
				// The request uses ArtID set by initTitle; everything on the screen is filled from
				// this response.
				WorksDetaisRequest request = new WorksDetaisRequest(ArtID,useid);
				BaseApi.api(request, new RequestCallBack<String>() {
					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						LogUtils.i(responseInfo.result);
						BaseResponse response = BaseResponse.getBaseResponse(responseInfo.result);
						if(response != null){
							if(TextUtils.equals(response.getMsgInt(), "1")){
								ToastUtils.showShort(response.getMsgData());
							}
							if(response.getCode() ==1000){
								String data = response.getData();
								// Parses the data into records; only the first one is used
								// anywhere below.
								List<WorksDetailsResponse> tempList = WorksDetailsResponse.getclazz2(data);
								// All three lists are emptied before the size check, so an empty
								// or unparseable result leaves list empty and the share button
								// inert.
								Imglist.clear();
								Evalist.clear();
								list.clear();
								if(tempList != null && tempList.size() > 0){
									
                                   //初始化轮播图
									if(tempList.get(0).Image!=null&&tempList.get(0).Image.size()>0){
										// The first image becomes Picture, which the order screen
										// receives; the pager is only built when at least one
										// image exists.
										Picture=tempList.get(0).Image.get(0).getSamplePic();
										Imglist.addAll(tempList.get(0).Image);
										initviewpager();
									}
									//初始化评论内容，最多显示两条
									if(tempList.get(0).Evaluation!=null&&tempList.get(0).Evaluation.size()>0){
										// The evaluation block is shown in both branches; only its
										// contents differ.
										liner1.setVisibility(View.VISIBLE);
										// Keep at most the first two evaluations. The count text
										// below is the work's EvaluationNum, all its evaluations.
										if(tempList.get(0).Evaluation.size()==1){
											Evalist.addAll(tempList.get(0).Evaluation);
										}else if(tempList.get(0).Evaluation.size()>=2){
											Evalist.add(tempList.get(0).Evaluation.get(0));
											Evalist.add(tempList.get(0).Evaluation.get(1));
										}
										// The header uses the server's EvaluationNum, e.g. 15
										// evaluations with only two rows shown reads "15条评价".
										message1.setText(tempList.get(0).EvaluationNum+"条评价");
										initEvalist();
									}else{
										// With no evaluations the list is hidden, the empty-state
										// text is shown and the all-evaluations button is removed.
										liner1.setVisibility(View.VISIBLE);
										message1.setText("0条评价");
										listview.setVisibility(View.GONE);
										no_alleva.setVisibility(View.VISIBLE);
										allevaluation.setVisibility(View.GONE);
									}
									//初始化作品详情
									list.addAll(tempList);
									
									// These copies feed the style line in initlist and the order
									// bundle; they may be null when the server omits them.
									WordType=list.get(0).WordType;
									ShowType=list.get(0).ShowType;
									Size=list.get(0).Size;
									MPCouponRatio=list.get(0).MPCouponRatio;
									SJCouponRatio=list.get(0).SJCouponRatio;
									MPCouponAmount=list.get(0).MPCouponAmount;
									SJCouponAmount=list.get(0).SJCouponAmount;
									
									// Like and collect states come from the server for this user,
									// "0" for guests.
									IsZan=list.get(0).IsZan;
									IsCollect=list.get(0).IsCollect;
									
									WNMax=list.get(0).WNMax;
									WNMix=list.get(0).WNMix;
									ArtName=list.get(0).ArtName;
									
									// initlist must follow list.addAll, since it reads
									// list.get(0).
									initlist();
								}
							}
							// Also reached when the code is not 1000, so the dialog closes for any
							// parsed response.
							LoadingDailog.dismiss();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						LoadingDailog.dismiss();
						ToastUtils.showShort("请求失败");
					}
				
				});
			}
		
	}

	/**
	 * Binds the at most two evaluations to the list view through a new adapter each load.
	 */
	private void initEvalist() {
		adapter = new AllEvaluationAdapter(activity, Evalist);
		listview.setAdapter(adapter);
	}

	/**
	 * Copies the remaining fields of list.get(0) into the views and members, starting the stock
	 * request first so its answer can arrive while the rest fills in.
	 */
	private void initlist() {
		//初始化库存
		if(!TextUtils.isEmpty(list.get(0).PMID)){
			// PMID is only replaced when non-empty, so the self-purchase check in methodClick
			// compares against the last non-empty value.
			PMID = list.get(0).PMID;
			GetPMStockNum();
		}
		
		if (!TextUtils.isEmpty(list.get(0).Price)) {
			Price = list.get(0).Price;
			// The price is shown without its decimal part: "128.50" splits on the dot into "128"
			// and "50", and "128" is displayed; Price itself keeps the full string for the order.
			String[] strs = Price.split("[.]"); 
			tv_price.setText(strs[0]);
		}else{
			tv_price.setText("");
		}
		
		if (!TextUtils.isEmpty(list.get(0).ArtName)) {
			tv_name.setText(list.get(0).ArtName);
		}else{
			tv_name.setText("");
		}
		
		// The style line needs all three parts, e.g. ShowType "A", WordType "B", Size "C" shows
		// "A/B/C"; one missing part blanks the line.
		if(!TextUtils.isEmpty(ShowType) && !TextUtils.isEmpty(WordType) && !TextUtils.isEmpty(Size)){
			tv_style.setText(ShowType+"/"+WordType+"/"+Size);
		}else{
			tv_style.setText("");
		}
		
		// CouponsRatio is shown as a percentage; an empty value shows 0%.
		if (!TextUtils.isEmpty(list.get(0).CouponsRatio)) {
			tv_coupon.setText("可用券 ："+list.get(0).CouponsRatio+"%");
		}else{
			tv_coupon.setText("可用券 ：0%");
		}
		// Each coupon line needs both ratio and amount, e.g. ratio "10" and amount "50" show "墨品券
		// 10% (￥50)"; otherwise a zero line is shown.
		if (!TextUtils.isEmpty(list.get(0).MPCouponRatio)&&!TextUtils.isEmpty(list.get(0).MPCouponAmount)) {
			tv_Mcoupon.setText("墨品券 "+list.get(0).MPCouponRatio+"% (￥"+list.get(0).MPCouponAmount+")");
		}else{
			tv_Mcoupon.setText("墨品券 0%(￥0)");
		}
		if (!TextUtils.isEmpty(list.get(0).SJCouponRatio)&&!TextUtils.isEmpty(list.get(0).SJCouponAmount)) {
			tv_Wcoupon.setText("书家券 "+list.get(0).SJCouponRatio+"% (￥"+list.get(0).SJCouponAmount+")");
		}else{
			tv_Wcoupon.setText("书家券 0%(￥0)");
		}
		
		// The work intro goes into the collapsible view, with a fixed placeholder when empty.
		if (!TextUtils.isEmpty(list.get(0).Intro)) {
			tv_content.setDesc(list.get(0).Intro, TextView.BufferType.NORMAL);
		}else{
			tv_content.setDesc("该作品还没有简介", TextView.BufferType.NORMAL);
		}
		
		// 点赞：1：未赞，2：已赞
		if(TextUtils.equals("1", IsZan)){
			iv_zan.setImageResource(R.drawable.zan_icon);
			tv_zan.setTextColor(activity.getResources().getColor(R.color.MP_text_888));
			zan_number.setTextColor(activity.getResources().getColor(R.color.MP_text_888));
		}else if(TextUtils.equals("2", IsZan)){
			iv_zan.setImageResource(R.drawable.zan_red_icon);
			zan_number.setTextColor(activity.getResources().getColor(R.color.red));
			tv_zan.setTextColor(activity.getResources().getColor(R.color.red));
		}
		// 收藏：1：未收藏，2：已收藏
		if(TextUtils.equals("1", IsCollect)){
			iv_favorite.setImageResource(R.drawable.collect_icon);
			favorite_number.setTextColor(activity.getResources().getColor(R.color.MP_text_888));
			tv_favorite.setTextColor(activity.getResources().getColor(R.color.MP_text_888));
		}else if(TextUtils.equals("2", IsCollect)){
			iv_favorite.setImageResource(R.drawable.collect_red_icon);
			tv_favorite.setTextColor(activity.getResources().getColor(R.color.red));
			favorite_number.setTextColor(activity.getResources().getColor(R.color.red));
		}
		
		// Counts are shown as sent, with "0" in place of an empty value.
		if (!TextUtils.isEmpty(list.get(0).ZanNum)) {
			zan_number.setText(list.get(0).ZanNum);
		}else{
			zan_number.setText("0");
		}
		if (!TextUtils.isEmpty(list.get(0).CollectNum)) {
			favorite_number.setText(list.get(0).CollectNum);
		}else{
			favorite_number.setText("0");
		}
		if (!TextUtils.isEmpty(list.get(0).BookedNum)) {
			trade_number.setText(list.get(0).BookedNum);
		}else{
			trade_number.setText("0");
		}
		
		// With a ReturnCoupon of "20" the line reads that 20 yuan of author coupons come back
		// after a successful order.
		if(TextUtils.isEmpty(list.get(0).ReturnCoupon)){
			tv_RW_coupon.setText("暂无返券活动");
		}else{
			tv_RW_coupon.setText("成功定制本书家样品后，返回"+list.get(0).ReturnCoupon+"元书家券");
		}
		if (TextUtils.isEmpty(list.get(0).Promotional)) {
			tv_sale_content.setText("暂无赠品");
		}else{
			tv_sale_content.setText(list.get(0).Promotional);
		}
		
		// Place is split on "|", so "A|B|C" gives three grid cells; an empty value hides the whole
		// place section.
		if (!TextUtils.isEmpty(list.get(0).Place)) {
			Place = list.get(0).Place;
			place=list.get(0).Place.split("\\|");
			styleAdapter=new StyleAdapter(place);
			grid_v.setAdapter(styleAdapter);
		}else{
			changji_ll.setVisibility(View.GONE);
		}
		
		if (!TextUtils.isEmpty(list.get(0).WordType)) {
			tv_ziti.setText(list.get(0).WordType);
		}else{
			tv_ziti.setText("");
		}
		
		if (!TextUtils.isEmpty(list.get(0).ShowType)) {
			tv_fushi.setText(list.get(0).ShowType);
		}else{
			tv_fushi.setText("");
		}
		
		if (!TextUtils.isEmpty(list.get(0).Size)) {
			tv_chicun.setText(list.get(0).Size);
		}else{
			tv_chicun.setText("");
		}
		
		if (!TextUtils.isEmpty(list.get(0).WordNum)) {
			tv_neirong.setText(list.get(0).WordNum);
		}else{
			tv_neirong.setText("");
		}
		
		// Only "1" shows the inscribable text; any other non-empty value shows the non-inscribable
		// text, and the raw value is kept for the order.
		if (!TextUtils.isEmpty(list.get(0).ISInscribe)) {
			if("1".equals(list.get(0).ISInscribe)){
				tv_tikuan.setText("可题款");
			}else{
				tv_tikuan.setText("不可题款");
			}
			ISInscribe=list.get(0).ISInscribe;
		}else{
			// An empty inscription flag is stored as "0" so the order screen always gets a value.
			ISInscribe="0";
			tv_tikuan.setText("不可题款");
		}
		
		
		if (!TextUtils.isEmpty(list.get(0).Material)) {
			Material = list.get(0).Material;
			tv_zhizhang.setText(Material);
		}else{
			tv_zhizhang.setText("");
		}
		
		// The mounting text is fixed rather than read from the response.
		tv_zhuangbiao.setText("标准装裱");
		
		if (!TextUtils.isEmpty(list.get(0).CreateCycle)) {
			CreateCycle = list.get(0).CreateCycle;
			tv_zhouqi.setText(CreateCycle);
		}else{
			tv_zhouqi.setText("");
		}
		
		
		// The author block becomes visible once details exist.
		liner4.setVisibility(View.VISIBLE);
		//作者名字
		if (!TextUtils.isEmpty(list.get(0).PenmanName)) {
			name3.setText(list.get(0).PenmanName);
		} else {
			name3.setText("");
		}
		//作家类别
		if(!TextUtils.isEmpty(list.get(0).PenmanType)) {
			// PenmanType "2", "3" and "4" each pick a badge image; any other value hides it.
			famous.setVisibility(View.VISIBLE);
			if (TextUtils.equals("2",list.get(0).PenmanType)) {
				famous.setImageResource(R.drawable.search_shu_icon);
			} else if(TextUtils.equals("3",list.get(0).PenmanType)){
				famous.setImageResource(R.drawable.search_ming_icon);
			}else if (TextUtils.equals("4",list.get(0).PenmanType)) {
				famous.setImageResource(R.drawable.search_da_icon);
			}else{
				famous.setVisibility(View.GONE);
			}
		}else{
			famous.setVisibility(View.GONE);
		}
		//书家是否签约
		if(!TextUtils.isEmpty(list.get(0).IsBooked)){
			// The signed mark shows only for IsBooked "1".
			if("1".equals(list.get(0).IsBooked)){
				signed.setVisibility(View.VISIBLE);
			}else{
				signed.setVisibility(View.GONE);
			}
		}else{
			signed.setVisibility(View.GONE);
		}
		//头像
		if (!TextUtils.isEmpty(list.get(0).Photo)) {
			// The avatar is loaded through RoundImageLoaderUtil with 360 passed as its second
			// argument.
			RoundImageLoaderUtil.getInstance(getActivity(), 360).loadImage(list.get(0).Photo, headportrait3);
			
		} else {
			headportrait3.setImageResource(R.drawable.avatar_default);
		}
		// Trend "-1" shows the down arrow and "1" the up arrow; "0" leaves the arrow's visibility
		// as it already was, and an empty value hides it.
		if (!TextUtils.isEmpty(list.get(0).Trend)) {
			if("-1".equals(list.get(0).Trend)){
				up.setVisibility(View.VISIBLE);
				up.setImageResource(R.drawable.search_arrow_down);
			}else if("0".equals(list.get(0).Trend)){
				
			}else if("1".equals(list.get(0).Trend)){
				up.setVisibility(View.VISIBLE);
				up.setImageResource(R.drawable.search_arrow_up);
			}
		}else{
			up.setVisibility(View.GONE);
		}
		
		// The author's signature fills the second collapsible view, with its own placeholder when
		// empty.
		if (!TextUtils.isEmpty(list.get(0).getSignature())) {
			allread.setDesc(list.get(0).getSignature(), TextView.BufferType.NORMAL);
		}else{
			allread.setDesc("该作家还没有简介", TextView.BufferType.NORMAL);
		}
		
		
		// NPrice passes through DataFormatSwitchUtil.string2int before display; empty shows 0.
		if (!TextUtils.isEmpty(list.get(0).NPrice)) {
			runge.setText("润格  "+DataFormatSwitchUtil.string2int(list.get(0).NPrice)+"元/平尺");
		}else{
			runge.setText("润格  0元/平尺");
		}
		// AveragePrice "-" is treated the same as empty and shows 0 yuan per piece.
		if(!TextUtils.equals(list.get(0).AveragePrice, "-")){
			if (!TextUtils.isEmpty(list.get(0).AveragePrice)) {
				junjia.setText("均价  "+DataFormatSwitchUtil.string2int(list.get(0).AveragePrice)+"元/件");
			}else{
				junjia.setText("均价  0元/件");
			}
		}else{
			junjia.setText("均价  0元/件");
		}
		
		
		

	}
	
	/**
	 * Pager pages, one per image except that two images get four views; built once per successful
	 * load.
	 */
	private ImageView[] mImageViews;
	/**
	 * 初始化轮播图
	 */
	private void initviewpager() {

		// Two images are doubled to four views so adjacent pages never share one view.
		mImageViews = new ImageView[Imglist.size() == 2 ? 4 : Imglist.size()];
		// View i shows image i mod image count, so with two images views 0 to 3 show images 0, 1,
		// 0, 1.
		for (int i=0;i<mImageViews.length;i++) {
			ImageView mImageView = new ImageView(getActivity());
			ImageLoaderUtils.getInstance(getActivity()).loadImage(Imglist.get(i % Imglist.size()).getSamplePic(), mImageView);
			mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			mImageViews[i]=mImageView;
			// Captured per view so a tap opens the large-image viewer at the image this view
			// shows, not the view's own index.
			final int index = i % Imglist.size();
			mImageViews[i].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The viewer gets every image path in Imglist order, with index as the
					// starting one.
					ArrayList<String> images = new ArrayList<String>();
					for(int j=0;j<Imglist.size();j++){
						images.add(Imglist.get(j).getSamplePic());
					}
					startActivity(ForLargeImageActivity.getIntent(activity, index, images));				}
			});
		}
		// MyAdapter and the page listener read mImageViews and Imglist, so both must be filled
		// before this line.
		viewPager.setAdapter(new MyAdapter());
		
		viewPager.setOnPageChangeListener(new onclick());
		
		// Starting at length times 100 leaves room to swipe back, and lands on image 0: with three
		// images the start page is 300, and 300 mod 3 is 0.
		viewPager.setCurrentItem(mImageViews.length * 100);// 轮播图关键点 设置起始页
		
		// 多于一张图时延时发送切换消息
		if(Imglist.size() != 0 && Imglist.size() != 1){
			// Only with two or more images does it post MSG_CHANGE_PHOTO to mHandler, delayed by
			// PHOTO_CHANGE_TIME.
			mHandler.sendEmptyMessageDelayed(MSG_CHANGE_PHOTO, PHOTO_CHANGE_TIME);
		}
		
		// 只有一张或没有图片时拦截滑动
		viewPager.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {

				// Returning true consumes the touch, so with zero or one image the pager cannot be
				// swiped; with more it passes through.
				return (Imglist.size()==0 || Imglist.size()==1);
			}
		});
	}
	
	/**
	 * 5000 milliseconds, the delay used for the posted MSG_CHANGE_PHOTO message.
	 */
	private static final int PHOTO_CHANGE_TIME = 5 * 1000;// 广告栏切换时间5秒
	private static final int MSG_CHANGE_PHOTO = 1;
	
	/**
	 * Created when the fragment is constructed, so it uses that thread's Looper; each message,
	 * including MSG_CHANGE_PHOTO, hits the default branch and then goes to Handler's normal
	 * dispatch.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			default:
				break;
			}
			super.dispatchMessage(msg);
		}
	};
	
	/**
	 * Maps an unbounded page range onto the few views in mImageViews by taking the position modulo
	 * their count.
	 */
	class MyAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// Integer.MAX_VALUE pages let swipes keep going in either direction from the middle
			// start page.
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the view itself, so identity is the right match.
			return view == object;
		}

		/**
		 * Left empty, so views are never removed and stay attached to the pager as pages come and
		 * go.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A view that already sits in the pager throws when added again; the catch ignores it
			// and the attached view is reused.
			try {
				
				// view重复加载，导致显示view过多 所以，加try catch解决
				((ViewPager) container).addView(
						mImageViews[position % mImageViews.length], 0);
			}
			catch (Exception e) {
				
			}
			// Position 401 with four views returns view 1.
			return mImageViews[position % mImageViews.length];
		}
	}
	
	/**
	 * Page listener; only onPageSelected acts, updating the page counter.
	 */
	class onclick implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Maps the page to an image index, e.g. page 301 with three images gives 1 and the
			// counter reads "2 / 3".
			setImageBackground(position % Imglist.size());
		}

	}
	
	/**
	 * Writes "n / total" into tv_page for the selected index; an index outside the image range
	 * leaves the text unchanged.
	 */
	private void setImageBackground(int selectItems) {
		for ( int i = 0; i <Imglist.size(); i++) {
			if (i == selectItems)
				tv_page.setText((i+1)+ " / "+Imglist.size());
		}
	}
	
	/**
	 * Grid adapter over the Place parts, one text cell per part, reusing convertView when given.
	 */
	class StyleAdapter extends BaseAdapter {
		private String[] res;
		public StyleAdapter(String[] res) {
			this.res=res;
		}
		@Override
		public int getCount() {
			return res.length;
		}

		@Override
		public Object getItem(int arg0) {
			return res[arg0];
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView==null){
				convertView=LayoutInflater.from(activity).inflate(R.layout.sample_textview_item3, null);
			}
			TextView tv = (TextView) convertView.findViewById(R.id.bt_item);
			tv.setText(res[position]);// 显示文字;
			LogUtils.i("生成控件"+position);
			return convertView;
		}
		
	}
	
	/**
	 * List adapter for the evaluation rows on this screen; its list is the shared Evalist, so it
	 * holds at most two rows.
	 */
	private class AllEvaluationAdapter extends
			BaseAdapter {

		private Context context;
		private List<Evaluation> list = null;

		public AllEvaluationAdapter(Context context,
				List<Evaluation> list) {
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			// A null list counts as no rows.
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(
				int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// New rows inflate the item layout and keep their looked-up child views in a
			// ViewHolder tag so recycled rows skip findViewById.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.allevaluation_item, null);
				holder = new ViewHolder();
				holder.getView(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			setView(holder, position);

			return convertView;

		}

		public void setView(ViewHolder holder, int position) {
			
			// Every call resets the row background, so a recycled row never keeps an older one.
			holder.main_ll.setBackgroundResource(R.color.MP_bg_eee);
			
			// The dashed divider shows only under the first of two rows; a single row hides it.
			if(list.size()==1){
				holder.linrview.setVisibility(View.GONE);
			}else if(list.size()>1){
				if(position==0){
					holder.linrview.setVisibility(View.VISIBLE);
				}else if(position==1){
					holder.linrview.setVisibility(View.GONE);
				}
			}
			
			// An empty nickname shows the anonymous label.
			if (!TextUtils.isEmpty(list.get(position).getENickName())) {
				holder.name.setText(list.get(position).getENickName());
			} else {
				holder.name.setText("匿名");
			}

			if (!TextUtils.isEmpty(list.get(position).getEContent())) {
				holder.content.setText(list.get(position).getEContent());
			} else {
				holder.content.setText("");
			}

			if (!TextUtils.isEmpty(list.get(position).getEPhoto())) {
				RoundImageLoaderUtil.getInstance(activity, 360)
						.loadImage(list.get(position).getEPhoto(),
								holder.headportrait);
			} else {
				holder.headportrait.setImageResource(R.drawable.avatar_default);
			}
			
			// Rows with photos get a fresh AllEvaluationImgAdapter over that evaluation's
			// ImageData; rows without hide the grid.
			if(list.get(position).ImageData!=null&&list.get(position).ImageData.size()>0){
				holder.gridview.setVisibility(View.VISIBLE);
				imgadapter=new AllEvaluationImgAdapter(context,list.get(position).ImageData);
				holder.gridview.setAdapter(imgadapter);
			}else{
				holder.gridview.setVisibility(View.GONE);
			}

			// The reply area appears only when a reply exists, and its text is cleared otherwise
			// so recycled rows show no stale reply.
			if(!TextUtils.isEmpty(list.get(position).getEReContent())){
				holder.reply_ll.setVisibility(View.VISIBLE);
				holder.reply_content.setText(list.get(position).getEReContent());
			}else{
				holder.reply_ll.setVisibility(View.GONE);
				holder.reply_content.setText("");
			}

		}

		/**
		 * Holds the child views of one evaluation row; getView must run once on a newly inflated
		 * row before setView uses it.
		 */
		class ViewHolder {

			LinearLayout main_ll,ll;
			View view;
			View linrview;
			TextView pingjia;
			ImageView headportrait;
			TextView name,content,data,
			reply_data,reply_content;
			MyGridView gridview;
			LinearLayout reply_ll;

			/**
			 * Looks up every child by ID from the given row view.
			 */
			void getView(View convertView) {
				main_ll = (LinearLayout) convertView
						.findViewById(R.id.allevaluntion_item_main_ll);
				ll = (LinearLayout) convertView
						.findViewById(R.id.allevaluntion_item_title_ll);
				pingjia = (TextView) convertView
						.findViewById(R.id.allevaluntion_item_title);
				view = (View) convertView
						.findViewById(R.id.allevaluntion_item_view);//多出来的间隔
				linrview = (View) convertView
						.findViewById(R.id.allevaluntion_item_linrview);//初始化上一栏下面的虚线

				headportrait = (ImageView) convertView
						.findViewById(R.id.allevaluntion_item_headportrait_img);
				name = (TextView) convertView
						.findViewById(R.id.allevaluntion_item_name_tv);
				content = (TextView) convertView
						.findViewById(R.id.allevaluntion_item_content_tv);
				data = (TextView) convertView
						.findViewById(R.id.allevaluntion_item_data_tv);
				gridview = (MyGridView) convertView
						.findViewById(R.id.allevaluntion_item_gridview);
				reply_ll = (LinearLayout) convertView.findViewById(R.id.allevaluntion_item_reply);
				reply_data = (TextView) convertView
						.findViewById(R.id.allevaluntion_item_reply_data);
				reply_content = (TextView) convertView
						.findViewById(R.id.allevaluntion_item_reply_content);
			}

		}
		


	}
	
	/**
	 * Share outcome callback: each path dismisses the loading dialog and shows a centered toast
	 * for cancel, success or failure.
	 */
	class ShareActionListener implements PlatformActionListener {
		@Override
		public void onCancel(Platform arg0, int arg1) {
			LoadingDailog.dismiss();
			LogUtils.i("onCancel" + arg0.getName());
			ToastUtils.showLong("分享已经取消", Gravity.CENTER);
		}

		@Override
		public void onComplete(Platform arg0, int arg1,
				HashMap<String, Object> arg2) {
			// Dismissing here also covers returning to the app after a completed share, alongside
			// the check in onStop.
			LoadingDailog.dismiss();
			ToastUtils.showLong("分享成功", Gravity.CENTER);
			LogUtils.i("onCancel" + arg0.getName());
		}

		@Override
		public void onError(Platform arg0, int arg1, Throwable arg2) {
			// Failures also log the platform name and the error message.
			LoadingDailog.dismiss();
			ToastUtils.showLong("分享失败", Gravity.CENTER);
			LogUtils.i(arg0.getName() + "onCancel " + arg2.getMessage());
		}

	}
	
	/**
	 * Grid adapter for one evaluation's photos, built per row by AllEvaluationAdapter.setView.
	 */
	private class AllEvaluationImgAdapter extends
	BaseAdapter {

		private Context context;
		private List<ImageData> list = null;

		public AllEvaluationImgAdapter(Context context,
				List<ImageData> list) {
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(
				final int position, View convertView, ViewGroup parent) {

			// Inflates a new cell only when no view is offered for reuse.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
				R.layout.allevaluation_img_item, null);
			}
			
			ImageView img = (ImageView) convertView.findViewById(R.id.alleva_img_item_img);
			
			// Images are only sized and loaded when the evaluation has three or fewer; with four
			// or more the cells are returned as inflated.
			if(list.size()<=3){
				ViewGroup.LayoutParams para; 
			    para = img.getLayoutParams(); 
			    // Width available is the screen width minus the width ScreenUtils.dip2px returns
			    // for 60.
			    int Layoutwidth =ScreenUtils.dip2px(activity, 60); //LinearLayout  的宽 
			    // Three square cells share that width: a 1080-pixel screen with 180 pixels taken
			    // gives (1080 - 180) / 3 = 300 pixels each side.
			    int width = (ScreenUtils.getScreenWidth(activity)-Layoutwidth)/3; 
			    para.width = width; 
			    para.height = width; 
			    img.setLayoutParams(para);
			    
			    // Placeholder and error images are set before the load so a failed or pending
			    // photo shows the empty image.
			    RoundImageLoaderUtil.setErrImage(R.drawable.empty_img,
						R.drawable.empty_img, R.drawable.empty_img);
				RoundImageLoaderUtil.getInstance(activity, 0)
						.loadImage(list.get(position).EPicPath, img);
				
				// A tap opens the large-image viewer at this cell's position.
				img.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						ArrayList<String> image=new ArrayList<String>();
						// Collects up to the first three photo paths, matching the cells this
						// adapter loads.
						for (int j = 0; j < list.size()&&j<3; j++) {
							image.add(list.get(j).EPicPath);
						}
						startActivity(ForLargeImageActivity.getIntent(activity, position, image));					 
					}
				});
			}
			
			
			return convertView;

		}


	}

}
