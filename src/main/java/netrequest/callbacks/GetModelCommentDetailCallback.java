/*
 * Maps the success payload onto one ModelCommentDetailEntity with Gson and forwards it to the
 * typed hook. An empty payload arrives as null.
 */
package netrequest.callbacks;

import com.google.gson.Gson;

import entity.ModelCommentDetailEntity;

import netrequest.RequestCallback;

public abstract class GetModelCommentDetailCallback extends RequestCallback {
    @Override
    public void success(String data) {
        ModelCommentDetailEntity modelCommentDetailEntity;
        Gson gson = new Gson();
        modelCommentDetailEntity = gson.fromJson(data,
                ModelCommentDetailEntity.class);

        success(modelCommentDetailEntity);
    }

    public abstract void success(ModelCommentDetailEntity modelCommentDetailEntity);
}
