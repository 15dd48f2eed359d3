/*
 * Turns a JPush custom message into a system notification, but only while a user ID is stored.
 * processCustomMessage reads the title, message and JSON extra from the bundle. It maps the
 * extra's type to an app model, "1" or "2", and passes both with the dealid to sendToNotification.
 * That method picks the screen to open: the seller order screen when dealid is non-empty,
 * otherwise the buyer message screen. It tags the intent with a From extra and posts a
 * notification under a random ID. sendToNotificationAutoCancel builds the same notification but
 * cancels it straight after posting.
 */
package cc.selderix.mopin.jpush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cc.selderix.mopin.R;
import cc.selderix.mopin.me.buyer.BuyerMeActivity;
import cc.selderix.mopin.me.buyer.MyMessageFragment;
import cc.selderix.mopin.order.seller.SellerOrderActivity;
import cc.selderix.mopin.order.seller.SellerOrderFragment;
import cc.selderix.mopin.usermanager.UserManager;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.util.LogUtils;

import java.util.Random;

import org.json.JSONObject;

public class ProcessCustomMessage {
   
	public static final String INTENT_ACTION_NEW_MEASSAGE = "com.oxygener.app.NEW_MESSAGE";
	public static final String INTENT_EXTRA_MESSAGE = "message";
	public static final String INTENT_EXTRA_EXTRA = "extra";
	
	String TAG=ProcessCustomMessage.class.getSimpleName();
	/**
	 * Kept across calls on the same instance: if type does not parse, the previous value is
	 * reused, starting from 0 on a new instance.
	 */
	int OrderType=0;
	public void processCustomMessage(Context context, Bundle bundle) {
		if (!TextUtils.isEmpty(UserManager.getUserID())) {
			try {
				String notify_title = bundle.getString(JPushInterface.EXTRA_TITLE);
				String notify_message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
				String notify_extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
				// If the extra is not valid JSON, this throws, the outer catch logs the message,
				// and no notification is shown.
				JSONObject obj = new JSONObject(notify_extra);
				String type = obj.optString("type");
				// optString yields an empty string when dealid is absent, which sends the tap to
				// the buyer message screen.
				String dealid = obj.optString("dealid");
				try {
					OrderType=Integer.parseInt(type);
				} catch (Exception e) {
				}
				// Type 4 or less maps to model "1" and anything higher to "2"; e.g. "3" gives "1",
				// "5" gives "2", and an unparsable type on a fresh instance stays 0 and gives "1".
				if (OrderType<=4) {
					sendToNotification(context, notify_title,
							notify_message, dealid,"1");
				}else {
					sendToNotification(context, notify_title,
							notify_message, dealid,"2");
				}
			} catch (Exception e) {
				LogUtils.e(""+e.getMessage());
			}
		
		}
	}

	private void sendToNotification(Context context, String title, String content,String dealid,String appModel) {
		try {
			Log.d(TAG, "show Notification");
			if (TextUtils.isEmpty(title)) {
				title = context.getResources().getString(R.string.app_name);
			}
			if (TextUtils.isEmpty(content)) {
				content = "您有一条新消息";
			}
			// One random value serves as both the notification ID and the PendingIntent request
			// code. Each notification then gets its own PendingIntent, instead of
			// FLAG_UPDATE_CURRENT overwriting an earlier one's extras.
			int nid = new Random().nextInt();
			Intent in;
			// A non-empty dealid opens the seller order screen; otherwise the buyer message list
			// opens. Either way From carries the app model.
			if(dealid!=null&&(!TextUtils.isEmpty(dealid))){
				//判断appModel
				in = SellerOrderActivity.getIntent(context, SellerOrderFragment.class.getName());
				if (TextUtils.equals("1", appModel)) {
					in.putExtra("From", "1");
				}else {
					in.putExtra("From", "2");
				}
               
			}else{
				in = BuyerMeActivity.getIntent(context, MyMessageFragment.class.getName());
				if (TextUtils.equals("1", appModel)) {
					in.putExtra("From", "1");
				}else {
					in.putExtra("From", "2");
				}
			}
			
			// NEW_TASK is needed because the context may not be an Activity, as when called from a
			// broadcast receiver.
			in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent pi = PendingIntent.getActivity(context, nid, in,
					PendingIntent.FLAG_UPDATE_CURRENT);
			Notification notification = new Notification();
			notification.icon = context.getApplicationInfo().icon;
			notification.tickerText = content;
			notification.when = System.currentTimeMillis();
			// The notification clears itself when tapped and plays the default sound and
			// vibration.
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.defaults = Notification.DEFAULT_SOUND;
			notification.defaults |= Notification.DEFAULT_VIBRATE;
			notification.flags |= Notification.FLAG_SHOW_LIGHTS;
			notification.setLatestEventInfo(context, title, content, pi);
			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.notify(nid, notification);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Same as sendToNotification, except that the notification is cancelled by the same ID right
	 * after it is posted, so the entry does not stay in the notification list.
	 */
	private void sendToNotificationAutoCancel(Context context, String title, String content,String dealid,String appModel) {
		try {
			Log.d(TAG, "show Notification");
			if (TextUtils.isEmpty(title)) {
				title = context.getResources().getString(R.string.app_name);
			}
			if (TextUtils.isEmpty(content)) {
				content = "您有一条新消息";
			}
			int nid = new Random().nextInt();
			Intent in;
			if(dealid!=null&&(!TextUtils.isEmpty(dealid))){
				//判断appModel
				in = SellerOrderActivity.getIntent(context, SellerOrderFragment.class.getName());
				if (TextUtils.equals("1", appModel)) {
					in.putExtra("From", "1");
				}else {
					in.putExtra("From", "2");
				}
               
			}else{
				in = BuyerMeActivity.getIntent(context, MyMessageFragment.class.getName());
				if (TextUtils.equals("1", appModel)) {
					in.putExtra("From", "1");
				}else {
					in.putExtra("From", "2");
				}
			}
			
			in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent pi = PendingIntent.getActivity(context, nid, in,
					PendingIntent.FLAG_UPDATE_CURRENT);
			Notification notification = new Notification();
			notification.icon = context.getApplicationInfo().icon;
			notification.tickerText = content;
			notification.when = System.currentTimeMillis();
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.defaults = Notification.DEFAULT_SOUND;
			notification.defaults |= Notification.DEFAULT_VIBRATE;
			notification.flags |= Notification.FLAG_SHOW_LIGHTS;
			notification.setLatestEventInfo(context, title, content, pi);
			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.notify(nid, notification);
			notificationManager.cancel(nid);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
