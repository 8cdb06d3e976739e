/*
 * Lists apps for uninstalling, with a title row wherever an entry has a non-empty title and a
 * plain row otherwise. The title holder wraps an item holder on the same view, so both row kinds
 * show an icon, name, size, path and an uninstall button. The button passes the entry's package
 * name to IntentUtils.uninstallApp. setTitleHeight should be called before rows bind, since each
 * title bind reads the height.
 */
package com.garnorio.market.adapter.settings;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.common.FormatUtil;
import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.bean.settings.AppUninstallBean;
import com.garnorio.market.network.download.DownloadViewHelper;
import com.garnorio.market.utils.file.IntentUtils;
import com.garnorio.market.view.subject.PositiveHeightTextView;
import com.yxxinglin.xzid5411.R;

/**
 * 强力卸载的适配器
 */
public class UninstallAdapter extends BaseRecyclerAdapter<AppUninstallBean> {

    /**
     * Height for title rows; it stays 0 until set.
     */
    private int titleHeight;

    public void setTitleHeight(int titleHeight) {
        this.titleHeight = titleHeight;
    }

    @Override
    public BaseViewHolder<AppUninstallBean> onCreateViewHolder(View view, int viewType) {
        switch (viewType) {
            case 0:
                return new UninstallTitleHolder(view, this);
            default:
                return new UninstallItemHolder(view, this);
        }
    }


    @Override
    public int getItemViewType(int position) {
        super.getItemViewType(position);
        // Type 0 is the title layout, and this value must match onCreateViewHolder and
        // getLayoutId.
        if (!TextUtils.isEmpty(dataList.get(position).title)) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getLayoutId(int viewType) {
        switch (viewType) {
            case 0:
                return R.layout.activity_app_uninstall_item_title;
            default:
                return R.layout.activity_app_uninstall_item;
        }
    }

    /**
     * 带分组标题的列表项Holder
     */
    private class UninstallTitleHolder extends BaseViewHolder<AppUninstallBean> {

        PositiveHeightTextView titleView;
        UninstallItemHolder itemHolder;

        public UninstallTitleHolder(View view, RecyclerView.Adapter adapter) {
            super(view, adapter);
            this.titleView = (PositiveHeightTextView) findView(R.id.activity_app_uninstall_item_title);
            // This holder is built on the same view, so the title layout has to contain all the
            // item ids as well.
            this.itemHolder = new UninstallItemHolder(view, adapter);
        }

        @Override
        public void bindData(AppUninstallBean data, int position) {
            super.bindData(data, position);
            // 设置高度
            titleView.setHeight(titleHeight);
            // 设置文本
            titleView.setText(data.title);
            // The item fields bind from the same entry and position as the title, so both parts of
            // the row describe one app.
            itemHolder.bindData(data, position);
        }
    }

    /**
     * 强力卸载每项的ViewHolder
     */
    private class UninstallItemHolder extends BaseViewHolder<AppUninstallBean> {

        ImageView iconView;
        TextView nameView;
        TextView sizeView;
        TextView pathView;
        TextView actionButton;

        public UninstallItemHolder(View view, RecyclerView.Adapter adapter) {
            super(view, adapter);
            this.iconView = (ImageView) findView(R.id.activity_app_uninstall_item_icon);
            this.nameView = (TextView) findView(R.id.activity_app_uninstall_item_name);
            this.sizeView = (TextView) findView(R.id.activity_app_uninstall_item_size);
            this.pathView = (TextView) findView(R.id.activity_app_uninstall_item_path);
            this.actionButton = (TextView) findView(R.id.activity_app_uninstall_item_btn);

            // The button is styled once per holder rather than on each bind, since its style does
            // not depend on the entry.
            DownloadViewHelper.setRedButton(actionButton, getContext());
        }


        @Override
        public void bindData(final AppUninstallBean data, int position) {
            super.bindData(data, position);
            // 设置图标
            iconView.setImageDrawable(data.icon);
            // 设置名字
            nameView.setText(data.appName);
            // 设置大小
            sizeView.setText(FormatUtil.formatFileSize(data.size));
            // 设置路径
            pathView.setText(data.path);
            // 卸载按钮
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The package name, not the path shown in the row, identifies the app to
                    // remove.
                    IntentUtils.uninstallApp(v.getContext(), data.packageName);
                }
            });
        }
    }
}
