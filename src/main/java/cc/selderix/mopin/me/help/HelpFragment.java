/*
 * Help menu screen: each row click is routed through onClick. Most rows call openFragment, which
 * puts a fixed title and page address into a Bundle under "URL" and "Title" and adds the
 * AboutFragment that displays it. The user-back row adds a FeedbackFragment, and the version row
 * shows a loading dialog, then calls getData. getData sends the current version name in a
 * CheckVersionRequest, shows any server notice, and compares the returned version with the
 * installed one. If the returned version is higher, showDialog offers the download, and its OK
 * button opens the link in a browser through startBrowser.
 */
package cc.selderix.mopin.me.help;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.selderix.mopin.R;
import cc.selderix.mopin.api.request.CheckVersionRequest;
import cc.selderix.mopin.api.response.CheckVersionResponse;
import cc.selderix.mopin.base.BaseApi;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.mopin.base.BaseResponse;
import cc.selderix.mopin.util.FragmentManagerUtils;
import cc.selderix.utils.sdk.ToastUtils;
import cc.selderix.utils.sdk.TypeFaceUtil;
import cc.selderix.utils.sdk.http.NetWorkUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.oruit.widget.loadingdialog.LoadingDailog;
import com.oruit.widget.messagedialog.MessageDialog;
import com.oruit.widget.title.TitleUtil;

/**
 * 帮助界面
 * 
 */
public class HelpFragment extends BaseFragment {
	@ViewInject(R.id.ll_seller_in)
	RelativeLayout ll_seller_in;
	@ViewInject(R.id.ll_about_us)
	RelativeLayout ll_about_us;
	@ViewInject(R.id.ll_serve_explain)
	RelativeLayout ll_serve_explain;
	@ViewInject(R.id.ll_acess_notification)
	RelativeLayout ll_acess_notification;
	@ViewInject(R.id.ll_publish_work)
	RelativeLayout ll_publish_work;
	@ViewInject(R.id.ll_about_mopin)
	RelativeLayout ll_mopin;
	@ViewInject(R.id.ll_user_back)
	RelativeLayout ll_back;
	@ViewInject(R.id.ll_user_feedback)
	RelativeLayout ll_user_feedback;
	@ViewInject(R.id.ll_version)
	RelativeLayout ll_version;
	@ViewInject(R.id.tv_version)
	TextView tv_version;


	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.help_fragment, null);
		ViewUtils.inject(this, view);
		initTitle();
		return view;
	}

	private void initTitle() {
		final TitleUtil titleUtil = new TitleUtil(view);
		titleUtil.rl_container.setBackgroundColor(Color.WHITE);
		titleUtil.tv_title.setText("帮助");
		titleUtil.tv_title.setTextColor(Color.BLACK);
		titleUtil.iv_left.setVisibility(View.VISIBLE);
		titleUtil.iv_left.setImageResource(R.drawable.arrow_left_grey);
		titleUtil.iv_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!FragmentManagerUtils.back(activity,
						R.id.fl_content_main)) {
					activity.finish();
				}
			}
		});
		TypeFaceUtil.setTypeFace(activity, "xiaobiaosongjt.ttf", titleUtil.tv_title);
	}
	/**
	 * 帮助条目的点击处理
	 */
	@OnClick({ R.id.ll_seller_in, R.id.ll_about_us, R.id.ll_serve_explain,
			R.id.ll_acess_notification, R.id.ll_publish_work,
			R.id.ll_about_mopin, R.id.ll_user_back, R.id.ll_user_feedback,R.id.ll_version })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_seller_in:
			// url is declared in this first case; the later cases reuse it, because all cases of a
			// switch share one scope.
			String url = "http://app.help.example/app-http/dzsm";
			openFragment("定制说明", url);
			break;
		case R.id.ll_about_us:// 成为书家
			url = "http://app.help.example/app-http/cwsj";
			openFragment("成为书家", url);
			break;
		case R.id.ll_serve_explain:
			url = "http://app.help.example/app-http/gymjj";
			openFragment("墨基金", url);
			break;
		case R.id.ll_acess_notification:// 装裱物流
			url = "http://app.help.example/app-http/zbsm";
			openFragment("装裱物流", url);
			break;
		case R.id.ll_publish_work:// 发布作品
			url = "http://app.help.example/app-http/fbzp";
			openFragment("发布作品", url);
			break;
		case R.id.ll_about_mopin:// 关于墨品
			url = "http://app.help.example/app-http/gymp";
			openFragment("关于墨品", url);
			break;
		// The user-back row opens the feedback form, while the user-feedback row below opens a
		// help page titled 售后须知.
		case R.id.ll_user_back:// 用户反馈
			FragmentManagerUtils.add(activity, R.id.fl_content_main,
					new FeedbackFragment(), true);
			break;
		case R.id.ll_user_feedback:
			url = "http://app.help.example/app-http/shxz";
			openFragment("售后须知", url);
			break;
		case R.id.ll_version:
			// The loading dialog shown here is closed inside getData, whether the network is
			// missing, the request succeeds or it fails.
			LoadingDailog.show(activity,"正在检测,请稍等~");
			getData(true);
			break;
		}
	}

	/**
	 * 打开 子页面
	 * 
	 * @param url
	 */
	private void openFragment(String titel, String url) {
		// The fragment is fetched from FragmentManagerUtils by AboutFragment's class name. The
		// bundle keys must match exactly the ones AboutFragment.initData reads.
		final Fragment fragment = FragmentManagerUtils.getFragment(activity,
				AboutFragment.class.getName());
		Bundle bundle = new Bundle();
		bundle.putString("URL", url);
		bundle.putString("Title", titel);
		fragment.setArguments(bundle);
		FragmentManagerUtils.add(activity, R.id.fl_content_main, fragment, true);
	}
	
	/**
	 * isUser controls all visible feedback: the notice toast, the download dialog and the "already
	 * latest" label. This class only calls it with true.
	 */
	public void getData(final boolean isUser) {
		if(!NetWorkUtils.checkNetworkAvailable1(activity)){
			ToastUtils.showShort("没有网络");
			LoadingDailog.dismiss();
		}else{
		
		CheckVersionRequest request=new CheckVersionRequest(getVersionName(activity), "2");
		BaseApi.api(request, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Dismissing first means every success path closes the loading dialog, even when
				// the response cannot be parsed.
				LoadingDailog.dismiss();
				BaseResponse baseResponse = BaseResponse.getBaseResponse(responseInfo.result);
				if (baseResponse != null) {
					// The message is split on a literal '|' (escaped because '|' is a regex
					// operator); for "1|text" the parts are "1" and "text", and "text" is toasted.
					String[] split = baseResponse.getMsg().split("\\|");
					if("1".equals(split[0])){
						if(isUser){
							ToastUtils.showShort(split[1]+"");
						}
					}
					if (baseResponse.getCode() == 1000) {
						CheckVersionResponse checkVersionResponse = CheckVersionResponse
								.getclazz1(baseResponse.getData());
						// Both versions are compared as decimal numbers, e.g. a server code "1.3"
						// against a local "1.2" gives 1.3 > 1.2 and shows the dialog. A null
						// parsed response or an equal or lower version falls to the else branch
						// and marks the app as up to date.
						if (checkVersionResponse != null
								&& (Double.parseDouble(checkVersionResponse
										.getCode())) > Double
										.parseDouble(getVersionName(activity))) {
							if (isUser) {
								showDialog(checkVersionResponse);
							}
						}else {
							if (isUser) {
								tv_version.setText("已是最新版本");
							}
						}
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LoadingDailog.dismiss();
				ToastUtils.showLong("网络可能不太好，请您再试试吧");
			}
		});
		}
	
	}

	/**
	 * 是否下载新版本的对话框
	 * 
	 * @param checkVersionResponse
	 */
	void showDialog(final CheckVersionResponse checkVersionResponse) {
		// The title is the prompt text followed by the version name, and the body is the version
		// intro. OK opens the link without closing the dialog, while Cancel only closes it.
		final MessageDialog messageDialog = new MessageDialog(activity);
		messageDialog.setTitle("是否下载" + checkVersionResponse.getName());
		messageDialog.setMessage(checkVersionResponse.getIntro());
		messageDialog.getOkButton().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						startBrowser(checkVersionResponse.getURL());
					}
				});
		messageDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				messageDialog.dismiss();
			}
		});
		messageDialog.show();
	}
	/**
     * 获取当前程序的版本名
     */
    public String getVersionName(Context context) {
        // Returns "" when the version name is null or empty. On NameNotFoundException it also
        // returns "", because the initial value is kept.
        String versionName = "";

        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }
    /**
     * Sends an ACTION_VIEW intent with the parsed address, so the system chooses which app handles
     * the link.
     */
    public void startBrowser(String strURL) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		Uri content_url = Uri.parse(strURL);
		intent.setData(content_url);
		startActivity(intent);

	}
}
