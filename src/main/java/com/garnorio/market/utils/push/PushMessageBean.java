package com.garnorio.market.utils.push;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 一条推送消息：推送内容的JSON（字段名同下）或本地消息表的一行
 */
public class PushMessageBean implements Serializable {

    /** 本地消息表的行id，未保存为0 */
    public int id;
    public String action;
    public String title;
    public String content;
    /** 通知栏显示的正文 */
    public String contentMsg;
    public String icon;
    public String name;
    public String target;
    public String targetName;
    /** 附加数据（标题或JSON） */
    public String data;
    /** 附加数据（id或链接） */
    public String pageData;

    public PushMessageBean() {
    }

    public PushMessageBean(JSONObject json) {
        action = json.optString("action");
        title = json.optString("title");
        content = json.optString("content");
        contentMsg = json.optString("contentMsg");
        icon = json.optString("icon");
        name = json.optString("name");
        target = json.optString("target");
        targetName = json.optString("targetName");
        data = json.optString("data");
        pageData = json.optString("pageData");
    }
}
