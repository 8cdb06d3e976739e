/*
 * Loads the VIP privilege list and the user's VIP status through two separate requests started
 * together in onActivityReady. The privilege request controls the loading mask. On success it
 * inflates one row per privilege, owned ones first and then unowned ones, sets up the rows and
 * hides the mask; on failure it shows the failure view. The status request only fills the header
 * layout on success. The action bar item opens the VIP introduction page, and each resume clears
 * notification 5.
 */
package com.garnorio.market.app.find;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnorio.common.ViewUtils;
import com.garnorio.market.app.base.BaseLoadingActivity;
import com.garnorio.market.bean.user.vip.EntityUserVip;
import com.garnorio.market.bean.user.vip.EntityUserVipPrivilege;
import com.garnorio.market.bean.user.vip.VipPrivilegeListBean;
import com.garnorio.market.network.protocols.user.UserVipProtocol;
import com.garnorio.market.network.protocols.user.VipPrivilegeProtocol;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.utils.push.NotificationHelper;
import com.garnorio.market.utils.response.ResponseData;
import com.garnorio.market.utils.startactivity.FindModuleUtils;
import com.garnorio.market.view.itemview.ItemViewHelper;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuItem;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuTextView;
import com.garnorio.market.widget.find.VipMyPrivilegeIntegralGetLayout;
import com.garnorio.market.widget.find.VipUserMsgLayout;
import com.yxxinglin.xzid5411.R;

/**
 * VIP主页
 */
public class VIPActivity extends BaseLoadingActivity {

    private TextView noticeText;
    private VipUserMsgLayout msgLayout;
    private ViewGroup contentLayout;

    @Override
    protected void onPreLoading() {
        noticeText = (TextView) findViewById(R.id.layout_notice_text);
        msgLayout = (VipUserMsgLayout) findViewById(R.id.activity_find_vip_msg);
        contentLayout = (ViewGroup) findViewById(R.id.activity_find_vip_content);
        // The notice text comes from resources here and does not depend on either request.
        noticeText.setText(getString(R.string.text_vip_toast));
    }

    @Override
    protected void initData() {
        setTitle(R.string.text_find_vip);
    }

    @Override
    public void onActionbarReady() {
        super.onActionbarReady();
        ActionbarMenuTextView menuTextView = (ActionbarMenuTextView) ViewUtils.inflate(activity, R.layout.layout_actionbar_menu_text);
        menuTextView.setText(R.string.text_vip_introduce);
        menuTextView.setMenuItemId(R.id.action_menu_register);
        addMenuItems(new ActionbarMenuItem[]{menuTextView});
    }

    /**
     * Any menu id opens the introduction page; the tapped item is not checked.
     */
    @Override
    public void onMenuItemClick(int id) {
        FindModuleUtils.startVIPIntroActivity(activity);
    }

    @Override
    protected void onActivityReady(Context context) {
        VipPrivilegeProtocol vipUserDetailProtocol = new VipPrivilegeProtocol(this.activity, new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                VipPrivilegeListBean userVipBean = (VipPrivilegeListBean) ((ResponseData) data).data;
                // 显示vip权限
                // 已经拥有的
                for (EntityUserVipPrivilege vipItemBean : userVipBean.ownedList) {
                    VipMyPrivilegeIntegralGetLayout vipPrivilegeItemLayout = (VipMyPrivilegeIntegralGetLayout) ViewUtils.inflate(VIPActivity.this.activity,R.layout.layout_find_vip_privilege_get);
                    vipPrivilegeItemLayout.setEntityUserVip(vipItemBean, true, vipItemBean.type.equals("vipWeeklyPoints"));
                    contentLayout.addView(vipPrivilegeItemLayout);
                }
                // 还未拥有
                for (EntityUserVipPrivilege vipItemBean : userVipBean.unownedList) {
                    VipMyPrivilegeIntegralGetLayout vipPrivilegeItemLayout = (VipMyPrivilegeIntegralGetLayout) ViewUtils.inflate(VIPActivity.this.activity,R.layout.layout_find_vip_privilege_get);
                    vipPrivilegeItemLayout.setEntityUserVip(vipItemBean, false, vipItemBean.type.equals("vipWeeklyPoints"));
                    contentLayout.addView(vipPrivilegeItemLayout);
                }
                // This runs after all rows are added, so it sees every privilege row in
                // contentLayout.
                ItemViewHelper.setupItemViews(contentLayout);
                onHide();
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                onLoadFail();
            }
        });
        vipUserDetailProtocol.execute();

        // This request starts right after the privilege request without waiting for it, so the two
        // responses can arrive in either order.
        loadUserVip();
    }

    /**
     * 请求用户VIP信息
     */
    private void loadUserVip() {
        // vip状态
        UserVipProtocol userVipProtocol = new UserVipProtocol(activity, new NetworkCallback() {
            // Only success is handled. A failed status request leaves msgLayout as it was and does
            // not touch the loading mask.
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                EntityUserVip userVipData = ((EntityUserVip) ((ResponseData) data).data);
                msgLayout.setEntityUserVip(userVipData);
            }
        });
        userVipProtocol.execute();
    }

    @Override
    protected void onResumeExtra() {
        super.onResumeExtra();
        // This runs on every resume, so notification 5 is cleared each time the page comes back to
        // the front.
        NotificationHelper.cancelNotification(activity, 5);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_find_vip;
    }

    @Override
    public int getLoadingMaskId() {
        return R.id.activity_find_vip;
    }
}
