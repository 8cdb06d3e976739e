package com.garnorio.market.base;

import android.support.annotation.CheckResult;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garnorio.common.DensityUtils;
import com.garnorio.core.reclyer.itemDecoration.FlexibleDividerDecoration;
import com.yxxinglin.xzid5411.R;

/**
 * List fragment with a single divider decoration. The object from createItemDecoration is cast to
 * several builder types, so an override must return one that fits them all, or these casts throw
 * ClassCastException.
 */
public abstract class BaseDecorationListFragment<T> extends RecyclerListFragment<T> {

    private com.garnorio.core.reclyer.itemDecoration.a itemDecoration;

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        itemDecoration = createItemDecoration();
        com.garnorio.core.reclyer.itemDecoration.b.a builder = new com.garnorio.core.reclyer.itemDecoration.b.a(getActivity())
                .a((FlexibleDividerDecoration.f) itemDecoration)
                .a((com.garnorio.core.reclyer.itemDecoration.b.b_2) itemDecoration);
        // Divider types 1, 2 and 3 add different options to the builder; any other value adds none
        // of them.
        int type = getDividerType();
        if (type == 1) {
            builder.a((FlexibleDividerDecoration.c) itemDecoration);
        } else if (type == 2) {
            builder.a((FlexibleDividerDecoration.d) itemDecoration);
        } else if (type == 3) {
            ((com.garnorio.core.reclyer.itemDecoration.b.a) builder.a((FlexibleDividerDecoration.b) itemDecoration)).a((FlexibleDividerDecoration.e) itemDecoration);
        }
        // The list's own divider is cleared so only this decoration is added.
        recyclerView.clearDivider();
        recyclerView.addItemDecoration(builder.b());
    }

    @CheckResult
    protected int getDividerType() {
        return 3;
    }

    protected com.garnorio.core.reclyer.itemDecoration.a createItemDecoration() {
        return new DividerProvider();
    }

    public class DividerProvider extends com.garnorio.core.reclyer.itemDecoration.a {

        @Override
        public int f(int position, RecyclerView parent) {
            return ContextCompat.getColor(getContext(), R.color.common_line);
        }

        @Override
        public int g(int position, RecyclerView parent) {
            // 0.5 dp converted to pixels for the current screen.
            return DensityUtils.dip2px(getContext(), .5f);
        }

    }
}
