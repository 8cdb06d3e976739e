/*
 * Asks the user to confirm deleting their account, and names the current session user in the
 * prompt. bindViews labels and wires the two buttons. The listener set through setClickListener
 * runs only on the confirming tap, and the dialog closes after it.
 */
package com.garnorio.market.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garnorio.market.utils.user.UserSessionManager;
import com.yxxinglin.xzid5411.R;

/**
 * 注销账号
 */
public class AccountDeleteDialog extends com.garnorio.core.dialog.BaseDialog {

    public AccountDeleteDialog(Context context) {
        super(context);
    }

    private View.OnClickListener clickListener;

    @Override
    protected void bindViews(View view) {
        TextView textView = (TextView) view.findViewById(R.id.dlg_apply_delete_account);
        // The user name is read from the session when the views are bound, so the prompt shows
        // whoever is signed in at that moment.
        textView.setText("是否注销账号"+ UserSessionManager.getInstance().getUserInfo().userName);

        // The view with id dlg_close is the confirm button here, and dlg_sure below is the cancel
        // button.
        TextView sureView = (TextView) view.findViewById(R.id.dlg_close);
        sureView.setText("确认注销");
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
                dismiss();
            }
        });
        TextView cancelView = (TextView) view.findViewById(R.id.dlg_sure);
        cancelView.setText("容我想想");
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dlg_apply_detete;
    }
}
