/*
 * Parses the success payload as a JSON array of CollectedModelEntity with Gson and passes the
 * resulting list to the typed success hook.
 */
package netrequest.callbacks;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import entity.CollectedModelEntity;

import java.util.ArrayList;
import java.util.List;

import netrequest.RequestCallback;

/**
 * 收藏的model
 */
public abstract class GetCollectedModelsCallback extends RequestCallback {
    @Override
    public void success(String data) {
        List<CollectedModelEntity> collectedModelEntities;
        Gson gson = new Gson();
        // An empty payload, sent when the response carries no result, gives null here, not an
        // empty list.
        collectedModelEntities = gson.fromJson(data,
                new TypeToken<ArrayList<CollectedModelEntity>>() {
                }.getType());
        success(collectedModelEntities);
    }

    public abstract void success(List<CollectedModelEntity> collectedModelEntities);
}
