/*
 * Shows a notice after a gift booking: the booking time is inserted into the text already in the
 * layout, and the close button dismisses the dialog.
 */
package com.garnorio.market.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.yxxinglin.xzid5411.R;

/**
 * 专用于预约礼包后的提示
 */
public class GiftBookingDialog extends com.garnorio.core.dialog.BaseDialog {

    private TextView closeView;

    private TextView bookingTimeView;

    private String bookingTime;

    public GiftBookingDialog(Context context, String bookingTime) {
        super(context);
        this.bookingTime = bookingTime;
    }

    @Override
    protected void bindViews(View v) {
        closeView = (TextView) v.findViewById(R.id.dlg_close);
        bookingTimeView = (TextView) v.findViewById(R.id.dlg_gift_booking_time);

        closeView.setText(getContext().getResources().getString(R.string.dlg_close));
        // The layout's own text for dlg_gift_booking_time is used as the format pattern. If that
        // text has no format specifier, the time is not shown, because String.format ignores extra
        // arguments.
        bookingTimeView.setText(String.format(bookingTimeView.getText().toString(), bookingTime));

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dlg_gift_booking;
    }
}
