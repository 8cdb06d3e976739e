/*
 * Creates a FitInputHelper attached to itself after inflation and reports touches that land above
 * its first child to a listener, without consuming those touches.
 */
package com.garnorio.market.widget.reply;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.garnorio.core.utils.ValidityUtils;
import com.garnorio.market.utils.file.FitInputHelper;
import com.yxxinglin.xzid5411.R;

public class FitInputLayout extends LinearLayout {

    private FitInputHelper inputHelper;
    private OnFitInputTouchListener touchListener;

    public FitInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The id is set after super has read the attributes, so any id from the layout XML is
        // replaced.
        setId(R.id.layout_fit_input_layout);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        inputHelper = new FitInputHelper(getContext());
        inputHelper.attach(this);
    }

    /**
     * Needs onFinishInflate to have run, since inputHelper is created there.
     */
    public void hideKeyboard() {
        inputHelper.hideKeyboard();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only an ACTION_DOWN whose y lies above the first child's top fires onFitTouch; the event
        // still goes on to the normal interception result.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && getChildAt(0) != null) {
            if (getChildAt(0).getTop() > ev.getY()) {
                if (ValidityUtils.isValid(touchListener)) {
                    touchListener.onFitTouch();
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setOnFitInputLayoutTouchAction(OnFitInputTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public interface OnFitInputTouchListener {
        void onFitTouch();
    }
}
