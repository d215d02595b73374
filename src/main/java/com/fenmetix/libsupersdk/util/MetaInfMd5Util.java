/*
 * Derives a fingerprint of the installed package and caches it per app version. computeMd5 hashes
 * the bytes of the APK's AndroidManifest.xml entry and the first signing certificate, then hashes
 * the concatenation of those two hex strings. initMetaInfoMd5 computes and stores the value under
 * a key that includes DataManager's version code. getMetaInfoMd5 only reads that cache, so it
 * returns "" until initMetaInfoMd5 has run for the current version.
 */
package com.fenmetix.libsupersdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.fenmetix.libsupersdk.manager.DataManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class MetaInfMd5Util {

  private static final String SP_NAME = "SuperSDK";

  private static String computeMd5(Activity context) {
    ZipFile zipfile = null;
    try {
      String sourceDir = context.getApplicationInfo().sourceDir;
      zipfile = new ZipFile(sourceDir);
      String inMD5 = "";
      // Only the first entry whose name ends with AndroidManifest.xml is hashed; if none exists
      // inMD5 stays "" and the final hash covers the signature alone.
      for (Enumeration entries = zipfile.entries(); entries.hasMoreElements(); ) {
        ZipEntry entry = (ZipEntry) entries.nextElement();
        String name = entry.getName();
        if (name.endsWith("AndroidManifest.xml")) {
          long size = entry.getSize();
          long time = entry.getTime();
          Date date = new Date(time);
          SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
          String dateString = formatter.format(date);

          LogUtil.d("META-INF file name:" + name);
          LogUtil.d("META-INF file date:" + dateString);
          LogUtil.d("META-INF file time:" + time);
          LogUtil.d("META-INF file size:" + size);

          // 获取AndroidManifest
          InputStream is = zipfile.getInputStream(entry);
          inMD5 = getMD5ByInputStream(is);
          break;
        }
      }
      // 获取keystore 签名
      String keystoreMD5 = getKeystoreSign(context);
      LogUtil.d("AndroidManifest的md5: " + inMD5);
      LogUtil.d("签名文件的md5: " + keystoreMD5);

      // The manifest hash is lower-case and the signature hash upper-case; they are joined as is
      // before the final lower-case MD5.
      String targetMD5 = getMD5ByString(inMD5 + keystoreMD5);
      LogUtil.d("最终的md5: " + targetMD5);
      return targetMD5;
    } catch (IOException e) {
      LogUtil.e(e);
    } finally {
      try {
        if (zipfile != null) {
          zipfile.close();
        }
      } catch (IOException e) {
        LogUtil.e(e);
      }
    }
    // Returned when the APK cannot be opened or read; the finally block closes the zip on both
    // paths.
    return "";
  }

  public static String getKeystoreSign(Context context) {
    try {
      String pkgName = context.getPackageName();
      PackageInfo pi = context.getPackageManager().getPackageInfo(pkgName,
          PackageManager.GET_SIGNATURES);
      Signature[] paSigs = pi.signatures;
      // Only the first signature is used; a missing or empty array throws into the catch and
      // yields "".
      byte[] keystoreByte = paSigs[0].toByteArray();
      String keystoreMd5 = getMD5ByBytes(keystoreByte);
      return keystoreMd5.toUpperCase();
    } catch (Exception e) {
      LogUtil.e(e);
    }
    return "";
  }

  private static String getMD5ByInputStream(InputStream ips) {
    StringBuilder md5 = new StringBuilder();
    try {
      MessageDigest md = MessageDigest.getInstance("MD5");
      byte[] buf = new byte[1024];
      int len;
      while ((len = ips.read(buf)) != -1) {
        md.update(buf, 0, len);
      }
      byte[] b = md.digest();
      for (byte value : b) {
        // Adding 0x100 forces three hex digits and substring(1) drops the leading 1, e.g. 0x0A
        // becomes 0x10A, "10a", then "0a".
        md5.append(Integer.toString((0xFF & value) + 0x100, 16).substring(1));
      }
    } catch (NoSuchAlgorithmException | IOException e) {
      LogUtil.e(e);
    }
    // Exceptions can only occur before the hex loop, so on failure "" is returned.
    return md5.toString();
  }

  private static String getMD5ByString(String input) {
    try {
      byte[] strTemp = input.getBytes("UTF-8");
      return getMD5ByBytes(strTemp);
    } catch (UnsupportedEncodingException e) {
      LogUtil.e(e);
    }
    return "";
  }

  private static String getMD5ByBytes(byte[] bytes) {
    try {
      MessageDigest messageDigest = MessageDigest.getInstance("MD5");
      messageDigest.update(bytes);
      byte[] byteArray = messageDigest.digest();
      StringBuilder md5StrBuff = new StringBuilder();
      for (byte value : byteArray) {
        if (Integer.toHexString(0xFF & value).length() == 1) {
          md5StrBuff.append("0").append(Integer.toHexString(0xFF & value));
        } else {
          md5StrBuff.append(Integer.toHexString(0xFF & value));
        }
      }
      return md5StrBuff.toString();
    } catch (NoSuchAlgorithmException e) {
      return "";
    }
  }

  public static String initMetaInfoMd5(Activity context) {
    if(context==null){
      return "";
    }
    // Including the version code in the key makes each new version recompute rather than reuse an
    // older fingerprint.
    String md5Cache = "package_meta_md5" + DataManager.getInstance().getAppVersionCode();
    SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    String md5 = sp.getString(md5Cache, "");
    if (md5.isEmpty()) {
      // The APK is read through DataManager's activity; the parameter only supplies
      // SharedPreferences. An empty result is stored too, but the emptiness check makes the next
      // call recompute it.
      md5 = computeMd5(DataManager.getInstance().getActivity());
      sp.edit().putString(md5Cache, md5).apply();
    }
    return md5;
  }

  public static String getMetaInfoMd5(Activity context) {
    if(context==null){
      return "";
    }
    String md5Cache = "package_meta_md5" + DataManager.getInstance().getAppVersionCode();
    SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    return sp.getString(md5Cache, "");
  }
}
