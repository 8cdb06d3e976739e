package com.garnorio.videorecord.tools.floatviews;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.garnorio.common.ThreadUtils;
import com.garnorio.videorecord.helper.IntentHelper;
import com.garnorio.videorecord.manager.ToolManager;
import com.garnorio.videorecord.services.DesktopService;
import com.garnorio.videorecord.tools.ScreenTool;

/**
 * The floating-window way of recording: a small icon floats over other apps; tapping it opens the
 * menu (record / stop with timer, screenshot, my videos, home, close), and hiding the menu brings
 * the icon back.
 */
public class FloatViewTool extends ScreenTool implements FloatingMenuWindow.FloatingMenuCallback {

    /** Timer tick of a running recording, sent every second. */
    private static final int MSG_TIMER = 100;

    private final FloatingIconWindow iconWindow;
    private final FloatingMenuWindow menuWindow;

    public FloatViewTool(Context context, Handler handler, String picDir, String videoDir) {
        super(context, handler, picDir, videoDir);
        iconWindow = new FloatingIconWindow(context, handler, this);
        menuWindow = new FloatingMenuWindow(context, handler, videoDir, this);
        ToolManager.getInstance().register(this);
        iconWindow.show();
    }

    @Override
    public void onWindowShow(FWBase window) {
    }

    @Override
    public void onWindowHide(FWBase window) {
        if (window == iconWindow) {
            menuWindow.show();
        } else if (window == menuWindow) {
            iconWindow.show();
        }
    }

    /** The menu goes back to the icon (e.g. when the system closes its dialogs). */
    public void closeMenu() {
        if (menuWindow.isShowing()) {
            menuWindow.hide();
        }
    }

    @Override
    public void onClose() {
        context.stopService(new Intent(context, DesktopService.class));
    }

    @Override
    public void onScreenShot() {
        startScreenShot();
    }

    @Override
    public void onHome() {
        closeMenu();
        context.startActivity(IntentHelper.getContentIntent(context));
    }

    @Override
    public void onMyVideo() {
        openVideos();
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_TIMER) {
            menuWindow.pauseRecord();
            ThreadUtils.sendEmptyMessageDelayed(handler, MSG_TIMER, 1000);
        }
    }

    @Override
    public void release() {
        ToolManager.getInstance().unregister(this);
        ThreadUtils.removeMessages(handler, MSG_TIMER);
        menuWindow.dismiss();
        iconWindow.dismiss();
    }
}
