package netrequest.callbacks;

import netrequest.RequestCallback;

/**
 * 获取所有热门的城市
 */
public abstract class GetHotCityCallback extends RequestCallback {
}
