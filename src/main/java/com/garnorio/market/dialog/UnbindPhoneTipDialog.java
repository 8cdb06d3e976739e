/*
 * Warns before unbinding a phone number, WeChat or QQ, with the case chosen by the int given to
 * the constructor. bindViews sets the tip text for types 1 to 3 and wires the buttons. Confirm
 * calls the listener from setOnConfirmClickListener, if one is set, then dismisses.
 */
package com.garnorio.market.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garnorio.core.utils.ValidityUtils;
import com.yxxinglin.xzid5411.R;

/**
 * 标题：解绑手机号提示框
 */

public class UnbindPhoneTipDialog extends com.garnorio.core.dialog.BaseDialog {

    // 提示框的类型 1为解绑手机号，2为解绑微信，3为解绑QQ
    private int tipType = 0;

    private View.OnClickListener confirmListener;

    public UnbindPhoneTipDialog(Context context, int from) {
        super(context);
        tipType = from;
    }

    @Override
    protected void bindViews(View view) {
        TextView tip = (TextView) view.findViewById(R.id.dlg_unbind_phone_tip_tip);
        TextView sure = (TextView) view.findViewById(R.id.dlg_sure);
        // Only type 1 relabels the confirm button; types 2 and 3 change only the tip, and any
        // other value keeps the layout's text for both.
        if (tipType == 1) {
            tip.setText(R.string.dlg_unbind_phone);
            sure.setText("继续解绑");
        } else if (tipType == 2) {
            tip.setText(R.string.dlg_unbind_wx);
        } else if (tipType == 3) {
            tip.setText(R.string.dlg_unbind_qq);
        }
        view.findViewById(R.id.dlg_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ValidityUtils.isValid(confirmListener)){
                    confirmListener.onClick(v);
                }
                dismiss();
            }
        });
    }

    /**
     * Returns this so the listener can be set in the same expression that builds the dialog.
     */
    public UnbindPhoneTipDialog setOnConfirmClickListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dlg_unbind_phone_tip;
    }
}
