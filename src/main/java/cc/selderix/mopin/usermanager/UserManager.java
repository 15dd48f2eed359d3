/*
 * Static helpers that keep the signed-in user's state in two stores: small key-value settings
 * through SPUtils (login state, user id, location, search history, first-use flag) and the full
 * user record through DbUtil, looked up by the stored user id. getUserInfo reads the record for
 * the current id, and updateUserinfo merges non-empty fields into it. logout clears the id,
 * deletes the user and message tables, then calls MainApplication.closeAllActivity. Two dialog
 * helpers offer to call a phone number or to open the login screen.
 */
package cc.selderix.mopin.usermanager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import cc.selderix.mopin.MainApplication;
import cc.selderix.mopin.api.response.MessageListResponse;
import cc.selderix.mopin.db.DbUtil;
import cc.selderix.mopin.login.LoginActivity;
import cc.selderix.utils.sdk.SPUtils;

import com.oruit.widget.messagedialog.MessageDialog;

public class UserManager {

	/** 获取用户登录状态. */
	public static String getLandingState() {
		return SPUtils.getString("LandingState", "0");
	}

	/** 设置用户登录状态. */
	public static void setLandingState(String LandingState) {
		SPUtils.putString("LandingState", LandingState);
	}

	/** 获取用户ID. */
	public static String getUserID() {
		return SPUtils.getString("UserID", "");
	}

	/** 获取用户ID. */
	public static String getUserID(String defaultValue) {
		// Returns the stored id unless it is empty, so with nothing saved, or after clearUserID,
		// getUserID("0") gives "0".
		return !TextUtils.isEmpty(getUserID()) ? getUserID() : defaultValue;
	}

	/** 设置用户ID. */
	public static void setUserID(String UserID) {
		SPUtils.putString("UserID", UserID);
	}

	/** 用户首次使用. */
	public static void setFirstUse(String first) {
		SPUtils.putString("FirstUse", first);
	}

	/** 查询用户首次使用. */
	public static String getFirstUse() {
		return SPUtils.getString("FirstUse", "0");
	}

	/** 获取纬度. */
	public static float getLatitude() {
		// Falls back to a fixed default when no latitude has been saved.
		return SPUtils.getFloat("Latitude", 39.841496f);
	}

	/** 设置纬度. */
	public static void setLatitude(float Latitude) {
		SPUtils.putFloat("Latitude", Latitude);
	}

	/** 获取经度. */
	public static float getlongitude() {
		// The key is the lowercase "longitude", and the getter and setter must keep using that
		// same key to see each other's value.
		return SPUtils.getFloat("longitude", 116.290950f);
	}

	/** 设置经度. */
	public static void setlongitude(float Longitude) {
		SPUtils.putFloat("longitude", Longitude);
	}

	/** 设置历史. */
	public static void setSearchHistory(final String history) {
		SPUtils.putString("history", history);
	}

	/** 获取历史. */
	public static String getSearchHistory() {
		return SPUtils.getString("history", "");
	}

	/** 获取状态. */
	public static String getState() {
		// Returns "2" until setState has stored a value.
		return SPUtils.getString("State", "2");
	}

	public static void setState(String state) {
		SPUtils.putString("State", state);
	}

	/** 获取用户信息. */
	public static UserInfo getUserInfo(final Context ctx) {
		// Looks the record up by the id currently in preferences, so changing UserID through
		// setUserID or setCommonInfo changes which record is returned.
		Object userInfo = DbUtil.findById(ctx, UserInfo.class, getUserID());
		// Never returns null; a missing record yields a blank UserInfo, so callers need not
		// null-check.
		return userInfo != null ? (UserInfo) userInfo : new UserInfo();
	}

	/** 保存少量用户信息到本地. */
	public static void setCommonInfo(UserInfo info) {
		// Only these four fields go to preferences, and writing UserID here also switches which
		// database record getUserInfo finds.
		SPUtils.putString("UserID", info.getUserID());
		SPUtils.putString("Phone", info.getPhone());
		SPUtils.putString("NickName", info.getNickName());
		SPUtils.putString("Photo", info.getPhoto());
	}

	/** 只用非空属性值更新已保存的用户信息. */
	public static void updateUserinfo(final Context ctx, UserInfo info) {
		if (info != null) {
			UserInfo oldInfo = getUserInfo(ctx);
			if (oldInfo != null) {
				// Each field is copied only when non-empty, so an empty string never clears a
				// saved value; for example, info with only NickName "A" changes just the nickname
				// and keeps every other saved field.
				if (!TextUtils.isEmpty(info.getUserID()))
					oldInfo.setUserID(info.getUserID());
				if (!TextUtils.isEmpty(info.getPhoto()))
					oldInfo.setPhoto(info.getPhoto());
				if (!TextUtils.isEmpty(info.getNickName()))
					oldInfo.setNickName(info.getNickName());
				if (!TextUtils.isEmpty(info.getPhone()))
					oldInfo.setPhone(info.getPhone());
				if (!TextUtils.isEmpty(info.getSex()))
					oldInfo.setSex(info.getSex());
				if (!TextUtils.isEmpty(info.getBirthday()))
					oldInfo.setBirthday(info.getBirthday());
				if (!TextUtils.isEmpty(info.getUserType()))
					oldInfo.setUserType(info.getUserType());
				if (!TextUtils.isEmpty(info.getUserState()))
					oldInfo.setUserState(info.getUserState());
				if (!TextUtils.isEmpty(info.getSign()))
					oldInfo.setSign(info.getSign());
				if (!TextUtils.isEmpty(info.getIsBuy()))
					oldInfo.setIsBuy(info.getIsBuy());
				if (!TextUtils.isEmpty(info.getProvinceID()))
					oldInfo.setProvinceID(info.getProvinceID());
				if (!TextUtils.isEmpty(info.getCityID()))
					oldInfo.setCityID(info.getCityID());
				if (!TextUtils.isEmpty(info.getDistrictID()))
					oldInfo.setDistrictID(info.getDistrictID());
				if (!TextUtils.isEmpty(info.getApplyState()))
					oldInfo.setApplyState(info.getApplyState());
				if (!TextUtils.isEmpty(info.getIsRead()))
					oldInfo.setIsRead(info.getIsRead());
				if (!TextUtils.isEmpty(info.getStockNum()))
					oldInfo.setStockNum(info.getStockNum());
				if (!TextUtils.isEmpty(info.getIsFreeQualify()))
					oldInfo.setIsFreeQualify(info.getIsFreeQualify());
				if (!TextUtils.isEmpty(info.getIsGoodPublic()))
					oldInfo.setIsGoodPublic(info.getIsGoodPublic());

				// 保存
				DbUtil.saveOrUpdate(ctx, oldInfo);
			} else {
				DbUtil.saveOrUpdate(ctx, info);
			}
		}
	}

	/** 清除UserID. */
	public static void clearUserID() {
		// Stores an empty string rather than removing the key, which getUserID(String) treats the
		// same as no id.
		SPUtils.putString("UserID", "");
	}

	/** 客户端注销操作. */
	public static void logout(final Context ctx) {
		// The id is cleared first, so getUserInfo returns a blank record from here on, even before
		// the tables are deleted.
		clearUserID();
		// 清除用户信息
		DbUtil.deleteAllObj(ctx, UserInfo.class);
		// 清除消息
		DbUtil.deleteAllObj(ctx, MessageListResponse.class);
		// 清除所有的Activity
		MainApplication.closeAllActivity();
	}

	/**
	 * 重置应用还原其初始状态.
	 */
	public static void updataResetData(final Context context) {
		logout(context);
		// Besides logging out, resets the "first_enter" counter, which is a different key from the
		// "FirstUse" flag.
		SPUtils.putInt("first_enter", 0);
	}

	/** 拨打电话对话框 */
	public static void showCommentDailog(final FragmentActivity activity,
			final String phone) {
		final MessageDialog dialog = new MessageDialog(activity);
		dialog.setMessage(phone);
		dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setOkButtonInfo("呼叫");
		dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_CALL with a tel: URI starts the call directly instead of opening the
				// dialer, which Android allows only with the CALL_PHONE permission.
				Uri Storeuri = Uri.parse("tel:" + phone);
				Intent Storeintent = new Intent();
				Storeintent.setAction(Intent.ACTION_CALL);
				Storeintent.setData(Storeuri);
				activity.startActivity(Storeintent);
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Shows a login prompt whose OK button opens LoginActivity in login mode and whose cancel
	 * button only closes the dialog.
	 */
	public static void showUnLoginDialog(final FragmentActivity activity,
			final boolean needFinish) {
		final MessageDialog messageDialog = new MessageDialog(activity);
		messageDialog.setMessage("您还没有登录，请先登录");
		messageDialog.getOkButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				Intent in = LoginActivity.getIntent(activity);
				bundle.putSerializable("LoginType", LoginActivity.LoginType.login);
				// The "finish" extra passes needFinish on to LoginActivity unchanged.
				bundle.putBoolean("finish", needFinish);
				in.putExtras(bundle);
				activity.startActivity(in);
				messageDialog.dismiss();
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
}
