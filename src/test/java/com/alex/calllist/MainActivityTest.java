/*
 * Tests MainActivity's list screen: row order and text, first-run toast, permission request,
 * filter buttons, sort item, right-edge fast scroll, long presses, link item and a landscape
 * change. Each test seeds the log through AppHost.call before starting the activity. Rows are read
 * through the adapter, and images are checked by the resource id they were created from.
 */
package com.alex.calllist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class MainActivityTest extends AppHost {

    /**
     * A local-time timestamp yearsAgo years before the current year. month counts from zero, and
     * seconds and milliseconds stay those of the current moment, since set leaves them.
     */
    private static long date(int yearsAgo, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(c.get(Calendar.YEAR) - yearsAgo, month, day, hour, minute);
        return c.getTimeInMillis();
    }

    @Test
    public void listsTheCallLogNewestFirst() {
        long now = System.currentTimeMillis();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Inserted out of date order; the list must still show Anna, Boris and then the declined
        // call, newest first.
        call("+15550111", null, 5, "0", date(2, Calendar.MAY, 5, 9, 5), 0, true);
        call("+15550100", "Anna", 1, "2", now, 0, true);
        call("+15550122", "Boris", 3, "1", date(1, Calendar.MARCH, 4, 23, 7), 0, false);
        MainActivity activity = start();

        // A call from today reads "Today" and the time. Older calls read day, month name and year,
        // then two spaces and the time. A declined call is prefixed with "Declined".
        assertEquals(Arrays.asList(
                "Anna | Today  " + new SimpleDateFormat("HH:mm").format(new Date(now)),
                "Boris | 4 March " + (year - 1) + "  23:07",
                "+15550111 | Declined 5 May " + (year - 2) + "  09:05"), rows(activity));
        ListView list = activity.findViewById(R.id.listView);
        // The incoming call shows the in_call icon in black. The unread missed call shows mis_call
        // in red. The declined call also uses mis_call, but in black.
        int[] icons = {R.mipmap.in_call, R.mipmap.mis_call, R.mipmap.mis_call};
        int[] colours = {0xFF000000, 0xFFFF0000, 0xFF000000};
        for (int i = 0; i < 3; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(icons[i], resId(((ImageView) row.findViewById(R.id.imageViewCall)).getDrawable()));
            assertEquals(colours[i], ((TextView) row.findViewById(R.id.textViewNum)).getCurrentTextColor());
        }
        assertTrue(activity.findViewById(R.id.linearLayoutMain).getBackground() instanceof GradientDrawable);

        // the about text on the first run only
        String about = app.getString(R.string.about) + app.getString(R.string.about_info);
        // The first launch toasts the about text. A second start in the same test toasts nothing,
        // so the first-run mark persists between launches.
        assertEquals(about, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        start();
        assertFalse(ShadowToast.showedToast(about));
    }

    @Test
    public void asksForTheCallLogAndListsItOnlyWhenAllowed() {
        call("+15550100", "Anna", 1, "2", 1000, 0, true);
        // The toast before asking joins three strings. After a refusal, the permission's name and
        // a newline take the middle string's place.
        String asked = app.getString(R.string.alarm_permission) + app.getString(R.string.alarm_read_call_log)
                + app.getString(R.string.alarm_application);
        String refused = app.getString(R.string.alarm_permission) + Manifest.permission.READ_CALL_LOG + "\n"
                + app.getString(R.string.alarm_application);

        MainActivity activity = launch(false).get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.READ_CALL_LOG), Arrays.asList(request.requestedPermissions));
        assertTrue(ShadowToast.showedToast(asked));
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowToast.showedToast(refused));
        // With the request refused, the list stays empty although the log holds a row.
        assertEquals(0, rows(activity).size());

        activity = launch(false).get();
        request = shadowOf(activity).getLastRequestedPermission();
        // The grant is made on the application first, so the activity's own check in the callback
        // passes and the row is loaded.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, rows(activity).size());
    }

    @Test
    public void filterButtonsShowOneTypeAndMarkThemselves() {
        // One call of each type 1, 2, 3 and 5 with falling dates, so the unfiltered order is in,
        // out, missed, declined.
        call("1", "in", 1, "0", 4000, 0, true);
        call("2", "out", 2, "0", 3000, 0, true);
        call("3", "missed", 3, "0", 2000, 0, true);
        call("5", "declined", 5, "0", 1000, 0, true);
        MainActivity activity = start();
        View all = activity.findViewById(R.id.button_all);
        View in = activity.findViewById(R.id.button_in);
        // The all button starts pressed. A filter button switches to its down image and sets the
        // others back to their up images.
        assertEquals(R.mipmap.but_all_down, resId(all.getBackground()));

        in.performClick();
        assertEquals(1, rows(activity).size());
        assertTrue(rows(activity).get(0).startsWith("in |"));
        assertEquals(R.mipmap.but_in_down, resId(in.getBackground()));
        assertEquals(R.mipmap.but_all_up, resId(all.getBackground()));

        activity.findViewById(R.id.button_out).performClick();
        assertTrue(rows(activity).get(0).startsWith("out |"));
        activity.findViewById(R.id.button_mis).performClick();
        // The missed filter shows types 3 and 5 together, so the declined call is its second row.
        assertEquals(2, rows(activity).size());
        assertTrue(rows(activity).get(1).startsWith("declined |"));
        all.performClick();
        assertEquals(4, rows(activity).size());
    }

    @Test
    public void sortItemTogglesDateAndNameOrder() {
        // Dates fall from +200 down to alice, so date order starts with +200.
        call("+200", null, 1, "0", 5000, 0, true);
        call("+100", null, 1, "0", 4000, 0, true);
        call("5", "bob", 1, "0", 3000, 0, true);
        call("6", "Carl", 1, "0", 2000, 0, true);
        call("7", "alice", 1, "0", 1000, 0, true);
        MainActivity activity = start();
        Toolbar bar = activity.findViewById(android.support.v7.appcompat.R.id.action_bar);
        assertEquals(R.mipmap.sort_date, resId(bar.getMenu().findItem(R.id.sort).getIcon()));

        // The first press sorts by name without regard to case (alice, bob, Carl), and unnamed
        // calls, shown by number, come after all named ones. The second press goes back to date
        // order and the date icon.
        bar.getMenu().performIdentifierAction(R.id.sort, 0);
        assertEquals(Arrays.asList("alice", "bob", "Carl", "+100", "+200"), names(activity));
        assertEquals(R.mipmap.sort_az, resId(bar.getMenu().findItem(R.id.sort).getIcon()));

        bar.getMenu().performIdentifierAction(R.id.sort, 0);
        assertEquals(Arrays.asList("+200", "+100", "bob", "Carl", "alice"), names(activity));
        assertEquals(R.mipmap.sort_date, resId(bar.getMenu().findItem(R.id.sort).getIcon()));
    }

    /**
     * Cuts each row at " |", leaving the name, or the number for an unnamed call.
     */
    private static List<String> names(MainActivity activity) {
        List<String> names = new ArrayList<>();
        for (String row : rows(activity)) names.add(row.substring(0, row.indexOf(" |")));
        return names;
    }

    @Test
    public void draggingTheRightEdgeJumpsAndShowsWhereTheListIs() {
        for (int i = 0; i < 40; i++) {
            // Names go two per letter (Ax0, Ax1, Bx2, …). The day 40 - i rolls past January in the
            // lenient calendar, so i = 0 is the newest call and both date order and name order
            // follow i.
            call("+1" + i, (char) ('A' + i / 2) + "x" + i, 1, "0", date(1, Calendar.JANUARY, 40 - i, 10, 0), 0, true);
        }
        MainActivity activity = start();
        ListViewFast list = activity.findViewById(R.id.listView);
        TextView position = activity.findViewById(R.id.textViewPosition);
        // The rightmost pixel column, where a drag acts on the fast scroll strip instead of
        // scrolling.
        int x = list.getWidth() - 1;
        View screen = activity.getWindow().getDecorView();
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        touch(list, MotionEvent.ACTION_DOWN, x, list.getHeight() / 2f);
        touch(list, MotionEvent.ACTION_MOVE, x, list.getHeight() * 3 / 4f);
        // Moving to three quarters of the height jumps to row 40 · 3/4 = 30.
        assertEquals(30, list.getFirstVisiblePosition());
        assertEquals(View.VISIBLE, position.getVisibility());
        // The position label shows the date text of the row jumped to.
        assertEquals(rows(activity).get(30).split(" \\| ")[1], position.getText().toString());
        ImageView scroll = activity.findViewById(R.id.imageViewScroll);
        assertEquals(255, (int) ReflectionHelpers.getField(scroll.getBackground(), "alpha"));
        // While dragging, the strip's drawable is fully opaque, and its rectangle's top sits at
        // 73% of the strip's height.
        assertEquals(scroll.getHeight() * 73 / 100, ((RectF) ReflectionHelpers.getField(scroll.getBackground(), "rectF")).top, 0);
        touch(list, MotionEvent.ACTION_UP, x, list.getHeight() * 3 / 4f);
        // Lifting the finger hides the label again.
        assertEquals(View.INVISIBLE, position.getVisibility());

        // sorted by name, the first two letters of the top row's name
        activity.findViewById(R.id.button_all).performClick();
        ((Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu().performIdentifierAction(R.id.sort, 0);
        touch(list, MotionEvent.ACTION_DOWN, x, list.getHeight() / 2f);
        touch(list, MotionEvent.ACTION_MOVE, x, list.getHeight() / 4f);
        // Under name order, a quarter of the height gives row 40/4 = 10, named Fx10 (10/2 = 5
        // letters past A). The label then shows only the first two letters.
        assertEquals("Fx", position.getText().toString());

        // a parent taking the gesture ends it too: a later drag on the left scrolls, not jumps
        touch(list, MotionEvent.ACTION_CANCEL, x, list.getHeight() / 4f);
        touch(list, MotionEvent.ACTION_DOWN, 10, list.getHeight() / 4f);
        touch(list, MotionEvent.ACTION_MOVE, 10, list.getHeight() * 3 / 4f);
        // The later drag starts at x = 10, far from the right edge, so it only scrolls: fast
        // scroll stays off and the list does not jump to row 30.
        assertFalse(list.isFastScroll());
        assertTrue(list.getFirstVisiblePosition() <= 10);
    }

    @Test
    public void longPressesOpenContactsAndDialerOnlyWithExtraFunctions() {
        MainActivity activity = start();
        // Without the addFun preference, the long press is not handled and nothing is started.
        assertFalse(activity.findViewById(R.id.button_in).performLongClick());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // commit writes synchronously, so the next start reads addFun as true.
        app.getSharedPreferences("settingsFile", 0).edit().putBoolean("addFun", true).commit();
        activity = start();
        activity.findViewById(R.id.button_in).performLongClick();
        // The in button's long press opens the contacts list and finishes MainActivity; the out
        // button's opens a view of an empty tel: URI.
        assertEquals("content://contacts/people", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
        activity = start();
        activity.findViewById(R.id.button_out).performLongClick();
        Intent dialer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dialer.getAction());
        assertEquals("tel:", dialer.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void linkOpensTheStorePageInABrowser() {
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.link);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The link item starts a view intent whose data begins with the store's details address.
        assertTrue(browser.getDataString().startsWith("https://play.google.com/store/apps/details?id="));
    }

    @Test
    public void landscapeShowsTheButtonsInAColumnAndKeepsFilterAndSort() {
        call("1", "in", 1, "0", 4000, 0, true);
        // Under the out filter only +300 and out remain; sorted by name, the named "out" comes
        // before the unnamed "+300".
        call("+300", null, 2, "0", 3000, 0, true);
        call("2", "out", 2, "0", 2000, 0, true);
        ActivityController<MainActivity> controller = launch(true);
        controller.get().findViewById(R.id.button_out).performClick();
        Toolbar bar = controller.get().findViewById(android.support.v7.appcompat.R.id.action_bar);
        bar.getMenu().performIdentifierAction(R.id.sort, 0);

        // Adds the landscape qualifier to the current ones before the controller applies the
        // configuration change.
        RuntimeEnvironment.setQualifiers("+land");
        MainActivity activity = controller.configurationChange().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout buttons = activity.findViewById(R.id.linearLayoutMenuTop);
        // In landscape the filter buttons form a column, while the chosen filter, the name order
        // and the sort icon carry over.
        assertEquals(LinearLayout.VERTICAL, buttons.getOrientation());
        assertEquals(R.mipmap.but_out_down, resId(activity.findViewById(R.id.button_out).getBackground()));
        assertEquals(Arrays.asList("out", "+300"), names(activity));
        bar = activity.findViewById(android.support.v7.appcompat.R.id.action_bar);
        assertEquals(R.mipmap.sort_az, resId(bar.getMenu().findItem(R.id.sort).getIcon()));
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // One single-pointer event with both down time and event time now. Idling the looper runs
        // the work it posts before the next assertion.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
