/*
 * Shows one screenshot. The URL-encoded "url" extra is decoded and handed to ImageDisplayHelper,
 * which loads it into the ImageView found in initViews.
 */
package com.garnorio.market.app.user;

import android.net.Uri;
import android.widget.ImageView;

import com.garnorio.market.app.base.BaseToolbarActivity;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.yxxinglin.xzid5411.R;

public class MyScreenshotDetailActivity extends BaseToolbarActivity {

    private ImageView imageView;

    @Override
    protected void initViews() {
        imageView = findViewById(R.id.activity_user_screen_shot_detail);
    }

    @Override
    protected void initData() {
        // imageView must already be set by initViews. Uri.decode turns escapes back into
        // characters, for example %20 into a space, before loading.
        String url = Uri.decode(getIntent().getStringExtra("url"));
        ImageDisplayHelper.displayImage(url, imageView, null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_screen_shot_detail;
    }
}
