/*
 * Registers this app's id with the WeChat open SDK each time the receiver gets a broadcast,
 * creating a new API object per call.
 */
package cc.selderix.mopin.simcpux;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // 将该app注册到微信
        WXAPIFactory.createWXAPI(context, null).registerApp("WECHAT_APP_ID_PLACEHOLDER");
    }
}
