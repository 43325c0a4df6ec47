/*
 * Tests the windows opened from MainActivity. Tapping a row starts InfoNumber for that call; the
 * info menu item starts InfoActivity with counts per call type; help reuses InfoActivity for the
 * about and help texts. Each test seeds the log, starts MainActivity, takes the next intent it
 * started and builds the target activity from that intent alone. Everything the details window
 * shows must therefore travel in that intent.
 */
package com.alex.calllist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.provider.CallLog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import org.junit.Test;
import org.robolectric.Robolectric;

public class InfoWindowsTest extends AppHost {

    /**
     * Clicks the row at position, passing the position as the id too, and returns the intent
     * MainActivity started in reply, or null if it started none.
     */
    private Intent tapRow(MainActivity main, int position) {
        ListView list = main.findViewById(R.id.listView);
        // getChildAt counts from the first visible child, so this matches the adapter position
        // only while the list is scrolled to its top.
        list.performItemClick(list.getChildAt(position), position, position);
        return shadowOf(main).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void tappingACallShowsItsDetailsOverTheList() {
        // Calendar months count from zero, so 1 is February; 29 February exists because 2024 is a
        // leap year.
        long date = new GregorianCalendar(2024, 1, 29, 9, 5).getTimeInMillis();
        // Type 1 with number type "2" and 3725 seconds should read Incoming, Mobile and 1:02:05
        // (3600 + 2·60 + 5).
        call("+15550100", "Anna", 1, "2", date, 3725, true);
        MainActivity main = start();
        Intent details = tapRow(main, 0);
        assertEquals(InfoNumber.class.getName(), details.getComponent().getClassName());

        InfoNumber info = Robolectric.buildActivity(InfoNumber.class, details).setup().get();
        assertTrue(info.getWindow().isFloating());
        assertEquals("Incoming", text(info, R.id.textViewType));
        assertEquals(Color.rgb(0, 0, 125), ((TextView) info.findViewById(R.id.textViewType)).getCurrentTextColor());
        assertEquals("Anna", text(info, R.id.textViewName));
        assertEquals("+15550100", text(info, R.id.textViewNumber));
        assertEquals("Mobile", text(info, R.id.textViewNumberType));
        assertEquals("29 February 2024", text(info, R.id.textViewDate));
        assertEquals("09:05", text(info, R.id.textViewTime));
        assertEquals("1:02:05", text(info, R.id.textViewDuration));
    }

    @Test
    public void detailsOfAnUnnamedCallOfAnotherTypeAndUnknownNumberType() {
        // Type 5, a null name and number type "0": the window shows Declined in purple, an empty
        // name, and hides the number type line.
        call("+15550144", null, 5, "0", 1000, 0, true);
        Intent details = tapRow(start(), 0);
        InfoNumber info = Robolectric.buildActivity(InfoNumber.class, details).setup().get();
        assertEquals("Declined", text(info, R.id.textViewType));
        assertEquals(Color.rgb(125, 0, 125), ((TextView) info.findViewById(R.id.textViewType)).getCurrentTextColor());
        assertEquals("", text(info, R.id.textViewName));
        assertEquals("+15550144", text(info, R.id.textViewNumber));
        assertEquals(View.GONE, info.findViewById(R.id.textViewNumberType).getVisibility());
    }

    @Test
    public void unreadMissedCallOpensThePhonesCallLogWhenThereIsOne() {
        call("+15550122", "Boris", 3, "1", 1000, 0, false);
        MainActivity main = start();
        // While no app answers the call log intent, even an unread missed call opens InfoNumber
        // and the list stays open.
        assertEquals(InfoNumber.class.getName(), tapRow(main, 0).getComponent().getClassName());
        assertFalse(main.isFinishing());

        // Registers an activity for ACTION_VIEW with the call log content type, so the package
        // manager resolves that intent from now on.
        ResolveInfo callLogApp = new ResolveInfo();
        callLogApp.activityInfo = new ActivityInfo();
        callLogApp.activityInfo.packageName = "com.example.dialer";
        callLogApp.activityInfo.name = "CallLog";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW).setType(CallLog.Calls.CONTENT_TYPE), callLogApp);
        // The same row tapped again now starts the call log view and finishes MainActivity.
        Intent callLog = tapRow(main, 0);
        assertEquals(Intent.ACTION_VIEW, callLog.getAction());
        assertEquals(CallLog.Calls.CONTENT_TYPE, callLog.getType());
        assertTrue(main.isFinishing());
    }

    @Test
    public void callSmsAndTapCloseTheDetails() {
        call("+15550100", "Anna", 1, "2", 1000, 0, true);
        MainActivity main = start();
        Intent details = tapRow(main, 0);

        InfoNumber info = Robolectric.buildActivity(InfoNumber.class, details).setup().get();
        info.findViewById(R.id.buttonCall).performClick();
        Intent dial = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+15550100", dial.getDataString());
        assertTrue(info.isFinishing());

        // Every button finishes the details window, so a new InfoNumber is built from the same
        // intent for the next check.
        info = Robolectric.buildActivity(InfoNumber.class, details).setup().get();
        info.findViewById(R.id.buttonSms).performClick();
        Intent sms = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:+15550100", sms.getDataString());
        assertTrue(info.isFinishing());

        info = Robolectric.buildActivity(InfoNumber.class, details).setup().get();
        // Tapping the window's own layout closes it, and the list behind it is not finished.
        info.findViewById(R.id.linearLayoutInfo).performClick();
        assertTrue(info.isFinishing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void infoCountsTheCallsByType() {
        // Two type 1 calls and one each of types 2, 3 and 5. The total counts all five, but type 5
        // falls in none of the three per-type lines.
        call("1", null, 1, "0", 1000, 0, true);
        call("2", null, 1, "0", 2000, 0, true);
        call("3", null, 2, "0", 3000, 0, true);
        call("4", null, 3, "0", 4000, 0, true);
        call("5", null, 5, "0", 5000, 0, true);
        MainActivity main = start();
        // The menu click starts InfoActivity; the window is built from that started intent.
        shadowOf(main).clickMenuItem(R.id.info);
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(info.getWindow().isFloating());
        assertEquals("Calls in the log:  5", text(info, R.id.textViewNumberAll));
        assertEquals("Incoming:  2", text(info, R.id.textViewNumberIn));
        assertEquals("Outgoing:  1", text(info, R.id.textViewNumberOut));
        assertEquals("Missed:  1", text(info, R.id.textViewNumberMis));
    }

    @Test
    public void infoWithoutThePermissionShowsTheNotice() {
        // Built straight from an intent with READ_CALL_LOG never granted, so the total line must
        // show the permission notice.
        Intent stats = new Intent(app, InfoActivity.class).putExtra("type_info_activity", 0);
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class, stats).setup().get();
        assertEquals(app.getString(R.string.alarm_permission), text(info, R.id.textViewNumberAll));
    }

    @Test
    public void helpShowsTheAboutAndHelpTextsAndCloses() {
        MainActivity main = start();
        shadowOf(main).clickMenuItem(R.id.help);
        InfoActivity help = Robolectric.buildActivity(InfoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // In help mode the total line is hidden, and the three count lines carry the about and
        // help texts.
        assertEquals(View.GONE, help.findViewById(R.id.textViewNumberAll).getVisibility());
        assertEquals(app.getString(R.string.about), text(help, R.id.textViewNumberIn));
        assertEquals(app.getString(R.string.about_info), text(help, R.id.textViewNumberOut));
        assertEquals(app.getString(R.string.help_text), text(help, R.id.textViewNumberMis));

        ArrayList<View> close = new ArrayList<>();
        // The close view is found by its visible text anywhere in the window's view tree, not by
        // an id.
        help.getWindow().getDecorView().findViewsWithText(close, app.getString(R.string.close), View.FIND_VIEWS_WITH_TEXT);
        close.get(0).performClick();
        assertTrue(help.isFinishing());
        assertFalse(main.isFinishing());
    }
}
