/*
 * Checks the date, duration and size helpers on their own, built on the application context with
 * no activity started. The date strings depend on today's date, so the expected texts are derived
 * from the current calendar.
 */
package com.alex.calllist;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import org.junit.Test;

public class RulesTest extends AppHost {

    @Test
    public void calendarWorkDateTexts() {
        CalendarWork cw = new CalendarWork(app);
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        // January 1 of this year, or January 2 when today is January 1, so the date is never
        // today. It shows with neither "Today" nor a year.
        Calendar thisYear = new GregorianCalendar(year, 0, now.get(Calendar.DAY_OF_YEAR) == 1 ? 2 : 1, 9, 5);
        assertEquals(thisYear.get(Calendar.DAY_OF_MONTH) + " January  09:05", cw.getFullDateForCallList(thisYear.getTimeInMillis()));
        long today = new GregorianCalendar(year, now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), 23, 59).getTimeInMillis();
        // 23:59 on the current day still counts as today.
        assertEquals("Today  23:59", cw.getFullDateForCallList(today));
        long otherYear = new GregorianCalendar(2020, Calendar.MAY, 5, 10, 30).getTimeInMillis();
        assertEquals("5 May 2020  10:30", cw.getFullDateForCallList(otherYear));
        // The horizontal form is the day, a blank line, then the month name one letter per line.
        assertEquals("5\n\nM\na\ny", cw.getFullDateForHorizontal(otherYear));

        // setTimeMs sets the moment the info getters read; within the current year the info date
        // leaves out the year.
        cw.setTimeMs(otherYear);
        assertEquals("5 May 2020", cw.getFullDateForInfo());
        assertEquals("10:30", cw.getTimeForInfo());
        cw.setTimeMs(thisYear.getTimeInMillis());
        assertEquals(thisYear.get(Calendar.DAY_OF_MONTH) + " January", cw.getFullDateForInfo());
        assertEquals("09:05", cw.getTimeForInfo());
    }

    @Test
    public void durationTexts() {
        CalendarWork cw = new CalendarWork(app);
        // An hour or more shows as h:mm:ss (3725 s = 1:02:05); less shows as mm:ss with two-digit
        // minutes (59 → 00:59, 600 → 10:00).
        assertEquals("1:02:05", cw.convertDuration(3725));
        assertEquals("00:59", cw.convertDuration(59));
        assertEquals("10:00", cw.convertDuration(600));

        ArrayList<CallsItem> calls = new ArrayList<>();
        calls.add(new CallsItem("1", "", 1, "", 0, 3725, true, "date"));
        calls.add(new CallsItem("1", "", 1, "", 0, 600, true, "date"));
        calls.add(new CallsItem("1", "", 1, "", 0, 0, true, "date"));
        String[] shown = {"date (1:02:05)", "date (10:00)", "date"};
        // With the seventh argument true, a non-zero duration is added in brackets after the date
        // text and a zero duration adds nothing. With it false, the date text stays bare.
        AdapterCalls adapter = new AdapterCalls(app, calls, 10, 10, 10, 0xFF000000, true, true);
        for (int i = 0; i < 3; i++) {
            TextView date = adapter.getView(i, null, new FrameLayout(app)).findViewById(R.id.textViewDate);
            assertEquals(shown[i], date.getText().toString());
        }
        adapter = new AdapterCalls(app, calls, 10, 10, 10, 0xFF000000, false, true);
        assertEquals("date", ((TextView) adapter.getView(0, null, new FrameLayout(app)).findViewById(R.id.textViewDate)).getText().toString());
    }

    @Test
    public void paramWorkSizesFromScreenHeightDensityAndSize() {
        // For a height of 1920 and the value 3: icon size 192·9/10 = 172, number text 19.2, date
        // text 16.
        ParamWork pw = new ParamWork(app, 1920, 3);
        pw.loadParam();
        assertEquals(192 * 9 / 10, pw.iconSize);
        assertEquals(19.2f, pw.textSizeNumber, 0.001);
        assertEquals(16f, pw.textSizeData, 0.001);
    }
}
