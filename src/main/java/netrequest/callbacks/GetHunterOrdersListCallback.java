/*
 * Parses the success payload as a JSON array of AnnouncementInOrderEntity with Gson and passes the
 * list to the typed success hook.
 */
package netrequest.callbacks;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import entity.AnnouncementInOrderEntity;

import java.util.ArrayList;
import java.util.List;

import netrequest.RequestCallback;

public abstract class GetHunterOrdersListCallback extends RequestCallback {
    /**
     * Public flag defaulting to true; nothing here reads or changes it, so its meaning rests with
     * callers.
     */
    public boolean isRefresh = true;

    @Override
    public void success(String data) {
        List<AnnouncementInOrderEntity> announcementInOrderEntity;
        Gson gson = new Gson();
        announcementInOrderEntity = gson.fromJson(data,
                new TypeToken<ArrayList<AnnouncementInOrderEntity>>() {
                }.getType());
        success(announcementInOrderEntity);
    }

    public abstract void success(List<AnnouncementInOrderEntity> announcementInOrderEntity);
}
