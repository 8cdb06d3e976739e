// Stand-in for the old WeChat SDK's BaseReq (com.tencent.mm.sdk; not served by any registry).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public String transaction;

    /** Command type, as in the SDK: 1 auth, 2 send message, 5 pay. */
    public abstract int getType();
}
