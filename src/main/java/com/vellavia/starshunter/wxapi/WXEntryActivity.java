/*
 * Handles WeChat replies in order to bind a WeChat account to the signed-in user. A sign-in reply
 * whose state matches Share.WX_STATE has its code exchanged for an openid through
 * Share.getWeiXinOpenid. That openid is then sent with the current user's token through
 * NetRequest.bindWXOpenId. Both callbacks are built lazily, kept in fields and reused, and every
 * bind outcome cancels the progress dialog, shows a toast and finishes the screen.
 */
package com.vellavia.starshunter.wxapi;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.text.ClipboardManager;
import android.util.Log;
import android.widget.Toast;

import application.AutoLoginCallback;
import application.XingmiApplication;

import com.vellavia.starshunter.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import netrequest.NetRequest;
import netrequest.callbacks.BindWxOpenIdCallback;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

import share.Share;

/**
 * Receives WeChat callbacks; only a successful sign-in answer goes on to bind the account, every
 * other outcome closes the screen.
 */
public class WXEntryActivity extends WXCallbackActivity
{

	@Override
	public void onReq(BaseReq req)
	{
		Log.i("WeiXinCallBack", "onReq: " + req);
	}

	@Override
	public void onResp(BaseResp resp)
	{
		System.err.println("-----------------ErrorCode=" + resp.errCode);

		// A denied or cancelled reply shows the SDK's error text before closing; any code other
		// than these and ERR_OK closes at once.
		switch (resp.errCode)
		{
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			Toast.makeText(this, resp.errStr, Toast.LENGTH_SHORT).show();
			finish();
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			Toast.makeText(this, resp.errStr, Toast.LENGTH_SHORT).show();
			finish();
			break;
		case BaseResp.ErrCode.ERR_OK:
			// Only the sign-in answer for account binding is handled here; other responses just close the screen
			if (resp instanceof SendAuth.Resp && Share.WX_STATE.equals(((SendAuth.Resp) resp).state))
			{
				// The callback field must be set before it is handed to getWeiXinOpenid on the
				// next line.
				checkCallback();

				// This bar is hidden again in onFinished, whatever the request's outcome.
				setProgressBarVisibility(true);
				Share.getWeiXinOpenid(((SendAuth.Resp) resp).code, callback);
			}
			else
				finish();
			break;
		default:
			finish();
			break;
		}

	}

	private Callback.CommonCallback<String> callback;

	private void checkCallback()
	{
		if (callback == null)
		{
			callback = new Callback.CommonCallback<String>()
			{
				@Override
				public void onCancelled(CancelledException cex)
				{
					Log.i("WeiXinCallBack", "onCancelled: " + cex);
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback)
				{
					Log.i("WeiXinCallBack", "onError: " + ex);
				}

				@Override
				public void onFinished()
				{
					setProgressBarVisibility(false);
				}

				@Override
				public void onSuccess(String result)
				{
					// Declared outside the try so the catch can tell a body that failed to parse
					// (jo still null) from a parsed body with no openid; a body like
					// {"errcode":40029} yields the toast "failed-40029".
					JSONObject jo = null;
					Log.i("WeiXinCallBack", "onSuccess: " + result);
					try
					{
						jo = new JSONObject(result);
						String openId = jo.getString("openid");
						sendWxOpenId(openId);
					}
					catch (JSONException e)
					{
						e.printStackTrace();

						if (jo == null)
						{
							Toast.makeText(WXEntryActivity.this, "绑定微信账号失败，请稍后再试", Toast.LENGTH_SHORT).show();
							return;
						}

						try
						{
							String errCode = jo.getString("errcode");
							Toast.makeText(WXEntryActivity.this, "绑定微信账号失败-" + errCode, Toast.LENGTH_SHORT).show();
						}
						catch (JSONException e1)
						{
							e1.printStackTrace();
							Toast.makeText(WXEntryActivity.this, "绑定微信账号失败，请稍后再试", Toast.LENGTH_SHORT).show();
						}

					}
				}
			};
		}
	}

	// 请求服务器
	private BindWxOpenIdCallback bindWxOpenIdCallback;
	private ProgressDialog progressDialog;
	private Toast simpleToast;
	
	private void sendWxOpenId(String openId)
	{
		// Built only on the first call; later calls reuse the same instance, which reads the
		// shared progressDialog field.
		if (bindWxOpenIdCallback == null)
			bindWxOpenIdCallback = new BindWxOpenIdCallback()
			{

				@Override
				public void start()
				{
					showProgressDialog("正在绑定...");
				}

				@Override
				public void success(String msg)
				{
					// The dialog exists here because start() creates it through
					// showProgressDialog.
					progressDialog.cancel();
					showToast("绑定成功!");
					// finish() below runs right after autoLogin is started, without waiting for
					// either of its callbacks.
					XingmiApplication.getInstance().autoLogin(true, new AutoLoginCallback()
					{

						@Override
						public void onLoginSuccess()
						{
							ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
							cmb.setText("晨光福利站");
							Toast.makeText(WXEntryActivity.this, "已经将晨光微信公众号名称复制到剪贴板,必须关注公众号，才能抢到红包哦", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onLoginDefault(String errMsg)
						{
							showToast("用户资料刷新失败");
						}
					});

					finish();
				}

				@Override
				public void error(Throwable ex)
				{
					progressDialog.cancel();
					showToast(R.string.alert_parse_error);
					finish();
				}

				// The server's own message is shown as the toast text.
				@Override
				public void onSateChanged(String errorCode, String errorMsg)
				{
					progressDialog.cancel();
					showToast(errorMsg);
					finish();
				}
			};

		NetRequest.bindWXOpenId(XingmiApplication.getInstance().getCurrentUser().getToken(), openId, bindWxOpenIdCallback);
	}
	
	/**
	 * Cleared in onPause and never set back in the code shown, so after a pause showToast drops
	 * every message for this instance.
	 */
	private boolean canToastShow = true;

	@Override
	protected void onPause()
	{
		super.onPause();
		
		canToastShow = false;
	}
	
	public Dialog showProgressDialog(String text)
	{
		// Created once; later calls only replace the message. It is not cancelable, so the user
		// cannot dismiss it while binding runs.
		if (progressDialog == null)
		{
			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(false);
		}

		progressDialog.setMessage(text);
		progressDialog.show();

		return progressDialog;
	}
	
	public void showToast(String text)
	{
		if (!canToastShow)
			return;
		
		// A single Toast is reused, so new text replaces what is showing instead of queuing
		// another toast.
		if (simpleToast == null)
			simpleToast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		simpleToast.setText(text);
		simpleToast.show();
	}
	
	public void showToast(int strID)
	{
		// Resolves the resource id first so resource strings pass through the same pause check.
		showToast(getString(strID));
	}
}
