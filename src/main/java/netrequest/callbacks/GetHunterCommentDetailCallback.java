/*
 * Maps the success payload onto one HunterCommentDetailEntity with Gson and forwards it to the
 * typed hook. An empty payload arrives there as null.
 */
package netrequest.callbacks;

import com.google.gson.Gson;

import entity.HunterCommentDetailEntity;

import netrequest.RequestCallback;

public abstract class GetHunterCommentDetailCallback extends RequestCallback {
    @Override
    public void success(String data) {
        HunterCommentDetailEntity hunterCommentDetailEntity;
        Gson gson = new Gson();
        hunterCommentDetailEntity = gson.fromJson(data,
                HunterCommentDetailEntity.class);

        success(hunterCommentDetailEntity);
    }

    public abstract void success(HunterCommentDetailEntity hunterCommentDetailEntity);
}
