/*
 * Reads the totalNum, totalAmount, sendNick and member values from a red-packet detail JSON object
 * as strings, decodes the member text as a JSON array of RedpacketMember objects with Gson, and
 * passes all four to the abstract success.
 */
package netrequest.callbacks;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import im.entity.RedpacketMember;

import java.util.ArrayList;
import java.util.List;

import netrequest.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class RedDetialCallback extends RequestCallback{

	@Override
	public void success(String data) {
		// All four start null so that, when a key is missing or the data is not a JSON object, the
		// exception is only printed and the values read before it still reach success while the
		// rest stay null.
		String totalNum = null;
		String totalAmount = null;
		String sendNick = null;
		String member = null;
		try {
			JSONObject redDetailJson = new JSONObject(data);
			totalNum = redDetailJson.getString("totalNum");
			totalAmount = redDetailJson.getString("totalAmount");
			sendNick = redDetailJson.getString("sendNick");
			member = redDetailJson.getString("member");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// If member was never read it is null, and Gson then returns null, so the list handed on
		// can be null rather than empty.
		List<RedpacketMember> dataList = new Gson().fromJson(member, new TypeToken<ArrayList<RedpacketMember>>() {}.getType());
		success(totalNum, totalAmount, sendNick, dataList);
	}

	public abstract void success(String totalNum, String totalAmount, String sendNick, List<RedpacketMember> member);
}
