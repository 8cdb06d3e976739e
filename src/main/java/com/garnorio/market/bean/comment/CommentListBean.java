package com.garnorio.market.bean.comment;

import com.garnorio.market.bean.gamedetail.EntityGameDetailCommentBean;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommentListBean implements Serializable {

    public List<EntityGameDetailCommentBean> newComments = new ArrayList<>();
    public List<EntityGameDetailCommentBean> perfectComments = new ArrayList<>();
    public List<Integer> starCounts = new ArrayList<>();
}
