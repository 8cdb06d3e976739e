package com.garnorio.core.widget.dlg;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * A dialog button: centred text, an optional hairline along its top edge, and, while
 * {@link #autoDismiss} is set, a click closes the dialog it sits in (after the click listener ran).
 */
public class DlgBtnView extends TextView {

    /** Close the hosting dialog after each click. */
    protected boolean autoDismiss = true;

    private boolean hasLine;
    private final Paint linePaint = new Paint();
    private Dialog dialog;

    public DlgBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs == null) {
            // Built in code (a dialog's button row); a layout sets its own look.
            setGravity(Gravity.CENTER);
            setTextSize(15);
        }
        linePaint.setColor(0xFFE5E5E5);
        linePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density / 2f));
    }

    /** The dialog this button closes; set by BaseDialog for the buttons in its views. */
    public void attachDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public void setHasLine(boolean hasLine) {
        this.hasLine = hasLine;
        setWillNotDraw(false);
        invalidate();
    }

    @Override
    public void setOnClickListener(final OnClickListener listener) {
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                if (autoDismiss && dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (hasLine) {
            canvas.drawLine(0, 0, getWidth(), 0, linePaint);
        }
    }
}
