// Stand-in for the QQ pay SDK's OpenApiFactory (not served by any registry): hands out the unpaid IOpenApi stand-in.
package com.tencent.mobileqq.openpay.api;

import android.content.Context;

public class OpenApiFactory {

    public static IOpenApi getInstance(Context context, String appId) {
        return new IOpenApi(appId);
    }
}
