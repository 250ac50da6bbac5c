/*
 * Parses the success payload as a JSON array of MyGoodsEntity with Gson and passes the list to the
 * typed success hook.
 */
package netrequest.callbacks;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import entity.MyGoodsEntity;

import java.util.ArrayList;
import java.util.List;

import netrequest.RequestCallback;

/**
 * 获取我的兑换物品列表
 */
public abstract class GetMyExchangeGoodsCallback extends RequestCallback {
    @Override
    public void success(String data) {
        List<MyGoodsEntity> myGoodsEntities;
        Gson gson = new Gson();
        // The TypeToken keeps the MyGoodsEntity element type; an empty payload, sent when no
        // result exists, gives null.
        myGoodsEntities = gson.fromJson(data,
                new TypeToken<ArrayList<MyGoodsEntity>>() {
                }.getType());

        success(myGoodsEntities);
    }

    public abstract void success(List<MyGoodsEntity> myGoodsEntities);
}
