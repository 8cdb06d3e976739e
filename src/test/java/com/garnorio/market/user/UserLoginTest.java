package com.garnorio.market.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import com.garnorio.market.StandIn;
import com.garnorio.market.StandInTest;
import com.garnorio.market.app.login.LoginActivity;
import com.garnorio.market.dialog.DialogManager;
import com.garnorio.market.dialog.LoadingDialog;
import com.garnorio.market.observer.user.LogoutEventManager;
import com.garnorio.market.utils.startactivity.SettingsModuleUtils;
import com.garnorio.market.utils.startactivity.UserModuleUtils;
import com.garnorio.market.utils.user.UserSessionManager;
import com.yxxinglin.xzid5411.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Session, login, registration, password reset, sms code and logout, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserLoginTest extends StandInTest {

    private UserSessionManager session;

    @Before
    @Override
    public void setUp() throws Exception {
        super.setUp();
        session = UserSessionManager.getInstance();
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static boolean toast(String text) throws Exception {
        return StandIn.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The session holds the token and the user's id and name after login, and logout clears it and says so. */
    @Test
    public void sessionKeepsTheLoggedInUserAndLogoutClearsIt() throws Exception {
        final int[] logouts = new int[1];
        LogoutEventManager.LogoutListener listener = () -> logouts[0]++;
        LogoutEventManager.getInstance().addListener(listener);
        try {
            assertFalse(session.isLogin());
            login("player1", "secret1");
            assertTrue(session.isLogin());
            assertEquals("1", session.getLoginUserId());
            assertEquals("玩家一", session.getUserInfo().nickName);
            session.logout();
            assertFalse(session.isLogin());
            StandIn.waitFor(() -> logouts[0] == 1);
            assertEquals(1, logouts[0]);
            login("player2", "secret2");
            assertEquals("2", session.getLoginUserId());
            assertEquals("玩家二", session.getUserInfo().nickName);
        } finally {
            LogoutEventManager.getInstance().removeListener(listener);
        }
    }

    /** A wrong password is refused with the server's message; the right one closes the page; reopened, it shows the account. */
    @Test
    public void passwordLoginClosesThePageAndTheAccountIsFilledInOnReopen() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new File(Environment.getExternalStorageDirectory(), ".ccplay").delete();
        LoginActivity login = StandIn.open(() -> UserModuleUtils.startLoginActivity(app, "", false));
        View root = login.getWindow().getDecorView();
        type(root, R.id.activity_login_input_account, "player2");
        type(root, R.id.activity_login_input_pwd, "wrong1");
        root.findViewById(R.id.layout_login_btn).performClick();
        assertTrue(toast("账号或密码错误"));
        assertFalse(session.isLogin());

        type(root, R.id.activity_login_input_pwd, "secret2");
        root.findViewById(R.id.layout_login_btn).performClick();
        assertTrue(StandIn.waitFor(() -> session.isLogin()));
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertTrue(login.isFinishing());

        File cache = new File(Environment.getExternalStorageDirectory(), ".ccplay");
        assertTrue(StandIn.waitFor(() -> cache.length() > 0));
        LoginActivity again = StandIn.open(() -> UserModuleUtils.startLoginActivity(app, "", false));
        StandIn.settle(100);
        assertEquals("player2", ((EditText) again.findViewById(R.id.activity_login_input_account)).getText().toString());
    }

    /** QQ and WeChat are not installed here; a QQ answer handed back reaches the stand-in, which refuses it. */
    @Test
    public void threePartLoginReachesTheStandInThroughTheQqAnswer() throws Exception {
        LoginActivity login = StandIn.open(() -> UserModuleUtils.startLoginActivity(app, "", false));
        View root = login.getWindow().getDecorView();
        root.findViewById(R.id.layout_three_part_login_weixin).performClick();
        assertTrue(toast(app.getString(R.string.toast_wx_not_install)));
        root.findViewById(R.id.layout_three_part_login_qq).performClick();
        assertTrue(toast(app.getString(R.string.toast_qq_login_fail)));

        // QQ hands back its answer as an activity result; the app logs in with it at the stand-in
        Intent answer = new Intent().putExtra("key_response", "{\"openid\":\"OPEN1\",\"access_token\":\"TOKEN1\"}");
        java.lang.reflect.Method onResult = LoginActivity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        onResult.setAccessible(true);
        onResult.invoke(login, com.tencent.tauth.Tencent.REQUEST_LOGIN, Activity.RESULT_OK, answer);
        assertTrue(toast("第三方账号登录暂不可用"));
        assertFalse(session.isLogin());
        // the wait dialog opened for it is closed again
        assertTrue(StandIn.waitFor(() -> ShadowDialog.getLatestDialog() == null
                || !(ShadowDialog.getLatestDialog() instanceof LoadingDialog) || !ShadowDialog.getLatestDialog().isShowing()));
    }

    /** A phone account is registered with the sms code the stand-in sent; a wrong code is refused. */
    @Test
    public void phoneRegistrationLogsTheNewUserIn() throws Exception {
        Activity register = StandIn.open(() -> UserModuleUtils.startRegisterActivity(app, false));
        View root = register.getWindow().getDecorView();
        type(root, R.id.fragment_register_input_phone, "13911110004");
        assertTrue(StandIn.click(root, "获取验证码"));
        assertTrue(toast(app.getString(R.string.toast_send_security_code_success)));
        String code = StandIn.smsCode("13911110004");
        type(root, R.id.fragment_register_input_security_code, "111111".equals(code) ? "222222" : "111111");
        type(root, R.id.fragment_register_input_pwd, "newpass1");
        type(root, R.id.fragment_register_input_nick_name, "新玩家");
        root.findViewById(R.id.layout_register_btn).performClick();
        assertTrue(toast("验证码错误"));

        type(root, R.id.fragment_register_input_security_code, code);
        root.findViewById(R.id.layout_register_btn).performClick();
        assertTrue(StandIn.waitFor(() -> session.isLogin()));
        assertEquals("新玩家", session.getUserInfo().nickName);
        assertTrue(StandIn.waitFor(register::isFinishing));
    }

    /** The email tab shows its fields; an empty email is refused; a filled form registers and logs in. */
    @Test
    public void emailRegistrationOnTheSecondTab() throws Exception {
        Activity register = StandIn.open(() -> UserModuleUtils.startRegisterActivity(app, false));
        View root = register.getWindow().getDecorView();
        assertTrue(StandIn.click(root, "邮箱注册"));
        assertTrue(StandIn.waitFor(() -> root.findViewById(R.id.fragment_register_input_email) != null
                && root.findViewById(R.id.fragment_register_input_email).isShown()));
        View page = (View) root.findViewById(R.id.fragment_register_input_email).getParent();
        page.findViewById(R.id.layout_register_btn).performClick();
        assertTrue(toast("请输入邮箱"));

        type(page, R.id.fragment_register_input_email, "mail5@example.com");
        type(page, R.id.fragment_register_e_input_pwd, "mailpass1");
        type(page, R.id.fragment_register_e_input_nick_name, "邮箱玩家");
        page.findViewById(R.id.layout_register_btn).performClick();
        assertTrue(StandIn.waitFor(() -> session.isLogin()));
        assertEquals("邮箱玩家", session.getUserInfo().nickName);
    }

    /** The password is reset with the sms code, and the account then logs in with the new one only. */
    @Test
    public void resetPasswordThenLoginWithTheNewPassword() throws Exception {
        Activity reset = StandIn.open(() -> UserModuleUtils.startResetPasswordActivity(app));
        View root = reset.getWindow().getDecorView();
        type(root, R.id.activity_reset_password_phone, "13800000003");
        root.findViewById(R.id.activity_reset_password_get_code).performClick();
        assertTrue(toast(app.getString(R.string.toast_send_security_code_success)));
        type(root, R.id.activity_reset_password_code, StandIn.smsCode("13800000003"));
        type(root, R.id.activity_reset_password_pwd, "renewed3");
        type(root, R.id.activity_reset_password_pwd_second, "renewed4");
        root.findViewById(R.id.activity_reset_password_btn).performClick();
        assertTrue(toast(app.getString(R.string.toast_password_not_uniform)));

        type(root, R.id.activity_reset_password_pwd_second, "renewed3");
        root.findViewById(R.id.activity_reset_password_btn).performClick();
        assertTrue(toast(app.getString(R.string.toast_reset_pwd_success)));
        login("player3", "secret3");
        assertFalse(session.isLogin());
        login("player3", "renewed3");
        assertTrue(session.isLogin());
    }

    /** The code button checks the phone, then counts down while the stand-in sends the code. */
    @Test
    public void smsCodeButtonCountsDownAfterSending() throws Exception {
        Activity reset = StandIn.open(() -> UserModuleUtils.startResetPasswordActivity(app));
        View root = reset.getWindow().getDecorView();
        View button = root.findViewById(R.id.activity_reset_password_get_code);
        button.performClick();
        assertTrue(toast("请输入手机号"));
        type(root, R.id.activity_reset_password_phone, "13922220007");
        button.performClick();
        assertTrue(toast(app.getString(R.string.toast_send_security_code_success)));
        assertNotNull(StandIn.smsCode("13922220007"));
        assertFalse(button.isClickable());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(StandIn.texts(button).toString(), StandIn.texts(button).get(0).endsWith("秒后重新获取"));
    }

    /** Logout from the settings page ends the session at the stand-in and closes the page. */
    @Test
    public void logoutFromSettings() throws Exception {
        login("player2", "secret2");
        Activity settings = StandIn.open(() -> SettingsModuleUtils.startSettingsActivity(app));
        View logout = settings.findViewById(R.id.activity_user_info_logout);
        assertTrue(logout.isShown());
        logout.performClick();
        assertTrue(StandIn.waitFor(() -> !session.isLogin()));
        assertTrue(StandIn.waitFor(settings::isFinishing));
        DialogManager.getInstance().dismissAll(settings);
    }
}
