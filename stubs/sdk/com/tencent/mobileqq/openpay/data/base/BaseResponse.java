// Stand-in for the QQ pay SDK's BaseResponse (not served by any registry).
package com.tencent.mobileqq.openpay.data.base;

public class BaseResponse {

    /** 0 means success. */
    public int retCode = -1;
    public String retMsg;

    public boolean isSuccess() {
        return retCode == 0;
    }
}
