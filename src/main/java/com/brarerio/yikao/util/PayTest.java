/*
 * Builds an uppercase MD5 hex signature from a parameter map. splitParams sorts the keys, joins
 * the non-empty trimmed values into "k=v&" pairs, appends a key segment, and hands the bytes to
 * getMessageDigest for hashing.
 */
package com.brarerio.yikao.util;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class PayTest {
    /**
     * 按键名排序拼接非空参数，追加 key 后进行 MD5 签名（大写）
     */
    public static String splitParams(HashMap<String, String> mCheckParams) {
        List<String> keys = new ArrayList<>(mCheckParams.keySet());
        Collections.sort(keys);
        String prestr = "";

        for (String key : keys) {
            // Null values are skipped, and so are values that are empty after trimming; for
            // example {b:" 2 ", a:"1", c:""} yields "a=1&b=2&".
            if (mCheckParams.get(key) == null) continue;
            String param = mCheckParams.get(key).trim();
            if (!param.isEmpty()) {
                prestr = prestr + key + "=" + param + "&";
            }
        }
        // The key segment is always appended last, after the trailing "&" of the final pair.
        prestr = prestr + "key=" + "" + "";
        return getMessageDigest(prestr.getBytes()).toUpperCase();
    }

    private static String getMessageDigest(byte[] buffer) {
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8',
                '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(buffer);
            byte[] md = mdTemp.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (byte byte0 : md) {
                // A negative byte sign-extends under >>>, but & 0xf keeps only the high nibble, so
                // the index stays within 0 to 15.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);

        } catch (Exception e) {
            // If MD5 is not available, this returns null instead of a hex string.
            return null;
        }
    }
}
