/*
 * Opens a shop page in a web view, choosing the product URL from the sub-domain id and device
 * model passed in the intent and falling back to the general shop address. Links tapped in the
 * page load inside the same view. Each starting URL is also appended to a static list that
 * outlives single instances.
 */
package com.zenveza.smartcontrolor.framework.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenveza.smartcontrolor.framework.R;
import com.zenveza.smartcontrolor.framework.view.ProgressWebView;

import java.util.ArrayList;

public class BuyFilterActivity extends Activity {
	private ProgressWebView webview;
	/**
	 * Static, so entries added by earlier instances stay for the life of the process; it only
	 * grows here.
	 */
	private static ArrayList<String> loadHistoryUrls = new ArrayList<String>();
	private String URL140 = "http://shop.store.example/mobile/goods.php?id=140";
	private String URL142 = "http://shop.store.example/mobile/goods.php?id=142";
	private String URL141 = "http://shop.store.example/mobile/goods.php?id=141";
	private String SHOP_URL = "http://p.web.mall.example";
	private long subDomainId = 0;
	private long deviceModel = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy_filter);
		initView();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {

		subDomainId = getIntent().getLongExtra("subDomainId", 0);
		// Missing extras default to 0, which matches no specific branch, so the general shop URL
		// is used.
		deviceModel = getIntent().getIntExtra("deviceModel", 0);

		setView();
	}

	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		loadHistoryUrls.add(url);
		return true;
	}

	/**
	 * 设置浏览器属性、样式
	 */
	private void setView() {
		try {
			webview = (ProgressWebView) findViewById(R.id.wv_bug_filter);
			webview.getSettings().setJavaScriptEnabled(true);
			webview.getSettings().setUseWideViewPort(true);
			webview.getSettings().setLoadWithOverviewMode(true);

			// E.g. sub-domain 302 with model 3024 opens URL142; 302 with any model not listed
			// falls through to SHOP_URL.
			if (subDomainId == 288 || subDomainId == 287) {
				loadHistoryUrls.add(URL140);
				webview.loadUrl(URL140);
			}
			else if (subDomainId == 302&&deviceModel==3021
					||subDomainId == 302&&deviceModel==3023
					||subDomainId == 944
					||subDomainId == 945
					||subDomainId == 944
					||subDomainId == 945
					) {
				loadHistoryUrls.add(URL141);
				webview.loadUrl(URL141);
			}
			else if(subDomainId == 302&&deviceModel==3024
					||subDomainId == 302&&deviceModel==3025
					
					||subDomainId == 946
					||subDomainId == 947
					||subDomainId == 946
					||subDomainId == 947
					){
				loadHistoryUrls.add(URL142);
				webview.loadUrl(URL142);
			}
			else {
				loadHistoryUrls.add(SHOP_URL);
				webview.loadUrl(SHOP_URL);
			}

			// Loading each link in the same view and returning true keeps navigation inside this
			// web view.
			webview.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return true;
				}
			});

			// Requests focus on touch-down and enables focus in touch mode on move; returning
			// false leaves the event for the web view's own scrolling and clicks.
			webview.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						if (!view.hasFocus())
							view.requestFocusFromTouch();
						break;

					case MotionEvent.ACTION_MOVE:
						view.setFocusableInTouchMode(true);
						break;
					}
					return false;
				}

			});
		} catch (Exception ex) {

		}
	}
}
