package com.garnorio.core.listener;

import com.garnorio.market.bean.settings.ScreenShotBean;

/**
 * Actions on the local recordings list of the helper tools: open a row, play a recording.
 */
public interface HelperLocalListener extends OnItemClickListener {
    void onPlay(ScreenShotBean entity);
}
