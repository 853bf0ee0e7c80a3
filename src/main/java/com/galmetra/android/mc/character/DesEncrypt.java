package com.galmetra.android.mc.character;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * <p>
 *      DES 加密/解密
 * </p>
 * DES/ECB/PKCS5Padding over the UTF-8 bytes of the text; the key's UTF-8 bytes are cut or padded
 * with zeros to the 8 bytes DES needs, so a short key such as "tbc" works. The cipher text is
 * written as upper-case hex.
 */
public class DesEncrypt {

	private static final String ALGORITHM = "DES";
	private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";
	private static final Charset UTF_8 = Charset.forName("UTF-8");
	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	private DesEncrypt() {
	}

	private static Cipher getCipher(int mode, String key) throws Exception {
		byte[] keyBytes = new byte[8];
		if (key != null) {
			byte[] raw = key.getBytes(UTF_8);
			System.arraycopy(raw, 0, keyBytes, 0, Math.min(raw.length, keyBytes.length));
		}
		SecretKeyFactory factory = SecretKeyFactory.getInstance(ALGORITHM);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(mode, factory.generateSecret(new DESKeySpec(keyBytes)));
		return cipher;
	}

	/**
	 * 加密
	 * @param data 明文
	 * @param key 密钥
	 * @return 十六进制密文；data 为 null 时返回 null，加密失败返回空串
	 */
	public static String encrypt(String data, String key) {
		if (data == null) {
			return null;
		}
		try {
			byte[] result = getCipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes(UTF_8));
			char[] out = new char[result.length * 2];
			for (int i = 0; i < result.length; i++) {
				out[i * 2] = HEX[(result[i] >> 4) & 0x0F];
				out[i * 2 + 1] = HEX[result[i] & 0x0F];
			}
			return new String(out);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 解密
	 * @param data encrypt 得到的十六进制密文
	 * @param key 密钥
	 * @return 明文；data 为 null 时返回 null，不是有效密文时返回空串
	 */
	public static String decrypt(String data, String key) {
		if (data == null) {
			return null;
		}
		if (data.length() % 2 != 0 || !StringUtils.isHexString(data)) {
			return "";
		}
		try {
			byte[] bytes = new byte[data.length() / 2];
			for (int i = 0; i < bytes.length; i++) {
				bytes[i] = (byte) Integer.parseInt(data.substring(i * 2, i * 2 + 2), 16);
			}
			return new String(getCipher(Cipher.DECRYPT_MODE, key).doFinal(bytes), UTF_8);
		} catch (Exception e) {
			return "";
		}
	}
}
