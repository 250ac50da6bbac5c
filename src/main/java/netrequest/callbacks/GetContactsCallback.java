package netrequest.callbacks;

import netrequest.RequestCallback;

/**
 * 获取我的通讯录的Id列表
 */
public abstract class GetContactsCallback extends RequestCallback {
}
