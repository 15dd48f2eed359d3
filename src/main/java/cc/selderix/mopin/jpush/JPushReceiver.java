/*
 * Passes only JPush custom-message broadcasts, with their extras, to a new ProcessCustomMessage;
 * any other action reaching this receiver is ignored.
 */
package cc.selderix.mopin.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

/**
 * 接收JPush的广播：自定义消息交给ProcessCustomMessage处理并显示通知
 */
public class JPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			new ProcessCustomMessage().processCustomMessage(context, intent.getExtras());
		}
	}
}
