/*
 * A date picker dialog that starts at the given year, month and day and copies every change into
 * its own fields through onDateChanged. The confirm button hands those fields to
 * DateSelectListener and dismisses; the close button dismisses with no callback.
 */
package com.garnorio.market.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;

import com.garnorio.core.dialog.BaseDialog;
import com.garnorio.core.utils.ValidityUtils;
import com.yxxinglin.xzid5411.R;

/**
 * 日期选择弹窗
 */
public class DatePickerDialog extends BaseDialog implements DatePicker.OnDateChangedListener {

    private DateSelectListener listener;

    /**
     * Passed to and from DatePicker unchanged, so month uses DatePicker's zero-based numbering: 0
     * is January.
     */
    private int year, month, day;

    public DatePickerDialog(Context context, int year, int month, int day, DateSelectListener listener) {
        super(context);
        this.year = year;
        this.month = month;
        this.day = day;
        this.listener = listener;
    }

    @Override
    public void bindViews(View view) {
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard appear if the picker's fields are
        // edited by typing.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        final DatePicker picker = (DatePicker) view.findViewById(R.id.dlg_date_picker_layout_picker);
        picker.init(year, month, day, this);
        picker.setCalendarViewShown(false);
        view.findViewById(R.id.dlg_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focus is cleared before the fields are read, so a value still being edited in
                // the picker can be passed through onDateChanged first.
                picker.clearFocus();
                // The dialog is dismissed whether or not the listener passes
                // ValidityUtils.isValid.
                if (ValidityUtils.isValid(listener)) {
                    listener.onDateSet(year, month, day);
                }
                dismiss();
            }
        });
        view.findViewById(R.id.dlg_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dlg_date_picker_layout;
    }

    @Override
    public void onDateChanged(DatePicker view, int mYear, int mMonth, int mDay) {
        this.year = mYear;
        this.month = mMonth;
        this.day = mDay;
    }

    public interface DateSelectListener {
        /**
         * 选择了日期
         *
         * @param year  选中的年
         * @param month 选中的月
         * @param day   选中的日
         */
        void onDateSet(int year, int month, int day);
    }
}
