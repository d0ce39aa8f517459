/*
 * Holds one process-wide WifiRouterBean behind a lazily created singleton, so every caller shares
 * the same router record.
 */
package com.zalnolio.smartsdk.wifi;

public class RouterHolder {
	private WifiRouterBean routerBean;
	
	public static RouterHolder getInstance() {
		// Creation is locked on the class so concurrent first calls still produce one instance;
		// the bean getter and setter themselves take no lock.
		synchronized (RouterHolder.class) {
			if (instance == null) {
				instance = new RouterHolder();
			}
			return instance;
		}
	}
	
	private RouterHolder() {
		
	}
	
	public WifiRouterBean getRouterBean() {
		return routerBean;
	}

	public void setRouterBean(WifiRouterBean routerBean) {
		this.routerBean = routerBean;
	}
	
	private static RouterHolder instance;
}
