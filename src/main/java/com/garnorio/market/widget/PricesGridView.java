/*
 * Tag grid of selectable prices: setPrices inflates one tag per price, and tapping a tag marks it
 * selected and records its index, which getPrice maps back to the amount. Selection lives only in
 * selectedIndex and the children's selected flags.
 */
package com.garnorio.market.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.garnorio.common.DensityUtils;
import com.garnorio.common.ViewUtils;
import com.garnorio.market.widget.game.detail.GameDetailTagView;
import com.garnorio.market.widget.tags.CustomTagsGridView;
import com.yxxinglin.xzid5411.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 价格选择
 */
public class PricesGridView extends CustomTagsGridView {

    private ArrayList<Integer> prices = new ArrayList<>();
    private int selectedIndex;

    /**
     * Selection resets to the first entry. Child indexes are matched to price indexes, so this
     * expects the grid to hold no earlier children.
     */
    public void setPrices(List<Integer> prices) {
        selectedIndex = 0;
        this.prices.clear();
        this.prices.addAll(prices);
        int count = prices.size();
        for (int i = 0; i < count; i++) {
            int price = (int)prices.get(i);
            View priceView = ViewUtils.inflate(getContext(), R.layout.fragment_game_detail_tags_item);
            GameDetailTagView priceLabel = (GameDetailTagView) priceView.findViewById(R.id.fragment_game_detail_tags_item_content);
            priceLabel.setText(price + "");
            // The tag stores the position; for example, tapping the third tag sets selectedIndex
            // to 2.
            priceLabel.setTag(i);
            priceLabel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedIndex = (int) v.getTag();
                    updateSelection(selectedIndex);
                }
            });
            addView(priceView);
        }
        updateSelection(selectedIndex);
    }

    public int getPrice(){
        // Returns 0 when no price sits at selectedIndex, for example before setPrices or after an
        // empty list.
        if (prices.size() > selectedIndex){
            return prices.get(selectedIndex);
        }
        return 0;
    }

    public PricesGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemSpacing = DensityUtils.dip2px(getContext(), 5.0F);
        fillWidth = false;
    }

    /**
     * The selected flag is set on the inflated item roots (the grid's children), not on the label
     * views that carry the tags.
     */
    private void updateSelection(int selectedIndex){
        for (int i = 0; i < getChildCount(); i++){
            getChildAt(i).setSelected(selectedIndex == i);
        }
    }

    @Override
    protected int getChildId() {
        return R.id.fragment_game_detail_tags_item_content;
    }
}
