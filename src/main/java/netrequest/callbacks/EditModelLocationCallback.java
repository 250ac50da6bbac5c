package netrequest.callbacks;

import netrequest.RequestCallback;

/**
 * 编辑地点
 */
public abstract class EditModelLocationCallback extends RequestCallback {
}
