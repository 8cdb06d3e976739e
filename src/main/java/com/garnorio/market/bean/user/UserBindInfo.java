package com.garnorio.market.bean.user;

import java.io.Serializable;

/** A third-party account bound to the user: type 2 WeChat, 3 QQ; code the bound account id. */
public class UserBindInfo implements Serializable {

    public static final int TYPE_WECHAT = 2;
    public static final int TYPE_QQ = 3;

    public int type;
    public String code;
    public String nickName;

    public boolean isBound() {
        return code != null && !code.isEmpty();
    }

    public boolean isWeChat() {
        return type == TYPE_WECHAT;
    }

    public boolean isQq() {
        return type == TYPE_QQ;
    }

    public String getNickName() {
        return nickName;
    }
}
