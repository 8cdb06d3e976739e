/*
 * A search bar that finds an input field, a delete icon and a search button after inflation and
 * forwards searches to a CustomSearchAction. The keyboard's search action, or the button while the
 * bar is not clickable, reads the text, passes it on with isDel false and hides the keyboard. The
 * delete icon sends an empty key with isDel true before clearing the text. Calling
 * setOnClickListener turns the whole bar into a tap target whose taps go to the stored listener.
 * It needs the child views, so it must come after onFinishInflate.
 */
package com.garnorio.market.widget.custom;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorio.common.KeyboardUtils;
import com.garnorio.core.utils.ValidityUtils;
import com.garnorio.market.utils.file.ActivityUtils;
import com.yxxinglin.xzid5411.R;

/**
 * 自定义搜索栏
 */

public class CustomSearchLayout extends LinearLayout implements View.OnClickListener, TextView.OnEditorActionListener {
    private EditText searchInput;
    private ImageView deleteButton;
    private TextView searchButton;
    private CustomSearchAction searchAction;
    private OnClickListener clickListener;

    public CustomSearchLayout(Context context,
                              AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        searchInput = (EditText) findViewById(R.id.layout_search_input);
        deleteButton = (ImageView) findViewById(R.id.layout_search_del);
        searchButton = (TextView) findViewById(R.id.layout_search_btn);
        deleteButton.setOnClickListener(this);
        ActivityUtils.bindClearButton(deleteButton, searchInput);
        searchInput.setOnEditorActionListener(this);
        searchButton.setOnClickListener(this);
        // The bar starts non-clickable so the search button runs a search. A later
        // super.setOnClickListener makes the view clickable, and after that the button calls
        // notifyClick instead.
        setClickable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_search_del:
                clearInput();
                break;
            case R.id.layout_search_btn:
                if (isClickable()) {
                    notifyClick();
                } else {
                    // Reuses the editor path with a null key event, so the button and the
                    // keyboard's search key behave the same way.
                    onEditorAction(searchInput, EditorInfo.IME_ACTION_SEARCH, null);
                }
                break;
        }
    }

    public void clearInput() {
        // The action is told first, with an empty key and isDel true, and the field is cleared
        // only afterwards.
        if (ValidityUtils.isValid(searchAction)) {
            searchAction.onSearch("", true);
        }
        searchInput.getEditableText().clear();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search IME action is consumed (returns true). Any other action returns false,
        // so the default editor handling still runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String value = v.getText().toString();
            if (ValidityUtils.isValid(searchAction)) {
                searchAction.onSearch(value, false);
            }

            KeyboardUtils.hideSoftInput(getContext(), v);
            return true;
        }
        return false;
    }

    public void setCustomSearchAction(CustomSearchAction action) {
        this.searchAction = action;
    }

    /**
     * The null checks here and below mean calls made before inflation finishes are silently
     * ignored.
     */
    public void setSearchHit(int resId) {
        if (searchInput != null)
            searchInput.setHint(resId);
    }

    public void setSearchText(String text) {
        if (searchInput != null)
            searchInput.setText(text);
    }

    /**
     * Only false does anything: the keyboard is hidden 100 ms later. Passing true has no effect.
     */
    public void setInputFocusable(boolean focusable) {
        if (searchInput != null && !focusable) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    KeyboardUtils.hideSoftInput(getContext(), searchInput);
                }
            }, 100);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        clickListener = listener;
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                notifyClick();
            }
        });
        // TYPE_NULL stops the soft keyboard from opening for the input. The touch listener
        // consumes every event and clears focus each time, so lifting a finger on the input fires
        // the same click as tapping the bar.
        searchInput.setInputType(InputType.TYPE_NULL);
        searchInput.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    notifyClick();
                }
                searchInput.clearFocus();
                return true;
            }
        });
    }

    private void notifyClick() {
        if (ValidityUtils.isValid(clickListener)) {
            clickListener.onClick(this);
        }
    }

    public interface CustomSearchAction {
        /**
         * 搜索点击事件
         *
         * @param key   搜索的关键字
         * @param isDel 是否是从删除按钮点击的
         */
        void onSearch(String key, boolean isDel);
    }


}
