package com.garnorio.market.helper;

import android.text.TextUtils;

import com.garnorio.market.bean.cmmunity.EntityCommunityPlateItemBean;
import com.garnorio.market.utils.user.UserSessionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 我关注的版块的内存缓存：关注列表加载后存入，之后关注/取消关注时同步增删，再次进入时不必重新请求
 */
public class PlateManager {

    private static final PlateManager INSTANCE = new PlateManager();

    private List<EntityCommunityPlateItemBean> cache;

    /** The user whose follow list the cache holds: another user's is not theirs. */
    private String owner;

    public static PlateManager getInstance() {
        return INSTANCE;
    }

    private static String currentUser() {
        return UserSessionManager.getInstance().getUserId();
    }

    public synchronized boolean hasCache() {
        return cache != null && TextUtils.equals(owner, currentUser());
    }

    public synchronized List<EntityCommunityPlateItemBean> getCacheList() {
        return !hasCache() ? new ArrayList<EntityCommunityPlateItemBean>() : new ArrayList<>(cache);
    }

    public synchronized void setCache(List<EntityCommunityPlateItemBean> list) {
        cache = list == null ? null : new ArrayList<>(list);
        owner = currentUser();
    }

    /** The followed section with this id, or null. */
    public synchronized EntityCommunityPlateItemBean getPlate(String sectionId) {
        for (EntityCommunityPlateItemBean plate : getCacheList()) {
            if (plate.sectionId != null && plate.sectionId.equals(sectionId)) {
                return plate;
            }
        }
        return null;
    }

    /**
     * 关注了一个版块；尚无缓存时不建缓存（下次进入时整表加载）
     */
    public synchronized void addPlate(EntityCommunityPlateItemBean plate) {
        if (!hasCache() || plate == null) {
            return;
        }
        removePlate(plate.sectionId);
        plate.hasFollow = true;
        cache.add(0, plate);
    }

    /**
     * 取消关注
     *
     * @param sectionId 版块id
     */
    public synchronized void removePlate(String sectionId) {
        if (!hasCache() || sectionId == null) {
            return;
        }
        for (int i = cache.size() - 1; i >= 0; i--) {
            if (sectionId.equals(cache.get(i).sectionId)) {
                cache.remove(i);
            }
        }
    }
}
