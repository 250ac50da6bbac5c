/*
 * Decodes the upload response with Gson into a single UploadImageResultEntity object and passes it
 * to the subclass's typed success overload.
 */
package netrequest.callbacks;

import com.google.gson.Gson;

import entity.UploadImageResultEntity;

import netrequest.RequestCallback;

public abstract class UploadBackgroundCallback extends RequestCallback{

    @Override
    public void success(String data) {
        UploadImageResultEntity entity = new Gson().fromJson(data, UploadImageResultEntity.class);
        success(entity);
    }

    public abstract void success(UploadImageResultEntity entity);
}
