/*
 * Builds and verifies request signatures: parameters are sorted by key into a key=Base64(value)
 * string, wrapped by the token on both sides and hashed with MD5Util.MD5; checkSign recomputes
 * this and compares it with the "sign" parameter.
 */
package com.fenmetix.libsupersdk.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EncryptUtil {

  public static String generateSign(Map<String, String> params,String token) {
    StringBuilder sb = new StringBuilder();
    sb.append(token);
    sb.append(generateNormalizedString(params, "sign"));
    sb.append(token);

    return MD5Util.MD5(sb.toString());
  }

  public static final String generateNormalizedString(Map<String, String> params,
                                                      String excludedKey) {
    final Set<String> keySet = params.keySet();
    final List<String> keyList = new ArrayList<String>(keySet);
    Collections.sort(keyList);

    final StringBuilder sb = new StringBuilder();
    // Pairs are joined with no separator, e.g. {b:"x", a:"y"} gives "a=" + Base64("y") + "b=" +
    // Base64("x"); a null value adds only "a=".
    for (final String key : keyList) {
      if (key.equals(excludedKey)) {
        continue;
      }

      final String param_value = params.get(key);
      sb.append(key);
      sb.append('=');
      sb.append(param_value == null ? "" : Base64Util.encode(param_value.getBytes()));
    }

    return sb.toString();
  }

  public static boolean checkSign(Map<String, String> params, String token) {
    if (params.containsKey("sign")) {
      String sign = params.get("sign");
      return sign.equals(generateSign(params,token));
    }
    return false;
  }
}
