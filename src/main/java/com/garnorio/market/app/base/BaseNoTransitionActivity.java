package com.garnorio.market.app.base;

/**
 * Base of pages that show no page of their own (notice dialogs, full-screen video): they open and
 * close without the slide transition the other pages use.
 */
public abstract class BaseNoTransitionActivity extends BaseActivity {

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void startActivityForResult(android.content.Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(0, 0);
    }
}
