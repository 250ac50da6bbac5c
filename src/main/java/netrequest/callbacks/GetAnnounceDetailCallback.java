/*
 * Maps the success payload onto an AnnounceDetailEntity with Gson and hands it to the typed hook,
 * leaving subclasses the object overload and the two error hooks.
 */
package netrequest.callbacks;

import com.google.gson.Gson;

import entity.AnnounceDetailEntity;

import netrequest.RequestCallback;

/**
 * 某个广告的详情
 */
public abstract class GetAnnounceDetailCallback extends RequestCallback {
    @Override
    public void success(String data) {
        AnnounceDetailEntity announceDetailEntity;
        Gson gson = new Gson();
        announceDetailEntity = gson.fromJson(data,
                AnnounceDetailEntity.class);

        success(announceDetailEntity);
    }

    public abstract void success(AnnounceDetailEntity mAnnounceDetailEntity);
}
