package com.garnorio.videorecord.helper;

import android.content.Context;
import android.content.Intent;

import com.garnorio.market.app.find.VideoRecordActivity;

/**
 * 录屏工具通知的点击去向：录屏主页（可在那里停止工具）
 */
public class IntentHelper {

    public static Intent getContentIntent(Context context) {
        Intent intent = new Intent(context, VideoRecordActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
