/*
 * Checks under Robolectric that a plain event and an ad event each leave one message, in call
 * order, under the AppEventsLogger tag, after earlier log entries are cleared.
 */
package analytics;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsEventsTest {

    @Test
    public void eventsReachTheAppEventsLogger() {
        ShadowLog.clear();
        AnalyticsEvents.logEvent(AnalyticsEvents.E_logEvent_OPEN);
        // The ad event is logged with null as its second argument and still gives its line.
        AnalyticsEvents.logAdEvent(AnalyticsEvents.CM_EXIT_INTERSTITIAL_AM_SHOW, null);

        assertEquals(Arrays.asList("logEvent Open", "logEvent CM_Exit_Interstitial_AM_Show"),
                ShadowLog.getLogsForTag("AppEventsLogger").stream().map(log -> log.msg).collect(Collectors.toList()));
    }
}
