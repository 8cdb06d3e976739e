/*
 * Collects a link and an optional display name, checks the link in three steps when the sure
 * button is clicked, and hands both strings to the OnLinkAddedListener before closing. bindViews
 * wires the two inputs and both buttons. submitLink holds every check and is the only place the
 * listener is invoked. The listener may be null; in that case a valid submit just hides the
 * keyboard and dismisses.
 */
package com.garnorio.market.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.garnorio.common.FormatUtil;
import com.garnorio.common.KeyboardUtils;
import com.garnorio.common.ToastUtils;
import com.garnorio.core.dialog.BaseDialog;
import com.yxxinglin.xzid5411.R;

/**
 * 添加链接对话框
 *
 */
public class AddLinkDialog extends BaseDialog {

    /**
     * 链接输入框
     */
    private EditText linkEdit;

    /**
     * 链接名称输入框
     */
    private EditText linkNameEdit;

    private OnLinkAddedListener callback;

    public AddLinkDialog(Context context, OnLinkAddedListener callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    protected void bindViews(View view) {
        linkEdit = (EditText) view.findViewById(R.id.dlg_post_forum_add_link);
        linkNameEdit = (EditText) view.findViewById(R.id.dlg_post_forum_add_link_name);
        // Clearing FLAG_ALT_FOCUSABLE_IM once a field gains focus lets this dialog window work
        // with the soft keyboard. The same handler is set on both inputs.
        linkEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                }
            }
        });
        linkNameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                }
            }
        });

        view.findViewById(R.id.dlg_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        view.findViewById(R.id.dlg_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitLink();
            }
        });
    }

    /**
     * 提交链接
     */
    private void submitLink() {
        // Checks run in order and stop at the first failure, which refocuses the link field and
        // shows a toast. The name field is never checked, so an empty name is passed on as an
        // empty string.
        String link = linkEdit.getText().toString();
        if (TextUtils.isEmpty(link)) {
            linkEdit.requestFocus();
            ToastUtils.showToast(getContext(), getContext().getString(R.string.toast_community_forum_link_empty));
        } else {
            if (!(link.toLowerCase().startsWith("http://") || link.toLowerCase().startsWith("https://"))) {
                linkEdit.requestFocus();
                ToastUtils.showToast(getContext(), getContext().getString(R.string.toast_community_forum_link_invalid));
            } else {
                if (!FormatUtil.isUrl(link)) {
                    linkEdit.requestFocus();
                    ToastUtils.showToast(getContext(), getContext().getString(R.string.toast_community_forum_link_invalid));
                } else {
                    String linkName = linkNameEdit.getText().toString();
                    // The keyboard is hidden for both fields before the listener runs and before
                    // dismiss.
                    KeyboardUtils.hideSoftInput(getContext(), linkEdit);
                    KeyboardUtils.hideSoftInput(getContext(), linkNameEdit);
                    if (callback != null) {
                        callback.onLinkAdded(link, linkName);
                    }
                    dismiss();
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dlg_post_forum_add_link;
    }

    /**
     * 链接添加监听器
     */
    public interface OnLinkAddedListener {
        void onLinkAdded(String link, String linkName);
    }
}
