/*
 * Labeled text-entry row built from XML. Once inflation ends it finds a title TextView and an
 * EditText by id, and its setters pass title text, title size, value, hint, input type, line
 * count, length cap, key listener and text watchers on to those two children. Every setter does
 * nothing when its child was not found, so calls made before inflation have no effect. getValue
 * has no such check and needs the views to be bound.
 */
package com.garnorio.market.widget.user;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yxxinglin.xzid5411.R;

/**
 * @Description 带输入框的选项
 */
public class ItemInputTextLayout extends LinearLayout {

    public ItemInputTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private TextView titleView;
    private EditText valueView;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only after inflation, so the ids are looked up here rather than in the
        // constructor.
        bindViews(this);
    }

    private void bindViews(View view) {
        titleView = (TextView) view.findViewById(R.id.layout_input_value_title);
        valueView = (EditText) view.findViewById(R.id.layout_input_value);
    }

    public void setTitle(CharSequence title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setTitleLayoutParams(int width, int height){
        if (titleView != null){
            // The cast expects the title's layout params to be LinearLayout params. A width or
            // height of zero or below leaves that size as it was, so the negative MATCH_PARENT and
            // WRAP_CONTENT values can't be set here. For example, (200, 0) sets the width to 200
            // px and keeps the XML height.
            LinearLayout.LayoutParams layoutParams= (LayoutParams) titleView.getLayoutParams();
            if(width>0) layoutParams.width=width;
            if(height>0) layoutParams.height=height;
            titleView.setLayoutParams(layoutParams);
        }
    }

    public void setValueData(String value, String hint, int inputType) {
        if (valueView != null) {
            valueView.setHint(hint);
            valueView.setText(value);
            // Puts the cursor after the new text; for the value "abc" it lands at index 3.
            Selection.setSelection(valueView.getText(), valueView.getText().length());
            valueView.setInputType(inputType);
        }
    }


    public void setLines(int lines) {
        if (valueView != null) {
            // Turns off single-line mode so that more than one line can show, then caps the count.
            valueView.setSingleLine(false);
            valueView.setMaxLines(lines);
        }
    }

    public void addTextWatcher(TextWatcher textWatcher) {
        if (valueView != null) {
            valueView.addTextChangedListener(textWatcher);
        }
    }

    public void setMaxLength(int maxLength) {
        if (valueView != null) {
            // Replaces the field's whole filter array with one length cap, so filters set earlier,
            // including any from XML, are dropped.
            valueView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
    }

    public void setValue(String value){
        if (valueView != null) {
            valueView.setText(value);
        }
    }

    /**
     * Returns the EditText typed as a TextView, or null if inflation has not bound it.
     */
    public TextView getValueText(){
        return valueView;
    }

    public void setKeyListener(KeyListener keyListener){
        if (valueView != null) {
            valueView.setKeyListener(keyListener);
        }
    }

    /**
     * Returns the live Editable. There is no null check, so inflation must have finished.
     */
    public Editable getValue() {
        return valueView.getText();
    }
}
