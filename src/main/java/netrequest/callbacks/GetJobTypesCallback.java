package netrequest.callbacks;

import netrequest.RequestCallback;

/**
 * 所有的职业分类
 */
public abstract class GetJobTypesCallback extends RequestCallback {
}
