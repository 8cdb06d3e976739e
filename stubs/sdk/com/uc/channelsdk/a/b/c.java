// Stand-in for the UC channel SDK's link builder (com.uc.channelsdk.a.b.c; not served by any
// registry, short names are the SDK's own API). It builds the deep link the UC app reads:
// ucchannel://<host>/<action>?src_pkg=..&sid=..&<param>=.. with the values URL-encoded.
package com.uc.channelsdk.a.b;

import android.net.Uri;

public class c {

    private final Uri.Builder builder;

    public c(String host, String secret) {
        builder = new Uri.Builder().scheme("ucchannel").authority(host);
    }

    /** Sets the action (e.g. "download"). */
    public c c(String action) {
        builder.path(action);
        return this;
    }

    /** Sets the calling app's package. */
    public c a(String sourcePackage) {
        return a("src_pkg", sourcePackage);
    }

    /** Sets the caller's service id. */
    public c b(String sid) {
        return a("sid", sid);
    }

    public c a(String key, String value) {
        builder.appendQueryParameter(key, value);
        return this;
    }

    /** The finished link. */
    public String a() {
        return builder.build().toString();
    }
}
