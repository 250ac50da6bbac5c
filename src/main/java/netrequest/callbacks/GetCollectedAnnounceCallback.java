/*
 * Parses the success payload, a JSON array, into AnnouncementInOrderEntity items with Gson and
 * forwards the list to the typed success hook.
 */
package netrequest.callbacks;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import entity.AnnouncementInOrderEntity;

import java.util.ArrayList;
import java.util.List;

import netrequest.RequestCallback;

/**
 * Model收藏的招聘
 */
public abstract class GetCollectedAnnounceCallback extends RequestCallback {
    @Override
    public void success(String data) {
        List<AnnouncementInOrderEntity> announcementInOrderEntities;
        Gson gson = new Gson();
        // The anonymous TypeToken subclass captures ArrayList<AnnouncementInOrderEntity>, so Gson
        // builds typed elements; an empty payload yields null instead.
        announcementInOrderEntities = gson.fromJson(data,
                new TypeToken<ArrayList<AnnouncementInOrderEntity>>() {
                }.getType());
        success(announcementInOrderEntities);
    }

    public abstract void success(List<AnnouncementInOrderEntity> announcementInOrderEntities);
}
