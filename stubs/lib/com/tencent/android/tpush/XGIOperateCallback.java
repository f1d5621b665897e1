// Stand-in for com.tencent.android.tpush.XGIOperateCallback of the XG push SDK (no push service can be had here).
package com.tencent.android.tpush;

public interface XGIOperateCallback {
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
