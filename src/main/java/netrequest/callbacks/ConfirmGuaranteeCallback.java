package netrequest.callbacks;

import netrequest.RequestCallback;

/**
 * 设置指定担保者
 */
public abstract class ConfirmGuaranteeCallback extends RequestCallback {
}
