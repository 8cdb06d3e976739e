/*
 * Lays out home-page shortcut icons across two rows of fixed icon slots, skipping icons that
 * current settings hide. bindData fills row1 from the start of the list, then fills row2 from the
 * list index where row1 stopped. bindRow walks the list and asks bindIcon to fill the next free
 * slot. bindIcon returns false for a hidden icon, so that slot stays free for the next item.
 * Unused slots become invisible, and a row with no items left is removed from layout.
 */
package com.garnorio.market.discover2;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.bean.game.group.AppGroupBean;
import com.garnorio.market.bean.game.group.AppGroupItemBean;
import com.garnorio.market.helper.PackageHelper;
import com.garnorio.market.helper.TagManager;
import com.garnorio.market.manager.config.ConfigManager;
import com.garnorio.market.network.request.settings.ServerConfigUtils;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.utils.startactivity.HomeModuleUtils;
import com.garnorio.market.utils.stat.ActionNameUtils;
import com.garnorio.market.utils.statistics.StatisticsUtils;
import com.yxxinglin.xzid5411.R;

import java.util.ArrayList;

/**
 * 首页图标入口视图控制器
 */
public class HomeIconGroupHolder extends BaseViewHolder<AppGroupBean> {

    /**
     * 第一行图标容器
     */
    private ViewGroup row1;
    /**
     * 第二行图标容器
     */
    private ViewGroup row2;

    public HomeIconGroupHolder(View itemRootView, RecyclerView.Adapter adapter) {
        super(itemRootView, adapter);

        row1 = (ViewGroup) itemRootView.findViewById(R.id.layout_home_choiceness_1);
        row2 = (ViewGroup) itemRootView.findViewById(R.id.layout_home_choiceness_2);
    }

    @Override
    public void bindData(AppGroupBean data, int position) {
        super.bindData(data, position);

        // 通过控制显隐判断展示内容
        ArrayList<AppGroupItemBean> list = data.iconList;
        // count is the list index of the first item row1 did not examine, so row2 continues from
        // there. Hidden items already skipped by row1 are not re-examined.
        int count = bindRow(row1, list, 0);
        bindRow(row2, list, count);
    }

    /**
     * 绑定行，返回下一行的起始位置
     */
    private int bindRow(ViewGroup row, ArrayList<AppGroupItemBean> list, int offset) {
        // Reads the slot count from the layout and the item count from the list.
        int childCount = row.getChildCount();
        int size = list.size();
        // With no items left, the row is removed from layout. The returned 0 is not used by
        // bindData.
        if (offset >= size) {
            row.setVisibility(View.GONE);
            return 0;
        }
        row.setVisibility(View.VISIBLE);
        int childOffset = 0;
        int invaidCount = 0;
        // The loop runs over all remaining items, but it only does work while a free slot remains.
        // After that, later items are neither counted nor bound.
        for (int m = offset; m < size; m++) {
            if (childOffset < childCount) {
                View iconItem = row.getChildAt(childOffset);
                if (m < size) {
                    // 每个图标隐藏的处理
                    if (bindIcon(iconItem, list.get(m))) {
                        childOffset++;
                    } else {
                        invaidCount++;
                    }
                }
            }
        }
        // Slots left empty become INVISIBLE, so the filled icons keep their positions in the row.
        for (int m = childOffset; m < childCount; m++) {
            row.getChildAt(m).setVisibility(View.INVISIBLE);
        }
        // The returned value is offset plus the number of items examined. For example, offset 0, 4
        // slots and item 1 hidden: items 0, 2, 3 and 4 fill the slots, 1 item is invalid, and
        // bindRow returns 5 as row2's start.
        return childOffset + invaidCount + offset;
    }

    /**
     * 绑定单个ICON，并判断是否需要去绑定
     */
    private boolean bindIcon(View rootView, final AppGroupItemBean item) {
        // 破解游戏按条件隐藏
        if ("pojieyouxi".equals(item.slug)) {
            // Returns before touching the view, so the slot is left for the next item.
            if (ConfigManager.getInstance().isCrackGameHidden()) {
                return false;
            }
        } else if ("biantaiyouxi".equals(item.slug)) {
            // 变态游戏按条件隐藏
            if (!ServerConfigUtils.isBtGameEnabled(getContext())) {
                // This slug shows only when the server configuration enables it for this context.
                return false;
            }
        }
        // 按条件隐藏网络游戏
        if (PackageHelper.isCcPackage(getContext()) && "wangluoyouxi".equals(item.slug)) {
            // In a package that isCcPackage recognizes, this slug is skipped the same way,
            // whatever the checks above decided.
            return false;
        }
        // Shows the slot again, since a previous bind may have left it INVISIBLE.
        rootView.setVisibility(View.VISIBLE);
        ImageView iconImageView = (ImageView) rootView.findViewById(R.id.icon_iv);
        TextView labelTextView = (TextView) rootView.findViewById(R.id.icon_tv);

        // A remote URL takes priority over the local resource. The resource id is used only when
        // it is positive.
        if (TextUtils.isEmpty(item.iconUrl)) {
            if (item.iconRes > 0) {
                iconImageView.setImageResource(item.iconRes);
            }
        } else {
            ImageDisplayHelper.displayImage(item.iconUrl, iconImageView, ImageDisplayHelper.createPlaceholderOptions());
        }
        labelTextView.setText(item.title);
        // Stores the bound item on the slot view as its tag.
        rootView.setTag(item);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item != null) {
                    // 统计按钮点击
                    StatisticsUtils.onEvent(ActionNameUtils.getHomeIconKey(item.title));
                    // 进入指定模块
                    HomeModuleUtils.startIconAction(getContext(), item.slug, item.title);
                }
            }
        });
        TagManager.getInstance().bindTag(item, rootView, labelTextView);
        return true;
    }
}
