/*
 * Invites the user to review the app. The sure button opens the store detail page through
 * IntentUtils and then closes the dialog; the close button only closes it. When it appears is
 * decided by DialogManager.showMarketCommentDialog.
 */
package com.garnorio.market.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garnorio.core.dialog.BaseDialog;
import com.garnorio.market.utils.file.IntentUtils;
import com.yxxinglin.xzid5411.R;

/**
 * 应用市场评论引导对话框
 *
 */
public class MarketCommentDialog extends BaseDialog {

    public MarketCommentDialog(Context context) {
        super(context);
        // Switches off the inherited canceledOnTouchOutside setting before the dialog is built.
        canceledOnTouchOutside = false;
    }

    @Override
    protected void bindViews(View view) {
        TextView sureText = (TextView) view.findViewById(R.id.dlg_sure);
        sureText.setText(R.string.dlg_market_comment_sure);
        sureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the market page with the dialog's context first, then dismisses.
                IntentUtils.openMarketDetail(getContext());
                MarketCommentDialog.this.dismiss();
            }
        });
        view.findViewById(R.id.dlg_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MarketCommentDialog.this.dismiss();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dlg_market_comment;
    }

}
