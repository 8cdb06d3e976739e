/*
 * Tracks which games the logged-in user has reserved and tells listeners about each change. Ids
 * gathered by addAppId(s) are sent in one comma-separated SubscribeStateRequest while a user is
 * logged in. Ids already queried or already subscribed are left out, and the ids returned are
 * marked subscribed. The subscribed set is saved in SharedPreferences under the user id, restored
 * on login and cleared from memory on logout. init must run first, since it sets the preferences
 * and application that the other instance methods use. Formatting helpers for listing times and
 * reservation counts sit alongside.
 */
package com.garnorio.market.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.garnorio.core.utils.ValidityUtils;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.request.game.subscribe.SubscribeStateRequest;
import com.garnorio.market.observer.user.LoginStateManager;
import com.garnorio.market.observer.user.LogoutEventManager;
import com.garnorio.market.utils.response.ResponseData;
import com.garnorio.market.utils.user.UserSessionManager;
import com.yxxinglin.xzid5411.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 游戏预约管理
 */
public class GameSubscribeManager extends ValidityUtils<GameSubscribeManager.SubscribeListener>
        implements LoginStateManager.LoginListener,
        LogoutEventManager.LogoutListener {

    private static GameSubscribeManager instance;

    private GameSubscribeManager() {
    }

    /**
     * Creation is guarded by the class lock, so concurrent first calls share one instance.
     */
    public static GameSubscribeManager getInstance() {
        synchronized (GameSubscribeManager.class) {
            if (instance == null) {
                instance = new GameSubscribeManager();
            }
        }
        return instance;
    }

    /**
     * 存储是否预约的数据（预约后则有）
     */
    private SharedPreferences preferences;
    /**
     * 应用上下文
     */
    private Application application;

    /**
     * 需要查询预约状态的游戏 id
     */
    private Set<String> appIds = new HashSet<>();
    /**
     * 用户已经预约过这些游戏
     */
    private Set<String> subscribedIds = new HashSet<>();

    /**
     * 已经查询过预约状态的游戏 id
     */
    private Set<String> queriedIds = new HashSet<>();

    /**
     * 初始化
     */
    public void init(Application application) {
        this.application = application;
        this.preferences = application.getSharedPreferences("GameScribeUtils", Context.MODE_PRIVATE);
        LoginStateManager.getInstance().addListener(this);
        LogoutEventManager.getInstance().addListener(this);

        // If a session already exists, the login path runs now so the cached ids are loaded and
        // queried.
        if (UserSessionManager.getInstance().isLogin()) {
            onLoginSuccess();
        }
    }

    /**
     * 判断是否是预约的
     */
    public boolean isSubscribed(String appId) {
        return subscribedIds.contains(appId);
    }

    /**
     * 通知预约对应游戏
     */
    public void subscribe(String appId) {
        setSubscribed(appId, true);
    }

    /**
     * 改变预约状态
     */
    public void setSubscribed(String appId, boolean subscribed) {
        // appId may be a comma-separated list: "12,34" changes both ids. Listeners hear of the
        // change before the set is updated, and then the whole set is saved for the current user.
        List<String> ids = Arrays.asList(appId.split(","));
        notifySubscribeChanged(ids, subscribed);
        if (subscribed) {
            subscribedIds.addAll(ids);
        } else {
            for (String id : ids) {
                subscribedIds.remove(id);
            }
        }
        saveSubscribed();
    }

    /**
     * 缓存预约的 id
     */
    private void saveSubscribed() {
        // Written as "12,34," with a trailing comma, in HashSet iteration order; String.split
        // drops the trailing empty part when it is read back.
        StringBuilder builder = new StringBuilder();
        for (String id : subscribedIds) {
            builder.append(id);
            builder.append(",");
        }

        SharedPreferences.Editor edit = preferences.edit();
        String loginUserId = UserSessionManager.getInstance().getLoginUserId();
        edit.putString(loginUserId, builder.toString());
        edit.apply();
    }

    /**
     * 通知更新
     */
    private void notifySubscribeChanged(Collection<String> ids, boolean subscribed) {
        for (String id : ids) {
            // Each id is reported to every listener, one call per id and listener pair.
            for (SubscribeListener listener : listeners) {
                listener.onSubscribeChanged(id, subscribed);
            }
        }
    }

    /**
     * 添加需要查询的AppId
     */
    public void addAppId(EntitySimpleAppInfoBean entitySimpleAppInfoBean) {
        List<EntitySimpleAppInfoBean> result = new ArrayList<>();
        result.add(entitySimpleAppInfoBean);
        addAppIds(result);
    }

    /**
     * 添加数据(列表页面)
     */
    public void addAppIds(List<EntitySimpleAppInfoBean> entitySimpleAppInfoBeans) {
        // Duplicate ids collapse in the set. When nobody is logged in, the ids wait and are sent
        // by onLoginSuccess.
        for (EntitySimpleAppInfoBean bean : entitySimpleAppInfoBeans) {
            String appId = String.valueOf(bean.appId);
            appIds.add(appId);
        }
        if (UserSessionManager.getInstance().isLogin()) {
            requestSubscribeStates();
        }
    }


    @Override
    public void onLoginSuccess() {
        String loginUserId = UserSessionManager.getInstance().getLoginUserId();
        // 获取已经预约的游戏
        String ids = preferences.getString(loginUserId, "");
        subscribedIds.addAll(Arrays.asList(ids.split(",")));
        // Listeners receive true for every id in the set, including ids that were already
        // subscribed.
        notifySubscribeChanged(subscribedIds, true);
        requestSubscribeStates();
    }

    @Override
    public void onLogout() {
        // The ids are copied before the set is cleared so that listeners receive false for each
        // one. Clearing queriedIds makes the next login query all collected ids again.
        List<String> ids = new ArrayList<>();
        ids.addAll(subscribedIds);
        notifySubscribeChanged(ids, false);
        subscribedIds.clear();
        queriedIds.clear();
    }


    /**
     * 请求预约状态接口
     */
    private void requestSubscribeStates() {
        final StringBuilder ids = new StringBuilder();
        for (String id : appIds) {
            //之前没有查询过&也不是预约状态，则在查询中添加ID
            if (!queriedIds.contains(id) && !subscribedIds.contains(id)) {
                // Builds e.g. "5,7," from ids 5 and 7; if no ids remain, no request is made.
                ids.append(id).append(",");
            }
        }

        if (TextUtils.isEmpty(ids)) {
            return;
        }

        SubscribeStateRequest request = new SubscribeStateRequest(application, new NetworkCallback() {
            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                // Sent ids count as queried only on success, so after a failure they are retried
                // on the next addAppIds call or login.
                queriedIds.addAll(Arrays.asList(ids.toString().split(",")));
                ResponseData o = (ResponseData) object;
                // The response data is read as a comma-separated string of subscribed ids and goes
                // through subscribe, which notifies listeners and saves the set.
                subscribe((String) o.data);
            }
        });
        request.setAppIds(ids.toString());
        request.execute();
    }

    public String formatListingTime(String status, long listingTime) {
        return formatListingTimeDetail(status, listingTime, true);
    }

    /**
     * 格式化预约游戏的上架时间
     */
    public String formatListingTimeDetail(String status, long listingTime, boolean detail) {
        // A null, empty or "0" status gives the unknown-time text; "1" formats to the day; any
        // other status formats to the month.
        if (TextUtils.isEmpty(status) || status.equals("0")) {
            return application.getResources().getString(R.string.text_game_subscribe_time_unknown);
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int curYear = calendar.get(Calendar.YEAR);

        // Shorter values are scaled up to 13 digits, the length of millisecond timestamps: a
        // 10-digit seconds value such as 1700000000 is multiplied by 10^3 to give 1700000000000.
        int diffLength = 13 - String.valueOf(listingTime).length();
        if (diffLength > 0) {
            listingTime = (long) (listingTime * (Math.pow(10f, diffLength)));
        }

        calendar.setTimeInMillis(listingTime);
        int listingYear = calendar.get(Calendar.YEAR);

        StringBuilder date = new StringBuilder();

        // The year is shown only when the listing year is later than the current year.
        if (listingYear > curYear) {
            date.append("yyyy-");
        }
        String suffix = "月";
        date.append("MM");

        // Example: status "1" with detail in the current year uses "MM-dd HH" and the suffix 点,
        // giving "05-20 14点上架"; status "2" uses "MM" and 月.
        if (status.equals("1")) {
            date.append("-dd");
            suffix = "日";
            if (detail) {
                suffix = "点";
                date.append(" HH");
            }
        }

        // The pattern is applied in the default locale and time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(date.toString());
        return simpleDateFormat.format(new Date(listingTime)) + suffix + "上架";
    }

    /**
     * 格式化时间
     *
     * @return yyyy-MM 格式的时间
     */
    public static String formatYearMonth(long listingTime) {
        // Same 13-digit normalization as formatListingTimeDetail.
        int diffLength = 13 - String.valueOf(listingTime).length();
        if (diffLength > 0) {
            listingTime = (long) (listingTime * (Math.pow(10f, diffLength)));
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(listingTime);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");
        return simpleDateFormat.format(new Date(listingTime));
    }

    public static String formatReserveCount(int reserveCount) {
        StringBuilder builder = new StringBuilder();
        // Integer division truncates: 25,300 gives "2W人预约", while 9,999 stays "9999人预约".
        int wan = reserveCount / 10000;
        if (wan > 0) {
            builder.append(wan);
            builder.append("W");
        } else {
            builder.append(reserveCount);
        }
        builder.append("人预约");
        return builder.toString();
    }

    /**
     * 预约监听
     */
    public interface SubscribeListener {
        /**
         * Called once for each changed id, with its new state.
         */
        void onSubscribeChanged(String appId, boolean subscribed);
    }
}
