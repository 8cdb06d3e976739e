/*
 * Hosts the splash ad image: once inflation finishes, it finds its LoadSplashAdView child, gives
 * it this layout to reveal, and starts the ad load.
 */
package com.garnorio.market.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.yxxinglin.xzid5411.R;

public class LoadSplashAdLayout extends LinearLayout {

    private LoadSplashAdView splashAdView;

    public LoadSplashAdLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setupAdView(this);
    }

    void setupAdView(View view) {
        splashAdView = (LoadSplashAdView) view.findViewById(R.id.LoadingAdView);
        // The parent is set before loadAd so that loadAd can make this layout visible when a
        // cached ad exists.
        splashAdView.setParentView(view);
        splashAdView.loadAd();
    }
}
