/*
 * Checks two GsonUtil helpers: toJson leaving out fields whose type is in the given list of
 * classes, and fromJson2 reading a reply's result as the class of the object passed in.
 */
package utils;

import org.junit.Test;

import java.util.Collections;
import java.util.List;

import bean.UserInfo;
import constant.Const;
import response.mycustomer.CommonResp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The JSON helpers that the app's requests and replies pass through. */
public class GsonUtilTest {

    static class Row {
        int count = 3;
        String name = "west gate";
    }

    @Test
    public void toJsonLeavesOutTheListedClasses() {
        List<Class> classes = Collections.singletonList(String.class);
        // name is a String, the one listed class, so only count is written.
        assertEquals("{\"count\":3}", GsonUtil.toJson(Const.version, new Row(), null, classes));
    }

    @Test
    public void fromJson2ReadsTheResultAsTheGivenObjectsClass() {
        CommonResp resp = GsonUtil.fromJson2(Const.version,
                "{\"resultCodeDesc\":\"登录成功\",\"result\":{\"customerUserId\":7,\"token\":\"t\"}}", new UserInfo());
        // The instance check shows the result was built as a UserInfo, taking its class from the
        // third argument.
        assertTrue(resp.getResult() instanceof UserInfo);
        assertEquals(7, ((UserInfo) resp.getResult()).getCustomerUserId());
    }
}
