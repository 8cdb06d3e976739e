package com.garnorio.market.listener;

/**
 * A screen (activity or the page inside it) told about events of its views, such as a change of
 * the download state shown in the detail bottom bar.
 */
public interface ActivityListener {
    void onActivityEvent(int type);
}
