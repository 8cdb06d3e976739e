package com.garnorio.market.view.securitycode;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Get-code button for binding a phone number (gift and binding dialogs): sends an SMS code of type "sendBindPhoneSms".
 */
public class SecurityCodeBingDingPhoneView extends SecurityCodeBasic {

    public SecurityCodeBingDingPhoneView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void sendSecurityCode(String phoneNumber) {
        requestCode("sendBindPhoneSms", phoneNumber);
    }
}
