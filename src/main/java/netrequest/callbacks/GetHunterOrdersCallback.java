/*
 * Parses the success payload as a JSON array of AnnouncementEntity with Gson and passes the list
 * to the typed success hook.
 */
package netrequest.callbacks;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import entity.AnnouncementEntity;

import java.util.ArrayList;
import java.util.List;

import netrequest.RequestCallback;

public abstract class GetHunterOrdersCallback extends RequestCallback {
    /**
     * Public flag defaulting to true; this class never reads or changes it, so callers decide its
     * use.
     */
    public boolean isRefresh = true;

    @Override
    public void success(String data) {
        List<AnnouncementEntity> announcementEntities;
        Gson gson = new Gson();
        announcementEntities = gson.fromJson(data,
                new TypeToken<ArrayList<AnnouncementEntity>>() {
                }.getType());
        success(announcementEntities);
    }

    public abstract void success(List<AnnouncementEntity> announcementEntities);
}
