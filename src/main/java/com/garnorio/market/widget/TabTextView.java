package com.garnorio.market.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Title text that reports single and double taps (a double tap on a title scrolls its page up).
 */
public class TabTextView extends AppCompatTextView {

    public interface TitleGestureListener {
        void onDoubleTap(View v);

        void onSingleTap(View v);
    }

    private TitleGestureListener gestureListener;
    private final GestureDetector detector;

    public TabTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return gestureListener != null;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (gestureListener != null) {
                    gestureListener.onSingleTap(TabTextView.this);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (gestureListener != null) {
                    gestureListener.onDoubleTap(TabTextView.this);
                }
                return true;
            }
        });
    }

    public void setOnGestureListener(TitleGestureListener gestureListener) {
        this.gestureListener = gestureListener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureListener != null && detector.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }
}
