/* Stand-in for the Umeng push SDK (old API with UmengRegistrar; not served by any registry): called members only. It registers the app with a made-up device token and keeps the aliases on the phone; no push server is reached. */
package com.umeng.message;

/** Handles a click on a pushed notification; the stand-in never shows one. */
public class UmengNotificationClickHandler {
}
