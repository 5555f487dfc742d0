package com.telralor.stamp.net;

import com.telralor.stamp.TestSupport;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {

    /**
     * Reset to null by each send, so an answer left from an earlier request cannot satisfy await's
     * wait.
     */
    private Object[] answer;

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    private void send(ApiRequest request, final boolean valid) {
        answer = null;
        request.send(new ApiRequest.ResponseCallback() {
            @Override
            public boolean isValid() {
                // When this returns false, the answer is dropped instead of delivered, as the last
                // test checks.
                return valid;
            }

            @Override
            public void onResponse(Object tag, String response, JSONObject json, boolean isSuccess) {
                answer = new Object[]{response, json, isSuccess};
            }
        });
    }

    private void await(ApiRequest request) {
        send(request, true);
        // Answers arrive on the main looper, which waitFor idles; waitFor fails the test after its
        // 15-second limit.
        TestSupport.waitFor(() -> answer != null);
    }

    @Test
    public void refusedPostKeepsTheServersMessage() {
        ApiRequest request = new ApiRequest(ApiRequest.SERVER_URL + "/attention/add_attention", 1);
        // The empty sid makes the server refuse the request; getMessage then picks the server's
        // own text over the fallback.
        request.addParam("sid", "");
        request.addParam("stamp_id", "101");
        await(request);
        assertFalse((Boolean) answer[2]);
        assertEquals("请先登录", ApiRequest.getMessage((JSONObject) answer[1], (String) answer[0], "未知错误"));
    }

    @Test
    public void bodyThatIsNotJsonFailsWithAnEmptyObject() {
        await(new ApiRequest(ApiRequest.RESOURCE_URL + "/img/product_1.png", 0));
        assertFalse((Boolean) answer[2]);
        assertNotNull(answer[0]);
        assertEquals(0, ((JSONObject) answer[1]).length());
        assertEquals("未知错误", ApiRequest.getMessage((JSONObject) answer[1], (String) answer[0], "未知错误"));
    }

    @Test
    public void unreachableServerFailsWithNoBody() {
        // Nothing listens on port 1, so the connection fails: the body is null and the JSON is an
        // empty object.
        await(new ApiRequest("http://localhost:1/api/product/product_list", 0));
        assertFalse((Boolean) answer[2]);
        assertNull(answer[0]);
        assertEquals(0, ((JSONObject) answer[1]).length());
    }

    @Test
    public void answerIsDroppedOnceTheCallbackIsNoLongerValid() {
        ApiRequest request = new ApiRequest(ApiRequest.SERVER_URL + "/product/search_product", 0);
        request.addParam("search_key", "猴");
        send(request, false);
        // settle is used rather than waitFor because no answer should come; waitFor would fail by
        // timing out.
        TestSupport.settle();
        assertNull(answer);

        // The same request object is sent again with a valid callback, which shows it can be
        // reused after a dropped answer.
        await(request);
        assertTrue((Boolean) answer[2]);
    }
}
