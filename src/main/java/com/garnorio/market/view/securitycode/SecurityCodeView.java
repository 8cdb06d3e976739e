package com.garnorio.market.view.securitycode;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Get-code button of the register and reset-password pages: sends an SMS code of type "sendCommonSms".
 */
public class SecurityCodeView extends SecurityCodeBasic {

    public SecurityCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void sendSecurityCode(String phoneNumber) {
        requestCode("sendCommonSms", phoneNumber);
    }
}
