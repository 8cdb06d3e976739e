package com.garnorio.market.network.amap.bean;

import com.garnorio.market.network.JsonMapper;

import org.json.JSONObject;

/**
 * 第三方（信息流）广告的一条物料。data 为原始 JSON（缓存用）；ad / body 为物料内容；
 * 其余为用户点击时记下的触点坐标与时间（秒），点击上报时带上
 */
public class AdResponse {

    public String data;
    public Ad ad;
    public Ad body;

    public float downRawX;
    public float downRawY;
    public float downX;
    public float downY;
    public float upRawX;
    public float upRawY;
    public float upX;
    public float upY;
    public long clickTime;

    public AdResponse(JSONObject json) {
        data = json.toString();
        ad = JsonMapper.toBean(json.optJSONObject("ad"), Ad.class);
        body = JsonMapper.toBean(json.optJSONObject("body"), Ad.class);
    }

    public String getAdId() {
        return ad != null ? ad.id : body != null ? body.id : null;
    }

    public static class Ad {
        public String id;
        public Creative creative;
        public Info info;
    }

    public static class Info {
        public Creative creative;
        public Target target;
    }

    public static class Creative {
        public Link link;
        public Image image;
        public Link material;
    }

    public static class Image {
        public Link resource;
    }

    public static class Link {
        public String url;
    }

    public static class Target {
        public String value;
    }
}
