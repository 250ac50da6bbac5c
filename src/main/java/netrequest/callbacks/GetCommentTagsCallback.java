package netrequest.callbacks;

import netrequest.RequestCallback;

/**
 * 相互评价的tag
 */
public abstract class GetCommentTagsCallback extends RequestCallback {
}
