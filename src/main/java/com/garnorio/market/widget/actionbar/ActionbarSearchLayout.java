/*
 * Provides a search action bar that submits through the inherited action, rotates suggested
 * keywords as the input's hint, and relays text changes to one optional outside TextWatcher.
 * initViews wires the back, clear and search buttons and loads the keywords once. Rotation starts
 * on attach with no delay, repeats every 3000 ms and is cancelled on detach. submitSearch sends
 * the typed text, or the current hint when the field is empty.
 */
package com.garnorio.market.widget.actionbar;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.core.utils.ValidityUtils;
import com.garnorio.common.KeyboardUtils;
import com.garnorio.market.utils.file.ActivityUtils;
import com.garnorio.market.utils.search.SearchKeywordsUtils;
import com.yxxinglin.xzid5411.R;

import java.util.List;

public class ActionbarSearchLayout extends ActionbarBasicLayout implements TextWatcher {

    private ViewGroup titleLayout;
    private ImageView backView;
    private EditText inputView;
    private View searchButton;
    // 清空按钮
    private ImageView clearView;

    private TextWatcher textWatcher;
    private View.OnClickListener clearClickListener;

    // 所有关键字
    private List<String> hints;
    // 当前关键字
    private int hintIndex;
    /**
     * Sets hints[hintIndex % size] as the hint, then advances the index. The modulo in the lookup
     * keeps any index in range. With two hints and index 1, it shows the second hint and sets the
     * index to 0.
     */
    private Runnable hintRunnable = new Runnable() {
        @Override
        public void run() {
            if (hints != null && !hints.isEmpty()) {
                if (inputView != null) {
                    inputView.setHint(hints.get(hintIndex % hints.size()));
                }
                hintIndex = (++hintIndex) % hints.size();
                removeCallbacks(hintRunnable);
                postHintRotation(3000);
            }
        }
    };

    public ActionbarSearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews(View view) {
        titleLayout = view.findViewById(R.id.layout_actionbar_search_layout);
        backView = view.findViewById(R.id.layout_actionbar_search_back);
        if (backView != null) {
            backView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ValidityUtils.isValid(action)) {
                        action.onBackClick();
                    }
                }
            });
        }
        // 输入框
        inputView = (EditText) view.findViewById(R.id.layout_actionbar_search_input);
        // 清空按钮
        clearView = view.findViewById(R.id.layout_actionbar_search_del);
        // The listener passed here forwards the clear click to the callback from setOnClearClick.
        // That callback is read at click time, so it may be set after initViews.
        ActivityUtils.bindClearButton(clearView, inputView, new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clearClickListener != null) {
                    clearClickListener.onClick(view);
                }
            }
        });
        ActivityUtils.bindClearVisibility(clearView, inputView);

        if (inputView != null) {
            inputView.addTextChangedListener(this);
            inputView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the keyboard's search action submits and is consumed. Other editor
                    // actions return false so that default handling goes on.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        submitSearch();
                        return true;
                    }
                    return false;
                }
            });
        }
        // 搜索按钮
        searchButton = view.findViewById(R.id.layout_actionbar_search_btn);
        searchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                submitSearch();
            }
        });
        // The keyword list is read once here, and nothing in this class reloads it later.
        hints = SearchKeywordsUtils.getKeywords(getContext());
    }

    public void submitSearch() {
        if (ValidityUtils.isValid(action)) {
            CharSequence charSequence = inputView.getText().toString();
            // An empty field falls back to the hint. With empty input and hint "abc", the action
            // receives "abc" and the hint is cleared; with no hint either, it receives an empty
            // string.
            if (TextUtils.isEmpty(charSequence)) {
                charSequence = inputView.getHint();
                if (!TextUtils.isEmpty(charSequence)) {
                    // The cleared hint lasts only until the next rotation tick, which sets a new
                    // hint if rotation is still running.
                    inputView.setHint("");
                } else {
                    charSequence = "";
                }
            }
            action.onSearch(charSequence.toString());
        }
    }

    public void refreshHintRotation(boolean add) {
        removeCallbacks(hintRunnable);
        if (add) {
            // Posting with zero delay shows a keyword right away instead of after 3000 ms.
            postHintRotation(0);
        }
    }

    // 当hints不为空时，设置关键字轮播
    private void postHintRotation(long delayMillis) {
        postDelayed(hintRunnable, delayMillis);
    }

    @Override
    protected ViewGroup getTitleLayout() {
        return titleLayout;
    }

    /**
     * 设置输入内容
     */
    public void setSearchInput(String s) {
        if (inputView != null) {
            // Rotation resumes only when the new text is empty; non-empty text stops it.
            refreshHintRotation(TextUtils.isEmpty(s));
            // Removing this watcher around setText keeps the programmatic change from reaching the
            // outside TextWatcher. The cursor is then placed at the end of the new text.
            inputView.removeTextChangedListener(this);
            inputView.setText(s);
            inputView.setSelection(s.length());
            inputView.addTextChangedListener(this);
        }
    }

    public void showKeyboard() {
        if (inputView != null) {
            KeyboardUtils.showSoftInput(getContext(), inputView);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        refreshHintRotation(true);
    }

    /**
     * 设置清空按钮点击事件
     */
    public void setOnClearClick(View.OnClickListener onClickListener) {
        this.clearClickListener = onClickListener;
    }

    public void setTextWatcher(TextWatcher textWatcher) {
        this.textWatcher = textWatcher;
    }

    /**
     * textWatcher不使用时手动清楚
     */
    public void clearTextWatcher() {
        this.textWatcher = null;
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
        // Pending hint ticks are dropped on every detach; the next attach restarts rotation.
        removeCallbacks(hintRunnable);
    }

}
