package com.garnorio.market;

import com.garnorio.market.observer.user.LoginStateManager;
import com.garnorio.market.utils.user.QqManager;
import com.garnorio.market.utils.user.UserSessionManager;
import com.garnorio.market.utils.user.WechatApiManager;

/**
 * User part of the application chain: sets up the QQ and WeChat sign-in helpers and gates actions
 * that need a signed-in user.
 */
public abstract class UserApplication extends ArchiveApplication implements LoginStateManager.LoginListener {

    @Override
    protected void init() {
        super.init();
        QqManager.getInstance().init(this);
        WechatApiManager.getInstance().init(this);
        LoginStateManager.getInstance().addListener(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        LoginStateManager.getInstance().removeListener(this);
    }

    /**
     * Runs the action when a user is signed in; otherwise shows the default hint and opens login.
     */
    public static void checkLogin(Runnable action) {
        checkLogin(action, false, "", true);
    }

    /**
     * @param finishAfterLogin whether the login page closes the current page after signing in
     */
    public static void checkLogin(Runnable action, boolean finishAfterLogin) {
        checkLogin(action, finishAfterLogin, "", true);
    }

    /**
     * @param toastText        hint shown when not signed in (empty = default text)
     * @param needLogin        false runs the action at once without any check
     */
    public static void checkLogin(Runnable action, boolean finishAfterLogin, String toastText, boolean needLogin) {
        if (!needLogin || UserSessionManager.getInstance().checkLogin(toastText, finishAfterLogin)) {
            if (action != null) {
                action.run();
            }
        }
    }

    /**
     * Called by LoginStateManager when a user has signed in; subclasses add the work that waits
     * for a login.
     */
    @Override
    public void onLoginSuccess() {
    }
}
