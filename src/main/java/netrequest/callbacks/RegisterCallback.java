/*
 * Converts the register response into a UserEntity through UserEntity.create and passes it to the
 * subclass's typed success overload.
 */
package netrequest.callbacks;

import entity.UserEntity;

import netrequest.RequestCallback;

public abstract class RegisterCallback extends RequestCallback{

	@Override
	public void success(String data) {
		UserEntity entity = UserEntity.create(data);
		success(entity);
	}
	
	public abstract void success(UserEntity entity);
}
