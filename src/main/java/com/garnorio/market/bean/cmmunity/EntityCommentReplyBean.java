package com.garnorio.market.bean.cmmunity;

import com.garnorio.market.bean.user.EntityUserInfoBean;
import com.garnorio.market.widget.reply.PostContentBean;
import java.io.Serializable;

/**
 * A reply to a comment (or the answer of posting one: code 10107 = awaiting review,
 * validateType set = a security code is needed first).
 */
public class EntityCommentReplyBean implements Serializable {

    public int code;
    public String msg;
    public String replyId;
    public String commentId;
    public String subjectId;
    public String parentReplyId;
    public PostContentBean replyContent = new PostContentBean();
    public long createTime;
    public String createUserId;
    public String createUserName;
    public String replyToUserId;
    public String replyToUserName;
    public EntityUserInfoBean userInfo;
    public String validateType;

    public EntityUserInfoBean getEntityUserInfoBean() {
        if (userInfo == null) {
            userInfo = new EntityUserInfoBean();
            userInfo.userId = createUserId;
            userInfo.userName = createUserName;
        }
        return userInfo;
    }

    public boolean isValidate() {
        return validateType != null && !validateType.isEmpty();
    }
}
