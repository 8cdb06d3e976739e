package com.garnorio.market.utils.startactivity;


import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import com.garnorio.market.app.WebViewActivity;
import com.garnorio.market.app.game.GameAppMoreActivity;
import com.garnorio.market.app.game.GameBtRebateActivity;
import com.garnorio.market.app.game.GameBtRebateSearchActivity;
import com.garnorio.market.app.game.GameCouponBuyActivity;
import com.garnorio.market.app.game.GameCouponDetailActivity;
import com.garnorio.market.app.game.GameCouponSearchActivity;
import com.garnorio.market.app.game.GameDetailActivity;
import com.garnorio.market.app.game.GameHistoryActivity;
import com.garnorio.market.app.game.GameListActivity;
import com.garnorio.market.app.game.GameOpenServiceActivity;
import com.garnorio.market.app.game.GameSearchMoreActivity;
import com.garnorio.market.app.game.GameSpeedActivity;
import com.garnorio.market.app.game.GameStrategyDetailActivity;
import com.garnorio.market.app.game.GameStrategySearchActivity;
import com.garnorio.market.app.game.GameTagActivity;
import com.garnorio.market.app.game.GameTopicAuthorActivity;
import com.garnorio.market.app.game.GameTopicAuthorListActivity;
import com.garnorio.market.app.game.GameTradeActivity;
import com.garnorio.market.app.game.GameVideoPlayActivity;
import com.garnorio.market.app.game.GooglePlayAreaActivity;
import com.garnorio.market.app.game.PointTaskListActivity;
import com.garnorio.market.app.game.comment.GameCommentActivity;
import com.garnorio.market.app.game.open_channel.GameOpenDetailActivity;
import com.garnorio.market.app.game.comment.GameCommentDetailActivity;
import com.garnorio.market.app.game.comment.GameCommentShareActivity;
import com.garnorio.market.app.game.comment.GameDetailWallhopCommentActivity;
import com.garnorio.market.app.game.comment.GameRecommendCommentActivity;
import com.garnorio.market.app.game.subscribe.GameSubscribeActivity;
import com.garnorio.market.app.game.subscribe.WeChatOAActivity;
import com.garnorio.market.app.game.wish.GameCrackWishActivity;
import com.garnorio.market.app.h5.GameH5SearchActivity;
import com.garnorio.market.app.h5.GameH5UserPlayActivity;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.bean.game.EntityTopicAuthorBean;
import com.garnorio.market.bean.gamedetail.EntityGameDetailBean;
import com.garnorio.market.bean.gamedetail.EntityGameDetailCommentBean;
import com.garnorio.market.bean.gamedetail.EntityGameDetailStrategyItemBean;
import com.garnorio.market.fragment.comment.GameCommentWallFragment;
import com.garnorio.market.network.ApiHostConfig;
import com.garnorio.market.widget.game.GooglePlayActivity;
import java.util.ArrayList;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 有关游戏模块的跳转在此类实现
 */
public class GameModuleUtils extends ModuleUtils {

    /** 答题页面的请求码，评论权限页面在onActivityResult中判断 */
    public static final int REQUEST_CODE_ANSWER = 2912;

    /**
     * 跳转到游戏详情
     *
     * @param title  游戏名（详情页自己加载，不需要）
     * @param gameId 游戏id
     */
    public static void startGameDetailActivity(Context context, String title, String gameId) {
        startGameDetail(context, gameId, null, false);
    }

    /**
     * 带下载渠道的跳转；详情页不读取渠道
     */
    public static void startGameDetailActivity(Context context, String title, String gameId, String channel) {
        startGameDetail(context, gameId, null, false);
    }

    /**
     * 跳转到游戏详情的某个历史版本
     */
    public static void startGameDetailActivityWithVersion(Context context, String title, String gameId, String versionId) {
        startGameDetail(context, gameId, versionId, false);
    }

    /**
     * 跳转到游戏详情并直接显示评论
     */
    public static void startGameDetailActivityGoToComment(Context context, String title, String gameId) {
        startGameDetail(context, gameId, null, true);
    }

    private static void startGameDetail(Context context, String gameId, String versionId, boolean gotoComment) {
        Intent intent = new Intent(context, GameDetailActivity.class);
        intent.putExtra("id", gameId);
        if (!TextUtils.isEmpty(versionId)) {
            intent.putExtra("version_id", versionId);
        }
        intent.putExtra("GOTO_COMMENT", gotoComment);
        startActivity(context, intent);
    }

    /**
     * 跳转到分类下的更多游戏
     */
    public static void startGameAppMoreActivity(Context context, String categoryId, ArrayList<?> categoryList) {
        Intent intent = new Intent(context, GameAppMoreActivity.class);
        intent.putExtra("category_slug", categoryId);
        intent.putExtra("category_list", categoryList);
        startActivity(context, intent);
    }

    /**
     * 跳转到BT返利申请
     *
     * @param rebateType 是否需要角色id等（详情页的need_role_id）
     */
    public static void startGameBtRebateActivity(Context context, String gameId, String gameName, int rebateType) {
        Intent intent = new Intent(context, GameBtRebateActivity.class);
        intent.putExtra("id", gameId);
        intent.putExtra("name", gameName);
        intent.putExtra("need_user_id", rebateType);
        startActivity(context, intent);
    }

    public static void startGameBtRebateSearchActivity(Context context) {
        startActivity(context, GameBtRebateSearchActivity.class);
    }

    /**
     * 发表评论
     */
    public static void startGameCommentActivity(Context context, EntityGameDetailBean detailBean) {
        Intent intent = new Intent(context, GameCommentActivity.class);
        intent.putExtra("app", toSimpleAppInfo(detailBean));
        startActivity(context, intent);
    }

    public static void startGameCommentActivity(Context context, String gameId, String gameName) {
        Intent intent = new Intent(context, GameCommentActivity.class);
        EntitySimpleAppInfoBean app = new EntitySimpleAppInfoBean();
        app.appId = Integer.parseInt(gameId);
        app.gfTitle = gameName;
        intent.putExtra("app", app);
        startActivity(context, intent);
    }

    /**
     * 发表推荐理由
     */
    public static void startGameRecommendCommentActivity(Context context, EntityGameDetailBean detailBean) {
        Intent intent = new Intent(context, GameRecommendCommentActivity.class);
        intent.putExtra("app", toSimpleAppInfo(detailBean));
        startActivity(context, intent);
    }

    /**
     * 评论答题页面（取得评论权限），结果由调用页面的onActivityResult(2912)处理
     *
     * @param argument 答题链接；不是链接时（游戏id、权限接口返回的内容）打开每日答题页
     */
    public static void startGameCommentAnswerActivity(Context context, String argument) {
        Intent intent = new Intent(context, WebViewActivity.class);
        String url = argument != null && argument.startsWith("http") ? argument : ApiHostConfig.getDailyAnswerUrl();
        intent.putExtra("url", url);
        startActivityForResult(context, intent, REQUEST_CODE_ANSWER);
    }

    public static void startGameCommentDetailActivity(Context context, EntityGameDetailCommentBean commentBean) {
        Intent intent = new Intent(context, GameCommentDetailActivity.class);
        intent.putExtra("game_comment", commentBean);
        startActivity(context, intent);
    }

    public static void startGameCommentShareActivity(Context context, EntitySimpleAppInfoBean appInfo, EntityGameDetailCommentBean commentBean) {
        Intent intent = new Intent(context, GameCommentShareActivity.class);
        intent.putExtra("app", appInfo);
        intent.putExtra("game_comment", commentBean);
        startActivity(context, intent);
    }

    /**
     * 安利墙
     */
    public static void startGameCommentWallActivity(Context context) {
        startTitleActivity(context, GameCommentWallFragment.class);
    }

    public static void startGameCouponBuyActivity(Context context, String goodsId) {
        Intent intent = new Intent(context, GameCouponBuyActivity.class);
        intent.putExtra("goods_id", goodsId);
        startActivity(context, intent);
    }

    public static void startGameCouponDetailActivity(Context context, String couponId) {
        Intent intent = new Intent(context, GameCouponDetailActivity.class);
        intent.putExtra("coupon_id", couponId);
        startActivity(context, intent);
    }

    public static void startGameCouponSearchActivity(Context context) {
        startActivity(context, GameCouponSearchActivity.class);
    }

    /**
     * 许愿
     *
     * @param crackMode true 破解游戏许愿，false 搜索许愿
     */
    public static void startGameCrackWishActivity(Context context, boolean crackMode) {
        Intent intent = new Intent(context, GameCrackWishActivity.class);
        intent.putExtra("type", crackMode);
        startActivity(context, intent);
    }

    public static void startGameDetailWallhopCommentActivity(Context context, String gameId, String versionId, int commentCount) {
        Intent intent = new Intent(context, GameDetailWallhopCommentActivity.class);
        intent.putExtra("id", gameId);
        intent.putExtra("version", versionId);
        intent.putExtra("comment_count", commentCount);
        startActivity(context, intent);
    }

    public static void startGameH5SearchActivity(Context context, String keyWords) {
        Intent intent = new Intent(context, GameH5SearchActivity.class);
        intent.putExtra("keyWords", keyWords);
        startActivity(context, intent);
    }

    public static void startGameH5UserPlayActivity(Context context) {
        startActivity(context, GameH5UserPlayActivity.class);
    }

    public static void startGameHistoryActivity(Context context, String gameId) {
        Intent intent = new Intent(context, GameHistoryActivity.class);
        intent.putExtra("id", gameId);
        startActivity(context, intent);
    }

    /**
     * 游戏列表
     *
     * @param type     列表标识（slug）
     * @param ordering 排序
     * @param click    点击统计事件
     * @param down     下载统计事件
     */
    public static void startGameListActivity(Context context, String title, String type, String ordering, String click, String down) {
        Intent intent = new Intent(context, GameListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        intent.putExtra("ordering", ordering);
        intent.putExtra("click", click);
        intent.putExtra("down", down);
        startActivity(context, intent);
    }

    public static void startGameListActivity(Context context, String title, String type, String click, String down) {
        startGameListActivity(context, title, type, "", click, down);
    }

    public static void startGameOpenServiceActivity(Context context) {
        startActivity(context, GameOpenServiceActivity.class);
    }

    /**
     * 开服开测游戏的详情（title、id、type 为游戏类型）
     */
    public static void startGameOpenDetailActivity(Context context, String title, String gameId, String gameType) {
        Intent intent = new Intent(context, GameOpenDetailActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("id", gameId);
        intent.putExtra("type", gameType);
        startActivity(context, intent);
    }

    /**
     * 一个来源的全部搜索结果（type 为来源："" 本站、"uc"、"baidu"）
     */
    public static void startGameSearchMoreActivity(Context context, String type, String keyWords, String title) {
        Intent intent = new Intent(context, GameSearchMoreActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("keyWords", keyWords);
        intent.putExtra("title", title);
        startActivity(context, intent);
    }

    public static void startGameSpeedActivity(Context context) {
        startActivity(context, GameSpeedActivity.class);
    }

    public static void startGameStrategyDetailActivity(Context context, EntityGameDetailStrategyItemBean strategyBean) {
        Intent intent = new Intent(context, GameStrategyDetailActivity.class);
        intent.putExtra("data", strategyBean);
        startActivity(context, intent);
    }

    public static void startGameStrategySearchActivity(Context context, String gameId) {
        Intent intent = new Intent(context, GameStrategySearchActivity.class);
        intent.putExtra("id", gameId);
        startActivity(context, intent);
    }

    public static void startGameSubscribeActivity(Context context) {
        startActivity(context, GameSubscribeActivity.class);
    }

    public static void startGameTagActivity(Context context, String tagType, String title) {
        Intent intent = new Intent(context, GameTagActivity.class);
        intent.putExtra("type", tagType);
        intent.putExtra("title", title);
        startActivity(context, intent);
    }

    public static void startGameTopicAuthorActivity(Context context) {
        startActivity(context, GameTopicAuthorActivity.class);
    }

    public static void startGameTopicAuthorListActivity(Context context, EntityTopicAuthorBean authorBean) {
        Intent intent = new Intent(context, GameTopicAuthorListActivity.class);
        intent.putExtra("topic_author", authorBean);
        startActivity(context, intent);
    }

    public static void startGameTradeActivity(Context context) {
        startActivity(context, GameTradeActivity.class);
    }

    /**
     * 播放视频
     *
     * @param app 游戏信息，可为空
     */
    public static void startGameVideoPlayActivity(Context context, String title, String url, Object app) {
        Intent intent = new Intent(context, GameVideoPlayActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        if (app instanceof EntitySimpleAppInfoBean) {
            intent.putExtra("app", (EntitySimpleAppInfoBean) app);
        } else if (app instanceof EntityGameDetailBean) {
            intent.putExtra("app", toSimpleAppInfo((EntityGameDetailBean) app));
        }
        startActivity(context, intent);
    }

    public static void startGooglePlayActivity(Context context) {
        startActivity(context, GooglePlayActivity.class);
    }

    public static void startGooglePlayAreaActivity(Context context) {
        startActivity(context, GooglePlayAreaActivity.class);
    }

    /**
     * 赚积分的游戏列表
     */
    public static void startPointTaskListActivity(Context context, String click, String down) {
        Intent intent = new Intent(context, PointTaskListActivity.class);
        intent.putExtra("click", click);
        intent.putExtra("down", down);
        startActivity(context, intent);
    }

    /**
     * 微信公众号订阅
     */
    public static void startWeChatOAActivity(Context context, String id) {
        Intent intent = new Intent(context, WeChatOAActivity.class);
        intent.putExtra("id", id);
        startActivity(context, intent);
    }

    /**
     * 详情数据转为页面间传递的简单游戏信息：复制同名同类型的字段
     */
    private static EntitySimpleAppInfoBean toSimpleAppInfo(EntityGameDetailBean detailBean) {
        if (detailBean == null) {
            return null;
        }
        EntitySimpleAppInfoBean appInfo = new EntitySimpleAppInfoBean();
        for (Field from : EntityGameDetailBean.class.getFields()) {
            if (Modifier.isStatic(from.getModifiers())) {
                continue;
            }
            try {
                Field to = EntitySimpleAppInfoBean.class.getField(from.getName());
                if (to.getType() == from.getType() && !Modifier.isStatic(to.getModifiers())) {
                    to.set(appInfo, from.get(detailBean));
                }
            } catch (NoSuchFieldException | IllegalAccessException e) {
                // 字段不存在时跳过
            }
        }
        return appInfo;
    }
}
