/*
 * Checks that the application Robolectric created has loaded its configuration, whose FAQ link
 * points at the local server. It also checks that push is set up with no tags yet and a quiet time
 * from 22:00 to 07:00.
 */
package com.fenbevex.newsapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.urbanairship.UAirship;
import com.urbanairship.push.PushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class NewsApplicationTest {

    @Test
    public void startingTheAppLoadsTheConfigurationAndSetsUpAirship() {
        assertEquals("http://localhost:8765/pages/faq.html",
                NewsAppConfiguration.getConfiguration().getUrls().getFaq());

        PushManager push = UAirship.shared().getPushManager();
        assertTrue("push settings not seen yet: no tags", push.getTags().isEmpty());
        Date[] quietTime = push.getQuietTimeInterval();
        // The quiet-time array holds the start at index 0 and the end at index 1.
        assertEquals(22, hourOf(quietTime[0]));
        assertEquals(7, hourOf(quietTime[1]));
    }

    private static int hourOf(Date date) {
        // Hours are read in the default time zone, the same zone in which the quiet-time dates are
        // compared.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }
}
