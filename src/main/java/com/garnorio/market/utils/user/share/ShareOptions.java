package com.garnorio.market.utils.user.share;

/**
 * 分享面板的选项：是否显示举报、收藏
 */
public class ShareOptions {

    public boolean showReport = true;

    public boolean showCollect = true;

    public static class Builder {

        private final ShareOptions options = new ShareOptions();

        public Builder setShowReport(boolean showReport) {
            options.showReport = showReport;
            return this;
        }

        public Builder setShowCollect(boolean showCollect) {
            options.showCollect = showCollect;
            return this;
        }

        public ShareOptions build() {
            return options;
        }
    }
}
