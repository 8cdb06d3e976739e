/*
 * Collects a phone number for subscribing to a game, or sends the user to a WeChat flow for that
 * game. The submit button reports type 1 with a null phone when the field is empty, or with the
 * trimmed number when it passes validation. An invalid number reports nothing. The WeChat button
 * opens the WeChat screen when the user is logged in and reports type 2 otherwise, and it
 * dismisses in both cases.
 */
package com.garnorio.market.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.garnorio.core.dialog.BaseDialog;
import com.garnorio.market.bean.user.EntityUserInfoBean;
import com.garnorio.market.db.AppDatabase;
import com.garnorio.market.utils.file.ActivityUtils;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.garnorio.market.utils.user.UserSessionManager;
import com.yxxinglin.xzid5411.R;

/**
 * 游戏预约所需要的对话框
 */
public class SubscribeDialog extends BaseDialog {


    private EditText phoneEdit;
    /**
     * Passed as a string to the WeChat screen.
     */
    private int gameId;

    //相关回调接口
    private SubscribeResultListener resultListener;

    public SubscribeDialog(Context context, int gameId) {
        super(context);
        this.gameId = gameId;
    }

    /**
     * 设置相关的回调监听
     */
    public void setListener(SubscribeResultListener resultListener) {
        // Optional: each callback site checks for null, so with no listener the buttons only do
        // their UI part.
        this.resultListener = resultListener;
    }

    @Override
    protected void bindViews(View rootView) {
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the phone field bring up the soft keyboard inside
        // the dialog.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        setCancelable(true);
        phoneEdit = (EditText) rootView.findViewById(R.id.dlg_game_subscribe_phone);
        ActivityUtils.setTextColor(phoneEdit, context.getResources().getColor(R.color.common_text));
        //提交
        final TextView closeTextView = (TextView) rootView.findViewById(R.id.dlg_close);
        // The layout's close button is reused as the submit button. Its text and color are
        // overwritten, and it never dismisses.
        closeTextView.setText("提交");
        closeTextView.setTextColor(getContext().getResources().getColor(R.color.common_text));
        closeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty or whitespace-only input still reports type 1, with a null phone, so the
                // listener must handle a subscription without a number.
                if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
                    if (resultListener != null) {
                        resultListener.onResult(1, null);
                    }
                } else {
                    // On failure nothing is reported; the field is only made focusable again for
                    // correction.
                    if (ActivityUtils.checkPhone(phoneEdit)) {
                        if (resultListener != null) {
                            resultListener.onResult(1, phoneEdit.getText().toString().trim());
                        }
                    } else {
                        phoneEdit.setFocusable(true);
                        phoneEdit.setFocusableInTouchMode(true);
                    }
                }
            }
        });
        //微信预约
        TextView sureTextView = (TextView) rootView.findViewById(R.id.dlg_sure);
        sureTextView.setText("微信公众号预约");
        sureTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断是否登录
                if (UserSessionManager.getInstance().isLogin()) {
                    // The id goes through String.valueOf, so 1024 becomes "1024".
                    GameModuleUtils.startWeChatOAActivity(getContext(), String.valueOf(gameId));
                } else {
                    if (resultListener != null) {
                        // Type 2 tells the listener that login is needed before the WeChat flow.
                        resultListener.onResult(2, null);
                    }
                }
                // Runs after both branches, so this button always closes the dialog.
                dismiss();
            }
        });
        //绑定用户已有的手机号码
        EntityUserInfoBean userInfoBean = UserSessionManager.getInstance().getUserInfo();
        // The field is prefilled only when the session has user info with a non-empty phone.
        // Otherwise it stays as laid out.
        if (userInfoBean != null) {
            String phone = userInfoBean.userPhone;
            if (!TextUtils.isEmpty(phone)) {
                phoneEdit.setText(phone);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dlg_game_subscribe;
    }

    /**
     * 相关的回调接口
     */
    public interface SubscribeResultListener {
        /**
         * subscribeType is 1 from the submit button and 2 from the WeChat button when the user is
         * logged out.
         */
        void onResult(int subscribeType, String phone);
    }
}
