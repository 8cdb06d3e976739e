package com.garnorio.market.network.protocols.game.comment;

import android.content.Context;

import com.garnorio.market.bean.gamedetail.EntityGameDetailCommentBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

import java.util.List;

/**
 * 游戏评论，一页。不给游戏时取全站评论（评论墙）。筛选：关键词（标签）、只看官方、星级，排序：最新、最佳
 */
public class CommentListRequest extends BaseRequest<List<EntityGameDetailCommentBean>> {

    public CommentListRequest(Context context, int page, int size, NetworkCallback callback) {
        super(context, callback);
        putParam("page", page);
        putParam("size", size);
    }

    public CommentListRequest(Context context, Object appId, String gameKey, String keyword, boolean officialOnly,
                              String star, boolean newest, boolean best, int page, int size, NetworkCallback callback) {
        this(context, page, size, callback);
        putParam("appId", appId);
        putParam("gameKey", gameKey);
        putParam("keyword", keyword);
        putParam("official", officialOnly ? 1 : null);
        putParam("star", star);
        putParam("sort", best ? "best" : newest ? "newest" : null);
    }

    /**
     * 同上，versionOnly 为真时只取版本 versionId 的评论（GameDetailCommentFragment2）
     */
    public CommentListRequest(Context context, Object appId, String versionId, String keyword, boolean officialOnly,
                              String star, boolean newest, boolean best, boolean versionOnly, int page, int size,
                              NetworkCallback callback) {
        this(context, appId, null, keyword, officialOnly, star, newest, best, page, size, callback);
        putParam("versionId", versionOnly ? versionId : null);
    }

    @Override
    protected String getMethod() {
        return "v3.comment.list";
    }
}
