/*
 * Parses the success payload as a JSON array of AttendentEntity and forwards the list to the typed
 * success hook.
 */
package netrequest.callbacks;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import entity.AttendentEntity;

import java.util.ArrayList;
import java.util.List;

import netrequest.RequestCallback;

public abstract class GetAttendentsCallback extends RequestCallback {

    @Override
    public void success(String data) {
        List<AttendentEntity> attendentEntities;
        Gson gson = new Gson();
        // An empty payload, sent when the response has no result, makes Gson return null rather
        // than an empty list.
        attendentEntities = gson.fromJson(data,
                new TypeToken<ArrayList<AttendentEntity>>() {
                }.getType());
        success(attendentEntities);
    }

    public abstract void success(List<AttendentEntity> attendentEntities);
}
