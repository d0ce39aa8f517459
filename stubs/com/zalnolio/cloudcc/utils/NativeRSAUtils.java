// Stand-in for the SDK's NativeRSAUtils, a JNI call into a native library that is not in the
// project. It encrypts with the SDK's provisioned RSA public key (RSAUtils_php) in Java; the mode
// argument of the native call is not interpreted.
package com.zalnolio.cloudcc.utils;

import com.zalnolio.cchelper.utils.RSAUtils_php;

public class NativeRSAUtils {
	public static String native_encrypt(String data, int mode) {
		return RSAUtils_php.encryptDataByPublicKey(data);
	}
}
