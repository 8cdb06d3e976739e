/*
 * Shows a fixed rebate user ID notice from its layout. Its only wired behaviour is a confirm
 * button, labelled from a string resource, that dismisses the dialog.
 */
package com.garnorio.market.dialog;

import android.content.Context;
import android.view.View;

import com.garnorio.core.dialog.BaseDialog;
import com.yxxinglin.xzid5411.R;

/**
 * 返利用户ID提示弹窗
 */
public class BtRebateUserIdDialog extends BaseDialog {

    public BtRebateUserIdDialog(Context context) {
        super(context);
    }

    @Override
    protected void bindViews(View view) {

        setCloseButton(getContext().getResources().getString(R.string.dlg_game_bt_rebate_user_id_sure), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dlg_game_bt_rebate_user_id;
    }
}
