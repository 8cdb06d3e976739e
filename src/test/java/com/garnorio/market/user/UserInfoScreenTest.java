package com.garnorio.market.user;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garnorio.market.StandIn;
import com.garnorio.market.StandInTest;
import com.garnorio.market.app.user.MyInfoActivity;
import com.garnorio.market.dialog.DialogManager;
import com.garnorio.market.dialog.UpdatePhoneDialog;
import com.garnorio.market.utils.startactivity.UserModuleUtils;
import com.garnorio.market.utils.user.UserSessionManager;
import com.garnorio.market.view.itemview.UserItemTextView;
import com.garnorio.market.widget.user.ItemInputTextLayout;
import com.yxxinglin.xzid5411.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My info and what it opens: avatar, nickname/sex, email, password, phone, binds, address, account cancel. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoScreenTest extends StandInTest {

    private UserSessionManager session;

    @Before
    @Override
    public void setUp() throws Exception {
        super.setUp();
        session = UserSessionManager.getInstance();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private MyInfoActivity openInfo(String account, String password) throws Exception {
        assertTrue(StandIn.login(app, account, password));
        MyInfoActivity info = StandIn.open(() -> UserModuleUtils.startMyInfoActivity(app));
        StandIn.settle(300);
        return info;
    }

    private static String desc(Activity page, int row) {
        return ((UserItemTextView) page.findViewById(row)).getDesc();
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    private static boolean toast(String text) throws Exception {
        return StandIn.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A fresh profile page after logging in again: what the stand-in now holds for the user. */
    private MyInfoActivity reopen(String account, String password) throws Exception {
        session.logout();
        return openInfo(account, password);
    }

    /** The rows show the logged-in user's account, nickname, phone and email; "bind_phone" opens the phone dialog. */
    @Test
    public void myInfoShowsTheUsersRowsAndOpensThePhoneDialogWhenAsked() throws Exception {
        MyInfoActivity info = openInfo("player1", "secret1");
        assertEquals("player1", desc(info, R.id.activity_user_info_name));
        assertEquals("玩家一", desc(info, R.id.activity_user_info_nick_name));
        assertEquals("13800000001", desc(info, R.id.activity_user_info_phone));
        assertEquals("player1@example.com", desc(info, R.id.activity_user_info_email));
        info = reopen("player2", "secret2");
        assertEquals("玩家二", desc(info, R.id.activity_user_info_nick_name));

        Activity caller = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
        UserModuleUtils.startMyInfoActivity(caller, 1, "bind_phone");
        MyInfoActivity binding = (MyInfoActivity) StandIn.openNext(caller);
        assertTrue(StandIn.waitFor(() -> dialog() instanceof UpdatePhoneDialog && dialog().isShowing()));
        dialog().findViewById(R.id.dlg_close).performClick();
        assertTrue(binding.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(binding).getResultCode());
    }

    /** A picture from the album is cropped and uploaded; the stand-in keeps it as the user's icon. */
    @Test
    public void avatarFromTheAlbumIsUploadedAndKept() throws Exception {
        MyInfoActivity info = openInfo("player4", "secret4");
        info.findViewById(R.id.activity_user_info_icon).performClick();
        assertTrue(StandIn.waitFor(() -> dialog() != null && dialog().isShowing()));
        dialog().findViewById(R.id.dlg_photo_album).performClick();
        ShadowActivity shadow = shadowOf(info);
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        File picture = new File(app.getCacheDir(), "album.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadow.getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // the crop tool writes its output where it was asked to
        File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(toast(app.getString(R.string.toast_update_user_icon_success)));
        String icon = session.getUserIcon();
        assertTrue(icon, icon.startsWith(StandIn.start() + "/uploads/"));
        reopen("player4", "secret4");
        assertEquals(icon, session.getUserIcon());
    }

    /** Nickname and sex are changed through their dialogs and kept by the stand-in; a too short nickname is refused. */
    @Test
    public void nicknameAndSexAreChangedAndKept() throws Exception {
        MyInfoActivity info = openInfo("player4", "secret4");
        info.findViewById(R.id.activity_user_info_nick_name).performClick();
        type(dialog(), R.id.dlg_input_nickname, "四");
        dialog().findViewById(R.id.dlg_sure).performClick();
        assertTrue(toast("昵称为2到16个字"));
        type(dialog(), R.id.dlg_input_nickname, "新名字四");
        dialog().findViewById(R.id.dlg_sure).performClick();
        assertTrue(StandIn.waitFor(() -> "新名字四".equals(desc(info, R.id.activity_user_info_nick_name))));

        info.findViewById(R.id.activity_user_info_sex).performClick();
        dialog().findViewById(R.id.dlg_sex_woman).performClick();
        dialog().findViewById(R.id.dlg_sure).performClick();
        assertTrue(StandIn.waitFor(() -> "女".equals(desc(info, R.id.activity_user_info_sex))));

        MyInfoActivity again = reopen("player4", "secret4");
        assertEquals("新名字四", desc(again, R.id.activity_user_info_nick_name));
        assertEquals("女", desc(again, R.id.activity_user_info_sex));
    }

    /** The email is changed and kept; an email another account holds is refused. */
    @Test
    public void emailIsChangedAndKept() throws Exception {
        MyInfoActivity info = openInfo("player4", "secret4");
        info.findViewById(R.id.activity_user_info_email).performClick();
        Dialog edit = dialog();
        type(edit, R.id.dlg_input_email_et, "player1@example.com");
        edit.findViewById(R.id.dlg_sure).performClick();
        assertTrue(toast("该邮箱已被使用"));
        assertEquals("player4@example.com", desc(info, R.id.activity_user_info_email));

        type(edit, R.id.dlg_input_email_et, "four@example.com");
        edit.findViewById(R.id.dlg_sure).performClick();
        assertTrue(toast(app.getString(R.string.toast_email_is_update)));
        assertEquals("four@example.com", desc(info, R.id.activity_user_info_email));
        assertEquals("four@example.com", desc(reopen("player4", "secret4"), R.id.activity_user_info_email));
    }

    /** A wrong old password is refused; the right one changes it, logs out, and only the new one logs in. */
    @Test
    public void passwordIsChangedWithTheOldOne() throws Exception {
        MyInfoActivity info = openInfo("player7", "secret7");
        assertTrue(StandIn.click(info.getWindow().getDecorView(), "修改密码"));
        Dialog edit = dialog();
        type(edit, R.id.dlg_input_old_pwd, "notmine7");
        type(edit, R.id.dlg_input_new_pwd, "changed7");
        type(edit, R.id.dlg_input_second_pwd, "changed7");
        edit.findViewById(R.id.dlg_sure).performClick();
        assertTrue(toast("原密码错误"));
        assertTrue(session.isLogin());

        type(edit, R.id.dlg_input_old_pwd, "secret7");
        edit.findViewById(R.id.dlg_sure).performClick();
        assertTrue(toast(app.getString(R.string.toast_Pwd_is_update)));
        assertTrue(StandIn.waitFor(() -> !session.isLogin()));
        login("player7", "secret7");
        assertFalse(session.isLogin());
        login("player7", "changed7");
        assertTrue(session.isLogin());
    }

    /** The bound phone is unbound with its sms code, a new one is bound with its code; a wrong code is refused. */
    @Test
    public void phoneIsUnboundAndANewOneBound() throws Exception {
        MyInfoActivity info = openInfo("player8", "secret8");
        info.findViewById(R.id.activity_user_info_phone).performClick();
        dialog().findViewById(R.id.dlg_sure).performClick();
        assertTrue(dialog() instanceof UpdatePhoneDialog);
        Dialog unbind = dialog();
        unbind.findViewById(R.id.dlg_get_security).performClick();
        assertTrue(toast(app.getString(R.string.toast_send_security_code_success)));
        String code = StandIn.smsCode("13800000008");
        type(unbind, R.id.dlg_input_security, "111111".equals(code) ? "222222" : "111111");
        unbind.findViewById(R.id.dlg_sure).performClick();
        assertTrue(toast("验证码错误"));
        assertEquals("13800000008", desc(info, R.id.activity_user_info_phone));

        type(unbind, R.id.dlg_input_security, code);
        unbind.findViewById(R.id.dlg_sure).performClick();
        assertTrue(toast(app.getString(R.string.toast_phone_is_unbind)));
        assertEquals("", desc(info, R.id.activity_user_info_phone));

        info.findViewById(R.id.activity_user_info_phone).performClick();
        Dialog bind = dialog();
        type(bind, R.id.dlg_input_phone, "13900000088");
        bind.findViewById(R.id.dlg_get_security).performClick();
        assertTrue(toast(app.getString(R.string.toast_send_security_code_success)));
        type(bind, R.id.dlg_input_security, StandIn.smsCode("13900000088"));
        bind.findViewById(R.id.dlg_sure).performClick();
        assertTrue(StandIn.waitFor(() -> "13900000088".equals(desc(info, R.id.activity_user_info_phone))));
        assertEquals("13900000088", desc(reopen("player8", "secret8"), R.id.activity_user_info_phone));
    }

    /** WeChat and QQ are not installed here; a QQ answer handed back reaches the stand-in, which does not bind. */
    @Test
    public void weChatAndQqBindReachTheStandIn() throws Exception {
        MyInfoActivity info = openInfo("player2", "secret2");
        info.findViewById(R.id.activity_user_info_wx).performClick();
        assertTrue(toast(app.getString(R.string.toast_wx_not_install)));
        info.findViewById(R.id.activity_user_info_qq).performClick();
        assertTrue(toast(app.getString(R.string.toast_qq_banding_fail)));
        ShadowToast.reset();
        Intent answer = new Intent().putExtra("key_response", "{\"openid\":\"OPEN2\",\"access_token\":\"TOKEN2\"}");
        java.lang.reflect.Method onResult = MyInfoActivity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        onResult.setAccessible(true);
        onResult.invoke(info, com.tencent.tauth.Tencent.REQUEST_LOGIN, Activity.RESULT_OK, answer);
        assertTrue(toast(app.getString(R.string.toast_qq_banding_fail)));
        assertTrue(StandIn.log().contains("API v3.user.bindQq {accessToken=TOKEN2, openId=OPEN2} -> 1002"));
        assertTrue(session.getUserInfo().bindList.isEmpty());
    }

    /** The address form is saved and shown again on reopening; a bad post code is refused. */
    @Test
    public void addressIsSavedAndShownAgain() throws Exception {
        login("player2", "secret2");
        Activity address = StandIn.open(() -> UserModuleUtils.startMyAddrActivity(app, "收货地址"));
        StandIn.settle(300);
        String[] values = {"王二", "幸福路二号", "13800000002", "12345", "20002"};
        int[] rows = {R.id.activity_user_addr_name_layout, R.id.activity_user_addr_addr_layout, R.id.activity_user_addr_phone_layout,
                R.id.activity_user_addr_post_code_layout, R.id.activity_user_addr_qq_layout};
        for (int i = 0; i < rows.length; i++) {
            ((ItemInputTextLayout) address.findViewById(rows[i])).setValue(values[i]);
        }
        address.findViewById(R.id.activity_user_addr_commit).performClick();
        assertTrue(toast("邮编为6位数字"));
        ((ItemInputTextLayout) address.findViewById(R.id.activity_user_addr_post_code_layout)).setValue("100002");
        address.findViewById(R.id.activity_user_addr_commit).performClick();
        assertTrue(toast(app.getString(R.string.toast_address_update_success)));

        Activity again = StandIn.open(() -> UserModuleUtils.startMyAddrActivity(app, "收货地址"));
        View page = again.getWindow().getDecorView();
        assertTrue(StandIn.waitFor(() -> StandIn.texts(page).containsAll(Arrays.asList("王二", "幸福路二号", "100002"))));
    }

    /** The cancel request needs a reason; once applied the page shows it pending, and withdrawing brings the form back. */
    @Test
    public void accountCancelIsAppliedThenWithdrawn() throws Exception {
        login("player9", "secret9");
        Activity cancel = StandIn.open(() -> UserModuleUtils.startCancelAccountActivity(app));
        View page = cancel.getWindow().getDecorView();
        assertTrue(StandIn.waitFor(() -> StandIn.texts(page).contains("注销账号：player9")));
        cancel.findViewById(R.id.fragment_cancel_account_apply).performClick();
        assertTrue(toast("请选择注销原因"));

        cancel.findViewById(R.id.fragment_cancel_account_choice_apply_reason).performClick();
        View reasons = dialog().getWindow().getDecorView();
        android.widget.ListView list = reasons.findViewById(R.id.dlg_title_prefix_choose_list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        ((TextView) cancel.findViewById(R.id.fragment_cancel_account_sms_phone)).setText("13800000009");
        cancel.findViewById(R.id.fragment_cancel_account_apply).performClick();
        dialog().findViewById(R.id.dlg_close).performClick();
        assertTrue(toast("注销申请提交成功！"));
        View pending = cancel.findViewById(R.id.fragment_cancel_account_apply_delete);
        assertTrue(StandIn.waitFor(pending::isShown));
        assertTrue(StandIn.texts(page).toString(), StandIn.texts(page).contains("player9"));

        pending.performClick();
        dialog().findViewById(R.id.dlg_sure).performClick();
        assertTrue(toast(app.getString(R.string.text_user_cancel_account_apply_delete_success)));
        assertTrue(StandIn.waitFor(() -> cancel.findViewById(R.id.fragment_cancel_account_apply).isShown()));
    }

    /** The gift phone dialog binds a phone with its sms code; the session and the stand-in keep it; then it confirms that phone. */
    @Test
    public void giftPhoneDialogBindsAPhone() throws Exception {
        login("player5", "secret5");
        Activity host = org.robolectric.Robolectric.buildActivity(Activity.class).setup().visible().get();
        DialogManager.getInstance().showTakePhoneDialog(host);
        Dialog take = dialog();
        type(take, R.id.dlg_gift_take_phone_phone, "13900000055");
        take.findViewById(R.id.dlg_sure).performClick();
        assertTrue(toast("请输入验证码"));
        take.findViewById(R.id.dlg_gift_take_phone_get_security).performClick();
        assertTrue(toast(app.getString(R.string.toast_send_security_code_success)));
        type(take, R.id.dlg_gift_take_phone_security, StandIn.smsCode("13900000055"));
        take.findViewById(R.id.dlg_sure).performClick();
        assertTrue(toast(app.getString(R.string.toast_phone_is_bind)));
        assertEquals("13900000055", session.getUserInfo().userPhone);
        session.logout();
        login("player5", "secret5");
        assertEquals("13900000055", session.getUserInfo().userPhone);

        // with a phone now, the dialog holds that number, and its code confirms it
        DialogManager.getInstance().showTakePhoneDialog(host);
        Dialog again = dialog();
        TextView phone = (TextView) again.findViewById(R.id.dlg_gift_take_phone_phone);
        assertTrue("13900000055".equals(phone.getText().toString()) && !phone.isEnabled());
        again.findViewById(R.id.dlg_gift_take_phone_get_security).performClick();
        assertTrue(toast(app.getString(R.string.toast_send_security_code_success)));
        type(again, R.id.dlg_gift_take_phone_security, StandIn.smsCode("13900000055"));
        again.findViewById(R.id.dlg_sure).performClick();
        assertTrue("bound again, the dialog closes", StandIn.waitFor(() -> !again.isShowing()));
    }
}
