/*
 * Parses the success payload as a JSON array into GuarantorEntity items with Gson and passes the
 * list to the typed success hook.
 */
package netrequest.callbacks;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import entity.GuarantorEntity;

import java.util.ArrayList;
import java.util.List;

import netrequest.RequestCallback;

public abstract class GetFriendListCallback extends RequestCallback {
    @Override
    public void success(String data) {
        List<GuarantorEntity> guarantorEntities;
        Gson gson = new Gson();
        // The TypeToken keeps the GuarantorEntity element type; an empty payload gives null.
        guarantorEntities = gson.fromJson(data,
                new TypeToken<ArrayList<GuarantorEntity>>() {
                }.getType());
        success(guarantorEntities);
    }

    public abstract void success(List<GuarantorEntity> guarantorEntities);
}
