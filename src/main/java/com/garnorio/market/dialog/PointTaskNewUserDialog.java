/*
 * A new-user points task dialog whose only wired control is the close button, which opens the
 * personal info screen and then dismisses.
 */
package com.garnorio.market.dialog;

import android.content.Context;
import android.view.View;

import com.garnorio.core.dialog.BaseDialog;
import com.garnorio.market.utils.startactivity.UserModuleUtils;
import com.yxxinglin.xzid5411.R;

public class PointTaskNewUserDialog extends BaseDialog {
    public PointTaskNewUserDialog(Context context) {
        super(context);
    }

    @Override
    public void bindViews(View view) {
        // Navigation happens before dismiss, so closing through this button always leads to the
        // personal info screen.
        view.findViewById(R.id.dlg_point_task_new_user_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到个人中心
                UserModuleUtils.startMyInfoActivity(getContext());
                dismiss();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dlg_point_task_new_user;
    }
}
