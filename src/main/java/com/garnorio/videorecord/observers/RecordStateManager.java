package com.garnorio.videorecord.observers;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the screens that the recorder tool was switched on or off (the desktop service started
 * or stopped), so they update their start / stop buttons.
 */
public class RecordStateManager {

    public interface RecordStateListener {
        void onRecordStateChanged();
    }

    private static final RecordStateManager INSTANCE = new RecordStateManager();

    private final List<RecordStateListener> listeners = new ArrayList<>();

    public static RecordStateManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addListener(RecordStateListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(RecordStateListener listener) {
        listeners.remove(listener);
    }

    public synchronized void notifyStateChanged() {
        for (RecordStateListener listener : new ArrayList<>(listeners)) {
            listener.onRecordStateChanged();
        }
    }
}
