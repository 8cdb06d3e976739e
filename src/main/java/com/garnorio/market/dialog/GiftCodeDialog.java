/*
 * Displays a gift code with its description and title, and lets the user copy the code to the
 * clipboard. The constructor only stores the strings. bindViews finds the views in
 * dlg_gift_get_code, fills them, and wires the copy and close buttons, both of which dismiss the
 * dialog.
 */
package com.garnorio.market.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garnorio.market.utils.file.IntentUtils;
import com.yxxinglin.xzid5411.R;

/**
 * 礼包码查看
 */
public class GiftCodeDialog extends com.garnorio.core.dialog.BaseDialog {

    private String content;
    private String code;
    private String title;

    public GiftCodeDialog(Context context, String content, String code, String title) {
        super(context);
        this.content = content;
        this.code = code;
        this.title = title;
    }

    private TextView contentView;
    private TextView codeView;
    private TextView titleView;
    private TextView copyView;

    @Override
    protected void bindViews(View v) {
        contentView = (TextView) v.findViewById(R.id.dlg_gift_get_code_content);
        codeView = (TextView) v.findViewById(R.id.dlg_gift_get_code_code);
        titleView = (TextView) v.findViewById(R.id.dlg_title);
        copyView = (TextView) v.findViewById(R.id.dlg_sure);

        contentView.setText(content);
        // The code is placed into the text_gift_code pattern for display, while the copy action
        // below uses the bare code.
        codeView.setText(String.format(getContext().getResources().getString(R.string.text_gift_code), code));
        titleView.setText(title);
        copyView.setText(getContext().getResources().getString(R.string.text_btn_copy));

        copyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies first and then dismisses, so the clipboard holds the code even though the
                // dialog closes on the same tap.
                IntentUtils.copyToClipboard(getContext(), (CharSequence) code);
                dismiss();
            }
        });

        v.findViewById(R.id.dlg_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dlg_gift_get_code;
    }
}
