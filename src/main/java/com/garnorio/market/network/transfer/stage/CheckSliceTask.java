package com.garnorio.market.network.transfer.stage;

import android.content.Context;

import com.garnorio.market.bean.upload.SliceBean;
import com.garnorio.market.network.transfer.callback.TaskStateListener;
import com.garnorio.market.network.transfer.task.UploadTask;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 问服务器这个文件（按 md5）已有哪些片段；getCheckResults() 每片一项，true 为已上传
 */
public class CheckSliceTask extends StageTask {

    private final List<SliceBean> slices;
    private final String fileMd5;
    private final List<Boolean> results = new ArrayList<>();
    private boolean checked;

    public CheckSliceTask(UploadTask owner, Context context, String token, List<SliceBean> slices, String fileMd5,
                          TaskStateListener listener) {
        super(owner, context, token, listener);
        this.slices = slices;
        this.fileMd5 = fileMd5;
    }

    @Override
    protected void step() {
        if (checked) {
            done();
            return;
        }
        request("v3.videoSlice.list", JSONObject.class).param("fileMd5", fileMd5).param("size", Integer.MAX_VALUE).execute();
    }

    @Override
    protected void onResult(Object result) {
        JSONArray list = result instanceof JSONObject ? ((JSONObject) result).optJSONArray("list") : null;
        results.clear();
        for (SliceBean slice : slices) {
            boolean found = false;
            for (int i = 0; list != null && i < list.length() && !found; i++) {
                JSONObject item = list.optJSONObject(i);
                found = item != null && item.optLong("offset", -1) == slice.offset && slice.md5 != null
                        && slice.md5.equals(item.optString("md5"));
            }
            results.add(found);
        }
        checked = true;
        next();
    }

    public List<Boolean> getCheckResults() {
        return results;
    }
}
