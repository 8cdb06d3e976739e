// Stand-in for the old WeChat SDK's WXMediaMessage (shared message; not served by any registry).
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

    /** Content of a message: a web page or an image. */
    public interface IMediaObject {
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
