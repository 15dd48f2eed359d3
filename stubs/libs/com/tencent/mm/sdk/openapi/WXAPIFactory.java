/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi): the WeChat service is not
 * rebuilt. Registration succeeds locally. A payment request is answered at once, as WeChat would
 * answer it: with an intent to the app's callback activity carrying a PayResp. No money moves,
 * so the answer is "cancelled by the user" (errCode -2) unless a test called confirmNextPayment;
 * either way the order's state stays with the app's server.
 */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

    private static final String COMMAND = "_wxapi_command_type";
    private static final String ERR_CODE = "_wxapi_baseresp_errcode";
    private static final String ERR_STR = "_wxapi_baseresp_errstr";
    private static final String TRANSACTION = "_wxapi_baseresp_transaction";
    private static final String PREPAY_ID = "_wxapi_payresp_prepayid";
    private static final String EXT_DATA = "_wxapi_payresp_extdata";

    private static boolean nextPaymentPaid;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new LocalWXAPI(context, appId);
    }

    /** For tests: the next payment request is answered as paid (errCode 0). */
    public static synchronized void confirmNextPayment() {
        nextPaymentPaid = true;
    }

    private static synchronized boolean takePaid() {
        boolean paid = nextPaymentPaid;
        nextPaymentPaid = false;
        return paid;
    }

    /** Remembers the registered app id; answers payment requests. */
    private static final class LocalWXAPI implements IWXAPI {
        private final Context context;
        private String appId;

        LocalWXAPI(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!(req instanceof PayReq) || context == null) {
                return false;
            }
            PayReq pay = (PayReq) req;
            boolean paid = takePaid();
            String target = pay.options != null && pay.options.callbackClassName != null
                    ? pay.options.callbackClassName : context.getPackageName() + ".wxapi.WXPayEntryActivity";
            Intent intent = new Intent().setClassName(context, target);
            intent.putExtra(COMMAND, pay.getType());
            intent.putExtra(ERR_CODE, paid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL);
            intent.putExtra(ERR_STR, paid ? "" : "用户取消");
            intent.putExtra(TRANSACTION, pay.transaction);
            intent.putExtra(PREPAY_ID, pay.prepayId);
            intent.putExtra(EXT_DATA, pay.extData);
            int flags = pay.options != null && pay.options.callbackFlags != -1 ? pay.options.callbackFlags
                    : Intent.FLAG_ACTIVITY_SINGLE_TOP;
            if (!(context instanceof Activity)) {
                flags |= Intent.FLAG_ACTIVITY_NEW_TASK;
            }
            intent.addFlags(flags);
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || intent.getIntExtra(COMMAND, 0) != PayReq.TYPE) {
                return false;
            }
            PayResp resp = new PayResp();
            resp.errCode = intent.getIntExtra(ERR_CODE, BaseResp.ErrCode.ERR_COMM);
            resp.errStr = intent.getStringExtra(ERR_STR);
            resp.transaction = intent.getStringExtra(TRANSACTION);
            resp.prepayId = intent.getStringExtra(PREPAY_ID);
            resp.extData = intent.getStringExtra(EXT_DATA);
            handler.onResp(resp);
            return true;
        }
    }
}
