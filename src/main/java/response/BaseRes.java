/*
 * Reads only a reply's numeric result code, which callers check before parsing the full body.
 */
package response;

public class BaseRes {
    private int resultCode;

    public int getResultCode() {
        return resultCode;
    }
}
