/*
 * Adds nothing to RequestCallback; subclasses supply all three abstract hooks.
 */
package netrequest.callbacks;

import netrequest.RequestCallback;

public abstract class GetMyFlowCallback extends RequestCallback {
}
