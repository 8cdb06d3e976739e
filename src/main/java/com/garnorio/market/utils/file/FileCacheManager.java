package com.garnorio.market.utils.file;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图片列表页关闭时释放图片的内存缓存（磁盘缓存保留）
 */
public class FileCacheManager {

    private static final FileCacheManager INSTANCE = new FileCacheManager();

    public static FileCacheManager getInstance() {
        return INSTANCE;
    }

    public void release() {
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().clearMemoryCache();
        }
    }
}
