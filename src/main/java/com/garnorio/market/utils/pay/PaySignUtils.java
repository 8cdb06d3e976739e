package com.garnorio.market.utils.pay;

import android.util.Log;

/**
 * 银联支付结果的验签。本客户端没有银联的验签证书，支付结果一律不通过验签（按未支付处理）
 */
public class PaySignUtils {

    private static final String TAG = "PaySignUtils";

    /**
     * @param data 支付结果数据
     * @param sign 签名
     * @param mode 环境："00" 正式
     * @return 验签是否通过
     */
    public static boolean verify(String data, String sign, String mode) {
        Log.i(TAG, "no union pay certificate, result not verified (mode " + mode + ")");
        return false;
    }
}
