package com.garnorio.market.helper;

import com.garnorio.market.bean.cmmunity.EntityCommunityPlateItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 我关注的版块的内存缓存：关注列表加载后存入，之后关注/取消关注时同步增删，再次进入时不必重新请求
 */
public class PlateManager {

    private static final PlateManager INSTANCE = new PlateManager();

    private List<EntityCommunityPlateItemBean> cache;

    public static PlateManager getInstance() {
        return INSTANCE;
    }

    public synchronized boolean hasCache() {
        return cache != null;
    }

    public synchronized List<EntityCommunityPlateItemBean> getCacheList() {
        return cache == null ? new ArrayList<EntityCommunityPlateItemBean>() : new ArrayList<>(cache);
    }

    public synchronized void setCache(List<EntityCommunityPlateItemBean> list) {
        cache = list == null ? null : new ArrayList<>(list);
    }

    /**
     * 关注了一个版块；尚无缓存时不建缓存（下次进入时整表加载）
     */
    public synchronized void addPlate(EntityCommunityPlateItemBean plate) {
        if (cache == null || plate == null) {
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
        if (cache == null || sectionId == null) {
            return;
        }
        for (int i = cache.size() - 1; i >= 0; i--) {
            if (sectionId.equals(cache.get(i).sectionId)) {
                cache.remove(i);
            }
        }
    }
}
