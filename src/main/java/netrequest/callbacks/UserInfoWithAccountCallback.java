/*
 * Decodes the success payload, a JSON array, into a list of IdentifyEntity objects with Gson and
 * passes it to the subclass's typed success.
 */
package netrequest.callbacks;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import im.entity.IdentifyEntity;

import java.util.ArrayList;
import java.util.List;

import netrequest.RequestCallback;

public abstract class UserInfoWithAccountCallback extends RequestCallback {

	@Override
	public void success(String data) {
		// The TypeToken keeps the element type, so Gson produces IdentifyEntity objects instead of
		// generic maps.
		List<IdentifyEntity> identifyList = new Gson().fromJson(data, new TypeToken<ArrayList<IdentifyEntity>>() {}.getType());
		success(identifyList);
	}
	
	public abstract void success(List<IdentifyEntity> identifyList);
	
}
