package com.ralvario.axljzgdistribution;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.ralvario.axljzgdistribution.api.AgentClient;
import com.ralvario.axljzgdistribution.api.ApiClient;
import com.ralvario.axljzgdistribution.util.UrlUtils;

import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import stub.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: the stub server, a logged-in agent, and waiting for background work.
 */
public class TestSupport {

    public interface Condition {
        boolean holds() throws Exception;
    }

    /** Starts a fresh stub server and points the app's three server settings at it. */
    public static StubServer startStub() {
        StubServer server = StubServer.start();
        server.pointAppAtMe();
        return server;
    }

    /** Logs the agent in as LoginActivity does: token first, then the account info. */
    public static AppContext login(String userName, String password) throws Exception {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        HashMap<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("user_name", userName);
        parameters.put("password", password);
        JsonObject reply = (JsonObject) ApiClient.postWithArgumentsReturnObject(app,
                UrlUtils.NewUrlStr(UrlUtils.getApiServer(), "v2/login"), parameters, JsonObject.class);
        app.setAccessToken(reply.get("access_token").getAsString());
        app.setAccountInfo(AgentClient.getAccountInfo(app, app.getAccessToken()));
        return app;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met in time");
    }
}
