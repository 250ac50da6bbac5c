/*
 * Maps the success payload onto one ModelCreditCenterEntity with Gson and forwards it to the typed
 * hook. An empty payload arrives as null.
 */
package netrequest.callbacks;

import com.google.gson.Gson;

import entity.ModelCreditCenterEntity;

import netrequest.RequestCallback;

public abstract class GetModelCreditCenterCallback extends RequestCallback {
    @Override
    public void success(String data) {
        ModelCreditCenterEntity modelCreditCenterEntity;
        Gson gson = new Gson();
        modelCreditCenterEntity = gson.fromJson(data,
                ModelCreditCenterEntity.class);

        success(modelCreditCenterEntity);
    }

    public abstract void success(ModelCreditCenterEntity modelCreditCenterEntity);
}
