package com.garnorio.market.network.download;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * 一个下载任务：地址、保存位置、进度与状态。状态值与 DownloadViewHelper 的按钮文字一致
 */
public class DownloadFileBean implements Serializable {

    /** 未下载 */
    public static final int STATUS_NONE = 0;
    /** 下载中 */
    public static final int STATUS_DOWNLOADING = 1;
    /** 等待中 */
    public static final int STATUS_WAITING = 2;
    /** 已完成 */
    public static final int STATUS_FINISHED = 3;
    /** 已暂停 */
    public static final int STATUS_PAUSED = 4;
    /** 失败 */
    public static final int STATUS_FAILED = 5;

    public int id;
    public String url;
    public String name;
    public String packageName;
    public String realPkg;
    public String iconUrl;
    public String savePath;
    /** 下载附加信息（JSON：file_type、app_id、hasScore、scoreStatus、down_from_channel …） */
    public String extra;
    /** 附加信息里的 file_type */
    public int type;
    public String eventId;
    public int eventPosition;
    public long currentSize;
    public long totalSize;
    public int status;

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", id).put("url", url).put("name", name).put("packageName", packageName)
                .put("realPkg", realPkg).put("iconUrl", iconUrl).put("savePath", savePath)
                .put("extra", extra).put("type", type).put("eventId", eventId)
                .put("eventPosition", eventPosition).put("currentSize", currentSize)
                .put("totalSize", totalSize).put("status", status);
        return json;
    }

    public static DownloadFileBean fromJson(JSONObject json) {
        DownloadFileBean bean = new DownloadFileBean();
        bean.id = json.optInt("id");
        bean.url = json.optString("url");
        bean.name = json.optString("name");
        bean.packageName = json.optString("packageName");
        bean.realPkg = json.optString("realPkg");
        bean.iconUrl = json.optString("iconUrl");
        bean.savePath = json.optString("savePath");
        bean.extra = json.optString("extra");
        bean.type = json.optInt("type");
        bean.eventId = json.optString("eventId");
        bean.eventPosition = json.optInt("eventPosition");
        bean.currentSize = json.optLong("currentSize");
        bean.totalSize = json.optLong("totalSize");
        bean.status = json.optInt("status");
        return bean;
    }

    /**
     * 同一下载地址即同一任务
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof DownloadFileBean && url != null && url.equals(((DownloadFileBean) o).url);
    }

    @Override
    public int hashCode() {
        return url == null ? 0 : url.hashCode();
    }
}
