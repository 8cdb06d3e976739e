/*
 * Builds a two-button dialog with a title, body text and optional click callbacks. Values are
 * collected on the nested Builder and copied into the dialog by the private constructor when
 * build() is called, so later Builder changes do not reach a dialog already built. bindViews puts
 * the texts on the dlg_common views. It wires each button to run its callback, if one is set, and
 * then dismiss.
 */
package com.garnorio.market.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.yxxinglin.xzid5411.R;

/**
 * 通用对话框
 */
public class CommonDialog extends com.garnorio.core.dialog.BaseDialog {
    private String title;
    private String content;
    private String sureText;
    private String closeText;

    private View.OnClickListener sureListener;
    private View.OnClickListener closeListener;

    private CommonDialog(Builder builder) {
        super(builder.context);
        title = builder.title;
        content = builder.content;
        sureText = builder.sureText;
        closeText = builder.closeText;
        sureListener = builder.sureListener;
        closeListener = builder.closeListener;
    }

    @Override
    protected void bindViews(View view) {
        // 绑定视图
        TextView dlg_title = (TextView) view.findViewById(R.id.dlg_title);
        TextView dlg_content = (TextView) view.findViewById(R.id.dlg_content);
        TextView dlg_close = (TextView) view.findViewById(R.id.dlg_close);
        TextView dlg_sure = (TextView) view.findViewById(R.id.dlg_sure);

        // 设置数据
        dlg_title.setText(title);
        dlg_content.setText(content);
        // A null text leaves the button blank, because TextView shows null as empty text.
        dlg_close.setText(closeText);
        dlg_sure.setText(sureText);

        // 添加事件
        dlg_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, and with a null callback the button only
                // closes the dialog.
                if (closeListener != null) {
                    closeListener.onClick(v);
                }
                dismiss();
            }
        });
        dlg_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sureListener != null) {
                    sureListener.onClick(v);
                }
                dismiss();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dlg_common;
    }

    /**
     * 创建Builder
     */
    public static class Builder {
        public Context context;
        public String title;
        public String content;
        public String sureText;
        public String closeText;

        public View.OnClickListener sureListener;
        public View.OnClickListener closeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setSureText(String sureText) {
            this.sureText = sureText;
            return this;
        }

        public Builder setCloseText(String closeText) {
            this.closeText = closeText;
            return this;
        }

        public Builder setSureListener(View.OnClickListener listener) {
            this.sureListener = listener;
            return this;
        }

        /**
         * Each call makes a new dialog from the values the Builder holds at that moment.
         */
        public CommonDialog build() {
            return new CommonDialog(this);
        }

    }


}
