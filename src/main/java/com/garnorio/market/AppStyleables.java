package com.garnorio.market;

import com.yxxinglin.xzid5411.R;

/**
 * The attribute sets of the app's custom views, declared in res/values/attrs.xml. Index i of
 * each array is the i-th attribute of that declare-styleable in resource id order.
 */
public final class AppStyleables {

    private AppStyleables() {
    }

    public static final class Styleable {
        public static final int[] DetailAppBarLayout = R.styleable.DetailAppBarLayout;
        public static final int[] FilterView = R.styleable.FilterView;
        public static final int[] ItemWeightWidget = R.styleable.ItemWeightWidget;
        public static final int[] MainLottieAnimationTabView = R.styleable.MainLottieAnimationTabView;
        public static final int[] UserInfoBindView = R.styleable.UserInfoBindView;
        public static final int[] VideoPlayFrameIcon = R.styleable.VideoPlayFrameIcon;

        private Styleable() {
        }
    }
}
