/*
 * Tests a string against the mainland mobile pattern; null always fails.
 */
package utils;

import java.util.regex.Pattern;

public class PhoneCheckUtils {
    private static final Pattern CHINA_PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 大陆手机号码：11位，1开头，第二位3-9
     */
    public static boolean isChinaPhoneLegal(String str) {
        return str != null && CHINA_PHONE.matcher(str).matches();
    }
}
