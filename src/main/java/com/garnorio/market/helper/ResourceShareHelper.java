package com.garnorio.market.helper;

import android.content.Context;
import android.text.TextUtils;

import com.garnorio.market.bean.cmmunity.EntityCommunityPlateItemBean;
import com.garnorio.market.network.request.settings.ServerConfigUtils;
import com.garnorio.market.utils.startactivity.CommunityModuleUtils;

/**
 * 搜索无结果时的“资源分享”：打开社区的资源分享版块（版块id取自客户端配置 resourceSectionId），
 * 未配置时打开社区首页
 */
public class ResourceShareHelper {

    public static void startShare(Context context) {
        String sectionId = ServerConfigUtils.getConfig(context).optString("resourceSectionId");
        if (TextUtils.isEmpty(sectionId)) {
            CommunityModuleUtils.startCommunityPlateActivity(context);
            return;
        }
        EntityCommunityPlateItemBean plate = new EntityCommunityPlateItemBean();
        plate.sectionId = sectionId;
        plate.sectionName = "资源分享";
        CommunityModuleUtils.startCommunityPlateDetailActivity(context, plate, 0);
    }
}
