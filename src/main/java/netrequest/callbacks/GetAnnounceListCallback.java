/*
 * Turns the success payload, a JSON array, into a list of AnnouncementEntity with Gson before
 * calling the typed success hook.
 */
package netrequest.callbacks;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import entity.AnnouncementEntity;

import java.util.ArrayList;
import java.util.List;

import netrequest.RequestCallback;

public abstract class GetAnnounceListCallback extends RequestCallback {
    @Override
    public void success(String data) {
        List<AnnouncementEntity> announcementEntities;
        Gson gson = new Gson();
        // The TypeToken keeps the element type, so entries become AnnouncementEntity objects
        // rather than generic maps.
        announcementEntities = gson.fromJson(data,
                new TypeToken<ArrayList<AnnouncementEntity>>() {
                }.getType());
        success(announcementEntities);
    }

    public abstract void success(List<AnnouncementEntity> announcementEntities);
}
