package netrequest.callbacks;

import netrequest.RequestCallback;

/**
 * 删除某些图片
 */
public abstract class DeleteModelImg extends RequestCallback {
}
