/*
 * Sends VolleyManager requests to a local AdServer and checks both what reaches the server and
 * what the response listener receives. Each test gets its own server. startServer starts it and
 * then puts its base URL in the "ad.server" system property, and stopServer clears that property
 * before stopping the server. The send helper issues a request and pumps the main looper until
 * exactly one answer arrives. The offline test expects the error without any pumping and with
 * nothing sent.
 */
package com.library.ad.data.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.library.ad.data.net.request.LogReportReq;
import com.library.ad.data.net.response.AdConfigInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
public class VolleyManagerTest {

    private AdServer server;

    /** A log report sent gzipped. */
    static class ZippedLogReportReq extends LogReportReq {
        ZippedLogReportReq(String act) {
            super(act);
        }

        /**
         * Returning true here is the only change from LogReportReq, so the second report in the
         * posting test must arrive with the gzip flag set.
         */
        @Override
        public boolean isZip() {
            return true;
        }
    }

    @Before
    public void startServer() throws Exception {
        server = new AdServer();
        server.start();
        // start must run first so that getBaseUrl has a port to report. The property stays set
        // until stopServer clears it, so no test sees another test's server.
        System.setProperty("ad.server", server.getBaseUrl());
    }

    @After
    public void stopServer() {
        System.clearProperty("ad.server");
        server.stop();
    }

    @Test
    public void logReportIsPostedAsJsonOrGzipAndAnswered() throws Exception {
        // The plain report goes first and must come back as an AdConfigInfo with an empty place
        // list. The zipped report only has to be answered; send checks that.
        assertEquals(0, send(new LogReportReq("301")).placeList.size());
        send(new ZippedLogReportReq("302"));

        List<AdServer.Received> received = server.getReceived();
        assertEquals(2, received.size());
        // Index 0 is the plain request with act "301" and index 1 is the zipped one with "302".
        // The order is fixed because send waits for each answer before the next request goes out.
        for (int i = 0; i < 2; i++) {
            JSONObject body = new JSONObject(received.get(i).body);
            assertEquals("/ad-platform/adLog/", received.get(i).path);
            assertEquals(i == 1, received.get(i).gzip);
            assertEquals(i == 0 ? "301" : "302", body.getString("act"));
            assertEquals("adLog/", body.getString("path"));
            // The di field only has to contain the application's package name, so the rest of its
            // content can change without failing the test.
            assertTrue(body.getString("di").contains(RuntimeEnvironment.getApplication().getPackageName()));
        }
    }

    @Test
    public void offlineRequestFailsWithNoNetError() {
        Context app = RuntimeEnvironment.getApplication();
        // With no active network info the device looks offline to anything that asks the
        // ConnectivityManager.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        List<Exception> errors = new ArrayList<>();

        VolleyManager.getInstance(app).request(new LogReportReq("301"), AdConfigInfo.class,
                new AbstractResponseListener<AdConfigInfo>() {
                    @Override
                    public void onResponse(AdConfigInfo response) {
                    }

                    @Override
                    public void onError(Exception e) {
                        errors.add(e);
                    }
                }, "test");

        // These checks run without idling any looper, so NoNetError must reach onError while
        // request is still running, and the server must have received nothing.
        assertEquals(1, errors.size());
        assertTrue(errors.get(0) instanceof NoNetError);
        assertTrue(server.getReceived().isEmpty());
    }

    @Test
    public void requestsOfOneClassAreEqualAlsoAsHashKeys() {
        // Two reports that differ only in act collapse into one HashSet entry, so equals and
        // hashCode must treat them as equal.
        assertEquals(1, new HashSet<>(Arrays.asList(new LogReportReq("301"), new LogReportReq("302"))).size());
    }

    private static AdConfigInfo send(LogReportReq request) throws Exception {
        List<Object> answers = new ArrayList<>();
        VolleyManager.getInstance(RuntimeEnvironment.getApplication()).request(request, AdConfigInfo.class,
                new AbstractResponseListener<AdConfigInfo>() {
                    @Override
                    public void onResponse(AdConfigInfo response) {
                        answers.add(response);
                    }

                    @Override
                    public void onError(Exception e) {
                        answers.add(e);
                    }
                }, "test");
        // This polls at most 500 times at 10 ms, about 5 seconds in all. Each pass idles the main
        // looper so that an answer posted there is delivered, and the loop stops as soon as one is
        // in.
        for (int wait = 0; answers.isEmpty() && wait < 500; wait++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The message prints whatever was collected, so an error, no answer or a second answer
        // shows up in the failure text.
        assertTrue("answer: " + answers, answers.size() == 1 && answers.get(0) instanceof AdConfigInfo);
        return (AdConfigInfo) answers.get(0);
    }
}
