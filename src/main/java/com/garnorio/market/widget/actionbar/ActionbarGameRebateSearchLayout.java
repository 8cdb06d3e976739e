/*
 * Provides a search action bar with a back button, an input field and a clear button. It relays
 * every text change of the input to one optional outside TextWatcher. initViews looks up and wires
 * the views, and the layout itself is the input's TextWatcher. Each callback forwards its
 * arguments unchanged, and only when setTextWatcher has supplied a watcher.
 */
package com.garnorio.market.widget.actionbar;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.garnorio.market.utils.file.ActivityUtils;
import com.yxxinglin.xzid5411.R;

public class ActionbarGameRebateSearchLayout extends ActionbarBasicLayout implements TextWatcher {

    private ViewGroup titleLayout;
    private ImageView backView;
    private EditText inputView;
    private ImageView clearView;

    private TextWatcher textWatcher;

    public ActionbarGameRebateSearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews(View view) {
        titleLayout = view.findViewById(R.id.layout_actionbar_game_rebate_search_layout);
        backView = view.findViewById(R.id.layout_actionbar_game_rebate_search_back);
        if (backView != null) {
            // The back click casts the view's context to Activity, so this layout has to be
            // inflated with an Activity context.
            backView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Activity) v.getContext()).onBackPressed();
                }
            });
        }
        // 输入框
        inputView = (EditText) view.findViewById(R.id.layout_actionbar_game_rebate_search_input);
        // Registering this layout rather than the outside watcher lets setTextWatcher swap or drop
        // the target at any time without touching the EditText.
        inputView.addTextChangedListener(this);

        // 删除按钮
        clearView = (ImageView) view.findViewById(R.id.layout_actionbar_game_rebate_search_del);
        // Both the click and the visibility of the clear button are tied to the input through
        // ActivityUtils.
        ActivityUtils.bindClearButton(clearView, inputView);
        ActivityUtils.bindClearVisibility(clearView, inputView);
    }

    @Override
    protected ViewGroup getTitleLayout() {
        return titleLayout;
    }

    public void setTextWatcher(TextWatcher textWatcher) {
        this.textWatcher = textWatcher;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        if (textWatcher != null) {
            textWatcher.beforeTextChanged(charSequence, i, i1, i2);
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        if (textWatcher != null) {
            textWatcher.onTextChanged(charSequence, i, i1, i2);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (textWatcher != null) {
            textWatcher.afterTextChanged(editable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
