/*
 * Top controller strip for the video player, showing either the title or an app promotion row with
 * icon, name and download button. The title view also serves as the base class's back view. With
 * setUnFullScreenHide on, it is kept GONE outside full screen in the same way as the bottom bar.
 */
package com.garnorio.market.widget.video;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.video.AbsVideoPlayerControllerNavigator;
import com.yxxinglin.xzid5411.R;

public class VideoPlayerControllerNavigator extends AbsVideoPlayerControllerNavigator {

    private View appLayout;
    private ImageView appIcon;
    private TextView appName;
    private VideoDownloadLayout downloadLayout;

    private boolean hideUnlessFullScreen;
    private boolean hidden;

    private EntitySimpleAppInfoBean appInfo;

    public VideoPlayerControllerNavigator(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.layout_video_controller_title);
        // Reuses the title as the back target, so tapping the title and pressing back go through
        // the same base-class handling.
        backView = titleView;
        appLayout = findViewById(R.id.layout_video_controller_app_layout);
        appIcon = (ImageView) findViewById(R.id.layout_video_controller_app_icon);
        appName = (TextView) findViewById(R.id.layout_video_controller_app_name);
        downloadLayout = (VideoDownloadLayout) findViewById(R.id.layout_video_controller_app_down_layout);


    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_video_navigator;
    }

    public void setEntitySimpleAppInfoBean(EntitySimpleAppInfoBean bean) {
        // A bean shows the app row and clears the title text; null hides the row but keeps the
        // title and any earlier bean.
        if (bean != null) {
            appInfo = bean;
            ImageDisplayHelper.displayImage(bean.icon, appIcon, ImageDisplayHelper.createGameIconOptions());
            appName.setText(bean.title);
            downloadLayout.setEntitySimpleAppInfoBean(bean);
            appLayout.setVisibility(View.VISIBLE);
            titleView.setText("");
        } else {
            appLayout.setVisibility(View.GONE);
        }
    }

    public void setUnFullScreenHide(boolean hideUnlessFullScreen) {
        this.hideUnlessFullScreen = hideUnlessFullScreen;
    }


    @Override
    public void setVisibility(int visibility) {
        // While the flag is on and the strip is not in full screen, any requested visibility
        // becomes GONE.
        if (hideUnlessFullScreen && !hidden) {
            super.setVisibility(GONE);
        } else {
            super.setVisibility(visibility);
        }
    }


    @Override
    public void onFullScreen() {
        super.onFullScreen();
        if (hideUnlessFullScreen) {
            hidden = true;
        }
    }

    @Override
    public void onExitFullScreen() {
        super.onExitFullScreen();
        if (hideUnlessFullScreen) {
            hidden = false;
        }
        // Clears all padding after exit whether or not hiding is enabled.
        setPadding(0,0,0,0);
    }
}
