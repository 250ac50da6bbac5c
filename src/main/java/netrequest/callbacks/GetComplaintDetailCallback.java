/*
 * Maps the success payload onto one ComplaintDetailEntity with Gson and forwards it. An empty
 * payload reaches the typed hook as null.
 */
package netrequest.callbacks;

import com.google.gson.Gson;

import entity.ComplaintDetailEntity;

import netrequest.RequestCallback;

/**
 * 获取投诉详情
 */
public abstract class GetComplaintDetailCallback extends RequestCallback{
    @Override
    public void success(String data) {
        ComplaintDetailEntity complaintDetailEntity;
        Gson gson = new Gson();
        complaintDetailEntity = gson.fromJson(data,
                ComplaintDetailEntity.class);

        success(complaintDetailEntity);
    }

    public abstract void success(ComplaintDetailEntity complaintDetailEntity);

}
