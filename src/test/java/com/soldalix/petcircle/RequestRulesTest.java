/*
 * Tests the request layer: the signature built from parameters, and how three failures reach the
 * caller. These are a server error, a gateway reply with no body, and an unreachable server. The
 * error tests make real requests through request(...); one runs against a throwaway local
 * HttpServer on a random port.
 */
package com.soldalix.petcircle;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.soldalix.petcircle.bean.BaseCallbackData;
import com.soldalix.petcircle.utils.retrofit.MyRetrofitUtil;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** The rules every request rests on: signing and how failures reach the view. */
public class RequestRulesTest extends AppTestBase {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void signatureSortsKeysAndNoParamsGiveTheFixedString() {
        // A LinkedHashMap keeps the keys out of alphabetical order, so a matching digest shows
        // that sign orders them itself; the empty map checks the output with no parameters.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("type", 2);
        params.put("timestamp", "1000");
        params.put("size", 10);
        params.put("page", 1);
        params.put("location", "杭州");
        params.put("keyword", "");
        assertEquals("37ad5916010a4ec712039574d88c40b3", MyRetrofitUtil.encryption(MyRetrofitUtil.sign(params)));
        assertEquals("d9792ab1788d1eef527555091a5955f2", MyRetrofitUtil.encryption(MyRetrofitUtil.sign(new HashMap<>())));
    }

    @Test
    public void errorAnswerReachesViewAs300WithItsBody() {
        String token = login("wx-error").getToken();
        Answer answer = request("order/show", p -> p.orderShow(token, 999));
        // A server error reaches the view as code 300, with the server's own code and message
        // still carried in the body object.
        assertEquals(300, answer.code);
        assertEquals(404, ((BaseCallbackData) answer.object).getCode());
        assertEquals("帖子不存在", ((BaseCallbackData) answer.object).getMsg());
    }

    @Test
    public void emptyErrorBodyGivesNetworkErrorText() throws Exception {
        HttpServer gateway = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        gateway.createContext("/", exchange -> {
            // Length -1 sends headers with no body, so there is nothing to parse and the generic
            // network error text is expected.
            exchange.sendResponseHeaders(502, -1);
            exchange.close();
        });
        gateway.start();
        // The property points the API base URL at the gateway's port for the request that follows.
        System.setProperty("petcircle.api.url", "http://127.0.0.1:" + gateway.getAddress().getPort() + "/");
        try {
            assertEquals(app.getString(R.string.Network_requestException), request("my", p -> p.my("t")).networkError);
        } finally {
            gateway.stop(0);
        }
    }

    @Test
    public void stoppedServerGivesNetworkErrorText() {
        server.stop();
        assertEquals(app.getString(R.string.Network_requestException), request("my", p -> p.my("t")).networkError);
    }
}
