/*
 * Download row for one app: a name label with an optional icon, plus a download button whose label
 * and style reflect the download and install state. The parent download layout drives it through
 * the overridden hooks. initView binds the views, isDownloadClick and getDownloadTextView identify
 * the button, updateDownloadProgress and updateDownloadState feed in status codes, and
 * setDownloadStatus turns a code into text, colours and clickability. An app found to be installed
 * is shown with code -2 whatever its download state.
 */
package com.garnorio.market.widget;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.garnorio.common.ThreadUtils;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.network.download.DownloadFileBean;
import com.garnorio.market.network.download.DownloadManager;
import com.garnorio.market.utils.PackageInfoUtils;
import com.garnorio.market.view.DownloadTextView;
import com.garnorio.market.widget.game.info.GameInfoDownloadLayout;
import com.yxxinglin.xzid5411.R;

/**
 * 谷歌应用条目布局
 */
public class GoogleAppInfoLayout extends GameInfoDownloadLayout {

    private DownloadTextView downloadButton;
    private TextView appNameView;

    public GoogleAppInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView(View rootView) {
        // This layout becomes the button's click listener, and isDownloadClick below reports that
        // view as the download button.
        downloadButton = (DownloadTextView) rootView.findViewById(R.id.layout_google_play_app_item_down);
        appNameView= (TextView) rootView.findViewById(R.id.layout_google_play_app_item_name);

        // 下载按钮点击回调
        downloadButton.setOnClickListener(this);
    }

    public void setAppName(String name){
        appNameView.setText(name);
    }

    public void setAppIcon(int iconId){
        appNameView.setCompoundDrawablesWithIntrinsicBounds(iconId,0,0,0);
    }

    /**
     * Does nothing while this URL's download is waiting or downloading. With no URL, the click goes
     * through unchecked. Otherwise it acts as a tap on the download button.
     */
    public void startDownloadIfNotRunning(){
        DownloadFileBean downloadBean=null;
        if (!TextUtils.isEmpty(getDownloadUrl())){
            downloadBean = DownloadManager.getDownloadFile(getContext(),getDownloadUrl());
            // 状态为1或2时不重复点击
            if (downloadBean != null&&(downloadBean.status == DownloadFileBean.STATUS_WAITING || downloadBean.status == DownloadFileBean.STATUS_DOWNLOADING)) {
                return;
            }
        }
        // performClick runs the listener set in initView, which is this layout's own click
        // handling, just as a real tap would.
        downloadButton.performClick();
    }

    /**
     * 设置下载进度
     *
     * @param downloadSize 已经下载的大小
     * @param totalSize    下载的总大小
     */
    @Override
    protected void updateDownloadProgress(long downloadSize, long totalSize, String speed, int progress) {
        // Only code 1 shows a percentage: for example, 3,000,000 of 12,000,000 gives 300,000,000 /
        // 12,000,000 = "25%", computed in long. A non-positive total skips the update, which
        // avoids dividing by zero. Any other code is passed to setDownloadStatus as a status.
        if (progress == 1) {
            // 更新当前状态到下载进度
            if(totalSize>0){
                getDownloadTextView().setText(downloadSize * 100 / totalSize + "%");
            }
        } else {
            setDownloadStatus(progress);
        }
    }

    /**
     * 获取指定包名的应用程序包信息
     *
     * @param packageName 包名信息
     * @return PackageInfo 应用程序包信息
     */
    @Override
    protected PackageInfo getInstalledPackage(String packageName) {
        return PackageInfoUtils.getPackageInfo(getContext(), packageName);
    }

    @Override
    protected void updateDownloadState(EntitySimpleAppInfoBean gameInfoEntity, PackageInfo installedPackage, PackageInfo dependPackage,long progress, int state, DownloadFileBean downloadBean) {

        // An installed package, whether passed in or found by a fresh lookup on
        // gameInfoEntity.pkg, leads to code -2 posted to the inherited handler through
        // ThreadUtils. The parent logic runs only when both checks miss, and the lookup needs
        // gameInfoEntity to be non-null.
        if (installedPackage != null) {
            // 如果应用已经安装,更新按钮显示为已安装
            ThreadUtils.post(handler, new Runnable() {
                @Override
                public void run() {
                    setDownloadStatus(-2);
                }
            });
        } else {
            if (PackageInfoUtils.isPackageInstalled(getContext(),gameInfoEntity.pkg)) {
                // 更新按钮显示为已安装
                ThreadUtils.post(handler, new Runnable() {
                    @Override
                    public void run() {
                        setDownloadStatus(-2);
                    }
                });

            } else {
                super.updateDownloadState(gameInfoEntity, installedPackage, dependPackage, progress,state, downloadBean);
            }
        }
    }

    /**
     * 设置下载状态
     */
    @Override
    protected void setDownloadStatus(int status) {
        // Every call first restores the default red style and clickability, so the -2 or 3 look
        // never carries over into the next status. A code with no case below keeps its old text
        // but gets this default style.
        ColorStateList textColor = getResources().getColorStateList(R.color.color_text_red_2_white_selector);
        getDownloadTextView().setTextColor(textColor);
        getDownloadTextView().setBackgroundResource(R.drawable.common_red_round_selector);
        getDownloadTextView().setClickable(true);
        switch (status) {
            // This is the only status that turns clicks off.
            case -2:
                // 已安装
                ColorStateList colorStateList = getResources().getColorStateList(R.color.color_text_gray_2_red_selector);
                getDownloadTextView().setTextColor(colorStateList);
                getDownloadTextView().setBackgroundResource(R.drawable.common_gray_frame_round);
                getDownloadTextView().setClickable(false);
                getDownloadTextView().setText("已安装");
                break;
            case -1:
                getDownloadTextView().setText("未安装");
                break;
            case 2:
                getDownloadTextView().setText("下载中");
                break;
            case 4:
                getDownloadTextView().setText("安装");
                break;
            // Code 3 differs from 4, 5 and 6 only by its white text on a yellow background; all
            // four show the same text.
            case 3:
                getDownloadTextView().setTextColor(getResources().getColor(R.color.common_white));
                getDownloadTextView().setBackgroundResource(R.drawable.common_button_yellow_bg);
                getDownloadTextView().setText("安装");
                break;
            case 5:
            case 6:
                getDownloadTextView().setText("安装");
                break;
        }
    }

    @Override
    protected boolean isDownloadClick(View view) {
        return view.equals(downloadButton);
    }

    /**
     * 获得下载按钮
     */
    @Override
    protected TextView getDownloadTextView() {
        return downloadButton;
    }

    @Override
    protected boolean isSpeedEnabled() {
        return true;
    }
}
