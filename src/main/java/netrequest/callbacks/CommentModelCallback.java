package netrequest.callbacks;

import netrequest.RequestCallback;

/**
 * 评价Model
 */
public abstract class CommentModelCallback extends RequestCallback{
}
