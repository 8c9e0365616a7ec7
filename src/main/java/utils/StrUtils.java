/*
 * Static helpers for common string checks and formatting.
 */
package utils;

import java.util.Random;

public class StrUtils {

    public static String sexChange(String s) {
        // Null and 男 give M, 女 gives F, and anything else gives an empty string.
        return s == null ? "M" : "男".equals(s) ? "M" : "女".equals(s) ? "F" : "";
    }

    public static String format(String str, String s) {
        if (str == null || "".equals(str))
            return s;
        return str;
    }

    public static boolean isNotEmpty(String s) {
        return s != null && !"".equals(s);
    }

    public static boolean isEmpty(String s) {
        return s == null || "".equals(s);
    }

    //去空格
    public static String myTrim(String string){
        return string.replace(" ","");
    }

    public static String getRequestNo(){
        Long timestamp = System.currentTimeMillis();
        // nextInt(9999) gives 0 to 9998. Adding 1000 to values below 1000 keeps the suffix at four
        // digits, so 57 becomes 1057.
        Integer flag = new Random().nextInt(9999);
        if (flag < 1000) {
            flag = flag + 1000;
        }
        return timestamp.toString() + flag.toString();
    }

    public static String getCardEnd4(String card) {
        // For example, "6222021234" gives "1234"; null, empty, or fewer than four characters gives
        // "".
        return isEmpty(card) || card.length() < 4 ? "" : card.substring(card.length() - 4);
    }

}
