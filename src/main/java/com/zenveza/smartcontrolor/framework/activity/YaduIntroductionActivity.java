/*
 * Shows an introduction web page in a WebView that is built in code and added to the layout's
 * container. onCreate sets up the title bar, finds the container, creates and configures the view
 * in initView, then loads the page; initView needs the container already found, and loadUrl needs
 * initView to have run. The chrome and page clients hand every event to their default behaviour.
 * onDestroy destroys the WebView before emptying the container.
 */
package com.zenveza.smartcontrolor.framework.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.zenveza.smartcontrolor.framework.R;

public class YaduIntroductionActivity extends BaseActivity {
	private FrameLayout mContainer;
	/** 加载网页对象 */
	private WebView mWebView;
	/** webview属性对象 */
	private WebSettings mWebSettfings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yadu_introduction);
		setNavBtn(R.drawable.back, 0);
		mContainer = (FrameLayout) this.findViewById(R.id.container);
		setTitle("关于示例品牌");
		initView();
		// Runs after initView because mWebView is null until then.
		mWebView.loadUrl("http://introduction.example/about");
	}

	@Override
	protected void HandleTitleBarEvent(TitleBar bar, View v) {
		switch (bar) {
		case LEFT:
			finish();
			break;
		}
	}

	private void initView() {
		mWebView = new WebView(this);
		mContainer.addView(mWebView,
				new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT));

		mWebSettfings = mWebView.getSettings();

		// JavaScript and zoom are enabled for the loaded page, and haptic feedback is turned off
		// on the view.
		mWebSettfings.setJavaScriptEnabled(true);
		mWebSettfings.setLightTouchEnabled(true);
		mWebSettfings.setSupportZoom(true);
		mWebView.setHapticFeedbackEnabled(false);

		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
				if (consoleMessage.message().contains("Uncaught ReferenceError")) {

				}
				return super.onConsoleMessage(consoleMessage);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
			}
		});
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {

				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {

				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Null checks let onDestroy run even if onCreate stopped before the view or container
		// existed.
		if (mWebView != null)
			mWebView.destroy();
		if (mContainer != null)
			mContainer.removeAllViews();
		super.onDestroy();
	}

}
