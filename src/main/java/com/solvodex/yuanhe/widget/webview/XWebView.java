/*
 * Sets up a WebView for the app's own pages. Each constructor runs initView, so settings, clients
 * and the bridge are in place before any load. Page JavaScript calls the object named android, and
 * those calls (login, share, right-side buttons, copy) are passed to the listener set through
 * setJstoAndroidListener. Link taps go through shouldOverrideUrlLoading. It ignores tel: links,
 * opens other sites' http links in the system browser via openOutside, and loads everything else
 * in this view.
 */
package com.solvodex.yuanhe.widget.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solvodex.yuanhe.common.Constant;

public class XWebView extends WebView {
	private WebSettings webSettings;
	private int pageCount = 0;
	private String TAG = "XWebView";
	private Context context;
	public XWebView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public XWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public XWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	private void initView() {
		webSettings = getSettings();
		webSettings.setJavaScriptEnabled(true);
		// Every page loaded here can call these methods as window.android. This includes pages
		// reached by following links inside the view.
		addJavascriptInterface(new JStoAndroid(), "android");
		webSettings.setDefaultTextEncodingName("UTF-8");
		webSettings.setUseWideViewPort(false);
		webSettings.setGeolocationEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setAppCacheEnabled(true);
		// Pages are always fetched from the network rather than from cache, even though the app
		// cache is enabled.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		setWebViewClient(new MyWebViewClient());
		setWebChromeClient(new MyWebChromeClient());
	}
	/**
	 * 只有本应用服务器（及协议页服务器）的网页留在带 android 接口的本视图中打开；
	 * 其它网站的 http(s) 链接交给系统浏览器，返回 true。
	 */
	public boolean openOutside(String url) {
		Uri uri = Uri.parse(url);
		String host = uri.getHost();
		// Returns false for URLs without an http prefix and for URLs without a host. It also
		// returns false when the host matches the host of SERVER or AGREEMENT_SERVER. The prefix
		// test also admits https. For example, an https link to an unrelated host passes every
		// check, so the browser is opened.
		if (!url.startsWith("http") || host == null || host.equals(Uri.parse(Constant.SERVER).getHost())
				|| host.equals(Uri.parse(Constant.AGREEMENT_SERVER).getHost())) {
			return false;
		}
		context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
		return true;
	}
	/**
	 * May stay null. Each bridge method then does nothing, and JavaScript gets no error.
	 */
	private JstoAndroidListener jsListener;
	public void setJstoAndroidListener(JstoAndroidListener jsListener) {
		this.jsListener = jsListener;
	}
	public interface JstoAndroidListener {
		//登录
		void login();
		//分享
		void share(String title, String image, String url, String type, String introduction);
		//设置右边按钮
		void setRightItems(int[] widgets);
		//复制
		void copyText(String content);
	}

	private class JStoAndroid {
		/**
		 * WebView calls bridge methods on its own background thread, not the main thread. A
		 * listener that touches views must post back to the UI thread.
		 */
		@JavascriptInterface
		public void share(String title, String image, String url, String type, String introduction) {
			if(jsListener!=null){
				jsListener.share(title, image, url, type, introduction);
			}
		}

		@JavascriptInterface
		public void setRightItems(int[] widgets) {
			if(jsListener!=null){
				jsListener.setRightItems(widgets);
			}
		}
		@JavascriptInterface
		public void login() {
			if(jsListener!=null){
				jsListener.login();
			}
		}
		@JavascriptInterface
		public void copyText(String content) {
			if(jsListener!=null){
				jsListener.copyText(content);
			}
		}
	}
	private class MyWebViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			pageCount = 0;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// tel: links are consumed without loading; links to other sites open in the system browser
			if (!url.startsWith("tel:") && !openOutside(url)) {
				view.loadUrl(url);
			}
			// Returning true stops WebView's default handling. Same-site pages load only because
			// loadUrl is called explicitly above.
			return true;

		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		}
	}

	private class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}
	}
}
