/*
 * Generic reply envelope: a description plus a result whose type the caller picks through a Gson
 * TypeToken.
 */
package response.mycustomer;

public class CommonResp<T> {
    private String resultCodeDesc;
    private T result;

    public String getResultCodeDesc() {
        return resultCodeDesc;
    }

    public T getResult() {
        return result;
    }
}
