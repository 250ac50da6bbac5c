package netrequest.callbacks;

import netrequest.RequestCallback;

/**
 * 绑定
 */
public abstract class BindWxOpenIdCallback extends RequestCallback {
}
