/*
 * Parses the success payload as a JSON array of AnnouncementInviteEntity with Gson and hands the
 * list to the typed success hook.
 */
package netrequest.callbacks;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import entity.AnnouncementInviteEntity;

import java.util.ArrayList;
import java.util.List;

import netrequest.RequestCallback;

/**
 *
 * 获取邀请招聘
 */
public abstract class GetInviteAnnounceCallback extends RequestCallback {
    /**
     * Public flag defaulting to true; nothing in this class reads or changes it, so callers give
     * it meaning.
     */
    public boolean isRefresh = true;

    @Override
    public void success(String data) {
        List<AnnouncementInviteEntity> announcementInviteEntities;
        Gson gson = new Gson();
        // An empty payload yields null rather than an empty list.
        announcementInviteEntities = gson.fromJson(data,
                new TypeToken<ArrayList<AnnouncementInviteEntity>>() {
                }.getType());
        success(announcementInviteEntities);
    }

    public abstract void success(List<AnnouncementInviteEntity> announcementInviteEntities);
}
