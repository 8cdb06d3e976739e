package com.garnorio.zxing.result;

import android.app.Activity;

import com.google.zxing.Result;

/**
 * A decoded code together with the screen that scanned it, handed to
 * {@link com.garnorio.zxing.activity.CaptureActivity#onQrcodeDecoded}.
 */
public class ResultHandler {

    private final Activity activity;
    private final Result result;

    public ResultHandler(Activity activity, Result result) {
        this.activity = activity;
        this.result = result;
    }

    public Result getResult() {
        return result;
    }
}
