/*
 * Base for the Robolectric tests: before each test a fresh CallLogProvider is registered under the
 * CallLog authority, and after it the provider is shut down. Tests seed rows with call, which
 * writes through the application's ContentResolver. They then open MainActivity with launch or
 * start. rows and resId read back what the list shows and which resource a drawable was made from.
 * Calls must be seeded before launching, because the list is filled while the activity is set up
 * and the main looper is drained.
 */
package com.alex.calllist;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.CallLog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import calllog.CallLogProvider;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The host's part shared by the tests: the stand-in call log and MainActivity started as the launcher does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {
    /**
     * Set in registerCallLog; subclasses use it for strings, preferences, the package manager and
     * application shadows.
     */
    Application app;
    private CallLogProvider provider;

    @Before
    public void registerCallLog() {
        app = RuntimeEnvironment.getApplication();
        // Registering under CallLog.AUTHORITY sends every insert and query on
        // CallLog.Calls.CONTENT_URI in the test to this provider.
        provider = Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY);
    }

    @After
    public void closeCallLog() {
        provider.shutdown();
    }

    /**
     * Inserts one row; read is stored in IS_READ as 1 or 0, and a null name is put as given.
     */
    void call(String number, String name, int type, String numberType, long date, int duration, boolean read) {
        ContentValues call = new ContentValues();
        call.put(CallLog.Calls.NUMBER, number);
        call.put(CallLog.Calls.CACHED_NAME, name);
        call.put(CallLog.Calls.TYPE, type);
        call.put(CallLog.Calls.CACHED_NUMBER_TYPE, numberType);
        call.put(CallLog.Calls.DATE, date);
        call.put(CallLog.Calls.DURATION, duration);
        call.put(CallLog.Calls.IS_READ, read ? 1 : 0);
        app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, call);
    }

    ActivityController<MainActivity> launch(boolean granted) {
        // With granted false nothing is granted, so the activity's own runtime request stays open
        // for the caller to answer through onRequestPermissionsResult.
        if (granted) shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, MainActivity.class);
        // setup() takes the activity through create, start and resume. Idling the main looper then
        // runs anything it posted, so the list is filled when this returns.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    MainActivity start() {
        return launch(true).get();
    }

    /** The rows as the list shows them: the name (or number) and the date text. */
    static List<String> rows(MainActivity activity) {
        ListView list = activity.findViewById(R.id.listView);
        List<String> rows = new ArrayList<>();
        // Each position gets a fresh view with no recycled view passed in, so rows outside the
        // visible area are read too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.textViewNum)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.textViewDate)).getText());
        }
        return rows;
    }

    static int resId(android.graphics.drawable.Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }
}
