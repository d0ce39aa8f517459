/*
 * Loads RSA keys from Base64 or PEM-style text, streams, files or decimal modulus and exponent
 * strings, and encrypts or decrypts data in chunks with RSA/ECB/PKCS1Padding. The shared static
 * publicKey is filled once by initRSAPublicKey from a certificate file in the app files directory,
 * or by setPublicKey. The String-based encrypt and decrypt methods use only that field and return
 * null until it is set, while the byte-array methods take the key as an argument. Encryption
 * splits input into blocks that each fit one RSA operation, joins the ciphertexts and
 * Base64-encodes the whole; decryption reverses this. Failures in the cipher methods are caught
 * and returned as null rather than thrown.
 */
package com.zalnolio.cchelper.utils;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;

public final class RSAUtils_php {

	/**
	 * 加密算法RSA
	 */
	public static final String KEY_ALGORITHM = "RSA";

	public static final String rsa_cert_name = "cc_rsa_public.cert";

	public static final String ssl_bks_name = "cc_ssl_bks.bks";

	/**
	 * RSA/ECB/PKCS1Padding 模式
	 */
	public static final String CIPHER_ALGORITHM_ECB1 = "RSA/ECB/PKCS1Padding";

	/**
	 * RSA/ECB/OAEPWithSHA-1AndMGF1Padding 模式
	 */
	public static final String CIPHER_ALGORITHM_ECB2 = "RSA/ECB/OAEPWithSHA-1AndMGF1Padding";

	public static final String CIPHER_ALGORITHM_ECB3 = "OAEPWithSHA-256AndMGF1Padding";

	/**
	 * Shared key read by encryptDataByPublicKey and decryptDataUsePublicKey(String); null means no
	 * key is loaded.
	 */
	public static PublicKey publicKey;

	public static PublicKey getPublicKey() {
		return publicKey;
	}

	public static void setPublicKey(PublicKey publicKey) {
		RSAUtils_php.publicKey = publicKey;
	}

	/**
	 * 初始化加密模块
	 */
	public static synchronized void initRSAPublicKey(Context context) {
		// Once a key is set, later calls return at once. Because the method is synchronized,
		// concurrent first calls do not both read the file.
		if (publicKey != null) {
			return;
		}
		File fileDir = context.getFilesDir();
		File file = new File(fileDir, rsa_cert_name);
		try {
			FileInputStream in = new FileInputStream(file);
			try {
				// The file is read as text with lines starting with '-' dropped, so a PEM-wrapped
				// Base64 X.509 key is accepted.
				publicKey = RSAUtils_php.loadPublicKey(in);
			} finally {
				in.close();
			}

		} catch (Exception e) {
			// A missing or malformed file is only logged. publicKey stays null, and the String
			// encrypt and decrypt methods then return null.
			e.printStackTrace();
			Log.d("dongxt", "initrsa exception " + e.getMessage());
		}
	}

	/**
	 * 默认生成1024位的密钥对
	 */
	public static KeyPair generateRSAKeyPair() {
		// Delegates with a fixed key length of 1024 bits.
		return generateRSAKeyPair(1024);
	}

	/**
	 * 生成密钥对
	 *
	 * @param keyLength
	 *            密钥长度
	 * @return 密钥对
	 */
	public static KeyPair generateRSAKeyPair(int keyLength) {
		try {
			KeyPairGenerator kpg = KeyPairGenerator.getInstance(KEY_ALGORITHM);
			kpg.initialize(keyLength);
			return kpg.genKeyPair();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			// Null means the RSA algorithm is unavailable, so callers must check the result.
			return null;
		}
	}
	
	/**
	 * 用公钥分段加密，返回base64编码后的数据
	 */
	public static byte[] encryptDataUsePublicKey(byte[] data, PublicKey key) {
		try {
			Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM_ECB1);
			cipher.init(Cipher.ENCRYPT_MODE, key);
			// PKCS#1 v1.5 padding takes 11 bytes of each block, so with a 1024-bit key each chunk
			// holds 128 - 11 = 117 plaintext bytes.
			int blockSize = ((RSAPublicKey) key).getModulus().bitLength() / 8 - 11;
			// Ceiling division gives the chunk count. For example, 300 bytes in 117-byte blocks is
			// 2 full chunks plus 66 bytes, so len is 3 and the output is 3 × 128 = 384 cipher
			// bytes before Base64. Empty input gives len 0 and leaves c null.
			int len = data.length / blockSize;
			if (data.length % blockSize > 0) {
				len += 1;
			}
			byte[] c = null;

			for (int i = 0; i < len; i++) {
				int from = i * blockSize;
				int to = (i + 1) * blockSize;
				if (to > data.length) {
					to = data.length;
				}
				byte[] da = Arrays.copyOfRange(data, from, to);
				// doFinal runs once per chunk, so each chunk becomes its own RSA block of exactly
				// modulus length. The same cipher object is reused after each doFinal.
				byte[] cache = cipher.doFinal(da);
				if (c == null) {
					c = cache;
				} else {
					// The running result is regrown by copying both arrays on every chunk after
					// the first.
					byte[] temp = new byte[c.length + cache.length];
					System.arraycopy(c, 0, temp, 0, c.length);
					System.arraycopy(cache, 0, temp, c.length, cache.length);
					c = temp;
				}

			}
			// The whole concatenation is Base64-encoded at once with DEFAULT flags, which wrap
			// lines. The decrypt methods decode it before splitting it into blocks.
			return Base64.encode(c, Base64.DEFAULT);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 使用公钥加密，返回base64加密后的字符串
	 */
	public static String encryptDataByPublicKey(String data) {
		if (publicKey != null && data != null) {
			try {
				Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM_ECB1);
				cipher.init(Cipher.ENCRYPT_MODE, publicKey);
				int blockSize = ((RSAPublicKey) publicKey).getModulus().bitLength() / 8 - 11;
				// Chunking counts UTF-8 bytes, not characters, so multi-byte text fills blocks
				// faster.
				byte[] ba = data.getBytes("UTF-8");
				int len = ba.length / blockSize;
				if (ba.length % blockSize > 0) {
					len += 1;
				}
				byte[] c = null;

				for (int i = 0; i < len; i++) {
					int from = i * blockSize;
					int to = (i + 1) * blockSize;
					if (to > ba.length) {
						to = ba.length;
					}
					byte[] da = Arrays.copyOfRange(ba, from, to);
					byte[] cache = cipher.doFinal(da);
					if (c == null) {
						c = cache;
					} else {
						byte[] temp = new byte[c.length + cache.length];
						System.arraycopy(c, 0, temp, 0, c.length);
						System.arraycopy(cache, 0, temp, c.length, cache.length);
						c = temp;
					}

				}
				// Same chunking as encryptDataUsePublicKey, but it uses the shared key and returns
				// a String.
				return Base64.encodeToString(c, Base64.DEFAULT);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}

		}
		return null;
	}

	/**
	 * 使用公钥解密
	 */
	public static String decryptDataUsePublicKey(String data) {
		if (publicKey != null && data != null) {
			try {
				// The argument is the Base64 text; its UTF-8 bytes are decoded inside the byte
				// overload. The plaintext bytes are then turned into a String with the platform
				// default charset.
				return new String(decryptDataUsePublicKey(data.getBytes("UTF-8"), publicKey));
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		return null;
	}

	/**
	 * 用私钥解密
	 */
	public static byte[] decryptDataUsePrivateKey(byte[] encryptedData, PrivateKey key) {
		try {
			Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM_ECB1);
			cipher.init(Cipher.DECRYPT_MODE, key);
			byte[] data = Base64.decode(encryptedData, Base64.DEFAULT);
			// Ciphertext blocks are exactly the modulus size, with no padding allowance. With a
			// 1024-bit key, blocks are 128 bytes, so 384 decoded bytes split into 3 blocks. A
			// trailing partial block is passed to doFinal as is.
			int blockSize = ((RSAPrivateKey) key).getModulus().bitLength() / 8;
			int len = data.length / blockSize;
			if (data.length % blockSize > 0) {
				len += 1;
			}
			byte[] c = null;
			for (int i = 0; i < len; i++) {
				int from = i * blockSize;
				int to = (i + 1) * blockSize;
				if (to > data.length) {
					to = data.length;
				}
				byte[] da = Arrays.copyOfRange(data, from, to);
				byte[] cache = cipher.doFinal(da);
				if (c == null) {
					c = cache;
				} else {
					byte[] temp = new byte[c.length + cache.length];
					System.arraycopy(c, 0, temp, 0, c.length);
					System.arraycopy(cache, 0, temp, c.length, cache.length);
					c = temp;
				}

			}
			return c;
		} catch (Exception e) {
			// Any failure, such as bad Base64 or a wrong key, yields null with nothing logged.
			return null;
		}
	}

	/**
	 * 用公钥解密
	 */
	public static byte[] decryptDataUsePublicKey(byte[] encryptedData, PublicKey key) {
		try {
			Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM_ECB1);
			cipher.init(Cipher.DECRYPT_MODE, key);
			byte[] data = Base64.decode(encryptedData, Base64.DEFAULT);
			// Mirrors decryptDataUsePrivateKey, splitting by the full modulus length, for data
			// produced with the matching private key.
			int blockSize = ((RSAPublicKey) key).getModulus().bitLength() / 8;
			int len = data.length / blockSize;
			if (data.length % blockSize > 0) {
				len += 1;
			}
			byte[] c = null;
			for (int i = 0; i < len; i++) {
				int from = i * blockSize;
				int to = (i + 1) * blockSize;
				if (to > data.length) {
					to = data.length;
				}
				byte[] da = Arrays.copyOfRange(data, from, to);
				byte[] cache = cipher.doFinal(da);
				if (c == null) {
					c = cache;
				} else {
					byte[] temp = new byte[c.length + cache.length];
					System.arraycopy(c, 0, temp, 0, c.length);
					System.arraycopy(cache, 0, temp, c.length, cache.length);
					c = temp;
				}

			}
			return c;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 字节数据转公钥
	 *
	 * @param keyBytes
	 *            公钥数据
	 * @return 公钥
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 */
	public static PublicKey getPublicKey(byte[] keyBytes) throws NoSuchAlgorithmException, InvalidKeySpecException {
		// Expects raw DER bytes of an X.509 public key. Unlike loadPublicKey, there is no Base64
		// step, and the checked exceptions propagate to the caller.
		X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
		KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
		return keyFactory.generatePublic(keySpec);
	}

	/**
	 * 字节数据转私钥
	 *
	 * @param keyBytes
	 *            私钥数据
	 * @return 私钥
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 */
	public static PrivateKey getPrivateKey(byte[] keyBytes) throws NoSuchAlgorithmException, InvalidKeySpecException {
		// Expects raw PKCS#8 DER bytes; there is no Base64 step here.
		PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
		KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
		return keyFactory.generatePrivate(keySpec);
	}

	/**
	 * 转换成BigInteger类型
	 * 
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 */
	public static PublicKey getPublicKey(String modulus, String public_exponent)
			throws NoSuchAlgorithmException, InvalidKeySpecException {
		// Both strings are parsed as decimal. A non-numeric value throws NumberFormatException,
		// which is unchecked and not among the declared exceptions.
		BigInteger b1 = new BigInteger(modulus);
		BigInteger b2 = new BigInteger(public_exponent);
		RSAPublicKeySpec keySpec = new RSAPublicKeySpec(b1, b2);
		KeyFactory factory = KeyFactory.getInstance(KEY_ALGORITHM);
		PublicKey publicKey = factory.generatePublic(keySpec);
		return publicKey;
	}

	/**
	 * 转换成BigInteger类型
	 * 
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 */
	public static PrivateKey getPrivateKey(String modulus, String private_exponent)
			throws NoSuchAlgorithmException, InvalidKeySpecException {
		BigInteger b1 = new BigInteger(modulus);
		BigInteger b2 = new BigInteger(private_exponent);
		RSAPrivateKeySpec keySpec = new RSAPrivateKeySpec(b1, b2);
		KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
		PrivateKey privateKey = keyFactory.generatePrivate(keySpec);
		return privateKey;
	}

	/**
	 * 从字符串中加载公钥
	 *
	 * @param publicKeyStr
	 *            公钥数据字符串
	 * @throws Exception
	 *             加载公钥时产生的异常
	 */
	public static PublicKey loadPublicKey(String publicKeyStr) throws Exception {
		try {
			// The checked key errors and a null string are rethrown as plain Exceptions whose
			// Chinese messages name the cause: no such algorithm, invalid key, or empty data. The
			// original exception is not attached.
			byte[] buffer = Base64.decode(publicKeyStr, Base64.DEFAULT);
			KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
			X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);
			return (RSAPublicKey) keyFactory.generatePublic(keySpec);
		} catch (NoSuchAlgorithmException e) {
			throw new Exception("无此算法");
		} catch (InvalidKeySpecException e) {
			throw new Exception("公钥非法");
		} catch (NullPointerException e) {
			throw new Exception("公钥数据为空");
		}
	}

	/**
	 * 从字符串中加载私钥<br>
	 * 加载时使用的是PKCS8EncodedKeySpec（PKCS#8编码的Key指令）。
	 *
	 * @throws Exception
	 */
	public static PrivateKey loadPrivateKey(String privateKeyStr) throws Exception {
		try {
			byte[] buffer = Base64.decode(privateKeyStr, Base64.DEFAULT);
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(buffer);
			// Same error mapping as loadPublicKey(String), applied to PKCS#8 private key text.
			KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
			return (RSAPrivateKey) keyFactory.generatePrivate(keySpec);
		} catch (NoSuchAlgorithmException e) {
			throw new Exception("无此算法");
		} catch (InvalidKeySpecException e) {
			throw new Exception("私钥非法");
		} catch (NullPointerException e) {
			throw new Exception("私钥数据为空");
		}
	}

	/**
	 * 从文件中输入流中加载公钥
	 *
	 * @param in
	 *            公钥输入流
	 * @throws Exception
	 *             加载公钥时产生的异常
	 */
	public static PublicKey loadPublicKey(InputStream in) throws Exception {
		try {
			// An IOException from reading and a null stream get their own messages. Key parsing
			// errors from loadPublicKey(String) are plain Exceptions, so they pass through
			// unchanged.
			return loadPublicKey(readKey(in));
		} catch (IOException e) {
			throw new Exception("公钥数据流读取错误");
		} catch (NullPointerException e) {
			throw new Exception("公钥输入流为空");
		}
	}

	public static PublicKey loadPublicKeyFromFile(String file) throws Exception {
		try {
			File fileDir = new File(file);
			// A missing file throws FileNotFoundException, which is an IOException, so it surfaces
			// with the read-error message.
			FileInputStream in = new FileInputStream(fileDir);
			PublicKey key;
			try {
				key = loadPublicKey(in);
			} finally {
				// The finally closes the stream whether parsing succeeds or throws.
				in.close();
			}
			return key;
		} catch (IOException e) {
			throw new Exception("公钥数据流读取错误");
		} catch (NullPointerException e) {
			throw new Exception("公钥输入流为空");
		}
	}

	public static PrivateKey loadPrivateKey(InputStream in) throws Exception {
		try {
			return loadPrivateKey(readKey(in));
		} catch (IOException e) {
			throw new Exception("私钥数据读取错误");
		} catch (NullPointerException e) {
			throw new Exception("私钥输入流为空");
		}
	}

	public static PrivateKey loadPrivateKeyFromFile(String file) throws Exception {
		try {
			File fileDir = new File(file);
			FileInputStream in = new FileInputStream(fileDir);
			PrivateKey key;
			try {
				key = loadPrivateKey(in);
			} finally {
				in.close();
			}
			return key;
		} catch (IOException e) {
			throw new Exception("私钥数据读取错误");
		} catch (NullPointerException e) {
			throw new Exception("私钥输入流为空");
		}
	}

	/**
	 * 从输入流中读取密钥内容，跳过以'-'开头的行
	 *
	 * @param is
	 *            密钥输入流
	 * @throws IOException
	 *             读取时产生的异常
	 */
	private static String readKey(InputStream is) throws IOException {
		// Reads with the platform default charset. Kept lines are each followed by '\r', so the
		// Base64 body stays split into lines when it is passed on for decoding.
		BufferedReader br = new BufferedReader(new InputStreamReader(is));
		String readLine = null;
		StringBuilder sb = new StringBuilder();
		while ((readLine = br.readLine()) != null) {
			// Lines starting with '-' are dropped, which removes PEM BEGIN/END markers. A blank line
			// is kept as an empty body line.
			if (readLine.startsWith("-")) {
				continue;
			} else {
				sb.append(readLine);
				sb.append('\r');
			}
		}
		return sb.toString();
	}

	/**
	 * Prints the bit lengths and decimal values to standard output. A key that is not an RSA key
	 * throws ClassCastException at the cast.
	 */
	public static void printPublicKeyInfo(PublicKey key) {
		RSAPublicKey k = (RSAPublicKey) key;
		System.out.println("----------RSAPublicKey----------");
		System.out.println("Modulus.length=" + k.getModulus().bitLength());
		System.out.println("Modulus=" + k.getModulus().toString());
		System.out.println("PublicExponent.length=" + k.getPublicExponent().bitLength());
		System.out.println("PublicExponent=" + k.getPublicExponent().toString());
	}

	public static void printPrivateKeyInfo(PrivateKey key) {
		RSAPrivateKey k = (RSAPrivateKey) key;
		System.out.println("----------RSAPrivateKey ----------");
		System.out.println("Modulus.length=" + k.getModulus().bitLength());
		System.out.println("Modulus=" + k.getModulus().toString());
		System.out.println("PrivateExponent.length=" + k.getPrivateExponent().bitLength());
		System.out.println("PrivatecExponent=" + k.getPrivateExponent().toString());
	}

}
