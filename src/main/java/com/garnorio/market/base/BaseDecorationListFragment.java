package com.garnorio.market.base;

import android.support.annotation.CheckResult;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garnorio.common.DensityUtils;
import com.garnorio.core.reclyer.itemDecoration.BaseItemDecoration;
import com.yxxinglin.xzid5411.R;

/**
 * List fragment with a single divider decoration. The decoration from createItemDecoration is
 * asked per row for colour, size, visibility and insets.
 */
public abstract class BaseDecorationListFragment<T> extends RecyclerListFragment<T> {

    private BaseItemDecoration itemDecoration;

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        itemDecoration = createItemDecoration();
        // Divider types 1, 2 and 3 take colour, size or both from the decoration; any other value
        // draws no divider.
        int type = getDividerType();
        itemDecoration.setDividerType(type);
        // The list's own divider is cleared so only this decoration is added.
        recyclerView.clearDivider();
        recyclerView.addItemDecoration(itemDecoration);
    }

    @CheckResult
    protected int getDividerType() {
        return 3;
    }

    protected BaseItemDecoration createItemDecoration() {
        return new DividerProvider();
    }

    public class DividerProvider extends BaseItemDecoration {

        @Override
        public int getDividerColor(int position, RecyclerView parent) {
            return ContextCompat.getColor(getContext(), R.color.common_line);
        }

        @Override
        public int getDividerSize(int position, RecyclerView parent) {
            // 0.5 dp converted to pixels for the current screen.
            return DensityUtils.dip2px(getContext(), .5f);
        }

    }
}
