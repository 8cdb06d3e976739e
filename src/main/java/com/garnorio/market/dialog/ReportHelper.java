package com.garnorio.market.dialog;

import android.content.Context;

import com.garnorio.common.ToastUtils;
import com.garnorio.market.UserApplication;
import com.garnorio.market.bean.cmmunity.EntityCommunityReportTypeBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.utils.response.ResponseData;
import com.garnorio.market.widget.reply.PostContentBean;

import java.util.List;

/**
 * Reporting a post, comment or reply (after login): the report reasons are loaded from the server
 * ("v3.report.typeList"), the report dialog shows the content with the reasons, and the chosen
 * reason is sent ("v3.report.add": type, targetId, reasonId, reason).
 */
public class ReportHelper {

    private ReportHelper() {
    }

    /**
     * @param type     what is reported, e.g. "comment_reply", "comment_app", "comment_set"
     * @param targetId id of the reported content
     * @param content  the reported text, shown in the dialog
     */
    public static void showReportDialog(final Context context, final String type, final String targetId, final PostContentBean content) {
        UserApplication.checkLogin(new Runnable() {
            @Override
            public void run() {
                loadReasons(context, type, targetId, content);
            }
        });
    }

    private static void loadReasons(final Context context, final String type, final String targetId, final PostContentBean content) {
        new BaseRequest<List<EntityCommunityReportTypeBean>>(context, new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                List<EntityCommunityReportTypeBean> reasons = (List<EntityCommunityReportTypeBean>) ((ResponseData) data).data;
                DialogManager.getInstance().showReportDialog(context, type, content, reasons,
                        new ReportDialog.ReportListener() {
                            @Override
                            public void onReport(String reasonId, String reason) {
                                sendReport(context, type, targetId, reasonId, reason);
                            }
                        });
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtils.showToast(context, msg);
            }
        }) {
            {
                putParam("type", type);
            }

            @Override
            protected String getMethod() {
                return "v3.report.typeList";
            }
        }.execute();
    }

    private static void sendReport(final Context context, final String type, final String targetId, final String reasonId, final String reason) {
        new BaseRequest<Object>(context, new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                ResponseData response = (ResponseData) data;
                ToastUtils.showToast(context, response.message == null || response.message.isEmpty() ? "举报成功" : response.message);
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtils.showToast(context, msg);
            }
        }) {
            {
                putParam("type", type);
                putParam("targetId", targetId);
                putParam("reasonId", reasonId);
                putParam("reason", reason);
            }

            @Override
            protected String getMethod() {
                return "v3.report.add";
            }
        }.execute();
    }
}
