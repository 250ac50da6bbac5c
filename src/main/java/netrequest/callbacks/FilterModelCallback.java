/*
 * Deserializes the success payload with Gson into one StarsInListEntity and passes it to the typed
 * hook. An empty payload makes Gson return null.
 */
package netrequest.callbacks;

import com.google.gson.Gson;

import entity.StarsInListEntity;

import netrequest.RequestCallback;

public abstract class FilterModelCallback extends RequestCallback {
    @Override
    public void success(String data) {
        StarsInListEntity starsInListEntity;
        Gson gson = new Gson();
        starsInListEntity = gson.fromJson(data, StarsInListEntity.class);
        success(starsInListEntity);
    }

    public abstract void success(StarsInListEntity starsInListEntity);
}
