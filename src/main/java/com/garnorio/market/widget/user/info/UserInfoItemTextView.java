package com.garnorio.market.widget.user.info;

import android.content.Context;
import android.util.AttributeSet;

import com.garnorio.market.dialog.DialogManager;
import com.garnorio.market.view.itemview.UserItemTextView;

/**
 * Row of the profile page (nickname, email, phone …): shows its value as the description;
 * subclasses edit the value on click and call updateDesc once the server has taken it.
 */
public class UserInfoItemTextView extends UserItemTextView {

    public UserInfoItemTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The value changed (edited or confirmed by the server): show it.
     */
    protected void updateDesc(String text) {
        setDesc(text);
    }

    /** Shows the waiting dialog while the value is sent. */
    protected void showLoadingDialog(String message) {
        DialogManager.getInstance().showMessageDialog(getContext(), message);
    }

    protected void dismissLoadingDialog() {
        DialogManager.getInstance().dismissMessageDialog(getContext());
    }
}
