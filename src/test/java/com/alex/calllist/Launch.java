/*
 * Drives the app end to end as a single test that prints rather than asserts. It seeds the log
 * from a file, launches without the permission, answers the activity's request, and then dumps
 * toasts, rows with their icon resource names, and a PNG of the window. The result goes to
 * standard output and a file, set by the system properties described below.
 */
package com.alex.calllist;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start: does the phone's part under Robolectric. It fills the stand-in call log from a CSV
 * (-Dcalls=FILE, stubs/calls.csv by default), starts MainActivity as the launcher does, answers its
 * READ_CALL_LOG request as the user would (allow, or refuse with -Drefuse=true), prints the toasts
 * and the list's rows, and saves the screen to target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch extends AppHost {

    @Test
    public void run() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The first line is a header and is skipped; blank lines are ignored.
        List<String> lines = Files.readAllLines(Paths.get(System.getProperty("calls", "stubs/calls.csv")));
        for (String line : lines.subList(1, lines.size())) {
            if (line.trim().isEmpty()) continue;
            // A limit of -1 keeps trailing empty fields. The columns are number, name, type,
            // number type, date as yyyy-MM-dd HH:mm in the default zone, duration in seconds and
            // read flag.
            String[] f = line.split(",", -1);
            // An empty name becomes null, and any read value other than "0" counts as read.
            call(f[0], f[1].isEmpty() ? null : f[1], Integer.parseInt(f[2]), f[3], format.parse(f[4]).getTime(),
                    Integer.parseInt(f[5]), !f[6].equals("0"));
        }

        MainActivity activity = launch(false).get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // When the activity requested nothing, request is null and no answer is sent.
        if (request != null) {
            boolean allow = !Boolean.getBoolean("refuse");
            // The grant is made on the application before the callback, so a permission check
            // inside onRequestPermissionsResult already sees it.
            if (allow) shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG);
            int[] results = new int[request.requestedPermissions.length];
            // Every requested permission gets the same answer: all granted, or all denied.
            Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            shadowOf(Looper.getMainLooper()).idle();
        }

        for (Toast toast : shadowOf(app).getShownToasts()) {
            // The toast's text is read from a private field of its shadow by reflection.
            System.out.println("toast: " + ReflectionHelpers.getField(Shadow.extract(toast), "text"));
        }
        List<String> rows = rows(activity);
        ListView list = activity.findViewById(R.id.listView);
        System.out.println(rows.size() + " calls:");
        for (int i = 0; i < rows.size(); i++) {
            ImageView icon = list.getAdapter().getView(i, null, list).findViewById(R.id.imageViewCall);
            // The icon's resource id is turned into its entry name, such as in_call, for the
            // printout.
            System.out.println(rows.get(i) + " | " + app.getResources().getResourceEntryName(resId(icon.getDrawable())));
        }

        View screen = activity.getWindow().getDecorView();
        // The window is drawn at its laid-out size; with the configured w360dp-h640dp at xhdpi
        // that is 720 by 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target directory must already
        // exist or the stream fails to open.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved to target/screen.png");
    }
}
