package com.garnorio.market.utils.file;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garnorio.common.ToastUtils;
import com.garnorio.market.widget.richtext.HtmlTextView;

import java.util.regex.Pattern;

/**
 * 输入框的公用操作（清除按钮、显示密码、文字颜色）、输入校验（不通过时提示）和页面状态判断
 */
public class ActivityUtils {

    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern CODE = Pattern.compile("^\\d{4,6}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern POST_CODE = Pattern.compile("^\\d{6}$");
    private static final Pattern QQ = Pattern.compile("^[1-9]\\d{4,10}$");

    // ---------- 输入框 ----------

    /**
     * 点击按钮清空输入框
     */
    public static void bindClearButton(View clearView, final EditText editText) {
        bindClearButton(clearView, editText, null);
    }

    /**
     * 点击按钮清空输入框，再执行listener
     */
    public static void bindClearButton(View clearView, final EditText editText, final View.OnClickListener listener) {
        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
                editText.requestFocus();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    /**
     * 清除按钮只在输入框有内容且有焦点时显示
     */
    public static void bindClearVisibility(final View clearView, final EditText editText) {
        clearView.setVisibility(editText.hasFocus() && editText.length() > 0 ? View.VISIBLE : View.GONE);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clearView.setVisibility(editText.hasFocus() && s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                clearView.setVisibility(hasFocus && editText.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * 点击按钮切换密码的显示/隐藏，按钮选中表示显示
     */
    public static void bindPasswordToggle(final View toggleView, final EditText editText) {
        toggleView.setSelected(false);
        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        toggleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean show = !toggleView.isSelected();
                toggleView.setSelected(show);
                editText.setTransformationMethod(show ? HideReturnsTransformationMethod.getInstance()
                        : PasswordTransformationMethod.getInstance());
                editText.setSelection(editText.length());
            }
        });
    }

    public static void setTextColor(TextView textView, int color) {
        textView.setTextColor(color);
    }

    /**
     * text 中 [start, end) 的文字着色
     */
    public static CharSequence getColoredText(String text, int color, int start, int end) {
        SpannableString spannable = new SpannableString(text);
        start = Math.max(0, Math.min(start, text.length()));
        end = Math.max(start, Math.min(end, text.length()));
        spannable.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    // ---------- 校验：通过返回true，不通过时提示并返回false ----------

    private static String text(TextView view) {
        return view.getText() == null ? "" : view.getText().toString().trim();
    }

    private static boolean check(TextView view, boolean valid, String message) {
        if (!valid) {
            ToastUtils.showToast(view.getContext(), message);
            view.requestFocus();
        }
        return valid;
    }

    /**
     * 不能为空
     */
    public static boolean checkInput(TextView view) {
        return check(view, !TextUtils.isEmpty(text(view)), "请填写内容");
    }

    public static boolean checkContentValid(HtmlTextView view) {
        return check(view, !TextUtils.isEmpty(view.getHtml()) && !TextUtils.isEmpty(text(view)), "请填写内容");
    }

    public static boolean checkPhone(TextView view) {
        String phone = text(view);
        if (TextUtils.isEmpty(phone)) {
            return check(view, false, "请输入手机号");
        }
        return check(view, PHONE.matcher(phone).matches(), "手机号格式不正确");
    }

    public static boolean checkSecurityCode(TextView view) {
        String code = text(view);
        if (TextUtils.isEmpty(code)) {
            return check(view, false, "请输入验证码");
        }
        return check(view, CODE.matcher(code).matches(), "验证码不正确");
    }

    /**
     * 6到20位
     */
    public static boolean checkPassword(TextView view) {
        String password = view.getText() == null ? "" : view.getText().toString();
        if (TextUtils.isEmpty(password)) {
            return check(view, false, "请输入密码");
        }
        return check(view, password.length() >= 6 && password.length() <= 20, "密码为6到20位");
    }

    public static boolean checkEmail(TextView view) {
        String email = text(view);
        if (TextUtils.isEmpty(email)) {
            return check(view, false, "请输入邮箱");
        }
        return check(view, EMAIL.matcher(email).matches(), "邮箱格式不正确");
    }

    /**
     * 2到16个字
     */
    public static boolean checkNickName(TextView view) {
        String name = text(view);
        if (TextUtils.isEmpty(name)) {
            return check(view, false, "请输入昵称");
        }
        return check(view, name.length() >= 2 && name.length() <= 16, "昵称为2到16个字");
    }

    public static boolean checkName(TextView view) {
        return check(view, !TextUtils.isEmpty(text(view)), "请填写收货人");
    }

    public static boolean checkAddress(TextView view) {
        return check(view, !TextUtils.isEmpty(text(view)), "请填写收货地址");
    }

    public static boolean checkPostCode(TextView view) {
        return check(view, POST_CODE.matcher(text(view)).matches(), "邮编为6位数字");
    }

    public static boolean checkQq(TextView view) {
        return check(view, QQ.matcher(text(view)).matches(), "QQ号格式不正确");
    }

    // ---------- 页面状态 ----------

    /**
     * 上下文所属的Activity已关闭或正在关闭（不是Activity时为false）
     */
    public static boolean isActivityFinishing(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity)) {
            return false;
        }
        Activity activity = (Activity) context;
        if (activity.isFinishing()) {
            return true;
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed();
    }
}
