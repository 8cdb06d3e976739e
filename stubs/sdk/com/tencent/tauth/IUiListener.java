// Stand-in for the QQ open SDK's IUiListener (QQ sign-in/share callback; the SDK is not served by any registry).
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
