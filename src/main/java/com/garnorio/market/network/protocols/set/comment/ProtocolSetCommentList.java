package com.garnorio.market.network.protocols.set.comment;

import android.content.Context;

import com.garnorio.market.bean.gamedetail.EntityGameDetailCommentBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

import java.util.List;

/**
 * 游戏单（setId）的评论，一页，可按类型与排序筛选
 */
public class ProtocolSetCommentList extends BaseRequest<List<EntityGameDetailCommentBean>> {

    public ProtocolSetCommentList(Context context, Object setId, String keyword, Object commentType, Object sort, int page, int size, NetworkCallback callback) {
        super(context, callback);
        putParam("setId", setId);
        putParam("keyword", keyword);
        putParam("type", commentType);
        putParam("sort", sort);
        putParam("page", page);
        putParam("size", size);
    }

    @Override
    protected String getMethod() {
        return "v3.comment.list";
    }
}
