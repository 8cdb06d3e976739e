package com.garnorio.videorecord.tools.floatviews;

/**
 * A floating window appeared or was hidden.
 */
public interface WindowCallback {
    void onWindowShow(FWBase window);

    void onWindowHide(FWBase window);
}
