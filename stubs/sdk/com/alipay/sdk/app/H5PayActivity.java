// Stand-in for the Alipay SDK's pay screen (H5PayActivity; the SDK is not served by any registry): no Alipay can pay
// here, so it closes at once and the app's page comes back with the order unpaid.
package com.alipay.sdk.app;

import android.app.Activity;
import android.os.Bundle;

public class H5PayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
