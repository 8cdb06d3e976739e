package com.garnorio.market.widget.actionbar.listener;

/**
 * A keyword was picked (history, hot words) and should be searched.
 */
public interface SearchKeywordListener {
    void onKeywordChanged(String keyword);
}
