package cc.selderix.mopin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import cc.selderix.utils.sdk.SPUtils;
import cc.selderix.utils.sdk.ToastUtils;
import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: sets up the shared helpers and SDKs before the first activity starts, and
 * keeps the list of open activities so that they can all be closed at once (logout, login).
 */
public class MainApplication extends Application {

	private static MainApplication instance;

	/** Every BaseActivity between its onCreate and its onDestroy. */
	private static List<Activity> activityList = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// SPUtils and ToastUtils are used without a Context, so they get it here, before any
		// screen reads a preference or shows a toast.
		SPUtils.init(this);
		ToastUtils.init(this);
		// 图片加载
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(
					ImageLoaderConfiguration.createDefault(this));
		}
		// 分享
		ShareSDK.initSDK(this);
		// 推送
		JPushInterface.init(this);
	}

	public static MainApplication getInstance() {
		return instance;
	}

	public static Context getContext() {
		return instance.getApplicationContext();
	}

	public static void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public static void removeActivity(Activity activity) {
		activityList.remove(activity);
	}

	/** 关闭所有的Activity. */
	public static void closeAllActivity() {
		// finish() does not remove an activity from the list at once (that happens in its
		// onDestroy), so the loop runs over a copy and the list is emptied afterwards.
		List<Activity> activities = new ArrayList<Activity>(activityList);
		for (Activity activity : activities) {
			activity.finish();
		}
		activityList.clear();
	}
}
