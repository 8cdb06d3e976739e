package com.garnorio.market.service;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.List;

/**
 * 免root自动安装：用户在系统设置里开启本无障碍服务后，在系统安装器界面依次点击“安装/下一步/完成”等按钮。
 * isRunning 表示服务当前已开启（设置页轮询它判断是否开启成功）
 */
public class InstallAccessibilityService extends AccessibilityService {

    public static volatile boolean isRunning;

    /**
     * 按顺序尝试点击的按钮文字
     */
    private static final String[] BUTTON_TEXTS = {"安装", "继续安装", "下一步", "确定", "完成", "Install", "Next", "Done"};

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        isRunning = true;
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        AccessibilityNodeInfo root = getRootInActiveWindow();
        if (root == null) {
            return;
        }
        try {
            for (String text : BUTTON_TEXTS) {
                if (clickButton(root, text)) {
                    return;
                }
            }
        } finally {
            root.recycle();
        }
    }

    private boolean clickButton(AccessibilityNodeInfo root, String text) {
        List<AccessibilityNodeInfo> nodes = root.findAccessibilityNodeInfosByText(text);
        if (nodes == null) {
            return false;
        }
        for (AccessibilityNodeInfo node : nodes) {
            CharSequence nodeText = node.getText();
            // 只点文字完全一致、可用的按钮，避免点到说明文字
            if (nodeText != null && text.equals(nodeText.toString()) && node.isEnabled()
                    && node.isClickable()) {
                return node.performAction(AccessibilityNodeInfo.ACTION_CLICK);
            }
        }
        return false;
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public boolean onUnbind(Intent intent) {
        isRunning = false;
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        isRunning = false;
        super.onDestroy();
    }
}
