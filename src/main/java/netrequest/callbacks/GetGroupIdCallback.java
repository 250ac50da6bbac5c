/*
 * Maps the success payload onto one GroupIdEntity with Gson and forwards it. An empty payload
 * reaches the typed hook as null.
 */
package netrequest.callbacks;

import com.google.gson.Gson;

import entity.GroupIdEntity;

import netrequest.RequestCallback;

public abstract class GetGroupIdCallback extends RequestCallback {
    @Override
    public void success(String data) {
        GroupIdEntity groupIdEntity;
        Gson gson = new Gson();
        groupIdEntity = gson.fromJson(data, GroupIdEntity.class);
        success(groupIdEntity);
    }

    public abstract void success(GroupIdEntity groupIdEntity);
}
