package com.garnorio.market.app.clear;

import android.os.AsyncTask;

import java.util.ArrayList;

/**
 * Base of the cleaner scans: the work runs in doInBackground; the scan reports its start
 * (prepareScan), each item (publishItem) and its result once (publishResult) to the listener.
 * cancelClear stops it.
 */
public abstract class ScanTask extends AsyncTask<Object, ClearItem, Object> {

    private final ScanListener listener;
    private volatile boolean scanDone;

    public ScanTask(ScanListener listener) {
        this.listener = listener;
    }

    protected void prepareScan() {
        if (listener != null) {
            listener.onScanStart();
        }
    }

    protected void publishItem(ClearItem item) {
        if (listener != null && !scanDone) {
            listener.onScanProgress(item);
        }
    }

    /**
     * Reports the result; only the first call counts.
     */
    protected synchronized void publishResult(ArrayList<ClearItem> result) {
        if (scanDone) {
            return;
        }
        scanDone = true;
        if (listener != null) {
            listener.onScanFinish(result);
        }
    }

    public boolean isScanDone() {
        return scanDone;
    }

    public void execute() {
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Stops the scan; a scan not finished yet reports an empty result.
     */
    public void cancelClear() {
        cancel(true);
        publishResult(new ArrayList<ClearItem>());
    }
}
