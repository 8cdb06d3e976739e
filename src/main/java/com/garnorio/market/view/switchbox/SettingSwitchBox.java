package com.garnorio.market.view.switchbox;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.garnorio.common.DensityUtils;
import com.garnorio.market.widget.user.RootInstallPreferences;
import com.yxxinglin.xzid5411.R;

/**
 * On/off switch of the settings page; selected means on. A tap flips it. When the view's tag (set
 * in the layout) names a setting of RootInstallPreferences, the switch shows and stores that
 * setting.
 */
public class SettingSwitchBox extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private final int onColor;
    private final int offColor;

    public SettingSwitchBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        onColor = getResources().getColor(R.color.common_basic_red);
        offColor = getResources().getColor(R.color.common_gray);
        String key = getKey();
        if (key != null) {
            setSelected(RootInstallPreferences.getBoolean(context, key, false));
        }
    }

    private String getKey() {
        Object tag = getTag();
        return tag instanceof String && !TextUtils.isEmpty((String) tag) ? (String) tag : null;
    }

    @Override
    public boolean performClick() {
        setSelected(!isSelected());
        String key = getKey();
        if (key != null) {
            RootInstallPreferences.setBoolean(getContext(), key, isSelected());
        }
        // The tap is handled here, with or without a click listener.
        super.performClick();
        return true;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(DensityUtils.dip2px(getContext(), 44), widthMeasureSpec),
                resolveSize(DensityUtils.dip2px(getContext(), 24), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        track.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getPaddingTop() + h);
        paint.setColor(isSelected() ? onColor : offColor);
        canvas.drawRoundRect(track, h / 2, h / 2, paint);
        paint.setColor(0xffffffff);
        float r = h / 2 - DensityUtils.dip2px(getContext(), 2);
        float cx = isSelected() ? track.right - h / 2 : track.left + h / 2;
        canvas.drawCircle(cx, track.centerY(), r, paint);
    }
}
