/*
 * Receives WeChat payment results: the activity creates an IWXAPI and hands its starting or new
 * intent to handleIntent, which calls back onResp. A pay response is logged and toasted, may open
 * OrderActivity at a list chosen by errCode, and then closes this activity. A mini program launch
 * response has its extMsg read.
 */
package com.pay.wst.aigo.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.pay.wst.aigo.ui.OrderActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	/**
	 * Log tag for the pay callback messages.
	 */
	private static  String TAG = "MicroMsg.WXPayEntryActivity";
	
    /**
     * Created in onCreate before any intent is handled; onNewIntent relies on it already being
     * set.
     */
    private IWXAPI wxApi;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        //实例化只是为了完成onResp事件处理
    	wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
	    try {
	    	
	    	// handleIntent dispatches the WeChat result to onReq or onResp on this activity.
	    	//处理微信传过来的结果。
	    	wxApi.handleIntent(getIntent(), this);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        
        //更新当前Intent，并处理微信传过来的结果。
        setIntent(intent);
        // Dispatching the new intent lets a result that arrives while the activity already exists
        // reach onResp too.
        wxApi.handleIntent(intent, this);
    }

    
	/**
	 * Requests from WeChat are ignored; only responses are acted on.
	 */
	@Override
	public void onReq(BaseReq req) {}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);

		//开始判定当前微信支付的结果类型。
		if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
			// An errCode with no case here still reaches finish below, with no toast and no order
			// screen.
			switch (resp.errCode){
				case BaseResp.ErrCode.ERR_OK:
					Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
					Log.d(TAG, "onResp: resp.errCode = 0   支付成功");
					// Success opens the order screen on NO_SEND_ORDER and cancel on NO_PAY_ORDER. ERR_COMM
					// opens no order screen.
					OrderActivity.startOrderAct(this,OrderActivity.NO_SEND_ORDER);
					break;
				case BaseResp.ErrCode.ERR_USER_CANCEL:
					Log.d(TAG, "onResp: resp.errCode = -2  用户取消");
					Toast.makeText(this, "用户取消"+resp.errCode, Toast.LENGTH_SHORT).show();
					OrderActivity.startOrderAct(this,OrderActivity.NO_PAY_ORDER);
					break;
				case BaseResp.ErrCode.ERR_COMM:
					Toast.makeText(this, "支付错误"+resp.errCode+"错误内容"+resp.errStr, Toast.LENGTH_SHORT).show();
					Log.d(TAG, "onResp: resp.errCode = -1  支付错误" + resp.errStr);
					break;
			}
			// Runs for every pay response, so the activity closes after showing its toast.
			finish();
		}else if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM){
			// The type check above makes this cast match the response class.
			WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) resp;
			String extData =launchMiniProResp.extMsg;
		}
    }
}
