/*
 * Maps the success payload onto one HunterCreditCenterEntity with Gson and forwards it to the
 * typed hook. An empty payload arrives as null.
 */
package netrequest.callbacks;

import com.google.gson.Gson;

import entity.HunterCreditCenterEntity;

import netrequest.RequestCallback;

public abstract class GetHunterCreditCenterCallback extends RequestCallback {
    @Override
    public void success(String data) {
        HunterCreditCenterEntity hunterCreditCenterEntity;
        Gson gson = new Gson();
        hunterCreditCenterEntity = gson.fromJson(data,
                HunterCreditCenterEntity.class);

        success(hunterCreditCenterEntity);
    }

    public abstract void success(HunterCreditCenterEntity hunterCreditCenterEntity);
}
