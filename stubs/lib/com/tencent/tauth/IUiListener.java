// Stand-in for com.tencent.tauth.IUiListener of the QQ open SDK (QQ cannot be had here).
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError uiError);

    void onCancel();
}
