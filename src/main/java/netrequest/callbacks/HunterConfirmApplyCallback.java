/*
 * RequestCallback subclass carrying a public AttendentEntity field that callers may fill.
 */
package netrequest.callbacks;

import entity.AttendentEntity;

import netrequest.RequestCallback;

public abstract class HunterConfirmApplyCallback extends RequestCallback{

	public AttendentEntity attendentEntity;
}
