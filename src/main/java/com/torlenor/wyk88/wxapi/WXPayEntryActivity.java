/*
 * Receives WeChat payment results and reports them to the user. onCreate and onNewIntent both pass
 * the intent to the SDK, which calls back onResp. A success reads the order details stored in the
 * "order" preferences, packs them into a PayResultBean and opens PayResultActivity.
 */
package com.torlenor.wyk88.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torlenor.wyk88.model.bean.PayResultBean;
import com.torlenor.wyk88.ui.activity.PayResultActivity;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent matching the result now being handled when
        // the activity instance is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    /**
     * Starts the app's launch activity when a message from WeChat arrives.
     */
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
        if (msg != null) {
            Intent iLaunchMyself = getPackageManager()
                    .getLaunchIntentForPackage(getPackageName());
            startActivity(iLaunchMyself);
        }
    }

    // 处理微信发出的向第三方应用请求app message
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        if (msg != null && msg.mediaObject != null
                && (msg.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
            Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.e("aaaa", "onPayFinish, errCode = " + resp.errCode);
        Log.e("aaaa", "resp" + resp);
        // Code 0 is success, -1 is an error, and every other code, such as a user cancel, is
        // reported as cancelled.
        if (resp.errCode == 0) {
            final PayResultBean payResultBean = new PayResultBean();
            final SharedPreferences sp = getSharedPreferences("order", Context.MODE_PRIVATE);
            payResultBean.name_product = sp.getString("name_product", "");
            payResultBean.trade_no = sp.getString("trade_no", "");
            payResultBean.style_pay = sp.getString("style_pay", "");
            // The bean's timestamp comes from the key "timestamp1"; any missing key yields an
            // empty string.
            payResultBean.timestamp = sp.getString("timestamp1", "");
            payResultBean.useyouhui = sp.getString("useyouhui", "");
            Toast.makeText(getApplicationContext(), "支付成功", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(WXPayEntryActivity.this, PayResultActivity.class);
            Bundle bundle = new Bundle();
            // The bean travels as a Serializable extra under "payResultBean", so PayResultBean
            // must implement Serializable.
            bundle.putSerializable("payResultBean", payResultBean);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        } else if (resp.errCode == -1) {
            // On -1 the error string is appended to the toast and the activity stays open, unlike
            // the other two branches, which finish it.
            Toast.makeText(getApplicationContext(), "支付失败" + resp.errStr, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getApplicationContext(), "支付取消", Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
