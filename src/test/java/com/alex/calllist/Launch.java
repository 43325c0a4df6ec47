package com.alex.calllist;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.CallLog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import calllog.CallLogProvider;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start: does the phone's part under Robolectric. It registers the stand-in call log, fills
 * it from a CSV (-Dcalls=FILE, stubs/calls.csv by default), starts MainActivity as the launcher
 * does, answers its READ_CALL_LOG request as the user would (allow, or refuse with -Drefuse=true),
 * prints the toasts and the list's rows, and saves the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CallLogProvider provider = Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        List<String> lines = Files.readAllLines(Paths.get(System.getProperty("calls", "stubs/calls.csv")));
        for (String line : lines.subList(1, lines.size())) {
            if (line.trim().isEmpty()) continue;
            String[] f = line.split(",", -1);
            ContentValues call = new ContentValues();
            call.put(CallLog.Calls.NUMBER, f[0]);
            call.put(CallLog.Calls.CACHED_NAME, f[1].isEmpty() ? null : f[1]);
            call.put(CallLog.Calls.TYPE, Integer.parseInt(f[2]));
            call.put(CallLog.Calls.CACHED_NUMBER_TYPE, Integer.parseInt(f[3]));
            call.put(CallLog.Calls.DATE, format.parse(f[4]).getTime());
            call.put(CallLog.Calls.DURATION, Integer.parseInt(f[5]));
            call.put(CallLog.Calls.IS_READ, Integer.parseInt(f[6]));
            app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, call);
        }

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, MainActivity.class);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null) {
            boolean allow = !Boolean.getBoolean("refuse");
            if (allow) shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG);
            int[] results = new int[request.requestedPermissions.length];
            java.util.Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
        shadowOf(Looper.getMainLooper()).idle();

        for (Toast toast : shadowOf(app).getShownToasts()) {
            System.out.println("toast: " + ReflectionHelpers.getField(Shadow.extract(toast), "text"));
        }
        ListView list = activity.findViewById(R.id.listView);
        ListAdapter adapter = list.getAdapter();
        System.out.println(adapter.getCount() + " calls:");
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            ImageView icon = row.findViewById(R.id.imageViewCall);
            System.out.println(((TextView) row.findViewById(R.id.textViewNum)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.textViewDate)).getText() + " | "
                    + app.getResources().getResourceEntryName(shadowOf(icon.getDrawable()).getCreatedFromResId()));
        }

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved to target/screen.png");
        provider.shutdown();
    }
}
