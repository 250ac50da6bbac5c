package netrequest.callbacks;

import netrequest.RequestCallback;

/**
 * 兑换商品
 */
public abstract class ExchangeGoodsCallback extends RequestCallback {
}
