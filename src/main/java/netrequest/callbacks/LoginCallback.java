/*
 * Builds a UserEntity from the login response, passes it to the subclass's onSuccess, and only
 * afterwards records it as the logged-in user on the application singleton.
 */
package netrequest.callbacks;

import application.XingmiApplication;

import entity.UserEntity;

import netrequest.RequestCallback;

public abstract class LoginCallback extends RequestCallback{

	@Override
	public void success(String data) {
		UserEntity entity = UserEntity.create(data);
		onSuccess(entity);
		XingmiApplication.getInstance().login(entity);
	}

	protected abstract void onSuccess(UserEntity entity);
}
