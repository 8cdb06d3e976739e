// Stand-in for the UC channel SDK's setup parameters (com.uc.channelsdk.base.f.c; the SDK is not
// served by any registry and these short names are its own API): the app key given at init.
package com.uc.channelsdk.base.f;

public class c {

    public final String appKey;

    public c(String appKey) {
        this.appKey = appKey;
    }
}
