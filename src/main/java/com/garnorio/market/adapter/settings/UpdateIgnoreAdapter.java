/*
 * Lists apps whose updates are ignored, using one row layout for every entry. Each row shows an
 * icon, a title, an old-to-new version line and the download size, with the new version and the
 * size value colored. The red-styled button reports its current adapter position and entry to the
 * listener set through setListener, which decides what follows.
 */
package com.garnorio.market.adapter.settings;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.common.FormatUtil;
import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.bean.settings.AppUpdateIgnoreBean;
import com.garnorio.market.bean.settings.EntityUpdateAppBean;
import com.garnorio.market.network.download.DownloadViewHelper;
import com.garnorio.market.utils.file.ActivityUtils;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.yxxinglin.xzid5411.R;

/**
 * 忽略更新的适配器
 */
public class UpdateIgnoreAdapter extends BaseRecyclerAdapter<AppUpdateIgnoreBean> {

    @Override
    public BaseViewHolder<AppUpdateIgnoreBean> onCreateViewHolder(View view, int viewType) {
        return new UpdateIgnoreItemHolder(view, this);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.activity_app_update_ignore_item;
    }

    /**
     * position is read when the button is tapped, not when the row was bound.
     */
    public interface OnIgnoreClickListener {
        void onIgnoreClick(int position, AppUpdateIgnoreBean bean);
    }

    private OnIgnoreClickListener listener;

    public UpdateIgnoreAdapter setListener(OnIgnoreClickListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 忽略更新每项的holder
     */
    private class UpdateIgnoreItemHolder extends BaseViewHolder<AppUpdateIgnoreBean> {

        ImageView iconView;
        TextView nameView;
        TextView versionView;
        TextView sizeView;
        TextView actionButton;

        public UpdateIgnoreItemHolder(View view, RecyclerView.Adapter adapter) {
            super(view, adapter);
            this.iconView = (ImageView) findView(R.id.activity_app_update_ignore_item_icon);
            this.nameView = (TextView) findView(R.id.activity_app_update_ignore_item_name);
            this.versionView = (TextView) findView(R.id.activity_app_update_ignore_item_version_name);
            this.sizeView = (TextView) findView(R.id.activity_app_update_ignore_item_size);
            this.actionButton = (TextView) findView(R.id.activity_app_update_ignore_item_btn);
            // The button is styled once per holder; binds only change its listener.
            DownloadViewHelper.setRedButton(actionButton, getContext());
        }

        @Override
        public void bindData(final AppUpdateIgnoreBean data, int position) {
            super.bindData(data, position);
            // When appInfo is null the row is cleared, including the button's click
            // listener.
            EntityUpdateAppBean info = data.appInfo;
            if (info != null) {
                ImageDisplayHelper.displayImage(info.icon, iconView,
                        ImageDisplayHelper.createGameIconOptions());
                nameView.setText(info.title);
                // 版本
                String oldVersionName = info.oldVersionName + "→";
                // The version highlight uses the common_basic_red color.
                int colorBlue = getResources().getColor(R.color.common_basic_red);
                String txt = oldVersionName + info.versionName;
                // For old version 1.0 and new 1.1, txt is "1.0→1.1" with length 7, and characters
                // 4 to 7 ("1.1") are colored, leaving the old version and the arrow plain.
                CharSequence oldVersion = ActivityUtils.getColoredText(txt, colorBlue,
                        oldVersionName.length(), txt.length());
                versionView.setText(oldVersion);
                // 大小
                int colorRed = getResources().getColor(R.color.common_basic_red);
                String size = "大小：" + FormatUtil.formatFileSize(info.downloadSize);
                // Coloring starts after the three-character prefix, so only the formatted size is
                // highlighted.
                CharSequence sizeSpannable = ActivityUtils.getColoredText(size, colorRed,
                        "大小：".length(), size.length());
                sizeView.setText(sizeSpannable);
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // getAdapterPosition reads the position at tap time, so it stays
                            // correct after items above are inserted or removed; it can be
                            // NO_POSITION (-1) while the row's position is pending or the row is
                            // being removed.
                            listener.onIgnoreClick(getAdapterPosition(), data);
                        }
                    }
                });
            } else {
                iconView.setImageDrawable(null);
                nameView.setText("");
                versionView.setText("");
                sizeView.setText("");
                actionButton.setOnClickListener(null);
            }
        }
    }
}
