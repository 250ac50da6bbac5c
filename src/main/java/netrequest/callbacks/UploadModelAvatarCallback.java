/*
 * Decodes the upload response into one UploadImageResultEntity with Gson and passes it on to the
 * typed success subclasses implement.
 */
package netrequest.callbacks;

import com.google.gson.Gson;

import entity.UploadImageResultEntity;

import netrequest.RequestCallback;

public abstract class UploadModelAvatarCallback extends RequestCallback{

	@Override
	public void success(String data) {
        UploadImageResultEntity entity = new Gson().fromJson(data, UploadImageResultEntity.class);
        success(entity);
	}
	
	public abstract void success(UploadImageResultEntity entity);

}
