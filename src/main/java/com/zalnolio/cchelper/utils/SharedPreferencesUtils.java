/*
 * Stores app settings in one private SharedPreferences file: a client UUID, graphic and send
 * modes, pixel size, company ID, debug and registration flags, an RSA certificate MD5, rotation,
 * chat length and quality. init must first run with a non-null Context. Until then sp is null, so
 * every setter does nothing and every getter returns its built-in default. All accessors are
 * static synchronized and share the class lock, and each setter calls commit, which writes to
 * storage before returning.
 */
package com.zalnolio.cchelper.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences缓存工具类,只适用于基本类型的数据
 */
public class SharedPreferencesUtils {

    public static final String PROVIDER = "provider";
    public static final String PROVIDERS = "providers";
    public static final String SERVER_IP = "server_ip";
    public static final String BROKER_IP = "broker_ip";
    public static final String GRAPHIC_SCALE_SUPPORT = "graphic_scale_support";
    public static final String PROVIDER_OS_TYPE = "provider_os_type";
    public static final String COMPANY_ID = "company_id";
    public static final String LOGIN_MODE = "login_mode";
    public static final String REMOTE_VIDEO_MAX_SIZE = "remote_video_max_size";
    public static final String REMOTE_IM_SUPPORT = "remote_im_support";
    public static final String SCREENSHOT_SCHEME = "screenshot_scheme";

    public static final String rsa_md5 = "rsa_md5";

    /**
     * Name of the backing preferences file; changing it would leave values saved under the old
     * name unread.
     */
    private static final String SHARED_PRE_NAME = "xmpp_sdk_Info";

    private static final String APP_UUID = "app_uuid";
    private static final String GRAPHIC_MODE = "graphic_mode";
    private static final String SEND_MODE = "send_mode";
    private static final String DISPLAY_PIXELS = "display_pixels";
    private static final String DEBUG_MODE = "isdebug";
    private static final String XMPP_REGISTER = "xmpp_register";
    private static final String AUTO_REGISTER = "auto_register";
    private static final String ROTATION = "rotation";
    private static final String CHAT_LEN = "chat_len";
    private static final String QUALITY = "quality";

    /**
     * Null until init gets a non-null Context, which is why every accessor checks it.
     */
    private static SharedPreferences sp;

    /**
     * 初始化参数
     */
    public static synchronized void init(Context context) {
        // A null context keeps any earlier sp, and a repeated call reopens the same file.
        if (context != null) {
            sp = context.getSharedPreferences(SHARED_PRE_NAME, Context.MODE_PRIVATE);
        }
    }

    /**
     * 设置客户端的uuid
     */
    public static synchronized void setAppUUID(String uuid) {
        if (sp != null) {
            // commit writes synchronously, so a call on the main thread waits for storage. Its
            // boolean result is ignored here, as in every setter.
            sp.edit().putString(APP_UUID, uuid).commit();
        }
    }

    /**
     * 获取客户端的uuid
     */
    public static synchronized String getAppUUID() {
        if (sp != null) {
            // Returns an empty string both when no UUID was saved and when init has not run, so
            // callers cannot tell the two cases apart.
            return sp.getString(APP_UUID, "");
        } else
            return "";
    }


    /**
     * 设置使用图像的方式
     */
    public static synchronized void setGraphicMode(int graphicMode) {
        if (sp != null) {
            sp.edit().putInt(GRAPHIC_MODE, graphicMode).commit();
        }
    }

    /**
     * 获取使用图像的方式
     */
    public static synchronized int getGraphicMode() {
        if (sp != null) {
            // Returns 0 both when nothing is stored and when init has not run, as do the send-mode
            // and pixel getters.
            return sp.getInt(GRAPHIC_MODE, 0);
        } else
            return 0;
    }

    /**
     * 设置发送模式
     */
    public static synchronized void setSendMode(int sendMode) {
        if (sp != null) {
            sp.edit().putInt(SEND_MODE, sendMode).commit();
        }
    }

    /**
     * 获取发送模式
     */
    public static synchronized int getSendMode() {
        if (sp != null) {
            return sp.getInt(SEND_MODE, 0);
        } else
            return 0;
    }

    /**
     * 设置发送的像素
     */
    public static synchronized void setDispalyPixels(int pixels) {
        if (sp != null) {
            sp.edit().putInt(DISPLAY_PIXELS, pixels).commit();
        }
    }

    /**
     * 获取发送的像素
     */
    public static synchronized int getDispalyPixels() {
        if (sp != null) {
            return sp.getInt(DISPLAY_PIXELS, 0);
        } else
            return 0;
    }

    /**
     * 获取CompanyID
     */
    public static synchronized int getCompanyID() {
        if (sp != null) {
            // -1 is the not-set value for the company ID, unlike the 0 default used by the mode
            // and pixel getters.
            return sp.getInt(COMPANY_ID, -1);
        } else
            return -1;
    }

    /**
     * 设置CompanyID
     */
    public static synchronized void setCompanyID(int gCompanyID) {
        if (sp != null) {
            sp.edit().putInt(COMPANY_ID, gCompanyID).commit();
        }
    }

    /**
     * 获取是否为调试模式
     */
    public static synchronized boolean getDebugMode() {
        if (sp != null) {
            // Returns false when the flag was never saved or init has not run. The registration
            // getters below follow the same rule.
            return sp.getBoolean(DEBUG_MODE, false);
        } else
            return false;
    }

    /**
     * 设置是否为调试模式
     */
    public static synchronized void setDebugMode(boolean debug) {
        if (sp != null) {
            sp.edit().putBoolean(DEBUG_MODE, debug).commit();
        }
    }

    /**
     * 获取是否已经注册Xmpp
     */
    public static synchronized boolean getXmppRegister() {
        if (sp != null) {
            return sp.getBoolean(XMPP_REGISTER, false);
        } else
            return false;
    }

    /**
     * 设置是否已经注册Xmpp
     */
    public static synchronized void setXmppRegister(boolean register) {
        if (sp != null) {
            sp.edit().putBoolean(XMPP_REGISTER, register).commit();
        }
    }

    /**
     * 获取xmpp 是否已经自动注册
     */
    public static synchronized boolean getAutoRegister() {
        if (sp != null) {
            return sp.getBoolean(AUTO_REGISTER, false);
        }
        return false;
    }

    /**
     * 设置xmpp 是否 自动注册
     */
    public static synchronized void setAutoRegister(boolean register) {
        if (sp != null) {
            sp.edit().putBoolean(AUTO_REGISTER, register).commit();
        }
    }

    /**
     * 获取RSA 证书的MD5
     */
    public static synchronized String getRSAMd5() {
        if (sp != null) {
            // The MD5 is stored under the public key name rsa_md5, so code outside this class can
            // name the same entry through that constant.
            return sp.getString(rsa_md5, "");
        } else
            return "";
    }

    /**
     * 设置RSA 证书的md5
     */
    public static synchronized void setRsaMd5(String md5) {
        if (sp != null) {
            sp.edit().putString(rsa_md5, md5).commit();
        }
    }

    /**
     * 设置旋转角度
     */
    public static synchronized void setRotation(int rotation) {
        if (sp != null) {
            sp.edit().putInt(ROTATION, rotation).commit();
        }
    }

    /**
     * 获取旋转角度
     */
    public static synchronized int getRotation() {
        if (sp != null) {
            // -1 means no rotation has been saved yet, so a stored 0 stays distinguishable from
            // the not-set value.
            return sp.getInt(ROTATION, -1);
        } else
            return -1;
    }

    public static synchronized void setChatLen(int chatLen) {
        if (sp != null) {
            sp.edit().putInt(CHAT_LEN, chatLen).commit();
        }
    }

    public static synchronized int getChatLen() {
        if (sp != null) {
            // 2048 is returned when nothing is stored or init has not run.
            return sp.getInt(CHAT_LEN, 2048);
        } else
            return 2048;
    }

    public static synchronized void setQuality(int quality) {
        if (sp != null) {
            sp.edit().putInt(QUALITY, quality).commit();
        }
    }

    public static synchronized int getQuality() {
        if (sp != null) {
            // 35 is returned when nothing is stored or init has not run.
            return sp.getInt(QUALITY, 35);
        } else
            return 35;
    }
}
