package com.garnorio.market.app.clear;

import java.util.ArrayList;

/**
 * Progress of one cleaner scan. Calls may come from worker threads.
 */
public interface ScanListener {
    void onScanStart();

    /** An item was found (or looked at). */
    void onScanProgress(ClearItem clearItem);

    /** The scan ended (also when cancelled, then with what was found so far or nothing). */
    void onScanFinish(ArrayList<ClearItem> result);
}
