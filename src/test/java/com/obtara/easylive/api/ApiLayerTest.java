/*
 * Runs API calls the way screens make them against the configured server. signIn requests a login
 * code, reads it back through RoomFixture and logs in through ShareManager. checkRelation
 * subscribes through ApiTransformers and a ResultObserver, then pumps the main looper until a
 * result arrives or 10 s pass. One test checks that a follow reads back as relation 1. The other
 * checks that an unknown user reaches the error path as an ActionException.
 */
package com.obtara.easylive.api;

import com.obtara.easylive.live.receiver.RoomFixture;

import android.app.Application;
import android.os.Looper;

import com.obtara.easylive.net.okhttp.ActionException;
import com.obtara.easylive.special.app.ShareManager;
import com.obtara.easylive.special.config.ApiEndpoints;
import com.obtara.easylive.special.network.ApiHosts;
import com.obtara.easylive.special.network.PaymentApi;
import com.tortavio.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Calls made as the screens make them (ApiManager's service, ApiTransformers, a ResultObserver) against the server stand-in. */
@RunWith(HostRunner.class)
public class ApiLayerTest {

    /**
     * The application serves as the lifecycle owner for bindLifecycle.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Filled in by the observer; done tells checkRelation whether either callback ran.
     */
    private static class Result {
        Integer value;
        Throwable error;
        boolean done;
    }

    private static void signIn(String phone) throws Exception {
        LoginApi api = ApiClient.getInstance().getReportApi();
        api.getLoginCode(phone).blockingFirst();
        String code = (String) RoomFixture.call("lastSmsCode", phone);
        // ShareManager.onLogin stores the signed-in user, so the later API calls are made as that
        // user.
        ShareManager.getInstance().onLogin(api.login("phone", code, phone).blockingFirst().data.getUserdata());
    }

    private Result checkRelation(int userId) throws InterruptedException {
        final Result result = new Result();
        ApiManager.getInstance().getUserApi().checkUserRelation(userId)
                .compose(ApiTransformers.bindLifecycle(app))
                .subscribe(new ResultObserver<Integer>() {
                    @Override
                    public void onSuccess(Integer status) {
                        result.value = status;
                        result.done = true;
                    }

                    @Override
                    public void handleError(Throwable throwable) {
                        result.error = throwable;
                        result.done = true;
                    }
                });
        // Gives up after 10 s; the caller then gets done false with both value and error null.
        long end = System.currentTimeMillis() + 10000;
        while (!result.done && System.currentTimeMillis() < end) {
            // Robolectric's main looper is paused, so results delivered to the main thread only
            // run when it is idled here.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result;
    }

    @Test
    public void theServersAnswerReachesTheCallerParsed() throws Exception {
        String server = System.getProperty(ApiHosts.SERVER_PROPERTY);
        // All three base urls must point at the server named by the system property, so the calls
        // below reach it.
        assertTrue(ApiEndpoints.apiUrl.startsWith(server));
        assertTrue(ApiEndpoints.proxyApiUrl.startsWith(server));
        assertTrue(PaymentApi.baseUrl.startsWith(server));

        signIn("13800000002");
        // Following 10003 first is what makes the relation check below expect 1.
        ApiManager.getInstance().getUserApi().followUser("10003", 0, "test").blockingFirst();
        Result result = checkRelation(10003);

        assertNull(result.error);
        assertEquals(Integer.valueOf(1), result.value);
    }

    @Test
    public void anErrorAnswerReachesTheErrorPath() throws Exception {
        signIn("13800000002");
        // User 99999 is expected not to exist; the error must arrive as an ActionException
        // carrying the server's message, with no value.
        Result refused = checkRelation(99999);
        assertNull(refused.value);
        assertTrue(refused.error instanceof ActionException);
        assertEquals("用户不存在：99999", refused.error.getMessage());
    }
}
