/*
 * Manages the seller's own homepage: it fetches the profile for the current user, fills the header
 * views, and opens a separate edit fragment for the name, introduction, price or email. Edits come
 * back through EventBus events, which patch the cached profile bean and the matching text view. A
 * new background image is picked from the gallery or taken with the camera, then uploaded. The
 * returned image ID is saved as the background, and the local file is shown once that succeeds.
 * State shared across these steps lives in the fields photo_name, imgUrl and
 * getPenmanMainInfoResponse.
 */
package cc.selderix.mopin.me.seller;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.selderix.mopin.R;
import cc.selderix.mopin.api.request.FileUploadApi;
import cc.selderix.mopin.api.request.GetPenmanMainInfoRequest;
import cc.selderix.mopin.api.request.MainSaveBackPicRequest;
import cc.selderix.mopin.api.request.SavePicRequest;
import cc.selderix.mopin.api.response.GetPenmanMainInfoResponse;
import cc.selderix.mopin.api.response.UploadImageResponce;
import cc.selderix.mopin.base.BaseApi;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.mopin.base.BaseResponse;
import cc.selderix.mopin.home.seller.PenmanDetailFragment;
import cc.selderix.mopin.order.seller.SellerOrderEvaluationManageFragment;
import cc.selderix.mopin.usermanager.UserManager;
import cc.selderix.mopin.util.DataFormatSwitchUtil;
import cc.selderix.mopin.util.FragmentManagerUtils;
import cc.selderix.mopin.util.ImageLoaderUtils;
import cc.selderix.mopin.util.MyEventBus;
import cc.selderix.mopin.util.view.ImageFactory;
import cc.selderix.utils.sdk.ToastUtils;
import cc.selderix.utils.sdk.TypeFaceUtil;
import cc.selderix.utils.sdk.file.FileConstant;
import cc.selderix.utils.sdk.file.FileUtil;
import cc.selderix.utils.sdk.http.NetWorkUtils;
import cc.selderix.utils.ui.PicDialogUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.oruit.widget.loadingdialog.LoadingDailog;
import com.oruit.widget.title.TitleUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

/**
 * 主页管理
 */
public class HomePageSellerManagerFragment extends BaseFragment {

	/**
	 * Views bound by ViewUtils.inject in initView; they stay null until that call, so nothing may
	 * touch them earlier.
	 */
	@ViewInject(R.id.iv_home_bg)
	ImageView iv_home_bg;
	@ViewInject(R.id.tv_home_name)
	TextView tv_home_name;
	@ViewInject(R.id.tv_home_runge)
	TextView tv_home_runge;
	@ViewInject(R.id.tv_home_emial)
	TextView tv_home_emial;
	@ViewInject(R.id.tv_home_pingjia)
	TextView tv_home_pingjia;
	@ViewInject(R.id.tv_home_intro)
	TextView tv_home_intro;
	@ViewInject(R.id.rl_home_runge)
	RelativeLayout rl_home_runge;
	@ViewInject(R.id.rl_home_bg)
	RelativeLayout rl_home_bg;
	@ViewInject(R.id.rl_home_name)
	RelativeLayout rl_home_name;
	@ViewInject(R.id.rl_home_pingjia)
	RelativeLayout rl_home_pingjia;
	@ViewInject(R.id.rl_home_intro)
	RelativeLayout rl_home_intro;
	
	@ViewInject(R.id.rl_home_email)
	RelativeLayout rl_home_email;
	@ViewInject(R.id.btn_preview)
	Button btn_preview;//预览
	private PicDialogUtils dialogPic;
	/**
	 * Timestamp file name chosen each time the picker dialog opens, e.g. "1700000000000.jpg"; the
	 * camera writes to it and onActivityResult looks the same name up again to find the photo.
	 */
	private String photo_name;
	/**
	 * Local file path of the chosen image, set in onActivityResult and read later by UpLoadPhoto
	 * and its callback.
	 */
	private String imgUrl="";
	/**
	 * Stays null until the first fetch returns data, which is why the edit entries in methodClick
	 * check it before opening.
	 */
	private GetPenmanMainInfoResponse getPenmanMainInfoResponse;//从主页哪里得到的信息bean

	@Override
	public View initView(LayoutInflater inflater) {
		// The inflated view must be stored before initTitle, because TitleUtil reads its title bar
		// from it.
		view = inflater.inflate(R.layout.homepage_manager_seller_fragment, null);
		// Injection must precede initTitle, which applies the typeface to btn_preview.
		ViewUtils.inject(this,view);
		initTitle();//初始化标题栏
		requestData();	//请求网络数据
		return view;
	}
	
	
	/**
	 * 请求网络数据:绑定事件MainInfoChangeFragment的数据传递到这里
	 */
	private void requestData() {
		// The fetch is asynchronous; the views are filled later in initData from its callback.
		getPenmanMainInfo();//获取写手主页数据
		// Registration is paired with the unregister in onDestroy so the bus does not keep
		// delivering to a destroyed fragment.
		EventBus.getDefault().register(this);//注册事件接收
	}

	
	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitle() {
		TitleUtil titleUtil= new TitleUtil(view);
		titleUtil.tv_title.setText("主页管理");
		titleUtil.tv_title.setTextColor(Color.BLACK);
		//左边标题
		titleUtil.iv_left.setVisibility(View.VISIBLE);
		titleUtil.iv_left.setImageResource(R.drawable.arrow_left_grey);
		titleUtil.iv_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!FragmentManagerUtils.back(activity, R.id.fl_content_main)){
					activity.finish();//没有可返回的Fragment时直接退出
				}
			}
		});
		TypeFaceUtil.setTypeFace(activity, "xiaobiaosongjt.ttf",
				titleUtil.tv_title, btn_preview);
	}


	/**
	 * The name, intro, price and email rows need the loaded profile to prefill their editors; the
	 * review and preview rows only need the current user ID.
	 */
	@OnClick({R.id.rl_home_bg,R.id.rl_home_name,R.id.rl_home_intro,R.id.rl_home_runge,R.id.rl_home_email,R.id.rl_home_pingjia,R.id.btn_preview})
	public void methodClick(View v){
		switch(v.getId()){
		//更换背景
		case R.id.rl_home_bg:
			showDialogTupian();
			break;
		//修改昵称
		case R.id.rl_home_name:
			if (getPenmanMainInfoResponse == null) break;
			FragmentManagerUtils.add(activity, R.id.fl_content_main,
					new MainInfoChangeFragment1(getPenmanMainInfoResponse.getTrueName(), getPenmanMainInfoResponse.getPenname()), false);
			break;
		//修改个人介绍  
		case R.id.rl_home_intro:
			if (getPenmanMainInfoResponse == null) break;
			FragmentManagerUtils.add(activity, R.id.fl_content_main, new MainInfoChangeFragment2(getPenmanMainInfoResponse.getIntro()), false);
			break;
		//修改润格
		case R.id.rl_home_runge:
			if (getPenmanMainInfoResponse == null) break;
			String pr = getPenmanMainInfoResponse.getNPrice();
			// An empty or missing price is passed to the price editor as "0".
			if(pr==null ||TextUtils.isEmpty(pr)){
				pr="0";
			}
			FragmentManagerUtils.add(activity, R.id.fl_content_main, new MainInfoChangeFragment3(pr), false);
			break;
		//修改邮箱
		case R.id.rl_home_email:
			if (getPenmanMainInfoResponse == null) break;
			FragmentManagerUtils.add(activity, R.id.fl_content_main, new MainInfoChangeFragment4(getPenmanMainInfoResponse.getEmail()), false);
			
			break;
		//查看评价
		case R.id.rl_home_pingjia:
			SellerOrderEvaluationManageFragment sellerEva_manager_fragment=new SellerOrderEvaluationManageFragment();
			//传递消息
			Bundle sellerEvabundle = new Bundle();
			sellerEvabundle.putString("From", "HomePagerSellerManage");//从哪传过去的
			sellerEvabundle.putString("ID", UserManager.getUserID());//当前用户ID
			sellerEvabundle.putString("IDType", "0");//参数类型
			sellerEvabundle.putString("TagID", "0");//点评标签id
			sellerEva_manager_fragment.setArguments(sellerEvabundle);
			FragmentManagerUtils.add(activity, R.id.fl_content_main, sellerEva_manager_fragment, false);
			break;
		//预览
		case R.id.btn_preview:
			Fragment fragment=new PenmanDetailFragment();
			// 传值
			Bundle bundle = new Bundle();
			bundle.putString("userid", UserManager.getUserID());
			fragment.setArguments(bundle);
			FragmentManagerUtils.add(activity, R.id.fl_content_main, fragment,
					true);
			break;
		}
	}
	
	/**
	 * 弹出选择背景图片（图库或拍照）的dialog
	 * 
	 */
	private void showDialogTupian() {
		// A fresh name per dialog means a retaken photo never matches an earlier file.
		photo_name = System.currentTimeMillis() + ".jpg";
		View view = activity.getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
		Button btn_tulu = (Button) view.findViewById(R.id.tuku);//图库
		Button btn_paizhao= (Button) view.findViewById(R.id.paizhao);//拍照
		Button btn_quxiao= (Button)  view.findViewById(R.id.quxiao);//取消
		final Dialog dialog = new Dialog(activity, R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		Window window= dialog.getWindow();
		//设置显示动画
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// A y offset equal to the display height pushes the dialog to the bottom edge, so it
		// behaves as a bottom sheet.
		wl.y = activity.getWindowManager().getDefaultDisplay().getHeight();
		// 以下这两句是为了保证按钮可以水平满屏
		wl.width = LayoutParams.MATCH_PARENT;
		wl.height = LayoutParams.WRAP_CONTENT;
		// 设置显示位置
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);//当点击Dialog之外的区域的时候，Dialog会消失~
		dialog.show();
		btn_quxiao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btn_tulu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (FileConstant.sdCardIsExist) {
					Intent intent;
					intent = new Intent(Intent.ACTION_PICK, null);
					intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					// Request code 2 is matched by the gallery branch of onActivityResult.
					startActivityForResult(intent,2);
				} else {
					ToastUtils.showShort("无法使用图片功能,请先插入sd卡");
				}
				dialog.dismiss();//隐藏掉dialog
			}
		});
		btn_paizhao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (FileConstant.sdCardIsExist) {
					Uri photoUri = Uri.fromFile(new File(FileConstant.SD_PATH + FileConstant.IMG_PATH_CAMPAIGN, photo_name));
							Intent intent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							// With EXTRA_OUTPUT the camera writes the image to this file, so the
							// result handler looks for the file instead of reading the returned
							// intent.
							intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
							// Request code 1 is matched by the camera branch of onActivityResult.
							startActivityForResult(intent, 1);
				} else {
					ToastUtils.showShort("无法使用图片功能,请先插入sd卡");
				}
				dialog.dismiss();//隐藏掉dialog
			}
		});
	}

	/**上传图片的时候获取到图片的路径
	 * @param requestCode
	 * @param resultCode  
	 * @param data
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked; each branch instead detects a cancel by its own evidence: a
		// missing file for the camera, a null intent for the gallery.
		switch (requestCode) {
		// 拍照
		case 1:
			// 用户取消拍照时图片文件不存在
			File phoneFile = new File(FileConstant.SD_PATH+ FileConstant.IMG_PATH_CAMPAIGN, photo_name);
			if (phoneFile.exists()) {
				try {
					imgUrl = Uri.fromFile(new File(FileConstant.SD_PATH + FileConstant.IMG_PATH_CAMPAIGN, photo_name)).toString();
					imgUrl= imgUrl.substring(7);
					// Only .jpg and .png pass; an extension such as .jpeg fails both comparisons
					// and shows the toast instead of uploading.
					if (".jpg".equals(FileUtil.getFileExtensionByFilePath(imgUrl))
							|| ".png".equals(FileUtil.getFileExtensionByFilePath(imgUrl))) {
						LoadingDailog.show(activity, "正在上传图片", false);//显示dialog 
						UpLoadPhoto();
						} else {
							ToastUtils.showShort("请选择.jpg或.png图片");
						}
				} catch (Exception e) {
					ToastUtils.showLong("您的相机发生异常，请重新拍照");
				}
			}
			break;
		// 图库
		case 2:
			if (data != null){
				// The content URI returned by the gallery is turned into a file path because the
				// upload takes a path.
				imgUrl = FileUtil.uri2filePath(getActivity(), data.getData());
				if (".jpg".equals(FileUtil
						.getFileExtensionByFilePath(imgUrl))
						|| ".png".equals(FileUtil
								.getFileExtensionByFilePath(imgUrl))) {
					LoadingDailog.show(getActivity(), "正在上传图片", false);//显示dialog 
					UpLoadPhoto();
				} else {
					ToastUtils.showShort("请选择.jpg或.png图片");
				}
			}
			break;
		}
	}
	
	
	/**
	 * 获取写手主页数据
	 */
	private void getPenmanMainInfo() {
		if (NetWorkUtils.isConnectInternet(getActivity())) {
			LoadingDailog.show(activity, "正在请求数据,请稍候...");
			final GetPenmanMainInfoRequest request = new GetPenmanMainInfoRequest(UserManager.getUserID());
			BaseApi.api(request, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					LogUtils.i(responseInfo.result);
					// json解析成bean
					BaseResponse response = BaseResponse.getBaseResponse(responseInfo.result);
					LoadingDailog.dismiss();
					// A message flag of "1" means the server sent text to show, independent of the
					// result code.
					if (TextUtils.equals(response.getMsgInt(), "1")) {// 如果有提示信息弹出提示
						ToastUtils.showShort(response.getMsgData());
					}
					// Code 1000 is handled as success and 2000 as a data error; any other code
					// only dismisses the loading dialog.
					if (response.getCode() == 1000) {
						String data = response.getData();//得到data数集合
						List<GetPenmanMainInfoResponse> dataList = GetPenmanMainInfoResponse.getclazz2(data);
						if (dataList != null && !dataList.isEmpty()) {
							// Only the first element of the returned list is used as this user's
							// profile.
							getPenmanMainInfoResponse =dataList.get(0);
							//初始化数据
							initData();
						}
					} else if (response.getCode() == 2000) {
						// 数据错误 or 没有数据
						LoadingDailog.dismiss();
						ToastUtils.showLong("数据错误");
					}
				}
				@Override
				public void onFailure(HttpException error, String msg) {
					LoadingDailog.dismiss();
					ToastUtils.showShort("请求失败");
				}
			});
		} else {
			ToastUtils.showShort("网络未链接，请检查网络设置");
		}
	}
	
	
	
	/**
	 * 初始化数据
	 */
	public void initData() {
		if(getPenmanMainInfoResponse!=null){
			//写手主页背景
			ImageLoaderUtils.setErrImage(R.drawable.seller_home_bg, R.drawable.seller_home_bg, R.drawable.seller_home_bg);
			ImageLoaderUtils.getInstance(activity).loadImage(getPenmanMainInfoResponse.getPicPath(), iv_home_bg);
			// Shown as real name followed by pen name in parentheses, e.g. "Li(Ink)";
			// onEventMainThread rebuilds the same format after an edit.
			tv_home_name.setText(getPenmanMainInfoResponse.getTrueName()+"("+getPenmanMainInfoResponse.getPenname()+")");//昵称
			tv_home_intro.setText(getPenmanMainInfoResponse.getIntro());//介绍
			// The parsed float is truncated to an int for display, e.g. "12.8" shows as "12元/平尺".
			int price=(int)DataFormatSwitchUtil.string2float(getPenmanMainInfoResponse.getNPrice());
			tv_home_runge.setText(price+"元/平尺");//价格
			tv_home_emial.setText(getPenmanMainInfoResponse.getEmail());//邮箱
		}
		
	}
	
	
	/**
	 * 接收主页信息修改页面返回的数据并刷新界面
	 */
	public void onEventMainThread(MyEventBus event) { 
		// Each type string is posted by one of the edit fragments and carries the new value in the
		// message; the cached bean is updated as well, so reopening an editor prefills the edited
		// value.
		String type = event.getType();
		switch (type) {
		case "MainInfo_1":
			// The name editor sends "trueName|penName"; the pipe is escaped because split takes a
			// regex, e.g. "Li|Ink" gives name[0] = "Li" and name[1] = "Ink".
			String[] name=event.getmMsg().split("\\|");
			getPenmanMainInfoResponse.setTrueName(name[0]);
			getPenmanMainInfoResponse.setPenname(name[1]);
			tv_home_name.setText(getPenmanMainInfoResponse.getTrueName()+"("+getPenmanMainInfoResponse.getPenname()+")");//昵称
			break;
		case "MainInfo_2":
			getPenmanMainInfoResponse.setIntro(event.getmMsg());
			tv_home_intro.setText(getPenmanMainInfoResponse.getIntro());//修改介绍
			break;
		case "MainInfo_3":
			getPenmanMainInfoResponse.setNPrice(event.getmMsg());
			// Unlike initData, the price is shown as sent, without float conversion or truncation.
			tv_home_runge.setText(getPenmanMainInfoResponse.getNPrice()+"元/平尺");//修改价格
			break;
		case "MainInfo_4":
			getPenmanMainInfoResponse.setEmail(event.getmMsg());
			tv_home_emial.setText(getPenmanMainInfoResponse.getEmail());//修改邮箱
			break;
		}
	}
	
	
	
	/**
	 * 上传图片
	 */
	private void UpLoadPhoto() {
		if (NetWorkUtils.isConnectInternet(getActivity())) {
			LoadingDailog.show(activity, "正在上传图片", false);//显示dialog 
			SavePicRequest sr = new SavePicRequest( UserManager.getUserID()+"");
			// Uploads the file at imgUrl along with the user ID request serialized to JSON; the
			// loading dialog stays open across this step and the save step that follows.
			new FileUploadApi().upload(imgUrl, sr.toJsonString(sr), new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					BaseResponse response = BaseResponse.getBaseResponse(responseInfo.result);
					if (TextUtils.equals(response.getMsgInt(), "1")) {// 如果有提示信息弹出提示
						ToastUtils.showShort(response.getMsgData());
					}
					if (response.getCode() == 1000) {
						// 上传成功 下一共操作是保存图片路径
						String data = response.getData();
						UploadImageResponce pd = UploadImageResponce.getclazz(data);
						if (pd != null) {
							// The local path is kept on the upload result so the save step can
							// display the file without downloading it again.
							pd.setLoacpath(imgUrl);
							// A successful upload only stores the file; the background changes
							// only after this second request links the uploaded image ID to the
							// user.
							MainSaveBackPicRequest(pd);
						} else {
							LoadingDailog.dismiss();
						}
					} else {
						// Any upload result other than 1000 ends the chain here, so the loading
						// dialog must be dismissed on this path.
						LoadingDailog.dismiss();
					}
				}
				@Override
				public void onFailure(HttpException error, String msg) {
					LoadingDailog.dismiss();
					ToastUtils.showShort("上传失败，请重试");
				}
			});
		} else {
			ToastUtils.showShort("网络未链接，请检查网络设置");
			LoadingDailog.dismiss();
		}
	}
	

	
	
	/**
	 * 上传图片成功后保存图片的路径（背景）
	 * @param pd
	 */
	private void MainSaveBackPicRequest(final UploadImageResponce pd) {
		if (NetWorkUtils.isConnectInternet(getActivity())) {
			final MainSaveBackPicRequest request = new MainSaveBackPicRequest( UserManager.getUserID()+"", pd.getID());
			BaseApi.api(request, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					LogUtils.i(responseInfo.result);
					// json解析成bean
					BaseResponse response = BaseResponse.getBaseResponse(responseInfo.result);
					// This callback is the end of the upload chain, so the loading dialog is
					// dismissed before any branching.
					LoadingDailog.dismiss();
					if (TextUtils.equals(response.getMsgInt(), "1")) {// 如果有提示信息弹出提示
						ToastUtils.showShort(response.getMsgData());
					}
					if (response.getCode() == 1000) {
						ToastUtils.showLong("保存成功");
						// The local file is decoded through ImageFactory.ratio with 720 by 720 as
						// arguments, and the result replaces the background directly instead of
						// refetching the profile.
						Bitmap bitmap = ImageFactory.ratio(pd.getLoacpath(), 720f, 720f);
						iv_home_bg.setImageBitmap(bitmap);
					} else if (response.getCode() == 2000) {
						LoadingDailog.dismiss();
						ToastUtils.showLong("数据错误");
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					LoadingDailog.dismiss();
					ToastUtils.showShort("请求失败");
				}
			});
		} else {
			ToastUtils.showShort("网络未链接，请检查网络设置");
			LoadingDailog.dismiss();
		}
	}


	
}
