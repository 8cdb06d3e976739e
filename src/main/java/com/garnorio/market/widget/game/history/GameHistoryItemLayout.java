/*
 * Shows one row in the history-version list, with title, version name and release time. It
 * inherits the header's download logic, swaps in its own download and name view ids, and changes
 * the state chosen when only the installed package is known.
 */
package com.garnorio.market.widget.game.history;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.yxxinglin.xzid5411.R;

/**
 * 历史版本列表item
 */
public class GameHistoryItemLayout extends GameHistoryHeaderLayout {

    /**
     * 时间
     */
    private TextView timeText;
    /**
     * 版本号
     */
    private TextView versionText;

    public GameHistoryItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void initView(View view) {
        // The parent binds the download button and name through the overridden id getters below.
        super.initView(view);
        timeText = (TextView) view.findViewById(R.id.layout_app_history_item_time);
        versionText = (TextView) view.findViewById(R.id.layout_app_history_item_version);
    }

    @Override
    public void setBean(EntitySimpleAppInfoBean bean) {
        // Calls the base setter directly so the name shows the title rather than the header's
        // prefixed version text.
        super.setEntitySimpleAppInfoBean(bean);
        nameText.setText(bean.title);
        versionText.setText(bean.versionName);
        timeText.setText(bean.releasedDatetime);
    }

    @Override
    protected void applyVersionStatus(EntitySimpleAppInfoBean bean, PackageInfo localPackageInfo, long localVersionCode, int cacheVersionCode) {
        // Only an exact match with the installed versionCode gives -2. For example, cache 9
        // against installed 10 gives -1 with 0, where the header would give -2.
        if (cacheVersionCode == localPackageInfo.versionCode) {
            setDownloadState(bean, localVersionCode, localVersionCode, "", -2);
        } else {
            setDownloadState(bean, 0L, localVersionCode, "", -1);
        }
    }

    @Override
    protected int getDownloadTextViewResId() {
        return R.id.layout_app_history_item_download;
    }

    @Override
    protected int getNameTextViewResId() {
        return R.id.layout_app_history_item_name;
    }

}
