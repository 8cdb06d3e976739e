/*
 * Form for applying for a game rebate. initView finds the fields, wires two pairs of mutually
 * exclusive toggles (account type: user name or phone; contact: QQ or phone) and fills the game
 * section through setGameInfo. setGameInfo is also this fragment's
 * RebateGameSelectManager.OnGameSelectedListener callback. The fragment registers in
 * registerListeners and is removed in onDestroy. submitApply checks the fields in screen order and
 * stops at the first problem with a toast. When all checks pass it sends one
 * ProtocolGameBtRebateApply request behind a progress dialog and closes the page on success.
 * setGameName, setGameId and setRebateType only prefill the form if called before initView.
 */
package com.garnorio.market.fragment.gamebt;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garnorio.common.FormatUtil;
import com.garnorio.common.ToastUtils;
import com.garnorio.common.ValidateUtils;
import com.garnorio.market.dialog.BtRebateUserIdDialog;
import com.garnorio.market.dialog.DialogManager;
import com.garnorio.market.base.BaseRefreshFragment;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.request.settings.ServerConfigUtils;
import com.garnorio.market.network.protocol.game.rebate.ProtocolGameBtRebateApply;
import com.garnorio.market.countdown.RebateGameSelectManager;
import com.garnorio.market.utils.response.ResponseData;
import com.garnorio.market.utils.span.MeasureSizeAndColorSpan;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.yxxinglin.xzid5411.R;

/**
 * 游戏返利内容填写
 */

public class GameBtRebateFragment extends BaseRefreshFragment implements RebateGameSelectManager.OnGameSelectedListener {

    private TextView acquiredToastView;
    private TextView gameNameView;
    private EditText userNameEdit;
    private EditText userIdEdit;
    private View userIdLayout;
    private View userIdNoticeView;
    private EditText serverEdit;
    private TextView accountTypeUserNameView;
    private TextView accountTypePhoneView;
    private EditText ccAccountEdit;
    private TextView timeView;
    private TextView contactQqView;
    private TextView contactPhoneView;
    private EditText contactEdit;
    private TextView submitView;

    private String gameName;
    private String gameId;
    /**
     * Above 0, the role ID field and its notice are shown and the role ID is required on submit.
     */
    private int rebateType;

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setRebateType(int rebateType) {
        this.rebateType = rebateType;
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        RebateGameSelectManager.getInstance().addListener(this);
    }

    @Override
    protected void initView(View rootView) {
        acquiredToastView = (TextView) findView(R.id.layout_notice_text);
        acquiredToastView.setText(getString(R.string.text_game_bt_acquired_toast,
                ServerConfigUtils.getBtRebateNotice(activity)));
        gameNameView = (TextView) findView(R.id.fragment_game_bt_rebate_game_name);
        gameNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the rebate game search, where a game is chosen for this form.
                GameModuleUtils.startGameBtRebateSearchActivity(v.getContext());
            }
        });
        userNameEdit = (EditText) findView(R.id.fragment_game_bt_rebate_user_name);
        userIdLayout = findView(R.id.fragment_game_bt_rebate_user_id_layout);
        userIdEdit = (EditText) findView(R.id.fragment_game_bt_rebate_user_id);
        userIdNoticeView = findView(R.id.fragment_game_bt_rebate_user_id_notice);
        userIdNoticeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager.getInstance().showDialog(v.getContext(), new BtRebateUserIdDialog(v.getContext()));
            }
        });
        serverEdit = (EditText) findView(R.id.fragment_game_bt_rebate_server);
        accountTypeUserNameView = (TextView) findView(R.id.fragment_game_bt_rebate_type_account);
        // Account by user name is the default selection.
        accountTypeUserNameView.setSelected(true);
        // The listener uses accountTypePhoneView, which is assigned a few lines below. It still
        // works because a click can only come after initView has finished.
        accountTypeUserNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accountTypeUserNameView.setSelected(true);
                accountTypePhoneView.setSelected(false);
            }
        });
        accountTypePhoneView = (TextView) findView(R.id.fragment_game_bt_rebate_type_phone);
        accountTypePhoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accountTypePhoneView.setSelected(true);
                accountTypeUserNameView.setSelected(false);
            }
        });
        ccAccountEdit = (EditText) findView(R.id.fragment_game_bt_rebate_cc_account);
        timeView = (TextView) findView(R.id.fragment_game_bt_rebate_time);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        // Shows today's date followed by a gray hint in size 12. This text is display only;
        // submitApply takes its own time at submit.
        stringBuilder.append(FormatUtil.formatDate(System.currentTimeMillis()));
        stringBuilder.append(MeasureSizeAndColorSpan.createSpan(getContext(),
                getResources().getString(R.string.text_game_bt_rebate_hint_5), 12, getResources().getColor(R.color.common_text_gray)));
        timeView.setText(stringBuilder);
        contactQqView = (TextView) findView(R.id.fragment_game_bt_rebate_contact_qq);
        // QQ is the default contact type.
        contactQqView.setSelected(true);
        contactQqView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactQqView.setSelected(true);
                contactPhoneView.setSelected(false);
            }
        });
        contactPhoneView = (TextView) findView(R.id.fragment_game_bt_rebate_contact_phone);
        contactPhoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactQqView.setSelected(false);
                contactPhoneView.setSelected(true);
            }
        });
        contactEdit = (EditText) findView(R.id.fragment_game_bt_rebate_contact);
        submitView = (TextView) findView(R.id.fragment_game_bt_rebate_submit);
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitApply();
            }
        });
        // 设置游戏信息
        setGameInfo(gameName, gameId, rebateType);
    }

    @Override
    public void setGameInfo(String gameName, String gameId, int rebateType) {
        this.gameName = gameName;
        this.gameId = gameId;
        this.rebateType = rebateType;
        // An empty gameId shows the prompt text, even when a gameName is set.
        if (TextUtils.isEmpty(this.gameId)) {
            gameNameView.setText(R.string.text_game_bt_rebate_game_name_notice);
        } else {
            gameNameView.setText(gameName);
        }
        if (this.rebateType > 0) {
            userIdLayout.setVisibility(View.VISIBLE);
            userIdNoticeView.setVisibility(View.VISIBLE);
        } else {
            userIdLayout.setVisibility(View.GONE);
            userIdNoticeView.setVisibility(View.GONE);
        }
    }

    // 提交申请
    public void submitApply() {
        // Checks the name, not the id, so a name without an id still passes.
        if (TextUtils.isEmpty(gameName)) {
            ToastUtils.showToast(activity, R.string.toast_game_rebate_apply_game_name_empty);
            return;
        }
        String userName = userNameEdit.getText().toString();
        if (TextUtils.isEmpty(userName)) {
            ToastUtils.showToast(activity, R.string.toast_game_rebate_apply_role_name_empty);
            return;
        }
        String userId = userIdEdit.getText().toString();
        // The role ID is required only when rebateType > 0; otherwise it is sent as typed, which
        // may be empty.
        if (TextUtils.isEmpty(userId) && rebateType > 0) {
            ToastUtils.showToast(activity, R.string.toast_game_rebate_apply_role_id_empty);
            return;
        }
        String serverName = serverEdit.getText().toString();
        if (TextUtils.isEmpty(serverName)) {
            ToastUtils.showToast(activity, R.string.toast_game_rebate_apply_server_name_empty);
            return;
        }
        // The account type becomes the string sent as the login type.
        String loginType = accountTypeUserNameView.isSelected() ? "username" : "phone";
        String ccAccount = ccAccountEdit.getText().toString();
        if (TextUtils.isEmpty(ccAccount)) {
            ToastUtils.showToast(activity, R.string.toast_game_rebate_apply_cc_name_empty);
            return;
        }
        // The account is checked as a phone number only when the phone type is selected.
        if (!accountTypeUserNameView.isSelected() && !ValidateUtils.isPhoneNumber(ccAccount)) {
            ToastUtils.showToast(activity, R.string.toast_phone_is_error);
            return;
        }
        // The time sent is the moment of submit, not the date shown in timeView.
        String time = FormatUtil.formatDate(System.currentTimeMillis());
        String contactType = contactQqView.isSelected() ? String.format("(%s)", contactQqView.getText().toString()) :
                String.format("(%s)", contactPhoneView.getText().toString());
        String contact = contactEdit.getText().toString();
        if (TextUtils.isEmpty(contact)) {
            ToastUtils.showToast(activity, R.string.toast_game_rebate_apply_contact);
            return;
        }
        // The contact is checked as a phone number only when the phone contact type is selected.
        if (!contactQqView.isSelected() && !ValidateUtils.isPhoneNumber(contact)) {
            ToastUtils.showToast(activity, R.string.toast_phone_is_error);
            return;
        }
        contact += contactType;
        // 提交
        DialogManager.getInstance().showMessageDialog(activity, "");
        NetworkCallback networkCallback = new NetworkCallback() {
            @Override
            public void onSuccess(Object responseObject) {
                super.onSuccess(responseObject);
                ResponseData responseData = (ResponseData) responseObject;
                // 关闭界面
                ToastUtils.showToast(activity, R.string.toast_game_rebate_apply_success);
                activity.finish();
            }

            @Override
            public void onFailure(int responseCode, String responseMsg) {
                super.onFailure(responseCode, responseMsg);
                // The server's message is shown, and the form stays open with its input so the
                // user can submit again.
                ToastUtils.showToast(activity, responseMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                DialogManager.getInstance().dismissMessageDialog(activity);
            }
        };
        ProtocolGameBtRebateApply protocol = new ProtocolGameBtRebateApply(activity, networkCallback);
        protocol.setLoginType(loginType);
        protocol.setCcAccount(ccAccount);
        protocol.setGameId(gameId);
        protocol.setGameName(gameName);
        protocol.setUserId(userId);
        protocol.setUserName(userName);
        protocol.setServerName(serverName);
        protocol.setTime(time);
        protocol.setContact(contact);
        protocol.execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the listener added in registerListeners.
        RebateGameSelectManager.getInstance().removeListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_game_bt_rebate;
    }

    @Override
    public String getPageName() {
        return "GameBtRebateFragment";
    }
}
