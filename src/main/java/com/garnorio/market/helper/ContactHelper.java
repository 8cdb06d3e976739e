package com.garnorio.market.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.garnorio.common.ToastUtils;

/**
 * 游戏详情里的联系方式：电话打开拨号界面（不直接拨出）
 */
public class ContactHelper {

    public static void dial(Context context, String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number.replaceAll("[^0-9+\\-]", "")));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showToast(context, "无法打开拨号");
        }
    }
}
