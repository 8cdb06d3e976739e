package com.garnorio.market.cache;

import com.garnorio.market.bean.cmmunity.EntityCommunityPlateItemBean;
import com.garnorio.market.helper.PlateManager;

import java.util.List;

/**
 * The boards (plates) the user follows, as the "my" page reads them: the one follow cache,
 * PlateManager's, which following and unfollowing keep up to date.
 */
public class Single {

    private static Single instance;

    public static synchronized Single getInstance() {
        if (instance == null) {
            instance = new Single();
        }
        return instance;
    }

    public boolean hasFollowList() {
        return PlateManager.getInstance().hasCache();
    }

    /** A copy of the cached list (empty when nothing is cached). */
    public List<EntityCommunityPlateItemBean> getFollowList() {
        return PlateManager.getInstance().getCacheList();
    }

    public void setFollowList(List<EntityCommunityPlateItemBean> list) {
        PlateManager.getInstance().setCache(list);
    }

    /** The followed board with this id, or null. */
    public EntityCommunityPlateItemBean getFollowPlate(String sectionId) {
        return PlateManager.getInstance().getPlate(sectionId);
    }
}
