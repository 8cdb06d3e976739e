package com.garnorio.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.garnorio.core.widget.dlg.DlgBtnView;

/**
 * Base of the app's dialogs. A subclass names its layout in {@link #getLayoutId()} and finds its
 * views in {@link #bindViews(View)}; the layout sits in {@link #contentView}, a white card with an
 * optional close / sure button row ({@link #setCloseButton}, {@link #setPositiveButton}).
 * Style {@link #STYLE_CENTER} is a card in the middle of the screen, {@link #STYLE_BOTTOM} spans
 * the width at the bottom edge.
 */
public abstract class BaseDialog extends Dialog {

    public static final int STYLE_CENTER = 0;
    public static final int STYLE_BOTTOM = 1;

    protected Context context;
    /** The frame around the subclass layout; set when the dialog is first shown. */
    protected DialogLayout contentView;
    /** Applied when the dialog is created; subclasses set it in their constructor. */
    protected boolean canceledOnTouchOutside = true;
    /** Main-thread handler for timed changes of the dialog (countdowns); callers clear it on dismiss. */
    public final Handler handler = new Handler(Looper.getMainLooper());

    private final int style;
    private String closeText;
    private View.OnClickListener closeListener;
    private boolean closeShown;
    private String sureText;
    private View.OnClickListener sureListener;
    private boolean sureShown;

    public BaseDialog(Context context) {
        this(context, STYLE_CENTER);
    }

    public BaseDialog(Context context, int style) {
        super(context);
        this.context = context;
        this.style = style;
    }

    protected abstract int getLayoutId();

    /** Finds the views of the layout; runs once, when the dialog is first shown. */
    protected void bindViews(View view) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = new DialogLayout(getContext());
        View body = LayoutInflater.from(getContext()).inflate(getLayoutId(), contentView, false);
        contentView.setBody(body);
        setContentView(contentView);

        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        if (style == STYLE_BOTTOM) {
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM;
        } else {
            params.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.85f);
            params.gravity = Gravity.CENTER;
        }
        setCanceledOnTouchOutside(canceledOnTouchOutside);

        bindViews(body);
        attachButtons(contentView);
        refreshButtons();
        // Subclasses may have changed the attributes object in bindViews.
        window.setAttributes(params);
    }

    /** Shows the dialog and returns it, so a manager can keep it. */
    public BaseDialog showDialog() {
        show();
        return this;
    }

    /** Dismisses a dialog that may be null or already gone. */
    public static void dismissDialog(BaseDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** Shows the close button with the text (null keeps "取消"); a click runs the listener, then closes. */
    public void setCloseButton(String text, View.OnClickListener listener) {
        closeText = text;
        closeListener = listener;
        closeShown = true;
        refreshButtons();
    }

    /** Shows the sure button with the text (null keeps "确定"); a click runs the listener, then closes. */
    public void setPositiveButton(String text, View.OnClickListener listener) {
        sureText = text;
        sureListener = listener;
        sureShown = true;
        refreshButtons();
    }

    public void hideCloseButton() {
        closeShown = false;
        refreshButtons();
    }

    public void hideSureButton() {
        sureShown = false;
        refreshButtons();
    }

    /** Sets the text of a TextView of the layout; an id without a TextView is ignored. */
    protected void setText(int id, CharSequence text) {
        View view = findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    /** Shows or hides a view of the layout; an unknown id is ignored. */
    protected void setVisibility(int id, int visibility) {
        View view = findViewById(id);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /** Like {@link #setText(int, CharSequence)}, keeping the layout's text when text is null, and sets the click. */
    protected void setTextAndClick(int id, CharSequence text, View.OnClickListener listener) {
        View view = findViewById(id);
        if (view == null) {
            return;
        }
        if (text != null && view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        view.setOnClickListener(listener);
    }

    private void refreshButtons() {
        if (contentView == null) {
            return;
        }
        applyButton(contentView.closeButton, closeShown, closeText, closeListener);
        applyButton(contentView.sureButton, sureShown, sureText, sureListener);
        contentView.refreshButtons();
    }

    private void applyButton(DlgBtnView button, boolean shown, String text, View.OnClickListener listener) {
        button.setVisibility(shown ? View.VISIBLE : View.GONE);
        if (text != null) {
            button.setText(text);
        }
        button.setOnClickListener(listener);
    }

    /** Lets every dialog button inside the frame close this dialog. */
    private void attachButtons(View view) {
        if (view instanceof DlgBtnView) {
            ((DlgBtnView) view).attachDialog(this);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                attachButtons(group.getChildAt(i));
            }
        }
    }

    /**
     * A click on a view of a dialog that hands over the dialog too, so the listener can close it.
     */
    public interface OnDialogClickListener {
        void onClick(BaseDialog dialog, View view);
    }
}
