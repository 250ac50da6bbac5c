package netrequest.callbacks;

import netrequest.RequestCallback;

/**
 * 兑换流量
 */
public abstract class ExchangeFlowCallback extends RequestCallback {
}
