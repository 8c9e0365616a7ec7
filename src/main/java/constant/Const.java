/*
 * Holds a version number and an hmac string as mutable global static fields.
 */
package constant;

public class Const {
    public static double version = 1.0d;
    public static String hmac = "";
}
