// Stand-in for com.tencent.tauth.UiError of the QQ open SDK (QQ cannot be had here).
package com.tencent.tauth;

public class UiError {
    public String errorMessage;

    public UiError(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
