/*
 * Round game icon whose image is loaded through the shared image helper with game-icon options. It
 * can also draw a small badge in its top-right corner: setEntitySimpleAppInfoBean chooses the
 * badge, and onDraw paints it over the icon.
 */
package com.garnorio.market.widget.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.widget.RoundImageView;
import com.yxxinglin.xzid5411.R;

public class GameIconView extends RoundImageView {

    /**
     * Null means no badge is drawn.
     */
    private Drawable badgeDrawable;

    public GameIconView(Context context) {
        super(context);
    }

    public GameIconView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadIcon(String icon){
        ImageDisplayHelper.displayImage(icon, this, ImageDisplayHelper.createGameIconOptions());
    }

    public void setEntitySimpleAppInfoBean(EntitySimpleAppInfoBean bean) {
        // Clearing the badge first means that rebinding this view to a game with neither flag
        // removes any earlier badge.
        badgeDrawable = null;
        if (bean != null) {
            // If a game is both BT and cracked, the BT badge wins.
            if (bean.isBtGame()) {
                badgeDrawable = getResources().getDrawable(R.drawable.ic_bt);
            } else if (bean.isCrack) {
                badgeDrawable = getResources().getDrawable(R.drawable.ic_mod);
            }
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super draws the icon first, so the badge sits on top of it.
        super.onDraw(canvas);
        if (badgeDrawable != null){
            int width = badgeDrawable.getIntrinsicWidth();
            int height = badgeDrawable.getIntrinsicHeight();
            // The badge keeps its intrinsic size and is aligned to the top-right corner. For
            // example, a 24x24 badge on a 100px-wide view gets bounds (76, 0, 100, 24).
            badgeDrawable.setBounds(getWidth() - width, 0, getWidth(), height);
            badgeDrawable.draw(canvas);
        }
    }
}
