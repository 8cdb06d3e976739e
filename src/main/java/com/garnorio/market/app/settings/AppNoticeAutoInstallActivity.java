/*
 * Shows a notice screen from its own layout whose confirm button just closes the activity. It
 * loads no data and keeps no state, so the base class lifecycle drives everything else.
 */
package com.garnorio.market.app.settings;

import android.view.View;
import android.widget.TextView;

import com.garnorio.market.app.base.BaseNoTransitionActivity;
import com.yxxinglin.xzid5411.R;

public class AppNoticeAutoInstallActivity extends BaseNoTransitionActivity {
    @Override
    protected void beforeSetContent() {
        super.beforeSetContent();
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.dlg_sure)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dlg_notice_auto_intall;
    }
}
