package com.garnorio.market.utils.startactivity;


import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.garnorio.market.app.CommonTitleFragmentActivity;

/**
 * 各模块页面跳转工具类的基类：启动页面，以及用通用标题页承载一个Fragment
 */
public class ModuleUtils {

    /**
     * 启动页面；非Activity的上下文需要新任务标记
     */
    public static void startActivity(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startActivity(Context context, Class<?> cls) {
        if (context == null) {
            return;
        }
        startActivity(context, new Intent(context, cls));
    }

    /**
     * 启动页面并等待结果；上下文不是Activity时按普通方式启动
     */
    public static void startActivityForResult(Context context, Intent intent, int requestCode) {
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            startActivity(context, intent);
        }
    }

    /**
     * 用CommonTitleFragmentActivity承载fragmentClass
     */
    public static void startTitleActivity(Context context, Class<?> fragmentClass) {
        startTitleActivity(context, fragmentClass, new Intent());
    }

    public static void startTitleActivity(Context context, Class<?> fragmentClass, Intent intent) {
        if (context == null) {
            return;
        }
        intent.setClass(context, CommonTitleFragmentActivity.class);
        intent.putExtra("EXTRA_NAME_FRAGMENT_CLASS", fragmentClass.getName());
        startActivity(context, intent);
    }
}
