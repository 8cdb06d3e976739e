/*
 * Shows a failure message and a qq contact with a copy button, hiding the standard sure and close
 * buttons; setInfo must supply both values before bindViews uses them, and returns the dialog for
 * chaining.
 */
package com.garnorio.market.dialog;

import android.content.Context;
import android.view.View;

import com.garnorio.core.dialog.BaseDialog;
import com.garnorio.market.utils.file.IntentUtils;
import com.yxxinglin.xzid5411.R;

public class BirthdayTakeTwoDialog extends BaseDialog{

    private String message;
    private String qq;

    public BirthdayTakeTwoDialog(Context context) {
        super(context);
    }

    public BirthdayTakeTwoDialog setInfo(String message,String qq){
        this.message = message;
        this.qq = qq;
        return this;
    }

    @Override
    protected void bindViews(View contentView) {
        setText(R.id.dlg_take_qq,getContext().getString(R.string.text_vip_qq,qq));
        setText(R.id.dlg_gift_take_fail,message);
        hideSureButton();
        hideCloseButton();
        // Tapping copy puts the qq value passed to setInfo on the clipboard.
        setTextAndClick(R.id.dlg_take_copy, null, v -> IntentUtils.copyToClipboard(getContext(),(CharSequence) qq));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dlg_birthday_take_two;
    }
}
