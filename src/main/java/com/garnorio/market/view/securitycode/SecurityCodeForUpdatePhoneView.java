package com.garnorio.market.view.securitycode;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Get-code button of the change-phone steps: first the current phone is confirmed
 * ("sendUpdatePhoneSms"); with setNext(true) the code goes to the new phone to bind it
 * ("sendBindPhoneSms").
 */
public class SecurityCodeForUpdatePhoneView extends SecurityCodeBasic {

    private boolean next;

    public SecurityCodeForUpdatePhoneView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNext(boolean next) {
        this.next = next;
    }

    @Override
    protected void sendSecurityCode(String phoneNumber) {
        requestCode(next ? "sendBindPhoneSms" : "sendUpdatePhoneSms", phoneNumber);
    }
}
