package com.garnorio.market.bean;

import com.garnorio.market.bean.cmmunity.CommunityCommentBean;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommentPageBean implements Serializable {

    public List<CommunityCommentBean> commentList = new ArrayList<>();
    public String pageCount;
    public String totalCount;
}
