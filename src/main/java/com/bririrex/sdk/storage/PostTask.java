/*
 * Runs on the SGDataCenter timer and uploads a batch of stored log records as one JSON array,
 * using fields it shares with the center and with UploadCallback.
 */
package com.bririrex.sdk.storage;

import android.os.Bundle;

import com.bririrex.game.config.SGConfig;
import com.bririrex.sdk.model.DCBean;
import com.bririrex.sdk.net.SGHttpClient;

import java.util.TimerTask;

import org.json.JSONArray;

/**
 * 上传日志.
 *
 */
final class PostTask extends TimerTask {
    final SGDataCenter center;
    PostTask(SGDataCenter center) {
        this.center = center;
    }
    @Override
    public final void run() {
        if(center.mContext == null) {
            throw new RuntimeException("MEDBDataCenter has not been inited,Context is null");
        }
        // While an upload is in flight each tick does nothing, so batches never overlap;
        // UploadCallback clears the flag.
        if(!center.uploading) {
            
            // The batch is kept in pendingBeans so the callback deletes exactly these records
            // after a good reply.
            center.pendingBeans = SGDBDataCenter.queryRecent(new SGDBHelper(center.mContext), center.recordLimit);

            if (center.pendingBeans == null || center.pendingBeans.length == 0) {
                return;
            }
            // 开始上传数据
            center.uploading = true;
            JSONArray jsonArray = new JSONArray();
            for (DCBean bean:center.pendingBeans) {
                jsonArray.put(bean.getInfo());
            }
            Bundle bundle = new Bundle();
            bundle.putString("data", jsonArray.toString());
            new SGHttpClient().postAsync(SGConfig.instance().getUploadLogURL(), bundle, new UploadCallback(center));
        } 
    }
}
