/*
 * Shows the store tab as an embedded web page. onCreateView inflates the layout, sets the title
 * and clears ConstantCache.isShopForward, then onActivityCreated calls setView, which configures
 * the ProgressWebView and loads the fixed start address. The installed WebViewClient loads each
 * followed link in the same view, and onKeyDown steps back through page history when a caller
 * forwards the back key.
 */
package com.zenveza.smartcontrolor.framework.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bradalin.cloudservice.AC;
import com.zenveza.smartcontrolor.framework.R;
import com.zenveza.smartcontrolor.framework.activity.MainTabActivity;
import com.zenveza.smartcontrolor.framework.config.ConstantCache;
import com.zenveza.smartcontrolor.framework.utils.FontManager;
import com.zenveza.smartcontrolor.framework.view.ProgressWebView;

import java.util.ArrayList;

public class shopsFragment extends Fragment {

	private MainTabActivity activity;
	private TextView title;
	private ProgressWebView webview;
    private RelativeLayout layout;
 	private String name;

	private String url ;
	/**
	 * Static, so it is shared across instances; setView adds the start address every time it runs,
	 * so the list grows with each view creation.
	 */
	private static ArrayList<String> loadHistoryUrls = new ArrayList<String>();  
	
	private static String INITAL_WEB_URL = "http://shop.example";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (MainTabActivity) getActivity();
		ConstantCache.currentSpaceIndex = 0;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.main_tab3_fragment, container, false);

		FontManager.changeFonts((ViewGroup) view);

		activity.tintManger.setTintColor(getResources().getColor(R.color.title_tint));
		title = (TextView) view.findViewById(R.id.header_title);
		layout = (RelativeLayout)view.findViewById(R.id.titlebar_layout);
		title.setText("微商城");
	
		// Cleared each time the view is created.
		ConstantCache.isShopForward=false;
		
		return view;

	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// setView runs before super and relies on getView(), already set because onCreateView has
		// returned; any failure inside is swallowed and leaves the page unloaded.
		setView();
		super.onActivityCreated(savedInstanceState);
	}	

	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		loadHistoryUrls.add(url);
		return true;
	}

	private void setView(){
		try{
			webview=(ProgressWebView)getView().findViewById(R.id.webview);
			WebSettings webSettings=webview.getSettings();
			webSettings.setJavaScriptEnabled(true);// 设置webview支持javascript
			webSettings.setUseWideViewPort(true);
			webSettings.setLoadWithOverviewMode(true);
			AC.accountMgr();
			loadHistoryUrls.add(INITAL_WEB_URL); 
			webview.loadUrl(INITAL_WEB_URL);
			webview.setWebViewClient(new WebViewClient() {
				@Override
					public boolean shouldOverrideUrlLoading(WebView view, final String url) {
					view.loadUrl(url);
					
					return true;
				}
			});

			webview.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Taking focus on touch lets the page's input fields get keyboard input;
					// returning false leaves the event for the WebView's own scrolling and clicks.
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						if (!v.hasFocus()) {
							v.requestFocusFromTouch();
						}
						break;
					case MotionEvent.ACTION_MOVE:
						v.setFocusableInTouchMode(true);
						break;
					}
					return false;
				}
			});
		}catch(Exception error){
			
		}
	}
	/**
	 * Not a Fragment override, so key events reach it only if a caller forwards them. With page
	 * history, back goes one page back; every path returns true.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
			webview.goBack();
			return true;
		}
		return true;
	}
}
