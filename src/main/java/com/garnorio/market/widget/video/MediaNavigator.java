/*
 * Top bar over a video that shows either the video title or an app promotion row with icon, name
 * and download button. Tapping the title triggers the Activity's back handling. Every
 * setVisibility call hides the bar unless fullScreen is set, and re-chooses between the app row
 * and the title depending on whether an app bean was stored. setOnCompletion shows the bar with
 * the title whatever the fullscreen state.
 */
package com.garnorio.market.widget.video;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.yxxinglin.xzid5411.R;

public class MediaNavigator extends LinearLayout {

    private TextView titleView;
    private View appLayout;
    private ImageView appIcon;
    private TextView appName;
    private VideoDownloadLayout downloadLayout;

    private boolean fullScreen;
    private String videoTitle;
    private EntitySimpleAppInfoBean appInfo;

    public MediaNavigator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView) findViewById(R.id.layout_media_controller_title);
        // The title may be absent from the inflated layout, so clicks and setVideoTitle only touch
        // it when it was found.
        if (titleView != null) {
            titleView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = getContext();
                    if (context instanceof Activity) {
                        ((Activity) context).onBackPressed();
                    }
                }
            });
        }
        appLayout = findViewById(R.id.layout_media_controller_app_layout);
        appIcon = (ImageView) findViewById(R.id.layout_media_controller_app_icon);
        appName = (TextView) findViewById(R.id.layout_media_controller_app_name);
        downloadLayout = (VideoDownloadLayout) findViewById(R.id.layout_media_controller_app_down_layout);
    }

    public void setEntitySimpleAppInfoBean(EntitySimpleAppInfoBean bean) {
        // A null bean is ignored, leaving any earlier app info and row content in place.
        if (bean != null) {
            appInfo = bean;
            ImageDisplayHelper.displayImage(bean.icon, appIcon, ImageDisplayHelper.createGameIconOptions());
            appName.setText(bean.title);
            downloadLayout.setEntitySimpleAppInfoBean(bean);
        }
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
        if (titleView != null) {
            titleView.setText(videoTitle);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Outside full screen the requested value is replaced by GONE; the content choice below
        // runs either way.
        super.setVisibility(!fullScreen ? View.GONE : visibility);
        if (appInfo != null) {
            // With app info stored, the title text is cleared and the app row is rebuilt from the
            // saved bean on every call, which reloads the icon each time.
            titleView.setText("");
            setEntitySimpleAppInfoBean(appInfo);
            appLayout.setVisibility(View.VISIBLE);
        } else {
            titleView.setText(videoTitle);
            appLayout.setVisibility(View.GONE);
        }
    }

    public void setOnCompletion() {
        // Order matters here: the override runs first and may show the app row, then the direct
        // super call forces the bar visible even when not full screen, and the last two lines
        // replace whatever the override chose with the plain title.
        setVisibility(fullScreen ? View.VISIBLE : View.GONE);
        super.setVisibility(View.VISIBLE);
        titleView.setText(videoTitle);
        appLayout.setVisibility(View.GONE);
    }

    /**
     * Only read on later setVisibility calls; changing it does not update the current visibility.
     */
    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }
}
