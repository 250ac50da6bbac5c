/*
 * Parses the success payload as a JSON array of SignEntity with Gson and hands the list to the
 * typed success hook.
 */
package netrequest.callbacks;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import entity.SignEntity;

import java.util.ArrayList;
import java.util.List;

import netrequest.RequestCallback;

/**
 * 获取签到信息
 */
public abstract class GetSignDataCallback extends RequestCallback {
    @Override
    public void success(String data) {
        List<SignEntity> signEntities;
        Gson gson = new Gson();
        // A malformed payload throws Gson's unchecked JsonSyntaxException, which onSuccess does
        // not catch.
        signEntities = gson.fromJson(data,
                new TypeToken<ArrayList<SignEntity>>() {
                }.getType());
        success(signEntities);
    }

    public abstract void success(List<SignEntity> signEntities);
}
