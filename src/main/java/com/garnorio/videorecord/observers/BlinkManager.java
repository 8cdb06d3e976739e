package com.garnorio.videorecord.observers;

import java.util.ArrayList;
import java.util.List;

/**
 * Recording indicator: while a recording runs every registered view shows its recording mark
 * blinking. A view registered during a recording starts blinking at once.
 */
public class BlinkManager {

    /**
     * A view that can show the recording mark.
     */
    public interface Blinkable {
        default void startBlink() {
        }

        default void stopBlink() {
        }

        /** Recording started: the record-type picker can't be changed now. */
        default void hideTypeChoice() {
        }

        default void showTypeChoice() {
        }
    }

    private static final BlinkManager INSTANCE = new BlinkManager();

    private final List<Blinkable> blinkables = new ArrayList<>();
    private boolean blinking;

    public static BlinkManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Blinkable blinkable) {
        if (blinkable != null && !blinkables.contains(blinkable)) {
            blinkables.add(blinkable);
            if (blinking) {
                blinkable.startBlink();
                blinkable.hideTypeChoice();
            }
        }
    }

    public synchronized void unregister(Blinkable blinkable) {
        blinkables.remove(blinkable);
    }

    public synchronized boolean isBlinking() {
        return blinking;
    }

    public synchronized void startBlink() {
        blinking = true;
        for (Blinkable blinkable : new ArrayList<>(blinkables)) {
            blinkable.startBlink();
            blinkable.hideTypeChoice();
        }
    }

    public synchronized void stopBlink() {
        blinking = false;
        for (Blinkable blinkable : new ArrayList<>(blinkables)) {
            blinkable.stopBlink();
            blinkable.showTypeChoice();
        }
    }
}
