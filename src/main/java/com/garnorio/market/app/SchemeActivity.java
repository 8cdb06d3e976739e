package com.garnorio.market.app;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.garnorio.market.utils.file.IntentUtils;
import com.garnorio.market.utils.startactivity.HomeModuleUtils;

/**
 * Entry for links into the app (VIEW intents with a "type", "id" and optional "title" query, e.g.
 * ...?type=package&id=12&title=Foo): opens the page of that type like an in-app link, with the
 * main screen under it when the app was not running. Shows nothing itself.
 */
public class SchemeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri data = getIntent() == null ? null : getIntent().getData();
        if (isTaskRoot()) {
            HomeModuleUtils.startMainActivity(this);
        }
        if (data != null && data.isHierarchical()) {
            String type = data.getQueryParameter("type");
            if (!TextUtils.isEmpty(type)) {
                IntentUtils.openTargetByType(this, type, data.getQueryParameter("title"), data.getQueryParameter("id"));
            }
        }
        finish();
    }
}
