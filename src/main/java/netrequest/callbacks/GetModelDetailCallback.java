/*
 * Maps the success payload onto one StarDetailEntity with Gson and forwards it to the typed hook.
 * An empty payload arrives as null.
 */
package netrequest.callbacks;

import com.google.gson.Gson;

import entity.StarDetailEntity;

import netrequest.RequestCallback;

public abstract class GetModelDetailCallback extends RequestCallback{
    @Override
    public void success(String data) {
        StarDetailEntity starDetailEntity;
        Gson gs = new Gson();
        starDetailEntity = gs.fromJson(data,
                StarDetailEntity.class);

        success(starDetailEntity);
    }

    public abstract void success(StarDetailEntity starDetailEntity);
}
