package com.garnorio.market.bean.cmmunity;

import com.garnorio.market.bean.user.EntityUserInfoBean;
import com.garnorio.market.widget.reply.PostContentBean;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A comment (floor) under a community subject; also the answer of posting a comment, where
 * validateType asks for a security code first and msg is the server's note.
 */
public class CommunityCommentBean implements Serializable {

    public String commentId;
    public String subjectId;
    public int floor;
    public PostContentBean content = new PostContentBean();
    public long createTime;
    public String createUserId;
    public EntityUserInfoBean userInfo;
    public boolean deleted;
    public boolean praised;
    public int praiseCount;
    public int replyCount;
    public List<EntityMediaFileItemBean> mediaList = new ArrayList<>();
    public List<EntityCommentReplyBean> replyList = new ArrayList<>();
    public String validateType;
    public String msg;

    public boolean isValidate() {
        return validateType != null && !validateType.isEmpty();
    }
}
