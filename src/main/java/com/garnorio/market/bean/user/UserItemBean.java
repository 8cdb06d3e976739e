/*
 * Builds the rows of the personal-center menu. Each row holds a title, an Intent to launch, an
 * icon resource, an analytics click id, and flags for login, a badge and a red dot.
 * buildUserItemBeans picks one of two fixed row sets, depending on whether the server config
 * reports simple mode. In the full set it drops two rows for one package variant and reads red-dot
 * state from AppDatabase while the list is built.
 */
package com.garnorio.market.bean.user;

import android.content.Context;
import android.content.Intent;

import com.garnorio.market.app.settings.FeedbackActivity;
import com.garnorio.market.app.user.MyGameSubscribeActivity;
import com.garnorio.market.app.user.MyGiftActivity;
import com.garnorio.market.app.user.MyHistoryActivity;
import com.garnorio.market.app.user.MyMarkActivity;
import com.garnorio.market.app.user.MyPostActivity;
import com.garnorio.market.app.user.MySetActivity;
import com.garnorio.market.app.user.MyVideoActivity;
import com.garnorio.market.app.user.MyWalletActivity;
import com.garnorio.market.app.user.MyZoneActivity;
import com.garnorio.market.bean.BaseBean;
import com.garnorio.market.db.AppDatabase;
import com.garnorio.market.helper.PackageHelper;
import com.garnorio.market.network.request.settings.ServerConfigUtils;
import com.yxxinglin.xzid5411.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心的功能设置列表
 */
public class UserItemBean extends BaseBean {

    /**
     * Row label, also the first argument of every constructor that fills fields.
     */
    public String title;
    /**
     * Intent started for the row, created against the Context handed to buildUserItemBeans.
     */
    public Intent intent;
    /**
     * Drawable resource id for the row icon, for example R.drawable.lion_user_post.
     */
    public int drawTop;
    /**
     * True for the post, zone, wallet, gift, subscribe, collection and set rows built below; false
     * for the rest, either explicitly or through the four-argument constructor.
     */
    public boolean needLogin;
    /**
     * Every row built in this class leaves this false.
     */
    public boolean showFlag;
    /**
     * Only the collection and set rows take this from AppDatabase; every other row gets false.
     */
    public boolean showRedPoint;

    /**
     * Leaves every field at its Java default: null, 0 or false.
     */
    public UserItemBean(){

    }

    /**
     * Delegates with needLogin false.
     */
    public UserItemBean(String title, Intent intent, int drawTop, String clickId) {
        this(title, intent, drawTop,clickId,false);
    }

    /**
     * Delegates with showFlag and showRedPoint both false.
     */
    public UserItemBean(String title, Intent intent, int drawTop, String clickId, boolean needLogin) {
        this(title, intent, drawTop,clickId,needLogin,false,false);
    }

    /**
     * All other filling constructors end here; clickId is a field inherited from BaseBean.
     */
    public UserItemBean(String title, Intent intent, int drawTop, String clickId,
                        boolean needLogin, boolean showFlag, boolean showRedPoint) {
        this.title = title;
        this.intent = intent;
        this.drawTop = drawTop;
        this.clickId = clickId;
        this.needLogin = needLogin;
        this.showFlag = showFlag;
        this.showRedPoint = showRedPoint;
        String logInfo = title + " ";
        logInfo += intent + " ";
        logInfo += drawTop + " ";
        logInfo += clickId + " ";
        logInfo += needLogin + " ";
        logInfo += showFlag + " ";
        logInfo += showRedPoint + " ";
    }

    /***
     * 构建个人中心的功能列表
     */
    public static List<UserItemBean> buildUserItemBeans(Context context) {
        // A new list is built on each call, and the order of the add calls is the order of the
        // rows.
        List<UserItemBean> beans = new ArrayList<>();
        // Simple mode yields five rows, and only the first one is flagged needLogin.
        if (ServerConfigUtils.isSimpleMode(context)) {
            beans.add(new UserItemBean("我的帖子", buildIntent(context, MyPostActivity.class), R.drawable.lion_user_post, "30_我_我的贴子", true));
            beans.add(new UserItemBean("历史浏览", buildIntent(context, MyHistoryActivity.class), R.drawable.lion_user_history, "30_我_历史浏览"));
            beans.add(new UserItemBean("意见反馈", buildIntent(context, FeedbackActivity.class), R.drawable.lion_user_feedback, "30_我_意见反馈"));
            beans.add(new UserItemBean("检查更新", buildIntent(context, FeedbackActivity.class), R.drawable.lion_user_check_update, "30_我_应用更新"));
            beans.add(new UserItemBean("关于青柠", buildIntent(context, FeedbackActivity.class), R.drawable.lion_user_about, "30_我_关于青柠"));
        } else {
            beans.add(new UserItemBean("个人空间", buildIntent(context, MyZoneActivity.class), R.drawable.lion_user_zone, "30_我_个人空间", true));
            // The wallet and gift rows are skipped for the Cc package, so full mode gives nine
            // rows normally and seven for that package.
            if(!PackageHelper.isCcPackage(context)){
                beans.add(new UserItemBean("我的钱包", buildIntent(context, MyWalletActivity.class), R.drawable.lion_user_wallet, "30_我_我的钱包", true));
                beans.add(new UserItemBean("我的礼包", buildIntent(context, MyGiftActivity.class), R.drawable.lion_user_gift, "30_我_我的礼包", true));
            }
            beans.add(new UserItemBean("我的预约", buildIntent(context, MyGameSubscribeActivity.class), R.drawable.lion_user_subscribe, "30_我_我的预约", true));
            // The red-dot value is read from the AppDatabase singleton at build time, so a later
            // change shows only after the list is rebuilt.
            beans.add(new UserItemBean("我的收藏", buildIntent(context, MyMarkActivity.class), R.drawable.lion_user_collection, "30_我_我的收藏", true, false, AppDatabase.getInstance().hasMarkTip()));
            beans.add(new UserItemBean("我的合集", buildIntent(context, MySetActivity.class), R.drawable.lion_user_set, "30_我_我的合集", true, false, AppDatabase.getInstance().hasSetRedPoint()));
            beans.add(new UserItemBean("我的视频", buildIntent(context, MyVideoActivity.class), R.drawable.lion_user_vedio, "30_我_我的视频", false));
            beans.add(new UserItemBean("意见反馈",buildIntent(context, FeedbackActivity.class), R.drawable.lion_user_feedback, "30_我_意见反馈"));
            beans.add(new UserItemBean("关于青柠", buildIntent(context, FeedbackActivity.class), R.drawable.lion_user_about, "30_我_关于青柠"));
        }
        return beans;
    }

    /**
     * The raw Class parameter accepts any class and passes it straight to the Intent constructor.
     */
    public static Intent buildIntent(Context context, Class cls) {
        return new Intent(context, cls);
    }
}
