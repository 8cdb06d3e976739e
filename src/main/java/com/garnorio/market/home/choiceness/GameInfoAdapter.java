/*
 * Lists simple game info beans with an optional invisible placeholder row at the top. When
 * `hasHeader` is set, the count gains one row and positions are shifted down by one before the
 * data list is read. `getItemViewType` marks the placeholder as type 1. `getLayoutId` and
 * `onCreateViewHolder` then choose, from `layoutStyle` and `colorful`, among a colored vertical
 * card, a plain vertical card and a horizontal row. All setters are read when holders are created,
 * so they must be called before the list first builds rows.
 */
package com.garnorio.market.home.choiceness;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.discover2.GameInfoHolder;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.utils.stat.ActionNameUtils;
import com.yxxinglin.xzid5411.R;

/**
 * 游戏信息列表
 */
public class GameInfoAdapter extends BaseRecyclerAdapter {

    /**
     * Passed on as the holders' `speed` flag, not used for any border here.
     */
    private boolean withBorder;

    /**
     * 来源页面
     */
    private String pageName;

    /**
     * 是否隐藏下载信息
     */
    private boolean withDesc;

    /**
     * 是否在首位添加不可见的占位项
     */
    private boolean hasHeader;

    public void setWithBorder(boolean withBorder) {
        this.withBorder = withBorder;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setWithDesc(boolean withDesc) {
        this.withDesc = withDesc;
    }

    public void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    /**
     * Adds the placeholder row. For example, 5 beans with `hasHeader` set give 6 rows.
     */
    @Override
    public int getItemCount() {
        int count = super.getItemCount();
        if (hasHeader)
            count++;
        return count;
    }

    /**
     * Maps a row position to a data index. With `hasHeader` set, row 0 gives null and row 3 reads
     * bean 2; without it, row 3 reads bean 3.
     */
    protected EntitySimpleAppInfoBean getAppInfoBean(int i) {
        if (hasHeader) {
            if (i == 0) {
                return null;
            } else {
                i--;
            }
        }
        return (EntitySimpleAppInfoBean) super.getItem(i);
    }

    /**
     * Routes every base-class lookup through the header shift, so callers of `getItem` see the
     * same offset.
     */
    @Override
    protected Object getItem(int position) {
        return getAppInfoBean(position);
    }

    /**
     * Type 1 is used only for row 0 when `hasHeader` is set. Every other row is type 2, whatever
     * the layout style.
     */
    @Override
    public int getItemViewType(int position) {
        if (hasHeader) {
            if (position == 0) {
                return 1;
            }
        }
        return 2;
    }

    /**
     * The branches must stay in step with `getLayoutId`. `layoutStyle` 1 with `colorful` gives
     * `ColorfulHolder`, and 1 without it gives a vertical holder on `bgResId`. Any other style,
     * including the default 2, gives a `GameInfoHolder` whose event id and event data both come
     * from `pageName`.
     */
    @Override
    public BaseViewHolder<EntitySimpleAppInfoBean> onCreateViewHolder(View itemView, int type) {
        if (type == 1) {
            return new HiddenHolder(itemView, this);
        } else {
            if (layoutStyle == 1) {
                if (colorful) {
                    return new ColorfulHolder(itemView, this, pageName, withBorder, withDesc, sourceTag);
                } else {
                    return new GameInfoVerticalHolder(itemView, this)
                            .setPageName(pageName)
                            .setSpeed(withBorder)
                            .setHideSize(withDesc)
                            .setBackgroundRes(bgResId)
                            .setSourceTag(sourceTag);
                }
            } else {
                String eventId = ActionNameUtils.getActionName(pageName);
                GameInfoHolder gameInfoHolder = new GameInfoHolder(itemView, this);
                gameInfoHolder.eventId = eventId;
                gameInfoHolder.eventData = eventId;
                return gameInfoHolder;
            }
        }
    }

    /**
     * Each branch returns the layout whose views the matching holder in `onCreateViewHolder` looks
     * up. The placeholder reuses the vertical item layout so it takes up the same size as a real
     * card.
     */
    @Override
    public int getLayoutId(int type) {
        if (type == 1) {
            return R.layout.layout_game_info_item_vertical;
        } else {
            if (layoutStyle == 1) {
                if (colorful) {
                    return R.layout.item_game_info_vertical_with_color;
                } else {
                    return R.layout.layout_game_info_item_vertical;
                }
            } else {
                return R.layout.layout_game_info_item_horizontal;
            }
        }
    }

    /**
     * 不显示
     */
    private static class HiddenHolder extends BaseViewHolder<EntitySimpleAppInfoBean> {
        public HiddenHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
            // `INVISIBLE` rather than `GONE` keeps the row's space in the layout while hiding its
            // content.
            itemView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Wraps a `GameInfoVerticalHolder` built on the same item view and delegates binding to it. It
     * adds a gradient background behind the card that changes with the row.
     */
    private static class ColorfulHolder extends BaseViewHolder<EntitySimpleAppInfoBean> {

        private GameInfoVerticalHolder holder;

        private ImageView bgView;

        public ColorfulHolder(View itemView, RecyclerView.Adapter adapter, String pageName, boolean speed, boolean hideSize, String sourceTag) {
            super(itemView, adapter);

            // The transparent background on the inner card lets `bgView`'s gradient show through.
            holder = new GameInfoVerticalHolder(itemView, adapter)
                    .setPageName(pageName)
                    .setSpeed(speed)
                    .setHideSize(hideSize)
                    .setBackgroundRes(R.color.common_transparent)
                    .setSourceTag(sourceTag);

            bgView = itemView.findViewById(R.id.item_game_info_vertical_with_color_bg);
        }

        @Override
        public void bindData(final EntitySimpleAppInfoBean appInfoBean, int position) {
            super.bindData(appInfoBean, position);
            holder.bindData(appInfoBean, position);
            int bgId = R.drawable.shape_gradient_green;

            // Cycles through five gradients by position. For example, position 7 gives 7 % 5 = 2,
            // which is pink, and position 10 gives 0, which is green.
            switch (position % 5) {
                case 0:
                    bgId = R.drawable.shape_gradient_green;
                    break;
                case 1:
                    bgId = R.drawable.shape_gradient_purple;
                    break;
                case 2:
                    bgId = R.drawable.shape_gradient_pink;
                    break;
                case 3:
                    bgId = R.drawable.shape_gradient_red;
                    break;
                case 4:
                    bgId = R.drawable.shape_gradient_yellow;
                    break;
            }
            bgView.setBackgroundResource(bgId);
        }
    }
    
    /**
     * Background used only by plain vertical cards, which is the branch where `layoutStyle` is 1
     * and `colorful` is false.
     */
    private int bgResId;

    private boolean colorful;
    private String sourceTag;

    public void setBgResId(int bgResId) {
        this.bgResId = bgResId;
    }

    public void setColorful(boolean colorful) {
        this.colorful = colorful;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    /**
     * The default of 2 selects the horizontal layout and `GameInfoHolder`. Only the value 1
     * switches to vertical cards.
     */
    private int layoutStyle = 2;

    public void setLayoutStyle(int layoutStyle) {
        this.layoutStyle = layoutStyle;
    }
}
