/*
 * A point-shop introduction built on SpecialDialog, which supplies a background colour and a
 * content layout and binds nothing inside that layout.
 */
package com.garnorio.market.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.yxxinglin.xzid5411.R;

public class PointShopIntroDialog extends SpecialDialog {
    public PointShopIntroDialog(Context context) {
        super(context);
    }

    @Override
    protected int getContentBackgroundColor() {
        // The colour string is parsed again on each call.
        return Color.parseColor("#f7a68d");
    }

    @Override
    protected void inflateContent(View view) {

    }

    @Override
    protected int getContentLayout() {
        return R.layout.dlg_point_shop_intro;
    }
}
