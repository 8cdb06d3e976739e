package com.garnorio.market.bean.gamedetail;

import com.garnorio.market.bean.EntityBarcode;
import com.garnorio.market.bean.cmmunity.EntityCommentReplyBean;
import com.garnorio.market.bean.cmmunity.EntityMediaFileItemBean;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EntityGameDetailCommentBean implements Serializable {

    public String appIcon;
    public String appId;
    public String appTitle;
    public int appVersionCode;
    public String appVersionName;
    public String comment;
    public String id;
    public EntityBarcode mBarcode;
    public List<EntityMediaFileItemBean> mediaFileItemBeans = new ArrayList<>();
    public String modelName;
    public String osVersion;
    public int praiseCount;
    public String replyContent;
    public int replyCount;
    public List<EntityCommentReplyBean> replyList = new ArrayList<>();
    public long replyTime;
    public String replyUserId;
    public float star;
    public long submitData;
    public String title;
    public boolean top;
    public String userIcon;
    public String userId;
    public String userName;
    public String v_reason;
    public int vipLevel;
    public boolean customPositionTag;
    public long flagExpireTime;

    public boolean isCustomPositionTag() {
        return customPositionTag;
    }

    /** The author's verification badge has run out. */
    public boolean isFlagExpireTime() {
        return flagExpireTime > 0 && flagExpireTime < System.currentTimeMillis();
    }
}
