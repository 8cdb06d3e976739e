/*
 * Shows a list of local package files for management, with two row kinds chosen per entry: a plain
 * row, or a row that adds a letter title above the same item content. A title row is a full item
 * row plus the title, because both holders bind the shared item views. Title height, text size,
 * right padding and the check listener are set through chained setters and read at bind time, so
 * later changes apply only to rows bound afterwards. Checking a row writes the state into the
 * entry and reports its file path to the listener.
 */
package com.garnorio.market.adapter.settings;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.common.FormatUtil;
import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.bean.settings.ApkInfo;
import com.garnorio.market.utils.file.IntentUtils;
import com.garnorio.market.view.subject.PositiveHeightTextView;
import com.yxxinglin.xzid5411.R;

/**
 * 应用管理的适配器
 */
public class AppManageAdapter extends BaseRecyclerAdapter<ApkInfo> {

    /**
     * Title text size in pixels, applied with COMPLEX_UNIT_PX.
     */
    private float textSize;
    /**
     * Right padding applied to each item row when it binds.
     */
    private int itemPaddingRight;
    private int titleHeight;

    /**
     * name receives the entry's filePath, together with the new checked state.
     */
    public interface OnCheckListener {
        void onCheckChanged(String name, boolean isCheck);
    }

    private OnCheckListener listener;

    public AppManageAdapter setListener(OnCheckListener listener) {
        this.listener = listener;
        return this;
    }

    public AppManageAdapter setTitleHeight(int titleHeight) {
        this.titleHeight = titleHeight;
        return this;
    }

    public AppManageAdapter setItemPaddingRight(int itemPaddingRight) {
        this.itemPaddingRight = itemPaddingRight;
        return this;
    }

    public AppManageAdapter setTextSize(float textSize) {
        this.textSize = textSize;
        return this;
    }

    /**
     * viewType 0 builds a title holder and any other value builds an item holder; this must match
     * getLayoutId so each holder finds its view ids.
     */
    @Override
    public BaseViewHolder<ApkInfo> onCreateViewHolder(View view, int viewType) {
        switch (viewType) {
            case 0:
                return new ManageTitleHolder(view, this);
            default:
                return new ManageItemHolder(view, this);
        }
    }


    /**
     * A null or empty firstLetter gives type 1, a plain item row. Any non-empty firstLetter gives type 0, the
     * title layout.
     */
    @Override
    public int getItemViewType(int position) {
        if (TextUtils.isEmpty(dataList.get(position).firstLetter)) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getLayoutId(int viewType) {
        switch (viewType) {
            case 0:
                return R.layout.activity_app_manage_item_title;
            default:
                return R.layout.activity_app_manage_item;
        }
    }

    /**
     * 应用管理中每项的ViewHolder
     */
    private class ManageItemHolder extends BaseViewHolder<ApkInfo> {

        ViewGroup itemLayout;
        TextView checkBox;
        ImageView iconView;
        TextView nameView;
        TextView sizeView;
        TextView typeView;
        TextView actionButton;

        public ManageItemHolder(View view, RecyclerView.Adapter adapter) {
            super(view, adapter);
            this.itemLayout = (ViewGroup) findView(R.id.activity_app_manage_item);
            this.checkBox = (TextView) findView(R.id.activity_app_manage_item_check);
            this.iconView = (ImageView) findView(R.id.activity_app_manage_item_icon);
            this.nameView = (TextView) findView(R.id.activity_app_manage_item_name);
            this.sizeView = (TextView) findView(R.id.activity_app_manage_item_size);
            this.typeView = (TextView) findView(R.id.activity_app_manage_item_type);
            this.actionButton = (TextView) findView(R.id.activity_app_manage_item_btn);
        }

        /**
         * Every bind resets the icon, texts, listeners and check state, because the holder's views
         * are reused for other entries.
         */
        @Override
        public void bindData(final ApkInfo data, int position) {
            super.bindData(data, position);
            // 设置图标
            iconView.setImageDrawable(data.icon);
            // 设置名字
            nameView.setText(data.appName);
            // 设置大小
            sizeView.setText(data.versionName + "/" + FormatUtil.formatFileSize(data.size));
            // 设置类型
            if (data.installState == 0) {
                // 未安装
                typeView.setText(R.string.text_not_install);
                // States 0, 1 and 2 each set both the text and the color; any other value sets
                // neither, so a reused row keeps the previous entry's status.
                int color = getResources().getColor(R.color.common_text_gray);
                typeView.setTextColor(color);
            } else if (1 == data.installState) {
                // 版本低
                typeView.setText(R.string.text_app_version_is_low);
                int color = getResources().getColor(R.color.common_blue);
                typeView.setTextColor(color);
            } else if (2 == data.installState) {
                // 已安装
                typeView.setText(R.string.text_app_is_installed);
                int color = getResources().getColor(R.color.common_basic_red);
                typeView.setTextColor(color);
            }
            // 操作按钮
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no file path the install button does nothing.
                    if (!TextUtils.isEmpty(data.filePath)) {
                        IntentUtils.installApk(getContext(), data.filePath);
                    }
                }
            });
            // The check state lives in data.selected, so it outlasts recycling and is restored
            // here.
            checkBox.setSelected(data.selected);
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The view is toggled first and its new state copied to the entry, so the
                    // bean, the view and the listener all see the same value.
                    v.setSelected(!v.isSelected());
                    data.selected = v.isSelected();
                    if (listener != null) {
                        listener.onCheckChanged(data.filePath, v.isSelected());
                    }
                }
            });
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row acts the same as tapping the checkbox.
                    checkBox.performClick();
                }
            });
            // 右边距与设置值不同时才更新
            if (itemView.getPaddingRight() != itemPaddingRight) {
                // Only the right padding changes; left, top and bottom stay as the inflated layout
                // set them.
                itemView.setPadding(itemView.getPaddingLeft(), itemView.getPaddingTop(),
                        itemPaddingRight, itemView.getPaddingBottom());
            }
        }
    }

    /**
     * 带分组标题的列表项ViewHolder
     */
    private class ManageTitleHolder extends BaseViewHolder<ApkInfo> {

        PositiveHeightTextView titleView;
        ManageItemHolder itemHolder;

        public ManageTitleHolder(View view, RecyclerView.Adapter adapter) {
            super(view, adapter);
            this.titleView = (PositiveHeightTextView) findView(R.id.activity_app_manage_item_title);
            // This holder is built on the same view, so the title layout must also contain every
            // id that ManageItemHolder looks up.
            this.itemHolder = new ManageItemHolder(view, adapter);
        }

        @Override
        public void bindData(ApkInfo data, int position) {
            // Title height and text size are applied on each bind, so they come from the setters
            // and are 0 if the setters were never called.
            super.bindData(data, position);
            // 设置高度
            titleView.setHeight(titleHeight);
            // 文字大小
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            // 设置文本
            titleView.setText(data.firstLetter);
            // 设置列表元素的数据
            itemHolder.bindData(data, position);
        }
    }
}
