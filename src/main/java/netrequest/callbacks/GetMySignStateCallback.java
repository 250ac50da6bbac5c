package netrequest.callbacks;

import netrequest.RequestCallback;

/**
 * 获取我的签到情况
 */
public abstract class GetMySignStateCallback extends RequestCallback {
}
