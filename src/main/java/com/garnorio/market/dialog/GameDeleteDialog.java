/*
 * Confirms deleting a game with two buttons. Close only dismisses, while the sure button dismisses
 * the dialog and then runs the listener given to the constructor, which may be null.
 */
package com.garnorio.market.dialog;

import android.content.Context;
import android.view.View;

import com.yxxinglin.xzid5411.R;

/**
 * 删除游戏
 */
public class GameDeleteDialog extends com.garnorio.core.dialog.BaseDialog  {

    private View.OnClickListener sureListener;

    public GameDeleteDialog(Context context, View.OnClickListener sureListener) {
        super(context);
        this.sureListener = sureListener;
    }

    @Override
    protected void bindViews(View view) {
        view.findViewById(R.id.dlg_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal comes before the callback, so the dialog is already closing when the
                // listener's work starts.
                dismiss();
                if (sureListener != null) {
                    sureListener.onClick(v);
                }
            }
        });

        view.findViewById(R.id.dlg_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dlg_set_game_detete;
    }
}
