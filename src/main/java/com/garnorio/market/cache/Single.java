package com.garnorio.market.cache;

import com.garnorio.market.bean.cmmunity.EntityCommunityPlateItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * In-memory cache of the boards (plates) the user follows, shared by the community pages for
 * the life of the process.
 */
public class Single {

    private static Single instance;

    private List<EntityCommunityPlateItemBean> followList;

    public static synchronized Single getInstance() {
        if (instance == null) {
            instance = new Single();
        }
        return instance;
    }

    public synchronized boolean hasFollowList() {
        return followList != null;
    }

    /** A copy of the cached list (empty when nothing is cached). */
    public synchronized List<EntityCommunityPlateItemBean> getFollowList() {
        return followList == null ? new ArrayList<EntityCommunityPlateItemBean>()
                : new ArrayList<EntityCommunityPlateItemBean>(followList);
    }

    public synchronized void setFollowList(List<EntityCommunityPlateItemBean> list) {
        followList = list == null ? null : new ArrayList<EntityCommunityPlateItemBean>(list);
    }

    /** The followed board with this id, or null. */
    public synchronized EntityCommunityPlateItemBean getFollowPlate(String sectionId) {
        if (followList == null || sectionId == null) {
            return null;
        }
        for (EntityCommunityPlateItemBean bean : followList) {
            if (sectionId.equals(bean.sectionId)) {
                return bean;
            }
        }
        return null;
    }
}
