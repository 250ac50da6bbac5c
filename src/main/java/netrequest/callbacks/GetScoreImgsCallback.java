/*
 * Parses the success payload as a JSON array of AdImageEntity with Gson and forwards the list to
 * the typed success hook.
 */
package netrequest.callbacks;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import entity.AdImageEntity;

import java.util.ArrayList;
import java.util.List;

import netrequest.RequestCallback;

public abstract class GetScoreImgsCallback extends RequestCallback {

    @Override
    public void success(String data) {
        List<AdImageEntity> adImageEntities;
        Gson gson = new Gson();
        // An empty payload, sent when the response has no result, makes Gson return null here.
        adImageEntities = gson.fromJson(data,
                new TypeToken<ArrayList<AdImageEntity>>() {
                }.getType());
        success(adImageEntities);
    }

    public abstract void success(List<AdImageEntity> adImageEntities);
}
