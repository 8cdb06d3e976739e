package com.garnorio.market.bean.user;

import com.garnorio.market.bean.cmmunity.EntityCommunityPlateItemBean;
import com.garnorio.market.bean.cmmunity.EntityMediaFileItemBean;
import com.garnorio.market.widget.reply.PostContentBean;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserReplyBean implements Serializable {

    public boolean contentDeleted;
    public boolean deleted;
    public String gameIcon;
    public String gameId;
    public String gameName;
    public List<EntityMediaFileItemBean> mediaFiles = new ArrayList<>();
    public EntityCommunityPlateItemBean plate;
    public PostContentBean postContent = new PostContentBean();
    public String replyId;
    public String sourceId;
    public PostContentBean subjectContent = new PostContentBean();
    public String subjectId;
    public String subjectText;
    public EntityUserInfoBean targetUser;
    public long time;
    public String type;
    public EntityUserInfoBean user;
}
