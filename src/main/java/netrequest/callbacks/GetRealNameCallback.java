/*
 * Maps the success payload onto one RealNameEntity with Gson and forwards it. An empty payload
 * reaches the typed hook as null.
 */
package netrequest.callbacks;

import com.google.gson.Gson;

import entity.RealNameEntity;

import netrequest.RequestCallback;

/**
 * 获取用户的实名信息
 */
public abstract class GetRealNameCallback extends RequestCallback {
    @Override
    public void success(String data) {
        RealNameEntity realNameEntity;
        Gson gson = new Gson();
        realNameEntity = gson.fromJson(data, RealNameEntity.class);
        success(realNameEntity);
    }

    public abstract void success(RealNameEntity realNameEntity);
}
