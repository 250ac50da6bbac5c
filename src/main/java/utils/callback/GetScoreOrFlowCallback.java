/*
 * Declares an abstract request callback type that adds no members of its own.
 */
package utils.callback;

import netrequest.RequestCallback;

public abstract class GetScoreOrFlowCallback extends RequestCallback {
}
