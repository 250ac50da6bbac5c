package netrequest.callbacks;

import netrequest.RequestCallback;

/**
 * 忘记密码
 */
public abstract class ForgetPasswordCallback extends RequestCallback {
}
