package com.garnorio.market.bean.detail;

import com.garnorio.market.bean.cmmunity.CommunityCommentBean;
import com.garnorio.market.bean.cmmunity.EntityCommentReplyBean;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommentDetailData implements Serializable {

    public CommunityCommentBean comment;
    public List<EntityCommentReplyBean> replies = new ArrayList<>();
}
