/*
 * Ends an upload started by PostTask: it always clears the uploading flag, and only when the
 * server reply parses as OK deletes the sent batch, so failed batches stay in the database for a
 * later tick.
 */
package com.bririrex.sdk.storage;

import com.bririrex.game.SGFrameDataJson;
import com.bririrex.game.interf.SGHttpRequestDelegate;
import com.bririrex.sdk.net.SGResponseJson;

final class UploadCallback extends SGHttpRequestDelegate {

    final SGDataCenter center;

    UploadCallback(SGDataCenter center) {
        this.center = center;
    }

    @Override
    public final void onComplete(SGResponseJson responseJson) {
        center.uploading = false;
        SGFrameDataJson dataJson = new SGFrameDataJson().init(responseJson.bodyString(), false);

        if(dataJson.isOK()){
            SGDBDataCenter.delete(new SGDBHelper(center.mContext), center.pendingBeans);
        }

    }
}
