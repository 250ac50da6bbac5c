/*
 * Parses the success payload as a JSON array of BlackedFriendEntity and passes the list to the
 * typed success hook.
 */
package netrequest.callbacks;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import entity.BlackedFriendEntity;

import java.util.ArrayList;
import java.util.List;

import netrequest.RequestCallback;

public abstract class GetBlackListCallback extends RequestCallback {
    @Override
    public void success(String data) {
        List<BlackedFriendEntity> blackedFriendEntities;
        Gson gson = new Gson();
        // A malformed payload throws Gson's unchecked JsonSyntaxException, which escapes onSuccess
        // because that method catches only JSONException.
        blackedFriendEntities = gson.fromJson(data,
                new TypeToken<ArrayList<BlackedFriendEntity>>() {
                }.getType());

        success(blackedFriendEntities);
    }

    public abstract void success(List<BlackedFriendEntity> blackedFriendEntities);
}
