/* Stand-in for the Umeng push SDK (old API with UmengRegistrar; not served by any registry): called members only. It registers the app with a made-up device token and keeps the aliases on the phone; no push server is reached. */
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {
    /** The device token, empty until the agent has registered. */
    public static String getRegistrationId(Context context) {
        String token = PushAgent.getInstance(context).deviceToken;
        return token == null ? "" : token;
    }
}
