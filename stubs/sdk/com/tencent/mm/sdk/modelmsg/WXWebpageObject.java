// Stand-in for the old WeChat SDK's WXWebpageObject (web page share content; not served by any registry).
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {

    public String webpageUrl;
}
