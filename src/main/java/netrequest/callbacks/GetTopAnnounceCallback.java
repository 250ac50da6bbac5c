/*
 * Decodes the success payload, a JSON array, into a list of TopAnnounceEntity objects with Gson
 * and hands that list to the typed success overload that subclasses implement.
 */
package netrequest.callbacks;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import entity.TopAnnounceEntity;

import java.util.ArrayList;

import netrequest.RequestCallback;

public abstract class GetTopAnnounceCallback extends RequestCallback{

	@Override
	public void success(String data) {
		// The anonymous TypeToken subclass keeps the generic element type, so Gson builds
		// TopAnnounceEntity objects instead of generic maps.
		ArrayList<TopAnnounceEntity> dataList = new Gson().fromJson(data, new TypeToken<ArrayList<TopAnnounceEntity>>() {}.getType());
		success(dataList);
	}
	
	public abstract void success(ArrayList<TopAnnounceEntity> data);

}
