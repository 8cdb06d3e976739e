// Stand-in for the old WeChat SDK's SendAuth (WeChat sign-in request/answer; not served by any registry).
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {

    public static final int TYPE = 1;

    public static class Req extends BaseReq {
        public String scope;
        public String state;

        @Override
        public int getType() {
            return TYPE;
        }
    }

    public static class Resp extends BaseResp {
        /** Authorization code to exchange for a token on the server. */
        public String code;
        public String state;

        public Resp() {
            super(TYPE);
        }
    }
}
