/*
 * Hex-encodes MD5 digests of strings taken as UTF-8 bytes, in two output styles: upper-case from a
 * lookup table and lower-case zero-padded.
 */
package com.fenmetix.libsupersdk.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 获取工具类
 */
public class MD5Util {
  private static final char[] hexDigits = new char[] { '0', '1', '2', '3',
      '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

  public static final String MD5(final String input) {
    try {
      byte[] strTemp = input.getBytes("UTF-8");
      MessageDigest mdTemp = MessageDigest.getInstance("MD5");
      mdTemp.update(strTemp);
      byte[] md = mdTemp.digest();
      final int j = md.length;
      final char str[] = new char[j * 2];
      int k = 0;
      for (int i = 0; i < j; i++) {
        byte byte0 = md[i];
        // The byte is sign-extended to int, but >>> 4 & 0xf still isolates the high nibble, so
        // each digest byte gives two characters and the result is 32 upper-case hex digits.
        str[k++] = hexDigits[byte0 >>> 4 & 0xf];
        str[k++] = hexDigits[byte0 & 0xf];
      }
      return new String(str);
    } catch (final Exception e) {
      LogUtil.e(e);
    }
    return null;
  }

  public static final String MD5_16(final String input) {
    return MD5(input).substring(8, 24); // 直接截取MD5的中间16位
  }
  
  public static String getUCMD5Str(String password){
	  MessageDigest md = null;
	  try {
		// 得到一个MD5消息摘要器对象
		md = MessageDigest.getInstance("MD5");
		// 清空消息摘要器
		md.reset();
		md.update(password.getBytes("UTF-8"));
	  }catch(NoSuchAlgorithmException e){
		LogUtil.e(e);
		// A missing MD5 algorithm ends the process; after an encoding failure the digest is taken
		// over no input bytes.
		System.exit(-1);
	  } catch (UnsupportedEncodingException e) {
			LogUtil.e(e);
	   }
	  byte[] by = md.digest();
	  // 遍历数组，转化为16进制数
	  StringBuffer sb = new StringBuffer();
	  for (int i = 0; i < by.length; i++) {
		// Pads single-digit bytes with a leading zero, giving 32 lower-case characters, unlike the
		// upper-case MD5 method.
		if (Integer.toHexString(0xFF & by[i]).length() == 1) {
			sb.append("0").append(Integer.toHexString(0xFF & by[i]));
		} else {
			sb.append(Integer.toHexString(0xFF & by[i]));
		}
	  }
	  return sb.toString();
  }

}
