/*
 * Checks the app-server client at three points: requestUserProfile throwing a NullPointerException
 * in DeviceInfo2.getScreenSize before anything is sent, a gzipped GzipJsonRequest travelling
 * through the app's Volley queue to AppServerStandIn and coming back as an error, and
 * CryptoUtils.encrypt throwing NoSuchAlgorithmException. The received-request list is cleared
 * before each test because it is shared.
 */
package com.syvetor.drama.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.android.encode.encode24.GZEncodeUtils;
import com.syvetor.basis.net.CommonServerError;
import com.syvetor.drama.JobTestSupport;
import com.syvetor.drama.datacenter.DataCenter;
import com.syvetor.hostservice.AppServerStandIn;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import unnamed.CryptoUtils;
import unnamed.DeviceInfoCollector;
import unnamed.GzipJsonRequest;
import unnamed.RequestQueueManager;

/** The app-server client (DramaNetModel and the Volley-over-OkHttp stack). */
@RunWith(RobolectricTestRunner.class)
public class DramaNetModelTest {

    @Before
    public void setUp() {
        JobTestSupport.start();
        AppServerStandIn.clear();
    }

    /** DataCenter.requestUserProfile -> DramaNetModel.reportSession stops building the device info (hidden name). */
    @Test
    public void requestStopsBeforeTheServerOnTheHiddenWindowServiceName() {
        try {
            // The exception's top frame must be getScreenSize in unnamed.DeviceInfo2, and the
            // empty received list shows nothing reached the server.
            DataCenter.Companion.getInstance().requestUserProfile(null, message -> Unit.INSTANCE);
            fail("the request was built");
        } catch (NullPointerException e) {
            assertEquals("getScreenSize", e.getStackTrace()[0].getMethodName());
            assertEquals("unnamed.DeviceInfo2", e.getStackTrace()[0].getClassName());
        }
        assertTrue(AppServerStandIn.received().isEmpty());
    }

    /** The transport the clients use: a gzipped body reaches the server; its answer comes back as an error. */
    @Test
    public void transportCarriesTheBodyAndHandsTheUnreadableAnswerToTheErrorCallback() throws Exception {
        String url = DeviceInfoCollector.buildHostUrl("", "", false);
        JSONObject body = new JSONObject().put("episode", 3);
        // The answer arrives asynchronously; the latch waits up to 20 s for either callback, and
        // whichever fires stores its argument in answer.
        CountDownLatch answered = new CountDownLatch(1);
        AtomicReference<Object> answer = new AtomicReference<>();
        GzipJsonRequest request = new GzipJsonRequest(url, body,
                response -> { answer.set(response); answered.countDown(); },
                error -> { answer.set(error); answered.countDown(); });
        // With gzip on, the body travels compressed; GZEncodeUtils.aDe3 on the received bytes has
        // to give back {"episode":3} exactly.
        request.setShouldGzip(true);
        RequestQueueManager.getAppQueue().add(request);
        assertTrue(answered.await(20, TimeUnit.SECONDS));

        List<AppServerStandIn.Received> received = AppServerStandIn.received();
        assertEquals(1, received.size());
        AppServerStandIn.Received sent = received.get(0);
        assertEquals("POST", sent.method);
        // The path must be "/10" followed by exactly 13 digits, 16 characters in all.
        assertTrue(sent.path, sent.path.matches("/10\\d{13}"));
        assertEquals(body.toString(), GZEncodeUtils.aDe3(sent.body));
        // FileUtil.readTextFromBytes reads the answer with a hidden (empty) charset name: nothing parses
        assertTrue(answer.get() instanceof CommonServerError);
    }

    /** DramaNetModel.signPayload encrypts with CryptoUtils, whose cipher name is hidden. */
    @Test(expected = NoSuchAlgorithmException.class)
    public void payloadEncryptionStopsOnTheHiddenCipherName() throws Exception {
        // Called directly with an empty JSON object and the current time in milliseconds as a
        // string; the test passes only if this throws NoSuchAlgorithmException.
        CryptoUtils.encrypt("{}", "token", String.valueOf(System.currentTimeMillis()));
    }
}
