/*
 * The gift-detail download button with its progress bar. initView binds both and sends button
 * clicks to this view. onFinishInflate marks the button as a gift-detail button.
 * setEntitySimpleAppInfoBean records the source strings and sets the bean's publish-time flag to
 * "2" before handing it to the parent. Downloads start without a notice step. The button turns
 * yellow at status 3 and red otherwise.
 */
package com.garnorio.market.widget.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.helper.PackageHelper;
import com.garnorio.market.view.DownloadTextView;
import com.garnorio.market.widget.game.detail.GameDetailDownloadBasicLayout;
import com.yxxinglin.xzid5411.R;

public class DownloadGiftGameLayout extends GameDetailDownloadBasicLayout{
    public DownloadGiftGameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        PackageHelper.showView(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // downloadTextView must already be bound by initView here, since it is used without a null
        // check.
        downloadTextView.setGiftDetail(true);
    }

    @Override
    protected void initView(View view) {
        downloadTextView = view.findViewById(R.id.layout_gift_detail_download_layout_btn);
        progressBar = view.findViewById(R.id.layout_gift_detail_download_layout_progress);
        downloadTextView.setOnClickListener(this);


    }

    public void setEntitySimpleAppInfoBean(EntitySimpleAppInfoBean entitySimpleAppInfoBean, String source, String sourceObject){
        // A null bean is ignored entirely, leaving the previous source values in place.
        if (entitySimpleAppInfoBean != null){
            this.source = source;
            this.sourceObject = sourceObject;
            // Changes the caller's bean itself before the parent sees it.
            entitySimpleAppInfoBean.confirm_publish_time_flag = "2";
            super.setEntitySimpleAppInfoBean(entitySimpleAppInfoBean);
        }
    }
    @Override
    protected void startDownloadWithNotice() {
        // Starts the download at once.
        startDownload();
    }

    @Override
    protected void setDownloadStatus(int status) {
        // The parent's setDownloadStatus is not called, so only the button is updated here.
        downloadTextView.setDownloadStatus(status, isSpeedEnabled());
        // Status 3 gets the yellow selector; every other status, including negatives, gets the red
        // one.
        if (3 == status){
            downloadTextView.setBackgroundResource(R.drawable.common_circle_yellow_selector_2);
        }else{
            downloadTextView.setBackgroundResource(R.drawable.common_red_selector);
        }
    }

    @Override
    protected boolean isDownloadClick(View view) {
        return view.equals(downloadTextView);
    }

    @Override
    protected TextView getDownloadTextView() {
        return downloadTextView;
    }
}
