/*
 * Maps the success payload onto one StarsInListEntity with Gson and forwards it to the typed hook.
 * An empty payload arrives as null.
 */
package netrequest.callbacks;

import com.google.gson.Gson;

import entity.StarsInListEntity;

import netrequest.RequestCallback;

public abstract class GetModelsCallback extends RequestCallback {
    @Override
    public void success(String data) {
        StarsInListEntity starsInListEntity;
        Gson gs = new Gson();
        starsInListEntity = gs.fromJson(data,
                StarsInListEntity.class);

        success(starsInListEntity);
    }

    public abstract void success(StarsInListEntity starsInListEntity);
}
