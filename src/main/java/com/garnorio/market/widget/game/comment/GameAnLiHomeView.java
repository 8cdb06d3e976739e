/*
 * Home-screen variant of the recommendation card. It binds the base class's views by this layout's
 * ids and forces its own size to a fixed 286 by 178 dp, whatever the parent offers. It binds no
 * auth reason view, so that field stays null for this card.
 */
package com.garnorio.market.widget.game.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.common.DensityUtils;
import com.garnorio.market.view.CustomRatingBar;
import com.yxxinglin.xzid5411.R;

public class GameAnLiHomeView extends GameAnLiBaseView {

    public GameAnLiHomeView(Context context) {
        super(context);
        initView();
    }

    public GameAnLiHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.iconImage = (ImageView) findViewById(R.id.layout_anli_home_item_game_icon);
        this.titleText = (TextView) findViewById(R.id.layout_anli_home_item_game_name);
        this.ratingBar = (CustomRatingBar)
                findViewById(R.id.layout_anli_home_item_game_rating);
        this.commentText = (TextView)
                findViewById(R.id.layout_anli_home_item_game_comment);
        this.userIconImage = (ImageView)
                findViewById(R.id.layout_anli_home_item_game_comment_user_icon);
        this.userNameText = (TextView)
                findViewById(R.id.layout_anli_home_item_game_comment_user_name);
    }

    /**
     * The parent's constraints are first passed to super and then replaced. Both specs are rebuilt
     * as EXACTLY with the fixed dp sizes converted to pixels, the children are measured again
     * against them, and that fixed size is reported as this view's measured size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 强制设置尺寸
        int layoutWidth = DensityUtils.dip2px(getContext(), 286.0F);
        int layoutHeight =  DensityUtils.dip2px(getContext(), 178.0F);
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(layoutWidth, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(layoutHeight, MeasureSpec.EXACTLY);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }
}
