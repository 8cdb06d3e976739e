/*
 * Shows a translucent dialog that warns before a download on a non-wifi network. It also lets the
 * user go on with the download or turn off the warning. beforeSetContent copies the download
 * details from the intent extras and initViews shows the icon, name and size. Continue passes
 * those same details to MarketApplication.addDownloadTask, stores the "never remind" choice if it
 * is selected and returns RESULT_OK. Close only finishes the activity.
 */
package com.garnorio.market.app.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.common.FormatUtil;
import com.garnorio.common.StringUtils;
import com.garnorio.core.utils.WindowUtils;
import com.garnorio.market.MarketApplication;
import com.garnorio.market.app.base.BaseActivity;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.widget.user.RootInstallPreferences;
import com.yxxinglin.xzid5411.R;

/**
 * 非wifi下载提醒界面
 */
public class WifiDownNoticeActivity extends BaseActivity {

    private String apkName;
    private String pkgName;
    private String iconUrl;
    private String downloadUrl;
    private String savePath;
    private String appId;
    private String fromSource;
    private long fileSize;
    private String eventId;
    private int position;

    /**
     * 没wifi下载布局
     */
    private View noWifiLayout;

    /**
     * 不再提醒
     */
    TextView neverRemindCheck;

    //确定 / 继续
    TextView confirmButton;

    //取消
    TextView closeButton;

    /**
     * The extras are read before the layout is built, so initViews can use them. appId comes from
     * "real_pkg_name". A missing size or position becomes 0.
     */
    @Override
    protected void beforeSetContent() {
        super.beforeSetContent();
        this.apkName = getIntent().getStringExtra("apk_name");
        this.pkgName = getIntent().getStringExtra("pkg_name");
        this.appId = getIntent().getStringExtra("real_pkg_name");
        this.downloadUrl = getIntent().getStringExtra("url");
        this.iconUrl = getIntent().getStringExtra("icon_url");
        this.savePath = getIntent().getStringExtra("save_path");
        this.fromSource = getIntent().getStringExtra("from");
        this.fileSize = getIntent().getLongExtra("size", 0);
        this.eventId = getIntent().getStringExtra("event_id");
        this.position = getIntent().getIntExtra("position", 0);
        // The theme is set before the content view exists, which is when setTheme takes effect.
        setTheme(R.style.AppTranslucentTheme);
        WindowUtils.setup(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dlg_notice_wifi_down;
    }

    @Override
    protected void initViews() {
        ImageView icon = (ImageView) findViewById(R.id.dlg_notice_no_wifi_down_icon);
        ImageDisplayHelper.displayImage(iconUrl, icon,
                ImageDisplayHelper.createGameIconOptions());
        TextView name = (TextView) findViewById(R.id.dlg_notice_no_wifi_down_name);
        name.setText(apkName);
        TextView size = (TextView) findViewById(R.id.dlg_notice_no_wifi_down_desc);
        // The byte count is passed through FormatUtil.formatFileSize; a missing size extra shows
        // the formatted value of 0.
        size.setText("大小：" + FormatUtil.formatFileSize(fileSize));

        //包名为空时隐藏应用信息布局
        noWifiLayout = findViewById(R.id.dlg_notice_no_wifi_down_layout);
        // An empty or missing pkg_name hides the app info block. Continue still passes the empty
        // value to addDownloadTask.
        if (StringUtils.isEmpty(pkgName)) {
            noWifiLayout.setVisibility(View.GONE);
        }

        neverRemindCheck = (TextView) findViewById(R.id.dlg_notice_no_wifi_down_never);
        neverRemindCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A plain TextView is used as a checkbox: each tap flips its selected state, and
                // Continue reads that state.
                neverRemindCheck.setSelected(!neverRemindCheck.isSelected());
            }
        });

        //确定
        confirmButton = (TextView) findViewById(R.id.dlg_sure);
        // Both buttons are looked up with null checks, so a layout without them still opens.
        if (confirmButton != null) {
            confirmButton.setText(R.string.dig_go_on_down);
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The never-remind preference is written only when Continue is pressed.
                    // Selecting the box and then closing stores nothing.
                    if (neverRemindCheck.isSelected()) {
                        RootInstallPreferences.setNeverRemind(WifiDownNoticeActivity.this);
                    }
                    MarketApplication.addDownloadTask(apkName, pkgName, appId, downloadUrl, iconUrl, savePath, fromSource, fileSize, eventId, position);
                    // RESULT_OK tells the calling activity that the download was queued. Close
                    // finishes without setResult, so the caller gets Android's default
                    // RESULT_CANCELED.
                    setResult(RESULT_OK);
                    finish();
                }
            });

        }
        closeButton = (TextView) findViewById(R.id.dlg_close);
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
    }

    @Override
    protected void initListeners() {

    }
}
