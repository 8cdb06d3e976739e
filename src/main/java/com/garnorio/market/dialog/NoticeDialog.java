/*
 * A general confirm dialog configured through chained setters, whose values are applied to the
 * views in bindViews. The setters only store values, except setSureText, which also updates a
 * bound button; the others must therefore be called before bindViews runs. The sure button runs
 * its listener and closes unless dismissOnSure is false, while the close button runs its listener
 * and always closes. An optional "no again" toggle reports its selected state to an
 * OnCheckListener. All fields are protected so subclasses can adjust them.
 */
package com.garnorio.market.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.garnorio.core.dialog.BaseDialog;
import com.yxxinglin.xzid5411.R;

/**
 * 公告对话框
 *
 */
public class NoticeDialog extends BaseDialog {

    /**
     * 对话框标题
     */
    protected String title;
    /**
     * 对话框内容
     */
    protected CharSequence notice;
    /**
     * 对话框确定按钮
     */
    protected TextView sureView;
    /**
     * Label for the sure button; null or empty keeps the layout's own label.
     */
    protected String sureText;
    /**
     * 对话框内容控件
     */
    protected TextView noticeView;
    /**
     * 确定后自动消失
     */
    protected boolean dismissOnSure = true;
    /**
     * 是否隐藏取消按钮
     */
    protected boolean hideClose = false;
    /**
     * 是否可以点击返回键关闭
     */
    protected boolean cancelable = true;

    /**
     * 内容排列方向
     */
    protected int gravity = Gravity.CENTER;

    /**
     * 不再提示的提示文字
     */
    protected String noAgainText;

    /**
     * 不再提示选项
     */
    protected TextView noAgainView;

    /**
     * 是否显示不再提示
     */
    protected boolean showNoAgain = false;

    /**
     * 是否选中不再提示
     */
    protected boolean noAgainChecked = false;

    /**
     * 选中状态监听器
     */
    protected OnCheckListener checkListener;

    /**
     * 确定按钮监听器
     */
    protected View.OnClickListener sureListener;
    /**
     * 取消按钮监听器
     */
    protected View.OnClickListener closeListener;

    /**
     * 取消按钮文字
     */
    protected String closeText;

    public NoticeDialog(Context context) {
        super(context);
    }

    public NoticeDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public NoticeDialog setNotice(CharSequence notice) {
        this.notice = notice;
        return this;
    }

    /**
     * 设置内容排列方向
     *
     * @param gravity 排列方向
     * @return
     */
    public NoticeDialog setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /**
     * Also pushes the text to the button once it is bound, so the label can change after the
     * dialog is shown.
     */
    public NoticeDialog setSureText(String sureText) {
        this.sureText = sureText;
        if (sureView != null) {
            sureView.setText(sureText);
        }
        return this;
    }

    public NoticeDialog setCloseText(String closeText) {
        this.closeText = closeText;
        return this;
    }

    /**
     * 设置不再提示的文字
     *
     * @param noAgainText
     * @return
     */
    public NoticeDialog setNoAgainText(String noAgainText) {
        this.noAgainText = noAgainText;
        return this;
    }

    public NoticeDialog setSureListener(View.OnClickListener sureListener) {
        this.sureListener = sureListener;
        return this;
    }

    public NoticeDialog setCloseListener(View.OnClickListener closeListener) {
        this.closeListener = closeListener;
        return this;
    }

    public NoticeDialog setHideClose(boolean hideClose) {
        this.hideClose = hideClose;
        return this;
    }

    public NoticeDialog setCancelableOnShow(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public NoticeDialog setDismissOnSure(boolean dismissOnSure) {
        this.dismissOnSure = dismissOnSure;
        return this;
    }

    /**
     * 设置是否显示不再提示
     *
     * @param showNoAgain
     * @return
     */
    public NoticeDialog setShowNoAgain(boolean showNoAgain) {
        this.showNoAgain = showNoAgain;
        return this;
    }

    /**
     * 设置不再提示选中状态
     *
     * @param checked
     * @return
     */
    public NoticeDialog setNoAgainChecked(boolean checked) {
        this.noAgainChecked = checked;
        return this;
    }

    /**
     * 设置选中状态监听器
     *
     * @param listener
     * @return
     */
    public NoticeDialog setCheckListener(OnCheckListener listener) {
        this.checkListener = listener;
        return this;
    }

    @Override
    public void bindViews(View view) {
        // An empty title or notice leaves the layout's text in place, while the gravity, centre by
        // default, is applied in every case.
        if (!TextUtils.isEmpty(title)) {
            setText(R.id.dlg_title, title);
        }

        noticeView = (TextView) findViewById(R.id.dlg_notice_view);
        if (!TextUtils.isEmpty(notice)) {
            noticeView.setText(notice);
        }
        noticeView.setGravity(gravity);

        // 确定按钮
        sureView = (TextView) view.findViewById(R.id.dlg_sure);
        if (!TextUtils.isEmpty(sureText)) {
            sureView.setText(sureText);
        }
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sureListener != null) {
                    sureListener.onClick(v);
                }
                // The listener runs first and so sees the dialog still open. With dismissOnSure
                // false, the dialog stays up afterwards.
                if (dismissOnSure) {
                    NoticeDialog.this.dismiss();
                }
            }
        });

        // 取消按钮
        TextView noticeClose = (TextView) view.findViewById(R.id.dlg_close);
        if (!TextUtils.isEmpty(this.closeText)) {
            noticeClose.setText(closeText);
        }
        noticeClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.onClick(v);
                }
                // Close always dismisses after its listener, unlike the sure button.
                NoticeDialog.this.dismiss();
            }
        });

        // Hiding close also hides the divider and switches the sure button to the single-button
        // background, so one button fills the row.
        if (hideClose) {
            noticeClose.setVisibility(View.GONE);
            findViewById(R.id.dlg_notice_line).setVisibility(View.GONE);
            sureView.setBackgroundResource(R.drawable.common_dlg_btn_single_selector);
        }

        noAgainView = (TextView) findViewById(R.id.dlg_notice_no_again);
        if (!TextUtils.isEmpty(noAgainText)) {
            noAgainView.setText(noAgainText);
        }
        noAgainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the selection on each tap and passes the new state on, so tapping an
                // unselected toggle sends true.
                noAgainView.setSelected(!noAgainView.isSelected());
                if (checkListener != null) {
                    checkListener.onChecked(noAgainView.isSelected());
                }
            }
        });
        // The initial state comes from setNoAgainChecked, and the toggle stays hidden unless
        // setShowNoAgain(true) was called.
        noAgainView.setSelected(noAgainChecked);
        noAgainView.setVisibility(showNoAgain ? View.VISIBLE : View.GONE);

        // cancelable is applied only here, so setCancelableOnShow takes effect when bindViews runs.
        setCancelable(cancelable);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dlg_notice;
    }

    /**
     * 选中状态监听器
     */
    public interface OnCheckListener {
        void onChecked(boolean checked);
    }
}
