package com.alex.calllist;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import org.junit.Test;

public class MainActivityTest extends AppHost {

    @Test
    public void listsTheCallLogNewestFirst() {
        long now = System.currentTimeMillis();
        call("+15550100", "Anna", 1, "2", now - 3 * DAY, 0, true);
        call("+15550111", null, 2, "0", now - 5 * DAY, 0, true);
        call("+15550122", "Boris", 3, "1", now - 4 * DAY, 0, true);
        MainActivity activity = start();
        CalendarWork cw = new CalendarWork(app);
        assertEquals(Arrays.asList(
                "Anna | " + cw.getFullDateForCallList(now - 3 * DAY),
                "Boris | " + cw.getFullDateForCallList(now - 4 * DAY),
                "+15550111 | " + cw.getFullDateForCallList(now - 5 * DAY)), rows(activity));
    }
}
