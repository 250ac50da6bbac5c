/*
 * Decodes the success payload, a JSON array, into RedFriendEntity objects with Gson and hands the
 * list to the subclass's typed success.
 */
package netrequest.callbacks;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import entity.RedFriendEntity;

import java.util.ArrayList;
import java.util.List;

import netrequest.RequestCallback;

public abstract class RedListCallback extends RequestCallback{

	/**
	 * Public flag, true unless a caller changes it; nothing in this class reads it.
	 */
	public boolean isRefresh = true;

	@Override
	public void success(String data) {
		ArrayList<RedFriendEntity> dataList = new Gson().fromJson(data, new TypeToken<ArrayList<RedFriendEntity>>() {}.getType());
		success(dataList);
	}

	public abstract void success(List<RedFriendEntity> dataList);

}
