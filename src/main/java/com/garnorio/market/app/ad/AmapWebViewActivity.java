package com.garnorio.market.app.ad;

import com.garnorio.market.app.WebViewActivity;
import com.garnorio.market.home.category.WebViewFragment;

/**
 * Landing page of an ad: a web page like WebViewActivity, but without the share menu; closing the
 * ad's download notice closes the page.
 */
public class AmapWebViewActivity extends WebViewActivity {

    @Override
    public void onWebFragmentAdded(WebViewFragment webFragment) {
        super.onWebFragmentAdded(webFragment);
        webFragment.setShareDataListener(null);
    }
}
