package com.garnorio.market.manager;

import com.garnorio.core.listener.OnClearListener;
import com.garnorio.market.observer.ListenerManager;

/**
 * 页面状态：首页销毁时释放，通知登记的监听清除页面上的一次性状态（如已检查过更新），之后监听需重新登记
 */
public class PageStatManager extends ListenerManager<OnClearListener> {

    private static final PageStatManager INSTANCE = new PageStatManager();

    public static PageStatManager getInstance() {
        return INSTANCE;
    }

    public void release() {
        java.util.List<OnClearListener> list = getListeners();
        for (OnClearListener listener : list) {
            removeListener(listener);
        }
        for (OnClearListener listener : list) {
            listener.onClear();
        }
    }
}
