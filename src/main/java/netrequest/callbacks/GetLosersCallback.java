/*
 * Parses the success payload as a JSON array of AttendentEntity and hands the list to onSuccessed,
 * not to a success overload.
 */
package netrequest.callbacks;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import entity.AttendentEntity;

import java.util.ArrayList;
import java.util.List;

import netrequest.RequestCallback;

public abstract class GetLosersCallback extends RequestCallback {
    @Override
    public void success(String data) {
        List<AttendentEntity> attendentEntities;
        Gson gson = new Gson();
        attendentEntities = gson.fromJson(data,
                new TypeToken<ArrayList<AttendentEntity>>() {
                }.getType());
        onSuccessed(attendentEntities);
    }

    /**
     * Subclasses implement this hook plus error and onSateChanged, since success(String) is
     * already defined above.
     */
    public abstract void onSuccessed(List<AttendentEntity> attendentEntities);
}
