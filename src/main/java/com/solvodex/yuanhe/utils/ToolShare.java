/*
 * Builds and sends share requests for a web link: to WeChat chat or timeline through the WeChat
 * open SDK, to QQ or Qzone through the Tencent SDK, and to the system messaging app through an
 * intent. The WeChat methods wrap the URL in a webpage message, shorten the description, attach a
 * scaled thumbnail and choose the scene from the flag. The QQ methods fill a Bundle and post the
 * SDK call to the SDK's main-thread handler. ShareUiListener then reports the outcome as messages
 * on the caller's Handler. Each public method takes its own context or activity as an argument.
 */
package com.solvodex.yuanhe.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.solvodex.yuanhe.R;
import com.solvodex.yuanhe.common.Constant;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * 分享的类，
 *          微信好友或者朋友圈
 *          QQ好友或者QQ空间
 *          短信分享
 */
public class ToolShare {

    /**
     * Edge length in pixels of the square thumbnail; both WeChat methods scale the picture to
     * THUMB_SIZE by THUMB_SIZE.
     */
    private static final int THUMB_SIZE = 120;
    private Context mContext;

    private Activity activity;

    public ToolShare() {

    }

    public ToolShare(Activity context) {
        mContext = context;
        this.activity = context;
    }

    /**
     * @param url
     * @param imgPath
     * @param title
     * @param desc
     * @param flag    :0 表示web分享到朋友圈，其它表示web分享到朋友
     */

    //微信分享URL主要函数
    public void sendToWX(Context context, final String url, final String imgPath, String title, String desc, int flag) {
        // A new API object is created on every call, so no WeChat state is kept between shares.
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);//初始化API
        WXWebpageObject webpage = new WXWebpageObject();
        // extInfo carries the full desc, while msg.description below may be shortened.
        webpage.extInfo = desc;
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;

        // The description is capped at 20 characters: a 25-character desc keeps its first 20, and
        // a 12-character one is kept whole. Null falls back to the fixed default text, but an
        // empty desc passes through as empty.
        if (desc != null) {
            if (desc.length() > 20) {
                msg.description = desc.substring(0, 20);
            } else {
                msg.description = desc;
            }
        } else {
            msg.description = "源河新闻";
        }

        //获取缩略图:这里的图片 必须压缩！而且为小图
        if (!"".equals(imgPath)) {
            InputStream imageStream = ToolPicture.openImageStream(imgPath);
            Bitmap bitmapThumb = BitmapFactory.decodeStream(imageStream);
            // The thumbnail is forced to 120x120 regardless of aspect ratio. The decoded original
            // is recycled right away because only the scaled copy goes into thumbData (unless it
            // is already 120x120 and is that copy). A picture that can't be had leaves no thumbnail.
            if (bitmapThumb != null) {
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmapThumb, THUMB_SIZE, THUMB_SIZE, true);
                if (thumbBmp != bitmapThumb) bitmapThumb.recycle();
                msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
            }
        } else {
            // The logo resource is decoded and converted as is, without the 120x120 scaling used
            // for supplied images.
            msg.thumbData = Util.bmpToByteArray(BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo), true);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is "img" followed by the current time in milliseconds, which tags the
        // request with its send time.
        req.transaction = buildTransaction("img");
        req.message = msg;
        // A flag of 0 selects WXSceneTimeline; any other value, such as 1 or -1, selects
        // WXSceneSession.
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * 以本地图片为缩略图的微信网页分享函数
     * @param context
     * @param url
     * @param imgPath
     * @param title
     * @param desc
     * @param flag
     */
    public void sendToWXWithLocalThumb(Context context, final String url, final String imgPath, String title, String desc, int flag) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);//初始化API
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.extInfo = desc;
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        // Here imgPath is a local file path decoded directly, not passed through ToolPicture as in
        // sendToWX. A file that can't be decoded leaves no thumbnail.
        Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
        if (bitmap != null) {
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
            if (thumbBmp != bitmap) bitmap.recycle();
            msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
        }
        msg.title = title;

        // Unlike sendToWX, an empty desc here also gets the default text. A null desc reaches the
        // default branch as well, because "".equals(null) is false and the right-hand test desc !=
        // null fails.
        if (!"".equals(desc) & desc != null) {
            if (desc.length() > 20) {
                msg.description = desc.substring(0, 20);
            } else {
                msg.description = desc;
            }
        } else {
            msg.description = "源河新闻";
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Only the prefix differs from sendToWX: "webpage" here, "img" there.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * A null type yields just the millisecond timestamp; otherwise the type is prefixed, giving
     * "webpage" followed by the current millis.
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    //QQ分享App工具  分享的主函数
    public void shareToQQ(final Activity activity, final String qqUrl, final String qqTitle,
                          final String qqContent, final String imgPath, final Handler handler) {
        // req_type 1, together with title, summary, targetUrl and imageUrl, forms the parameter
        // set passed as is to the SDK.
        final Bundle params = new Bundle();

        // Both branches store imgPath under "imageUrl"; the empty case only logs first.
        if (!"".equals(imgPath)) {
            params.putString("imageUrl", imgPath);
        } else {
            ToolLog.e("QQ空间分享的Logo地址==", imgPath);
            params.putString("imageUrl", imgPath);
        }

        params.putInt("req_type", 1);
        params.putString("title", qqTitle);
        params.putString("summary", qqContent);
        params.putString("targetUrl", qqUrl);
        // A Tencent instance is created on each call. The share itself is posted to the SDK's main
        // handler, so the SDK call runs on that thread whichever thread calls this method.
        final Tencent mTencent = Tencent.createInstance(Constant.TX_APP_ID, activity);//第一个参数是tx appId
        ThreadManager.getMainHandler().post(new Runnable() {
            public void run() {
                if (mTencent != null) {
                    mTencent.shareToQQ(activity, params, new ShareUiListener(handler));
                }
            }
        });
    }

    //Qzone空间分享
    public void shareToQzone(final Activity activity, final String qzUrl, final String qzTitle,
                             final String qzContent, final String imgPath, final Handler handler) {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", qzTitle);
        params.putString("summary", qzContent);
        params.putString("targetUrl", qzUrl);
        // Qzone takes the image as a list under "imageUrl", whereas shareToQQ stores a single
        // string. The list holds exactly one entry, which may be empty.
        ArrayList<String> imageUrls = new ArrayList<>();
        if (!"".equals(imgPath)) {
            imageUrls.add(imgPath);
        } else {
            ToolLog.e("QQ空间分享的Logo地址==", imgPath);
            imageUrls.add(imgPath);
        }
        params.putStringArrayList("imageUrl", imageUrls);

        final Tencent mTencent = Tencent.createInstance(Constant.TX_APP_ID, activity);
        ThreadManager.getMainHandler().post(new Runnable() {
            public void run() {
                if (mTencent != null) {
                    mTencent.shareToQzone(activity, params, new ShareUiListener(handler));
                }
            }
        });
    }

    //短信分享，调取系统
    public void sendSMS(Context mContext, String title, String desc, String url) {
        // mContext must be an Activity, because it is cast to start the composer with request code
        // 1002. No separator sits between desc and url: title "A", desc "B" and url "u" give
        // "A\nBu".
        String content = title + "\n" + desc + url;
        Uri smsToUri = Uri.parse("smsto:");
        Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);

        sendIntent.putExtra("sms_body", content);
        sendIntent.setType("vnd.android-dir/mms-sms");
        ((Activity) mContext).startActivityForResult(sendIntent, 1002);
    }

    /**
     * 第三方组件分享的监听
     * 分享的回调函数
     */
    private class ShareUiListener implements IUiListener {

        /**
         * Receives every share outcome; it must be non-null, since each callback sends to it
         * directly.
         */
        private Handler handler;
        public ShareUiListener(Handler handler) {
            this.handler = handler;
        }

        /**
         * Cancel sends an empty message with what 15, and completion one with what 16. An error
         * sends what 17 with the SDK's error text in obj.
         */
        @Override
        public void onCancel() {
            handler.sendEmptyMessage(15);
        }

        @Override
        public void onComplete(Object response) {
            handler.sendEmptyMessage(16);
        }

        @Override
        public void onError(UiError uiError) {
            // Message.obtain takes a Message from the system pool instead of allocating a new one.
            Message msg = Message.obtain();
            msg.obj = uiError.errorMessage;
            msg.what = 17;
            handler.sendMessage(msg);
        }
    }

}
