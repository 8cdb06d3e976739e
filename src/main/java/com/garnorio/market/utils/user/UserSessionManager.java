/*
 * Holds the signed-in user's session in one process-wide instance: the auth token, login user id,
 * a profile bean, settings and status beans, and the last account entered. init must run first
 * with a Context, because it loads the token and id from UserStorage and rebuilds the profile from
 * cached JSON. The profile setters write the whole bean back through UserStorage, so the stored
 * copy follows memory. Being logged in means only that the token is non-empty. setAuthToken and
 * logout drive the login and logout observers, and parsed server results go out to the matching
 * observer managers. The last account is also written to a hidden file on external storage, which
 * is read back when the profile has no user name.
 */
package com.garnorio.market.utils.user;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.garnorio.common.NetworkUtils;
import com.garnorio.common.ToastUtils;
import com.garnorio.market.bean.user.EntityUserInfoBean;
import com.garnorio.market.bean.user.LoginInfoBean;
import com.garnorio.market.bean.user.UserBindInfo;
import com.garnorio.market.bean.user.UserSettingBean;
import com.garnorio.market.bean.user.UserStatusBean;
import com.garnorio.market.observer.user.LoginStateManager;
import com.garnorio.market.observer.user.LogoutEventManager;
import com.garnorio.market.observer.user.LoginInfoManager;
import com.garnorio.market.observer.user.UserSettingManager;
import com.garnorio.market.observer.user.UserStatusManager;
import com.garnorio.market.network.SessionCache;
import com.garnorio.market.utils.statistics.StatisticsUtils;
import com.garnorio.market.utils.push.NotificationHelper;
import com.garnorio.market.utils.startactivity.UserModuleUtils;
import com.yxxinglin.xzid5411.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLConnection;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 管理用户登录状体的工具类
 */
public class UserSessionManager {

    /**
     * Null until init runs, and most methods pass it to UserStorage or UI helpers, so init has to
     * come before any other instance call.
     */
    private Context context;
    // 用户的授权标识
    private String authToken;
    // 是否需要修改密码
    private boolean needChgPwd;

    // 最后一次登录的账号
    private String lastAccount = "";

    // 用户的个人用户信息
    private EntityUserInfoBean userInfo;

    /**
     * Filled only by saveLoginInfo. init creates it, logout does not reset it, and it is never
     * persisted.
     */
    private LoginInfoBean loginInfo;

    // 用户的设置开关
    private UserSettingBean userSetting;

    /**
     * Filled by saveUserStatus. logout replaces it with an empty bean.
     */
    private UserStatusBean userStatus;

    /**
     * Kept apart from the profile's userId: it is loaded from UserStorage in init, saved by
     * setLoginUserId and set to an empty string on logout.
     */
    private String loginUserId;

    /**
     * Starts false, so hasPermission returns false for every name until setCheckEnabled(true) is
     * called.
     */
    private boolean checkEnabled;

    /**
     * volatile so that a thread taking the unlocked fast path in getInstance sees a fully
     * constructed object.
     */
    private static volatile UserSessionManager instance;

    /**
     * Double-checked locking: the lock is taken only while the instance is still null, and the
     * inner check stops two racing threads from each creating one.
     */
    public static UserSessionManager getInstance() {
        if (instance == null) {
            synchronized (UserSessionManager.class) {
                if (instance == null) {
                    instance = new UserSessionManager();
                }
            }
        }
        return instance;
    }


    public void init(Context context) {
        this.context = context;
        // The token is restored from storage, so isLogin is already true after a restart if a
        // token was saved earlier.
        this.authToken = UserStorage.getAuthToken(context);
        this.userInfo = new EntityUserInfoBean();
        this.loginUserId = UserStorage.getLoginUserId(context);
        this.userSetting = new UserSettingBean();
        this.userStatus = new UserStatusBean();
        // 从缓存中读取用户的信息
        try {
            // An empty or missing cache leaves userInfo as a blank bean. If the JSON cannot be
            // parsed, the exception is printed and init carries on with the blank bean.
            if (!TextUtils.isEmpty(UserStorage.readUserInfo(this.context))) {
                JSONObject result = new JSONObject(UserStorage.readUserInfo(this.context));
                // Both readers get the same object, because the save methods store one merged bean
                // string that holds the home and full profile fields together.
                userInfo.writeEntityHomeUserInfo(result);
                userInfo.writeEntityUserInfo(result);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Always starts empty; nothing about the last login result survives a restart.
        this.loginInfo = new LoginInfoBean();
    }

    /**
     * 添加用户的授权信息
     *
     * @param urlConnection
     */
    public static void addAuthHeader(Context context, URLConnection urlConnection) {
        // Static, and it reads the token from storage instead of the instance field, so it works
        // even before getInstance().init has run.
        String authToken = UserStorage.getAuthToken(context);
        if (!TextUtils.isEmpty(authToken)) {
            // The header value is a small JSON object, for example token abc becomes
            // {"authorization_token":"abc"}. When the token is empty, no header is added.
            JSONObject authHeaders = new JSONObject();
            try {
                authHeaders.put("authorization_token", authToken);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            urlConnection.setRequestProperty("X-Client-User", authHeaders.toString());
        }
    }

    /**
     * 保存授权token
     *
     * @param authToken
     */
    public void setAuthToken(String authToken) {
        // The field is set before the observers are notified, so any listener that calls isLogin
        // or getAuthToken during notifyLoginSuccess already sees the new token.
        this.authToken = authToken;
        UserStorage.setAuthToken(context, this.authToken);
        LoginStateManager.getInstance().notifyLoginSuccess();
        StatisticsUtils.onEvent("30_我_登录成功");
    }

    /**
     * 设置是否需要修改密码
     *
     * @param needChgPwd
     */
    public void setNeedChgPwd(boolean needChgPwd) {
        this.needChgPwd = needChgPwd;
    }

    public void setCheckEnabled(boolean checkEnabled) {
        this.checkEnabled = checkEnabled;
    }
    public boolean hasPermission(String permissionName) {
        // Both conditions are required: the switch must be on and UserStorage must report the
        // permission for this context.
        return checkEnabled && UserStorage.hasPermission(context, permissionName);
    }

    /**
     * 获取需要修改密码的状态
     *
     * @return
     */
    public boolean isNeedChgPwd() {
        return this.needChgPwd;
    }

    /**
     * 保存最后一次登录的账号
     */
    public void setLastAccount(String lastAccount) {
        this.lastAccount = lastAccount;
        // The field changes at once, but writeCacheFile works on a background thread and only when
        // external storage is available, so the file may lag or never be written.
        writeCacheFile(lastAccount);
    }

    /**
     * 获取最后一次登录的账号
     *
     * @return
     */
    public String getLastAccount() {
        // Returns only the in-memory value. init does not load it from the file, so after a
        // restart it is an empty string until setLastAccount is called.
        return this.lastAccount;
    }

    /**
     * 获取用户名
     *
     * @return
     */
    public String getUserName() {
        if (getUserInfo() != null) {
            // When the profile name is empty, this falls back to the first line of the external
            // file. That can be null if the file is missing or empty.
            return TextUtils.isEmpty(getUserInfo().userName)
                    ? readCacheFile()
                    : getUserInfo().userName;
        }
        // Reached only when userInfo is null, which happens before init has run.
        return "";
    }

    /**
     * 保存登录用户的id
     *
     * @param loginUserId
     */
    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
        UserStorage.setLoginUserId(context, this.loginUserId);
    }

    /**
     * 保存首页调用接口返回的用户信息
     *
     * @param result
     */
    public void saveHomeUserInfo(JSONObject result) {
        // Merges the home fields into the existing bean, then persists the whole bean. Unlike
        // saveUserInfo, it leaves hasUserInfo and needChgPwd untouched.
        userInfo.writeEntityHomeUserInfo(result);
        UserStorage.writeUserInfo(context, userInfo.toString());
    }

    /**
     * 保存个人信息页面调用接口返回的信息
     *
     * @param result
     */
    public void saveUserInfo(JSONObject result) {
        userInfo.writeEntityUserInfo(result);
        // Marks the full profile as loaded and copies its password flag into this manager,
        // overwriting any earlier setNeedChgPwd value.
        userInfo.hasUserInfo = true;
        needChgPwd = userInfo.needChgPwd;
        UserStorage.writeUserInfo(context, userInfo.toString());
    }

    public void setUserIcon(String icon) {
        userInfo.userIcon = icon;
        UserStorage.writeUserInfo(context, userInfo.toString());
    }

    public void setNickName(String nickName) {
        userInfo.nickName = nickName;
        // The nickname also becomes the display name, so both fields change together.
        userInfo.displayName = nickName;
        UserStorage.writeUserInfo(context, userInfo.toString());
    }

    public void setUserSex(String userSex) {
        userInfo.userSex = userSex;
        UserStorage.writeUserInfo(context, userInfo.toString());
    }

    public void setUserSignature(String userSignature) {
        userInfo.userSignature = userSignature;
        UserStorage.writeUserInfo(context, userInfo.toString());
    }

    /**
     * Replaces the binding of the given type. An empty bindCode means unbind. Example: with [type
     * 1, code A], updateBind(1, "B") gives [type 1, code B], and updateBind(1, "") gives []. The
     * new entry is appended to the end of the list, and the bean is persisted even when nothing
     * changed.
     */
    public void updateBind(int type, String bindCode) {
        if (userInfo == null) {
            return;
        }
        // 先去掉原有绑定的账号
        UserBindInfo info2Delete = null;
        if (userInfo.bindList != null) {
            for (UserBindInfo bindInfo : userInfo.bindList) {
                if (bindInfo.type == type) {
                    info2Delete = bindInfo;
                    // Stops at the first match, so if the list somehow holds two entries of the
                    // same type, only one is removed.
                    break;
                }
            }
            if (info2Delete != null) {
                userInfo.bindList.remove(info2Delete);
            }
        }
        // 然后添加至用户当前绑定账号列表
        if (!TextUtils.isEmpty(bindCode)) {
            UserBindInfo info2Add = new UserBindInfo();
            info2Add.type = type;
            info2Add.code = bindCode;
            if (userInfo.bindList == null) {
                userInfo.bindList = new ArrayList<>();
            }
            userInfo.bindList.add(info2Add);
        }
        UserStorage.writeUserInfo(context, userInfo.toString());
    }

    /**
     * 设置用户绑定的电话号码
     *
     * @param phone
     */
    public void setUserPhone(String phone) {
        if (userInfo != null) {
            userInfo.userPhone = phone;
            UserStorage.writeUserInfo(context, userInfo.toString());
        }
    }

    public boolean isPhoneBound() {
        boolean bound = false;
        if (userInfo != null) {
            // A phone counts as bound when the stored number is non-empty; its format is not
            // checked.
            bound = !TextUtils.isEmpty(userInfo.userPhone);
        }
        return bound;
    }

    /**
     * 设置用户绑定的电子邮箱
     *
     * @param email
     */
    public void setUserEmail(String email) {
        userInfo.userEmail = email;
        UserStorage.writeUserInfo(context, userInfo.toString());
    }

    /**
     * 获取用户的个人信息
     *
     * @return
     */

    public EntityUserInfoBean getUserInfo() {
        return userInfo;
    }

    /**
     * 登录用户的id，未登录为null
     */
    public String getUserId() {
        // Reads the id from the profile bean, which can differ from getLoginUserId because the two
        // are stored separately. After logout this gives whatever the fresh bean holds.
        return userInfo == null ? null : userInfo.userId;
    }

    public boolean hasAnyBind() {
        boolean anyBind = false;
        // Goes through the singleton, so it reads the shared instance's profile even if called on
        // another object.
        EntityUserInfoBean userInfoBean = UserSessionManager.getInstance().getUserInfo();
        if (userInfoBean != null && userInfoBean.bindList != null) {
            for (UserBindInfo userBindInfo : userInfoBean.bindList) {
                // The bean's own isBound decides, so an entry in the list is not by itself treated
                // as a binding.
                if (userBindInfo.isBound()) {
                    anyBind = true;
                    break;
                }
            }
        }
        return anyBind;
    }

    /**
     * 获取登录用户的id
     *
     * @return
     */
    public String getLoginUserId() {
        return this.loginUserId;
    }

    /**
     * 获取用户登录的授权
     *
     * @return
     */
    public String getAuthToken() {
        return this.authToken;
    }

    /**
     * 获取用户的头像地址
     *
     * @return
     */
    public String getUserIcon() {
        return this.userInfo != null ? this.userInfo.userIcon : "";
    }

    /**
     * 查询用户是否登录
     *
     * @return
     */
    public boolean isLogin() {
        return !TextUtils.isEmpty(this.authToken);
    }


    /**
     * 解析登录的结果
     *
     * @param result
     */
    public void saveLoginInfo(JSONObject result) {
        // The parsed result is only passed to LoginInfoManager's observers, not saved. Listeners
        // get the same mutable bean that the next call will overwrite.
        loginInfo.parseLoginInfo(result);
        LoginInfoManager.getInstance().notifyLoginInfo(loginInfo);
    }

    /**
     * 保存数据到外部存储卡中
     */
    public void writeCacheFile(final String fileData) {
        // Runs nothing when external storage is unavailable. Otherwise a new thread writes the
        // file, and every exception while writing is swallowed.
        if (NetworkUtils.isSdCardAvailable()) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    FileOutputStream fileOutputStream = null;
                    try {
                        //创建配置文件
                        File file = new File(Environment.getExternalStorageDirectory(), ".ccplay");
                        if (!file.exists()) {
                            //文件不存在则创建
                            file.createNewFile();
                        }
                        // Opening the stream truncates the file, so it always holds just the
                        // latest value.
                        fileOutputStream = new FileOutputStream(file);
                        // Encoded with the platform default charset, which matches the
                        // default-charset reader in readCacheFile.
                        fileOutputStream.write(fileData.getBytes());
                    } catch (Exception e) {
                    } finally {
                        if (fileOutputStream != null) {
                            try {
                                fileOutputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
            thread.start();
        }
    }

    /**
     * 读取外部存储卡的数据
     *
     * @return
     */
    public String readCacheFile() {
        // Synchronous. It returns only the first line, or null when the file is missing or empty
        // or any exception occurs.
        InputStream is = null;
        InputStreamReader isr = null;
        BufferedReader bw = null;
        String readString = null;
        try {
            //读取配置文件
            File file = new File(Environment.getExternalStorageDirectory(), ".ccplay");
            if (file.exists()) {
                is = new FileInputStream(file);
                isr = new InputStreamReader(is);
                bw = new BufferedReader(isr);
                readString = bw.readLine();
            }
        } catch (Exception e) {
        } finally {
            // Closes the reader chain from the outermost wrapper inward; each close is guarded
            // separately so one failure does not skip the rest.
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return readString;
    }

    /**
     * 获取用户设置开关
     *
     * @return
     */
    public UserSettingBean getUserSetting() {
        return userSetting;
    }

    /**
     * 保存用户设置开关信息返回的数据
     *
     * @param result
     */
    public void saveUserSetting(JSONObject result) {
        // The bean is parsed before notifying, so observers that call getUserSetting see the new
        // values.
        userSetting.parseUserSetting(result);
        UserSettingManager.getInstance().notifyUserSettingChanged();
    }

    /**
     * 保存用户状态数据
     *
     * @param result
     */
    public void saveUserStatus(JSONObject result) {
        // Same order as saveUserSetting: update the bean first, then notify UserStatusManager's
        // observers.
        userStatus.parseUserStatus(result);
        UserStatusManager.getInstance().notifyUserStatusChanged();
    }

    public UserStatusBean getUserStatus() {
        return userStatus;
    }

    /**
     * 检查用户是否登录
     *
     * @param logText
     * @param isFinish 用户未登录跳转登录页面 登录后 是否关闭当前页面
     * @return
     */
    public boolean checkLogin(String logText, boolean isFinish) {
        // Example: checkLogin(null, true) while logged out shows the default not-logged-in toast,
        // opens the login screen with isFinish true and returns false, so the caller can stop its
        // action.
        if (!isLogin()) {
            // 弹窗提示用户
            String msg = context.getString(R.string.toast_not_login_2_action);
            if (!TextUtils.isEmpty(logText)) {
                msg = logText;
            }
            ToastUtils.showToast(context, msg);
            UserModuleUtils.startLoginActivity(context, "", isFinish);
            return false;
        }
        return true;
    }

    /**
     * 退出登录
     */
    public void logout() {
        // Order matters: in-memory state is cleared, then notifications, beans, SessionCache,
        // UserStorage and the QQ session, and only then are observers told, so they see a fully
        // cleared session. The external last-account file is not touched here.
        authToken = "";
        loginUserId = "";
        needChgPwd = false;
        lastAccount = "";
        // 清除推送通知栏
        clearPushNotifications();
        // 清空保存的数据
        userInfo = new EntityUserInfoBean();
        userSetting = new UserSettingBean();
        userStatus = new UserStatusBean();
        // Clears the freshly created bean as well, so it holds nothing left over from whatever the
        // constructor sets up.
        userInfo.clear();
        SessionCache.clear();
        UserStorage.clearAll(context);
        QqManager.getInstance().logout(context);
        // 通知消息
        LogoutEventManager.getInstance().notifyLogout();
    }

    /**
     * 清除推送的通知栏
     */
    private void clearPushNotifications() {
        // Cancels a fixed list of notification ids, each with its own call. Any other id posted
        // elsewhere stays visible after logout.
        NotificationHelper.cancelNotification(context, 1);
        NotificationHelper.cancelNotification(context, 2);
        NotificationHelper.cancelNotification(context, 3);
        NotificationHelper.cancelNotification(context, 4);
        NotificationHelper.cancelNotification(context, 5);
        NotificationHelper.cancelNotification(context, 6);
        NotificationHelper.cancelNotification(context, 7);
        NotificationHelper.cancelNotification(context, 8);
        NotificationHelper.cancelNotification(context, 11);
        NotificationHelper.cancelNotification(context, 12);
        NotificationHelper.cancelNotification(context, 13);

        NotificationHelper.cancelNotification(context, 14);
    }
}
