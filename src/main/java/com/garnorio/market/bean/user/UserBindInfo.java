package com.garnorio.market.bean.user;

import java.io.Serializable;

public class UserBindInfo implements Serializable {

    public String code;
    public int type;
    // TODO getDisplayName()  app/game/subscribe/WeChatOAActivity.java:186 bindButton.setText(bindInfo.getDisplayName());
    // TODO getNickName()  app/user/MyInfoActivity.java:154 wxBindView.setDesc(bindInfo.getNickName()); || app/user/MyInfoActivity.java:156 qqBindView.setDesc(bindInfo.getNickName()); || app/user/MyInfoActivity.java:179 wxBindView.setDesc(bindInfo.getNickName());
    // TODO isBound()  utils/user/UserSessionManager.java:354 if (userBindInfo.isBound()) {
    // TODO isQq()  app/user/MyInfoActivity.java:155 } else if (bindInfo.isQq()) { || app/user/MyInfoActivity.java:180 } else if (bindInfo.isQq()) {
    // TODO isWeChat()  app/game/subscribe/WeChatOAActivity.java:185 if (bindInfo.isWeChat()) { || app/user/MyInfoActivity.java:153 if (bindInfo.isWeChat()) { || app/user/MyInfoActivity.java:178 if (bindInfo.isWeChat()) {
}
