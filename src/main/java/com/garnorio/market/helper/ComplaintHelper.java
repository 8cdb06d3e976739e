/*
 * Lets the user report another user. submitComplaint shows a ZoneReportDialog labelled with the
 * target's name, and the dialog's report callback sends a ZoneComplaintRequest with the user id
 * and the entered text. The result is announced by toast.
 */
package com.garnorio.market.helper;

import android.content.Context;

import com.garnorio.common.ToastUtils;
import com.garnorio.market.MarketApplication;
import com.garnorio.market.dialog.ZoneReportDialog;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocols.user.zone.ZoneComplaintRequest;
import com.yxxinglin.xzid5411.R;

/**
 * 投诉帮助类
 */
public class ComplaintHelper {

    /**
     * 提交投诉
     */
    public static void submitComplaint(final Context context, final String userId, final String userName) {
        ZoneReportDialog dialog = new ZoneReportDialog(context);
        dialog.setUserName(userName).setListener(new ZoneReportDialog.OnReportListener() {
            @Override
            public void onReport(String report) {
                // The request is created and executed only when the dialog delivers a report;
                // closing the dialog without reporting sends nothing.
                ZoneComplaintRequest reportTask = new ZoneComplaintRequest(context, userId, report, new NetworkCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        // Both toasts use the application context, not the Context passed in.
                        ToastUtils.showToast(MarketApplication.getInstance().getApplicationContext(), R.string.text_zone_complaint_ta_success);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // On failure the server's message is shown as given, with no local
                        // fallback text.
                        ToastUtils.showToast(MarketApplication.getInstance().getApplicationContext(), msg);
                    }
                });
                reportTask.execute();
            }
        }).show();
    }
}
