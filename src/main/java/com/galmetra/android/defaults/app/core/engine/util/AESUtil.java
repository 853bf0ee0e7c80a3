package com.galmetra.android.defaults.app.core.engine.util;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES helper for the values the app exchanges with the server in encrypted form (the login
 * password, verify codes): AES/ECB/PKCS5Padding with the app's 128-bit key, text as UTF-8 and
 * cipher text as upper-case hex. Plain Java only, so the local server can use it too.
 */
public class AESUtil {

	private static final Charset UTF_8 = Charset.forName("UTF-8");

	private static final String ALGORITHM = "AES";

	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

	/** 16字节（128位）密钥 */
	private static final String KEY = "GalmetraDefaults";

	private AESUtil() {
	}

	/**
	 * 加密
	 *
	 * @param content 明文
	 * @return 大写十六进制密文；content为null时返回null
	 */
	public static String encode(String content) {
		if (content == null) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			// KEY is 16 ASCII characters, so 16 UTF-8 bytes and an AES-128 key. A key of any other
			// length makes init throw, and encode then returns null.
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(UTF_8), ALGORITHM));
			return toHex(cipher.doFinal(content.getBytes(UTF_8)));
		} catch (Exception e) {
			// Any cipher failure returns null, the same as a null input, so a caller cannot tell
			// the two apart.
			return null;
		}
	}

	/**
	 * 解密
	 *
	 * @param hexContent 十六进制密文
	 * @return 明文；不是有效密文时返回空串
	 */
	public static String decode(String hexContent) {
		// null, "" and input that is not valid cipher text all give "".
		if (hexContent == null || hexContent.length() == 0) {
			return "";
		}
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(UTF_8), ALGORITHM));
			return new String(cipher.doFinal(fromHex(hexContent)), UTF_8);
		} catch (Exception e) {
			// Not hex, or not made with this key.
			return "";
		}
	}

	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// b & 0xFF maps a negative byte into 0..255, so there are at most two digits. For
			// example, (byte) -1 gives "ff", not "ffffffff".
			String hex = Integer.toHexString(b & 0xFF);
			// Values below 16 give one digit and are padded, e.g. 0x0A becomes "0A". This keeps
			// exactly two characters per byte, which fromHex relies on.
			if (hex.length() == 1) {
				sb.append('0');
			}
			sb.append(hex);
		}
		return sb.toString().toUpperCase();
	}

	private static byte[] fromHex(String hex) {
		int len = hex.length();
		// An odd length throws here, and decode turns that into "". parseInt accepts both upper-
		// and lower-case digits.
		if (len % 2 != 0) {
			throw new IllegalArgumentException("odd hex length");
		}
		byte[] bytes = new byte[len / 2];
		for (int i = 0; i < len; i += 2) {
			bytes[i / 2] = (byte) Integer.parseInt(hex.substring(i, i + 2), 16);
		}
		return bytes;
	}
}
