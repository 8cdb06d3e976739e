package com.garnorio.market.view.securitycode;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Get-code button confirming a balance-to-CC recharge with the account's phone: sends an SMS code of type "sendRechargeSms".
 */
public class SecurityCodeForBalanceRechargeCCView extends SecurityCodeBasic {

    public SecurityCodeForBalanceRechargeCCView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void sendSecurityCode(String phoneNumber) {
        requestCode("sendRechargeSms", phoneNumber);
    }
}
