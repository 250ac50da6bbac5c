package netrequest.callbacks;

import netrequest.RequestCallback;

/**
 * 获取所有的城市
 */
public abstract class GetCityCallback extends RequestCallback {
}
