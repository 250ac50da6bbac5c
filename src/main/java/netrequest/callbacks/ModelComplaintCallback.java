/*
 * Empty RequestCallback subclass; everything comes from the base class or subclasses.
 */
package netrequest.callbacks;

import netrequest.RequestCallback;

public abstract class ModelComplaintCallback extends RequestCallback{

}
