package com.garnorio.market.helper;

import android.content.Context;

import com.garnorio.market.bean.cmmunity.CommunityCommentBean;
import com.garnorio.market.bean.cmmunity.EntityCommentReplyBean;
import com.garnorio.market.bean.cmmunity.PostResultBean;
import com.garnorio.market.bean.cmmunity.ValidateResult;
import com.garnorio.market.dialog.PostValidatePhoneDialog;
import com.garnorio.market.utils.user.UserSessionManager;

/**
 * 发帖/评论/回复时服务器要求验证（validateType 非空）：弹出手机验证码对话框，
 * 用户提交手机号与验证码后交给回调重新提交
 */
public class ValidateDialogHelper {

    public static void validate(Context context, CommunityCommentBean bean, ValidateCallback callback) {
        show(context, bean.validateType, bean.msg, callback);
    }

    public static void validate(Context context, EntityCommentReplyBean bean, ValidateCallback callback) {
        show(context, bean.validateType, bean.msg, callback);
    }

    public static void validate(Context context, ValidateResult result, ValidateCallback callback) {
        show(context, result.validateType, result.msg, callback);
    }

    public static void validate(Context context, PostResultBean result, ValidateCallback callback) {
        show(context, result.validateType, result.msg, callback);
    }

    private static void show(Context context, String validateType, String tip, final ValidateCallback callback) {
        UserSessionManager session = UserSessionManager.getInstance();
        // 已绑定的手机号直接显示、不可改；未绑定时验证同时绑定
        String phone = session.isPhoneBound() ? session.getUserInfo().userPhone : null;
        PostValidatePhoneDialog dialog = new PostValidatePhoneDialog(context, phone,
                new PostValidatePhoneDialog.OnPostValidateListener() {
                    @Override
                    public void onSubmit(String phone, String code) {
                        if (callback != null) {
                            callback.onValidate(phone, code);
                        }
                    }

                    @Override
                    public void onValidated(ValidateResult validateResult) {
                    }

                    @Override
                    public void onCancel() {
                    }
                });
        dialog.setTip(tip);
        dialog.setBindPhone(!session.isPhoneBound());
        dialog.setSubjectType(validateType);
        dialog.showDialog();
    }

    public interface ValidateCallback {
        /**
         * @param phone 手机号
         * @param code  验证码
         */
        void onValidate(String phone, String code);
    }
}
