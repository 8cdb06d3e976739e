/*
 * Asks the user to confirm continuing a download, with a go-on button that closes the dialog and
 * then forwards the click to the supplied listener, and a close button that only dismisses.
 */
package com.garnorio.market.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garnorio.core.dialog.BaseDialog;
import com.yxxinglin.xzid5411.R;

public class CheckAgeDialog extends BaseDialog {

    private View.OnClickListener goOnListener;

    public CheckAgeDialog(Context context, View.OnClickListener goOnListener) {
        super(context);
        this.goOnListener = goOnListener;
    }

    @Override
    protected void bindViews(View contentView) {
        TextView tvGoOn = (TextView) contentView.findViewById(R.id.dlg_sure);
        TextView tvClose = (TextView) contentView.findViewById(R.id.dlg_close);

        tvGoOn.setText(getContext().getString(R.string.text_go_on_downloading));
        tvClose.setText(getContext().getString(R.string.text_close));

        tvGoOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs before the callback, which receives the tapped button view; with a
                // null listener the dialog simply closes.
                dismiss();
                if (goOnListener != null){
                    goOnListener.onClick(v);
                }
            }
        });
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dlg_check_age;
    }
}
