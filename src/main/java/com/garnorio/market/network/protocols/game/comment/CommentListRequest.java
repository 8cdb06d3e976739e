package com.garnorio.market.network.protocols.game.comment;

import android.content.Context;

import com.garnorio.common.AppConfig;
import com.garnorio.market.bean.GameListPageBean;
import com.garnorio.market.bean.gamedetail.EntityGameDetailCommentBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.JsonMapper;
import com.garnorio.market.network.NetworkCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * 游戏评论，一页。筛选：关键词、只看官方、评价标签、本机型号或系统版本。
 * 给出游戏时结果为评论列表；不给游戏时取全站评论（评论墙列表页），结果为一页（GameListPageBean，total 为总页数）
 */
public class CommentListRequest extends BaseRequest<Object> {

    private final boolean wallPage;

    public CommentListRequest(Context context, int page, int size, NetworkCallback callback) {
        this(context, page, size, true, callback);
    }

    private CommentListRequest(Context context, int page, int size, boolean wallPage, NetworkCallback callback) {
        super(context, callback);
        this.wallPage = wallPage;
        putParam("page", page);
        putParam("size", size);
    }

    public CommentListRequest(Context context, Object appId, String gameKey, String keyword, boolean officialOnly,
                              String tagId, boolean thisModel, boolean thisOsVersion, int page, int size, NetworkCallback callback) {
        this(context, page, size, false, callback);
        putParam("appId", appId);
        putParam("gameKey", gameKey);
        putParam("keyword", keyword);
        putParam("official", officialOnly ? 1 : null);
        putParam("tagIds", tagId);
        putParam("modelName", thisModel ? AppConfig.getInstance().modelName : null);
        putParam("osVersion", thisOsVersion ? AppConfig.getInstance().osVersion : null);
    }

    /**
     * 同上，versionOnly 为真时只取版本 versionId 的评论（GameDetailWallhopCommentFragment）
     */
    public CommentListRequest(Context context, Object appId, String versionId, String keyword, boolean officialOnly,
                              String tagId, boolean thisModel, boolean thisOsVersion, boolean versionOnly, int page, int size,
                              NetworkCallback callback) {
        this(context, appId, null, keyword, officialOnly, tagId, thisModel, thisOsVersion, page, size, callback);
        putParam("versionId", versionOnly ? versionId : null);
    }

    @Override
    protected Object parseResult(Object result) throws Exception {
        JSONObject object = result instanceof JSONObject ? (JSONObject) result : null;
        JSONArray array = object != null ? object.optJSONArray("list") : (JSONArray) result;
        List<EntityGameDetailCommentBean> comments = JsonMapper.toList(array, EntityGameDetailCommentBean.class);
        if (!wallPage) {
            return comments;
        }
        GameListPageBean pageBean = new GameListPageBean();
        pageBean.list = comments;
        pageBean.total = object != null ? object.optInt("totalPages", 1) : 1;
        return pageBean;
    }

    @Override
    protected String getMethod() {
        return "v3.comment.list";
    }
}
