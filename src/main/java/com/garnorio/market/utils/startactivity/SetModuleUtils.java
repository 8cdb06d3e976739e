package com.garnorio.market.utils.startactivity;


import android.content.Context;
import android.content.Intent;
import com.garnorio.market.app.set.SetCommentActivity;
import com.garnorio.market.app.set.SetCommentDetailActivity;
import com.garnorio.market.app.set.SetDetailActivity;
import com.garnorio.market.bean.gamedetail.EntityGameDetailCommentBean;

/**
 * 有关游戏合集（玩家合集）的跳转在此类实现
 */
public class SetModuleUtils extends ModuleUtils {

    public static void startSetDetailActivity(Context context, int setId, String setName) {
        startSetDetailActivity(context, setId, setName, false);
    }

    /**
     * @param fromMy 是否是自己的合集（可编辑）
     */
    public static void startSetDetailActivity(Context context, int setId, String setName, boolean fromMy) {
        Intent intent = new Intent(context, SetDetailActivity.class);
        intent.putExtra("set_id", setId);
        intent.putExtra("set_name", setName);
        intent.putExtra("set_detail_from_my", fromMy);
        startActivity(context, intent);
    }

    /**
     * 合集详情并打开评论标签
     *
     * @param userId 详情页不使用
     */
    public static void startSetDetailActivityGoToComment(Context context, int setId, String userId, boolean fromMy) {
        Intent intent = new Intent(context, SetDetailActivity.class);
        intent.putExtra("set_id", setId);
        intent.putExtra("set_detail_from_my", fromMy);
        intent.putExtra("set_comment_tab", true);
        startActivity(context, intent);
    }

    public static void startSetCommentActivity(Context context, int setId, String setName) {
        Intent intent = new Intent(context, SetCommentActivity.class);
        intent.putExtra("set_id", setId);
        intent.putExtra("set_name", setName);
        startActivity(context, intent);
    }

    public static void startSetCommentDetailActivity(Context context, EntityGameDetailCommentBean commentBean) {
        Intent intent = new Intent(context, SetCommentDetailActivity.class);
        intent.putExtra("set_comment", commentBean);
        startActivity(context, intent);
    }
}
