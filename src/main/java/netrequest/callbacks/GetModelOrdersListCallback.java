/*
 * Parses the success payload as a JSON array of AnnouncementInOrderEntity with Gson and hands the
 * list to the typed success hook.
 */
package netrequest.callbacks;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import entity.AnnouncementInOrderEntity;

import java.util.ArrayList;
import java.util.List;

import netrequest.RequestCallback;

public abstract class GetModelOrdersListCallback extends RequestCallback {
    /**
     * Public flag defaulting to true; this class never reads or changes it, so callers decide what
     * it means.
     */
    public boolean isRefresh = true;

    @Override
    public void success(String data) {
        List<AnnouncementInOrderEntity> announcementInOrderEntities;
        Gson gson = new Gson();
        announcementInOrderEntities = gson.fromJson(data,
                new TypeToken<ArrayList<AnnouncementInOrderEntity>>() {
                }.getType());
        success(announcementInOrderEntities);
    }

    public abstract void success(List<AnnouncementInOrderEntity> announcementInOrderEntities);
}
