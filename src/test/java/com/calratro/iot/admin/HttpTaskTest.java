/*
 * Runs CommRespTask against a local server loaded from http.json and checks the ResData it hands
 * back. The get helper starts the task, waits for its callback and asserts that the callback ran
 * on the main looper. One test checks a successful lookup over both http and https. The other
 * checks two failures: an HTTP error status, then a request aimed at a port where nothing listens.
 * The whole class shares one server. The failure test closes it partway through and restarts it in
 * finally, so stopServer still has a live server to close.
 */
package com.calratro.iot.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.calratro.iot.admin.process.common.CommRespCallback;
import com.calratro.iot.admin.process.common.CommRespTask;
import com.calratro.iot.admin.server.StandInServer;
import com.calratro.iot.admin.vo.ResData;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;

/** OkHttpUtil and CommRespTask reach the stand-in server through the proxy setting. */
@RunWith(RobolectricTestRunner.class)
public class HttpTaskTest {
    /**
     * Fixture path, kept in a constant because the failure test reloads it when it restarts the
     * server.
     */
    private static final String DATA = "src/test/resources/data/http.json";
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.server(DATA);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.close();
    }

    /** Runs the task and returns its answer, checking that it came back on the main thread. */
    private static ResData get(String url, String params) {
        // One-element arrays let the anonymous callback write results back, since it can only
        // capture effectively final locals.
        ResData[] answer = new ResData[1];
        boolean[] onMain = new boolean[1];
        new CommRespTask(RuntimeEnvironment.getApplication(), new CommRespCallback() {
            @Override
            public void onPostExecute(ResData resData) {
                answer[0] = resData;
                // Records the callback's thread now; it is checked only after the wait below ends.
                onMain[0] = Looper.myLooper() == Looper.getMainLooper();
            }

            @Override
            public void onFinish() {
            }
        }).execute(url, params);
        // Finishes only once a non-null ResData arrives, so a callback that delivered null would
        // never end this wait.
        TestSupport.waitUntil(() -> answer[0] != null);
        assertTrue(onMain[0]);
        return answer[0];
    }

    @After
    public void settle() {
        TestSupport.settle();
    }

    @Test
    public void httpAndHttpsReachTheServer() {
        // Both schemes send the same orgId and expect the same single building, so both hosts must
        // answer from the same fixture.
        for (String url : new String[]{"http://mcaw.server.example/mcaw/buildings", "https://iot-server.example/api/buildings"}) {
            ResData resData = get(url, "{\"orgId\":\"102\"}");
            assertEquals(201, resData.getCode());
            assertEquals(1, resData.getTotalCount());
            // getData holds a JSON array as text; the first element's name is compared.
            assertEquals("商场", JSON.parseArray(resData.getData()).getJSONObject(0).getString("name"));
        }
    }

    @Test
    public void failedCallsGiveCodeAndMessage() throws Exception {
        ResData resData = get("http://mcaw.example/mcaw/no_such_things", null);
        assertEquals(404, resData.getCode());
        assertEquals("未找到：no_such_things", resData.getMessage());
        // Closes the server before the second call, so that call's failure comes from the network
        // and not from an error status.
        server.close();
        int port;
        // Port 0 with backlog 1 on loopback gets a free ephemeral port, and try-with-resources
        // releases it, leaving a port with no listener.
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = free.getLocalPort(); // nothing listens there once it is closed
        }
        // Routes plain http through the dead port, so the next request cannot connect and the task
        // reports code -9 with its fixed failure message.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        try {
            resData = get("http://mcaw.example/mcaw/buildings", null);
            assertEquals(-9, resData.getCode());
            assertEquals("网络连接失败，请稍后重试！", resData.getMessage());
        } finally {
            // Runs even when an assertion fails, so the following tests and stopServer find a
            // running server.
            server = TestSupport.server(DATA);
        }
    }
}
