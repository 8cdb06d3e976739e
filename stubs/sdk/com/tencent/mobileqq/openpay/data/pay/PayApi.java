// Stand-in for the QQ pay SDK's PayApi (pay request parameters; the SDK is not served by any registry).
package com.tencent.mobileqq.openpay.data.pay;

import android.text.TextUtils;

public class PayApi {

    public String appId;
    public String callbackScheme;
    public String tokenId;
    public String serialNumber;
    public String pubAcc;
    public String pubAccHint;
    public String nonce;
    public long timeStamp;
    public String bargainorId;
    public String sig;
    public String sigType;

    /** The fields the pay call requires must be set; the nonce and serial number are at most 32 characters. */
    public boolean checkParams() {
        return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(tokenId) && !TextUtils.isEmpty(callbackScheme)
                && !TextUtils.isEmpty(serialNumber) && serialNumber.length() <= 32
                && !TextUtils.isEmpty(nonce) && nonce.length() <= 32
                && timeStamp > 0 && !TextUtils.isEmpty(bargainorId) && !TextUtils.isEmpty(sig);
    }
}
