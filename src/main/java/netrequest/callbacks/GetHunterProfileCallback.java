/*
 * Maps the success payload onto one HunterProfileEntity with Gson and forwards it to the typed
 * hook. An empty payload arrives as null.
 */
package netrequest.callbacks;

import com.google.gson.Gson;

import entity.HunterProfileEntity;

import netrequest.RequestCallback;

public abstract class GetHunterProfileCallback extends RequestCallback {
    @Override
    public void success(String data) {
        HunterProfileEntity hunterProfileEntity;
        Gson gs = new Gson();
        hunterProfileEntity = gs.fromJson(data,
                HunterProfileEntity.class);

        success(hunterProfileEntity);
    }

    public abstract void success(HunterProfileEntity hunterProfileEntity);
}
