package netrequest.callbacks;

import netrequest.RequestCallback;

/**
 * 获取验证码
 */
public abstract class GetTextCodeCallback extends RequestCallback {
}
