/*
 * Maps the success payload onto one GoodsDetailEntity with Gson and forwards it to the typed hook.
 * An empty payload arrives as null.
 */
package netrequest.callbacks;

import com.google.gson.Gson;

import entity.GoodsDetailEntity;

import netrequest.RequestCallback;

public abstract class GetGoodsDetailCallback extends RequestCallback {
    @Override
    public void success(String data) {
        GoodsDetailEntity goodsDetailEntity;
        Gson gs = new Gson();
        goodsDetailEntity = gs.fromJson(data,
                GoodsDetailEntity.class);

        success(goodsDetailEntity);
    }

    public abstract void success(GoodsDetailEntity goodsDetailEntity);
}
