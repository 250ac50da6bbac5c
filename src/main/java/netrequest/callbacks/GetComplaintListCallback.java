/*
 * Parses the success payload as a JSON array of ComplaintInListEntity with Gson and hands the list
 * to the typed success hook.
 */
package netrequest.callbacks;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import entity.ComplaintInListEntity;

import java.util.ArrayList;
import java.util.List;

import netrequest.RequestCallback;

public abstract class GetComplaintListCallback extends RequestCallback{
    /**
     * Public flag defaulting to true; nothing in this class reads or changes it, so its meaning
     * rests with callers.
     */
    public boolean isRefresh = true;

    @Override
    public void success(String data) {
        List<ComplaintInListEntity> complaintInListEntities;
        Gson gson = new Gson();
        complaintInListEntities = gson.fromJson(data,
                new TypeToken<ArrayList<ComplaintInListEntity>>() {
                }.getType());
        success(complaintInListEntities);
    }

    public abstract void success(List<ComplaintInListEntity> complaintInListEntities);

}
