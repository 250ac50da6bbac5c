/*
 * Turns a raw JSON success response into a list of goods entities with Gson and passes that list
 * to the subclass's typed success method.
 */
package utils.callback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import entity.GoodsEntity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import netrequest.RequestCallback;

public abstract class GetGoodsCallback extends RequestCallback {
	@Override
	public void success(String data) {
		Gson gson = new Gson();
		// The anonymous TypeToken subclass keeps the generic element type, so Gson builds
		// GoodsEntity objects.
		Type type = new TypeToken<ArrayList<GoodsEntity>>(){}.getType();
		List<GoodsEntity> list = gson.fromJson(data, type);
		success(list);
	}
	
	public abstract void success(List<GoodsEntity> goods);
}
