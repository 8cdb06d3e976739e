package com.garnorio.videorecord.manager;

import com.garnorio.videorecord.tools.floatviews.FloatViewTool;

import java.util.ArrayList;
import java.util.List;

/**
 * The floating recorder tools alive now, so the system-dialog broadcast can fold their menus and
 * the desktop service can take them all down when it stops.
 */
public class ToolManager {

    private static final ToolManager INSTANCE = new ToolManager();

    private final List<FloatViewTool> tools = new ArrayList<>();

    public static ToolManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(FloatViewTool tool) {
        if (!tools.contains(tool)) {
            tools.add(tool);
        }
    }

    public synchronized void unregister(FloatViewTool tool) {
        tools.remove(tool);
    }

    /** Menus fold back to their icons. */
    public synchronized void closeMenus() {
        for (FloatViewTool tool : new ArrayList<>(tools)) {
            tool.closeMenu();
        }
    }

    /** Every tool still alive is released. */
    public void release() {
        List<FloatViewTool> copy;
        synchronized (this) {
            copy = new ArrayList<>(tools);
            tools.clear();
        }
        for (FloatViewTool tool : copy) {
            tool.release();
        }
    }
}
