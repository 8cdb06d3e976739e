/*
 * Adds an authentication flag to the VIP avatar. The flag is drawn at the bottom-right corner
 * after the base drawing, once setAuth(true) has been given. onLayout sizes and places it relative
 * to a 60dp reference width.
 */
package com.garnorio.market.view.shader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.garnorio.common.DensityUtils;
import com.yxxinglin.xzid5411.R;

/**
 * 类描述：用户中心vip等显示
 */
public class UserCenterIcon extends VipImageView {

    private Drawable vipFlag;

    private int iconMargin;
    private int baseWidth;

    private boolean authenticated;

    public UserCenterIcon(Context context, AttributeSet set) {
        super(context, set);
        vipFlag = getResources().getDrawable(R.drawable.lion_user_vip_flag);
        iconMargin = DensityUtils.dip2px(context, 5.0F);
        baseWidth = DensityUtils.dip2px(context, 60.0F);
    }

    /** 设置认证 */
    public void setAuth(boolean auth) {
        this.authenticated = auth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (authenticated){
            vipFlag.draw(canvas);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        float rat = 1.0F;
        // A view more than 5px narrower than 60dp scales the flag by width divided by 60dp and
        // drops the margin. For example, width 120px at 3x density (base 180px) gives rat 0.67, so
        // a 30px flag becomes 20px and sits flush with the corner. The margin then stays 0 for
        // later layouts because the field is overwritten.
        int diff = baseWidth - getWidth();
        if (diff > 5) {
            rat = getWidth() * 1.0F / baseWidth;
            iconMargin = 0;
        }
        int l = (int) (getWidth() - (vipFlag.getIntrinsicWidth() + iconMargin) * rat);
        int t = (int) (getHeight() - (vipFlag.getIntrinsicHeight() + iconMargin) * rat);
        int r = (int) (l + vipFlag.getIntrinsicWidth() * rat);
        int b = (int) (t + vipFlag.getIntrinsicHeight() * rat);
        vipFlag.setBounds(l, t, r, b);
    }
}
