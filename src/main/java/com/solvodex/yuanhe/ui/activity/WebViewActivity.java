/*
 * Hosts a web page and connects it to native controls. Launch parameters build the URL, adding
 * userid and invitecode when a userId is given. doBusiness checks the network and loads the page,
 * and the page calls back through the XWebView listener methods setRightItems, share, login and
 * copyText. setRightItems posts numeric codes to the handler, which shows or hides the collect,
 * share and more buttons and the popup entries. Native taps go back to the page through
 * callRightItemAction and callSharePopAction. Sharing is a round trip: a dialog button names a
 * target key, and the page answers through share, which sends through ToolShare using the logo
 * file written by initImagePath.
 */
package com.solvodex.yuanhe.ui.activity;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.solvodex.yuanhe.R;
import com.solvodex.yuanhe.base.BaseActivity;
import com.solvodex.yuanhe.utils.ToolHttp;
import com.solvodex.yuanhe.utils.ToolLog;
import com.solvodex.yuanhe.utils.ToolPhone;
import com.solvodex.yuanhe.utils.ToolSaveData;
import com.solvodex.yuanhe.utils.ToolShare;
import com.solvodex.yuanhe.utils.ToolStatusBar;
import com.solvodex.yuanhe.utils.ToolToast;
import com.solvodex.yuanhe.widget.loadingview.ToolLoadView;
import com.solvodex.yuanhe.widget.webview.XWebView;
import com.solvodex.yuanhe.wxapi.WXEntryActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Every native button in the layout, the more popup and the share dialog uses this activity as its
 * click listener, and the web view's listener callbacks land here too; the BaseActivity hooks
 * bindLayout, initParms, initView and doBusiness set it up.
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener, XWebView.JstoAndroidListener {
    public static final String IS_CAN_ZOOM = "isCanZoom";
    /**
     * Key under which initParms reads the page address from getOperation().
     */
    public static final String WEB_URL_PARAM = "webview_url";

    /**
     * Current page address: initParms or onResume may append userid and invitecode to it, and
     * UIWebViewClient replaces it with each followed link, so copy_link and the prefix reload
     * always use the latest page.
     */
    protected String linkURL;
    private boolean isCanZoom = true;
    private XWebView mWebView;
    private ToolLoadView helper;
    /**
     * Set by the web client's error callbacks and cleared on each page start; UIWebChromeClient
     * reads it when progress reaches 100 to choose the error view.
     */
    private boolean isError = false;
    private TextView back_title;
    private TextView middle_title;
    private ImageButton backButton;
    protected String mCurrentTitle = "";
    private TextView mCollectBtn;
    private ImageButton mShareBtn;
    private ImageButton mMoreBtn;
    private View pop_default_view;
    private TextView tv_poll_button;
    private PopupWindow defaultPop;
    private TextView tv_error_button;
    private String viewType;
    private String title;
    /**
     * Starts at 0 and becomes 1 on the first collect-state message (code 0 or -1); nothing in this
     * class sets it back to 0.
     */
    private int isCollectState = 0;
    private String isLogin;  //是否登录的标志
    private String invitecode;
    private String userId;
    private AlertDialog shareDialog;
    private ClipboardManager myClipboard;//剪切板
    private ClipData myClip;
    private Context mContext;
    /**
     * 分享到微信的目标：0表示分享到微信朋友圈，1表示分享到微信好友
     **/
    private int flag;
    private ToolShare toolShare;
    /**
     * Absolute path of the logo file used as the thumbnail for shareFriend and shareWx; set by
     * initImagePath and left null if writing the file threw.
     */
    private String path;
    /**
     * The four fields below hold the last values the page passed to share, stored before the
     * target is chosen.
     */
    private String mUrl;
    private String mImagePath;
    private String mTitle;
    private String mContent;
    /**
     * Turns message codes into UI changes: 0 and -1 show the collect button as on or off, 1 shows
     * share, 2 and 3 show the more button plus the poll or error entry, 15 to 17 show toasts, and
     * 100 hides all three header buttons. This handler is also passed to ToolShare in share. Code
     * 17 needs a non-null obj, since its toString text is shown.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mCollectBtn.setVisibility(View.VISIBLE);
                    mCollectBtn.setBackgroundResource(R.mipmap.icon_collect_on);
                    // The state only moves from 0 to 1 here; once it is 1, later on or off
                    // messages just switch the icon.
                    if (isCollectState == 0) {
                        isCollectState = 1;
                    }
                    break;
                case -1:
                    mCollectBtn.setVisibility(View.VISIBLE);
                    mCollectBtn.setBackgroundResource(R.mipmap.icon_collect_off);
                    if (isCollectState == 0) {
                        isCollectState = 1;
                    }
                    break;
                case 1:
                    mShareBtn.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    mMoreBtn.setVisibility(View.VISIBLE);
                    tv_poll_button.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    mMoreBtn.setVisibility(View.VISIBLE);
                    tv_error_button.setVisibility(View.VISIBLE);
                    break;
                case 15:
                    ToolToast.showShort(mContext, "取消分享");
                    break;
                case 16:
                    ToolToast.showShort(mContext, "分享成功");
                    break;
                case 17:
                    ToolToast.showShort(mContext, msg.obj.toString());
                    break;
                case 100:
                    // Sent by setRightItems when the page passes an empty array.
                    mCollectBtn.setVisibility(View.GONE);
                    mShareBtn.setVisibility(View.GONE);
                    mMoreBtn.setVisibility(View.GONE);
                    break;
            }
        }
    };

    @Override
    public int bindLayout() {
        return R.layout.activity_webview;
    }

    @Override
    public void initParms(Bundle parms) {
        // Each launch parameter is optional; a missing one leaves its field null, or at its
        // initial value for linkURL.
        Object url = getOperation().getParameter(WEB_URL_PARAM);
        if (url != null) {
            linkURL = url.toString();
        }
        Object type = getOperation().getParameter("type");
        if (type != null) {
            viewType = type.toString();
        }
        Object t = getOperation().getParameter("title");
        if (t != null) {
            title = t.toString();
        }
        Object ob = getOperation().getParameter("isLogin");
        if (ob != null) {
            isLogin = ob.toString();
        }
        Object id = getOperation().getParameter("userId");
        if (id != null) {
            userId = id.toString();
        }
        Object code = getOperation().getParameter("invitecode");
        if (code != null) {
            invitecode = code.toString();
        }
        // Only a non-empty userId triggers the append, and both values go in, joined with & or ?
        // by whether a query already exists. For example, linkURL a/p?x=1, userId 7 and no
        // invitecode give a/p?x=1&userid=7&invitecode=null. linkURL must be non-null at this
        // point.
        if (userId != null && !"".equals(userId)) {
            if (linkURL.contains("?")) {
                linkURL = linkURL + "&userid=" + userId + "&invitecode=" + invitecode;
            } else {
                linkURL = linkURL + "?userid=" + userId + "&invitecode=" + invitecode;
            }
        }
        ToolLog.e("linkURL===========", linkURL);
    }

    @Override
    public void initView(View view) {
        // Set here and again in doBusiness; toasts, the share dialog and the popup inflater all
        // use it.
        mContext = this;
        // 隐藏系统的title控件
        hiddeTitleBar();
        back_title = (TextView) findViewById(R.id.leftTitle);
        middle_title = (TextView) findViewById(R.id.middle_title);
        // viewType picks a fixed center title; servicePager and homePager use the title parameter
        // instead, and any other value, including null, shows the default left title.
        if ("comment".equals(viewType)) {
            middle_title.setText("评论");
            middle_title.setVisibility(View.VISIBLE);
        } else if ("activityDetail".equals(viewType)) {
            middle_title.setText("活动介绍");
            middle_title.setVisibility(View.VISIBLE);
        } else if ("inviteFriend".equals(viewType)) {
            middle_title.setText("邀请好友");
            middle_title.setVisibility(View.VISIBLE);
        } else if ("lookQustion".equals(viewType)) {
            middle_title.setText("Ta答过的问题");
            middle_title.setVisibility(View.VISIBLE);
        } else if ("servicePager".equals(viewType)) {
            middle_title.setText(title);
            middle_title.setVisibility(View.VISIBLE);
        } else if ("homePager".equals(viewType)) {
            middle_title.setText(title);
            middle_title.setVisibility(View.VISIBLE);
        } else if ("publishQuestion".equals(viewType)) {
            middle_title.setText("发布问题注意事项");
            middle_title.setVisibility(View.VISIBLE);
        } else if ("userAgreement".equals(viewType)) {
            middle_title.setText("用户使用协议");
            middle_title.setVisibility(View.VISIBLE);
        } else {
            //默认的title信息
            back_title.setText("源河与你有关");
            back_title.setVisibility(View.VISIBLE);
        }
        backButton = (ImageButton) findViewById(R.id.backButton);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        mCollectBtn = (TextView) findViewById(R.id.my_btn_collect);
        mCollectBtn.setOnClickListener(this);
        mShareBtn = (ImageButton) findViewById(R.id.my_btn_share2);
        mShareBtn.setOnClickListener(this);
        mMoreBtn = (ImageButton) findViewById(R.id.my_btn_more);
        mMoreBtn.setOnClickListener(this);
        mWebView = (XWebView) findViewById(R.id.webview);
        mWebView.setJstoAndroidListener(this);
        isError = false;
        // Loading helper built around mWebView; doBusiness and both clients call showLoading,
        // showError and restore on it.
        helper = new ToolLoadView(mWebView);
        //初始化创建更多的弹窗
        pop_default_view = LayoutInflater.from(mContext).inflate(R.layout.popup_window, null);
        tv_poll_button = (TextView) pop_default_view.findViewById(R.id.tv_poll_button);
        tv_poll_button.setOnClickListener(this);
        tv_error_button = (TextView) pop_default_view.findViewById(R.id.tv_error_button);
        tv_error_button.setOnClickListener(this);
    }

    //创建默认的效果
    private void showDefaultPop(View view) {
        // The first call builds a full-screen popup on the shared content view; later calls reuse
        // it.
        if (defaultPop == null) {
            defaultPop = new PopupWindow(pop_default_view,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // 需要设置一下此参数，点击外边可消失
            defaultPop.setBackgroundDrawable(getResources().getDrawable(R.color.transparent_half));
            // 设置点击窗口外边窗口消失
            defaultPop.setFocusable(true);
            defaultPop.setOutsideTouchable(true);
            // Touches that reach the popup's root view dismiss it; returning false leaves the
            // event unconsumed.
            pop_default_view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    defaultPop.dismiss();
                    return false;
                }
            });
        }
        // Works as a toggle: tapping the more button while the popup is open closes it.
        if (!defaultPop.isShowing()) {
            defaultPop.showAsDropDown(view, 0, 1);
            defaultPop.update();
        } else {
            defaultPop.dismiss();
        }
    }

    /**
     * All settings, both clients and the download listener are set before the single loadUrl at
     * the end, so the first page already uses them.
     */
    public void loadWebView() {
        WebSettings settings = mWebView.getSettings();
        //允许javaScript自动打开窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //告诉WebView要支持javaScript的脚本
        settings.setJavaScriptEnabled(true);
        //设置允许访问文件数据
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setBlockNetworkLoads(false);
        settings.setSupportZoom(isCanZoom);
        settings.setAppCacheEnabled(true);
        // 优先加载可视页面
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setUseWideViewPort(true);
        // This fixed string replaces the whole default user agent rather than being added to it.
        settings.setUserAgentString("User-Agent:Android");
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("UTF-8");
        mWebView.setWebChromeClient(new UIWebChromeClient());
        mWebView.setWebViewClient(new UIWebViewClient());
        // Downloads are not handled in the app; the URL is handed to whatever activity can view
        // it.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        //加载网页
        mWebView.loadUrl(linkURL);
    }

    //调用JS的右侧按钮操作方法
    public void callRightItemAction(int type) {
        // Calls the page's rightItemAction with a numeric code: 0 from the collect button, 2 and 3
        // from the popup entries, the same codes setRightItems uses to show those controls.
        mWebView.loadUrl("javascript:rightItemAction(" + type + ")");
    }

    //调用JS的分享方法
    public void callSharePopAction(String type) {
        // The type goes inside single quotes; the keys sent here are the same ones share switches
        // on, and the page answers through that method.
        mWebView.loadUrl("javascript:sharePopAction('" + type + "')");
    }

    @Override
    public void doBusiness(Context mContext) {
        this.mContext = mContext;
        // ToolShare and the clipboard are created here, after initView, so share, copyText and
        // copy_link need doBusiness to have run first.
        toolShare = new ToolShare(this);
        //创建剪切板对象
        myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        //设置statusBar的字体颜色
        int state = ToolStatusBar.statusBarLightMode(this);
        if (state == 0) {
            ToolStatusBar.setStatusBarColor(this, R.color.black);
        }
        // Without network the page is never loaded and the error view opens the system settings
        // screen instead; initImagePath runs in either case.
        if (ToolHttp.checkNetwork()) {
            // 显示一个加载信息
            helper.showLoading("请稍后...");
            // 加载webview的操作
            loadWebView();
        } else {
            helper.showError("网络异常，请检查网络设置", "设置", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent settingsIntent = new Intent(Settings.ACTION_SETTINGS);
                    startActivity(settingsIntent);
                }
            });
        }
        initImagePath();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backButton:
                // Back steps through web history before closing the screen, the same as onKeyDown.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.my_btn_collect://收藏按钮（调用JS的收藏方法）
                callRightItemAction(0);
                break;
            case R.id.my_btn_share2:
                //调用弹出式分享控件
                showShareDialog();
                break;
            case R.id.my_btn_more://更多按钮
                showDefaultPop(mMoreBtn);
                break;
            case R.id.tv_poll_button://向他提问
                callRightItemAction(2);
                // The popup must exist here; these entries live inside it, so showDefaultPop built
                // it before they could be tapped.
                defaultPop.dismiss();
                break;
            case R.id.tv_error_button://异常反馈
                callRightItemAction(3);
                defaultPop.dismiss();
                break;
            // Share buttons only tell the page which target was chosen; sending happens when the
            // page calls share, which sets flag again for shareFriend and shareWx.
            case R.id.wx_circle://分享到微信朋友圈
                //标志为分享到微信朋友圈
                flag = 0;
                //调用js方法
                callSharePopAction("shareFriend");
                //隐藏弹出框
                shareDialog.hide();
                break;
            case R.id.wx_friend://分享到微信好友
                flag = 1;
                //调用js方法
                callSharePopAction("shareWx");
                //隐藏弹出框
                shareDialog.hide();
                break;
            case R.id.qq_friend://分享到QQ
                //调用js方法
                callSharePopAction("shareQQ");
                //隐藏弹出框
                shareDialog.hide();
                break;
            case R.id.sina_twitter://分享到新浪微博
                //调用js方法
                callSharePopAction("shareSinaTwitter");
                //隐藏弹出框
                shareDialog.hide();
                break;
            case R.id.qq_zone://分享到QQ空间
                //调用js方法
                callSharePopAction("shareQQZone");
                //隐藏弹出框
                shareDialog.hide();
                break;
            case R.id.copy_link://复制连接
                // Copies the current URL with shareid=0 added: a/p?x=1 becomes a/p?x=1&shareid=0,
                // and a/p becomes a/p?shareid=0.
                myClip = ClipData.newPlainText("text", linkURL + (linkURL.contains("?") ? "&" : "?") + "shareid=0");
                myClipboard.setPrimaryClip(myClip);
                ToolToast.showShort(mContext, "复制链接成功");
                //隐藏弹出框
                shareDialog.hide();
                break;
            case R.id.cancel_share://取消分享
                // 隐藏弹出框
                shareDialog.hide();
                break;
            default:
                break;

        }
    }

    @Override
    public void onDestroy() {
        // The web view is torn down before the base class's own destroy runs.
        if (mWebView != null) {
            mWebView.reload();
            mWebView.stopLoading();
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        super.onDestroy();
    }

    //创建分享的弹出框
    public void showShareDialog() {
        // The dialog is built once. show comes first so the dialog's own layout is installed
        // before setContentView replaces it with share_dialog, and the buttons are then looked up
        // in that window.
        if (shareDialog == null) {
            shareDialog = new AlertDialog.Builder(mContext).create();
            shareDialog.setCanceledOnTouchOutside(true);
            shareDialog.show();

            Window window = shareDialog.getWindow();
            // 设置显示动画
            window.setWindowAnimations(R.style.share_window);

            // 设置显示位置
            window.setContentView(R.layout.share_dialog);
            window.setGravity(Gravity.BOTTOM);
            // 设置边框全屏显示
            window.setBackgroundDrawable(new BitmapDrawable());
            // 获取屏幕宽度
            Display display = getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams param = window.getAttributes();
            // 让dialog宽度为屏幕的宽度
            param.width = display.getWidth();
            // 把这个属性设置给当前的Window
            window.setAttributes(param);
            Button wx_friend = (Button) window.findViewById(R.id.wx_friend);
            Button wx_circle = (Button) window.findViewById(R.id.wx_circle);
            Button qq_friend = (Button) window.findViewById(R.id.qq_friend);
            Button qq_zone = (Button) window.findViewById(R.id.qq_zone);
            Button sina_twitter = (Button) window.findViewById(R.id.sina_twitter);
            Button copy_link = (Button) window.findViewById(R.id.copy_link);
            Button cancel_share = (Button) window.findViewById(R.id.cancel_share);
            // 设置监听
            wx_friend.setOnClickListener(this);
            wx_circle.setOnClickListener(this);
            qq_friend.setOnClickListener(this);
            qq_zone.setOnClickListener(this);
            copy_link.setOnClickListener(this);
            cancel_share.setOnClickListener(this);
            sina_twitter.setOnClickListener(this);
        } else {
            shareDialog.show();
        }
    }

    @Override
    //js传递到android的分享参数（需要js提供）
    public void share(String title, String image, String url, String type, String introduction) {
        // Dispatches on the key sent by callSharePopAction. shareFriend and shareWx check the app
        // is available and send the local thumbnail path, which may be null, rather than the image
        // URL. shareQQZone and shareQQ pass the image URL and the handler. shareSinaTwitter only
        // shows a toast either way, and unknown keys do nothing. A null type throws
        // NullPointerException in the string switch.
        mUrl = url;
        mImagePath = image;
        mTitle = title;
        mContent = introduction;
        switch (type) {
            case "shareFriend":
                if (ToolPhone.isWeixinAvailable(mContext)) {
                    flag = 0;
                    //分享到微信朋友圈
                    toolShare.sendToWXWithLocalThumb(this, url, path, title, introduction, flag);
                } else {
                    Toast.makeText(mContext, "请安装微信", Toast.LENGTH_SHORT).show();
                }

                break;
            case "shareWx":
                if (ToolPhone.isWeixinAvailable(mContext)) {
                    flag = 1;
                    //分享到微信好友
                    toolShare.sendToWXWithLocalThumb(this, url, path, title, introduction, flag);
                } else {
                    Toast.makeText(mContext, "请安装微信", Toast.LENGTH_SHORT).show();
                }
                break;
            case "shareSinaTwitter":
                //分享到新浪微博
                boolean isInstall = ToolPhone.isAvailable(mContext, "com.sina.weibo");
                if (!isInstall) {
                    Toast.makeText(mContext, "请安装新浪微博客户端", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, "暂无功能，敬请期待", Toast.LENGTH_SHORT).show();
                }
                break;
            case "shareQQZone":
                //分享到qq空间
                toolShare.shareToQzone(this, url, title, introduction, image, handler);
                break;
            case "shareQQ":
                //分享到qq
                toolShare.shareToQQ(this, url, title, introduction, image, handler);
                break;
            default:
                break;
        }
    }

    // 在android控制是否显示分享，收藏，举报，异常反馈
    @Override
    public void setRightItems(int[] data) {
        // Each code found in the array becomes a handler message, so the view changes run on the
        // handler's thread. An empty array hides all header buttons, and data must be non-null.
        // For example, {0, 1} shows the collect button as on and also shows the share button.
        ToolLog.e("Js传递到android的数组大小========", data.length + "");
        List<Integer> lists = new ArrayList<>();
        for (int i = 0; i < data.length; i++) {
            lists.add(data[i]);
            ToolLog.e("Js传递到android的数组里面的值分别是========", data[i] + "");
        }
        if (lists.contains(2)) {
            Message msg = Message.obtain();
            msg.what = 2;
            handler.sendMessage(msg);
        }
        if (lists.contains(0)) {
            Message msg = Message.obtain();
            msg.what = 0;
            handler.sendMessage(msg);
        }
        if (lists.contains(-1)) {
            Message msg = Message.obtain();
            msg.what = -1;
            handler.sendMessage(msg);
        }
        if (lists.contains(1)) {
            Message msg = Message.obtain();
            msg.what = 1;
            handler.sendMessage(msg);
        }
        if (lists.contains(2)) {
            Message msg = Message.obtain();
            msg.what = 2;
            handler.sendMessage(msg);
        }
        if (lists.contains(3)) {
            Message msg = Message.obtain();
            msg.what = 3;
            handler.sendMessage(msg);
        }
        if (data.length == 0) {
            Message msg = Message.obtain();
            msg.what = 100;
            handler.sendMessage(msg);
        }

    }

    // 在Js中请求登录
    @Override
    public void login() {
        // Opens the login screen with request code 1 and marks where it came from; when this
        // screen resumes, onResume appends the saved userId and reloads.
        getOperation().addParameter("jumpType", "fromWebView");
        getOperation().forward(WXEntryActivity.class, 1);
    }

    // js复制方法，复制链接
    @Override
    public void copyText(String url) {
        ToolLog.e("js传递过来的连接地址是:", url);
        // Empty strings are skipped, so nothing is copied and no toast appears.
        if (!"".equals(url)) {
            myClip = ClipData.newPlainText("text", url);
            myClipboard.setPrimaryClip(myClip);
            ToolToast.showShort(mContext, "复制链接成功");
        }
    }

    /**
     * 分享图片路径的设置
     */
    private static final String FILE_NAME = "/share_logo.png";

    /**
     * Writes the logo resource once to share_logo.png, in external storage when it is mounted and
     * present, else in the app's files directory, so ToolShare gets a local thumbnail path. An
     * existing file is kept as it is, and any throwable sets path to null.
     */
    private void initImagePath() {
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.getExternalStorageDirectory().exists()) {
                path = Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + FILE_NAME;
            } else {
                path = getApplication().getFilesDir().getAbsolutePath()
                        + FILE_NAME;
            }
            File file = new File(path);
            if (!file.exists()) {
                file.createNewFile();
                Bitmap pic = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
                FileOutputStream fos = new FileOutputStream(file);
                pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            path = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //已登录时把userId拼接到链接中，重新加载页面
        String uId = ToolSaveData.getData(mContext, "userId");
        if (!TextUtils.isEmpty(uId) && !"".equals(uId) && !linkURL.contains("userid=")) {
            if (linkURL.contains("?")) {
                linkURL = linkURL + "&userid=" + uId + "&invitecode=" + invitecode;
            } else {
                linkURL = linkURL + "?userid=" + uId + "&invitecode=" + invitecode;
            }
            mWebView.loadUrl(linkURL);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back follows web history first and always consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Keeps navigation inside this web view and records each followed link in linkURL.
     */
    class UIWebViewClient extends WebViewClient {
        //覆写shouldOverrideUrlLoading实现内部显示网页
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 拦截以baidumap开头的连接，改为重新加载当前页面
            if (url.startsWith("baidumap")) {
                // Links with this prefix are not followed; the current page is loaded again
                // instead.
                view.loadUrl(linkURL);
            } else if (url.startsWith("baidumap")) {
                view.loadUrl(linkURL);
            } else if (mWebView.openOutside(url)) {
                // 其它网站的链接已交给系统浏览器
                return true;
            } else {
                // The new link becomes linkURL before it loads, so copy_link and the prefix reload
                // above use this page from now on.
                linkURL = url;
                view.loadUrl(linkURL);
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Cleared on every page start so an earlier failure does not mark the next page.
            isError = false;
        }

        // 监听网页加载完成
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // getTitle can be null before the page has a title; the previous title is kept then.
            if (view.getTitle() != null) {
                mCurrentTitle = view.getTitle();
            }
            // Removes the loading view when any page finishes, even a failed one; the error view
            // comes from onProgressChanged.
            helper.restore();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书错误时由默认实现取消加载
            super.onReceivedSslError(view, handler, error);
            // Marks the page as failed so the error view appears when progress reaches 100.
            isError = true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            isError = true;
        }
    }

    class UIWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Only the final progress step checks isError; the error view's button reloads the
            // same page, which starts a new load and clears the flag.
            if (newProgress == 100 && isError) {
                // 渲染完成出错
                helper.showError("加载网页失败", "刷新", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mWebView.reload();
                    }
                });
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Keeps mCurrentTitle in step with the page title as it arrives; onPageFinished also
            // sets it from getTitle.
            mCurrentTitle = title;
        }
    }
}
