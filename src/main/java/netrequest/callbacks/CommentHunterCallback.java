package netrequest.callbacks;

import netrequest.RequestCallback;

/**
 * 评价Hunter
 */
public abstract class CommentHunterCallback extends RequestCallback {
}
