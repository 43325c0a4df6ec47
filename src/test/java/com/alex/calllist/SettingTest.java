/*
 * Tests the Setting screen opened from MainActivity's menu: its defaults, OK saving values the
 * list then uses, and Cancel dropping them. Opening Setting finishes MainActivity, and both OK and
 * Cancel start a new MainActivity and finish Setting. Each step therefore builds a fresh activity
 * rather than reusing one.
 */
package com.alex.calllist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SettingTest extends AppHost {

    /**
     * Clicks the settings item, checks that MainActivity finished, and builds Setting from the
     * intent it started.
     */
    private Setting open(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.settings);
        assertTrue(main.isFinishing());
        return Robolectric.buildActivity(Setting.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static boolean checked(Setting setting, int id) {
        return ((CheckBox) setting.findViewById(id)).isChecked();
    }

    @Test
    public void okSavesTheSettingsAndTheListUsesThem() {
        call("+15550122", "Boris", 3, "1", 2000, 65, false);
        Setting setting = open(start());
        SeekBar size = setting.findViewById(R.id.seekBarSize);
        TextView number = setting.findViewById(R.id.textViewNumSize);
        // Defaults: size 5, shown as "5"; extra functions and duration off; the unread missed call
        // box on.
        assertEquals(5, size.getProgress());
        assertEquals("5", number.getText().toString());
        assertFalse(checked(setting, R.id.checkBoxAddFun));
        assertFalse(checked(setting, R.id.checkBoxShowDuration));
        assertTrue(checked(setting, R.id.checkBoxUncheckMisCall));

        size.setProgress(9);
        // The size label follows the seek bar as soon as the progress changes.
        assertEquals("9", number.getText().toString());
        setting.findViewById(R.id.checkBoxAddFun).performClick();
        setting.findViewById(R.id.checkBoxShowDuration).performClick();
        setting.findViewById(R.id.checkBoxUncheckMisCall).performClick();
        setting.findViewById(R.id.buttonSetOk).performClick();
        Intent list = shadowOf(setting).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), list.getComponent().getClassName());
        assertTrue(setting.isFinishing());

        MainActivity main = start();
        ListView rows = main.findViewById(R.id.listView);
        TextView name = rows.getChildAt(0).findViewById(R.id.textViewNum);
        // With that box turned off, the unread missed call's name is black, not red.
        assertEquals(0xFF000000, name.getCurrentTextColor());
        // The 65-second call gets " (01:05)" after its date text.
        assertTrue(AppHost.rows(main).get(0).endsWith(" (01:05)"));
        int height = main.getResources().getDisplayMetrics().heightPixels;
        // Size 9 gives an icon width of height/6·9/10 in integer steps; for a 1280-pixel screen
        // that is 213·9/10 = 191.
        assertEquals(height / 6 * 9 / 10, rows.getChildAt(0).findViewById(R.id.imageViewCall).getLayoutParams().width);
        // Extra functions are now on, so the long press is handled.
        assertTrue(main.findViewById(R.id.button_in).performLongClick());

        // saved settings show again on the next visit
        setting = open(main);
        assertEquals(9, ((SeekBar) setting.findViewById(R.id.seekBarSize)).getProgress());
        assertTrue(checked(setting, R.id.checkBoxShowDuration));
        assertFalse(checked(setting, R.id.checkBoxUncheckMisCall));
    }

    @Test
    public void cancelReturnsToTheListWithNothingSaved() {
        Setting setting = open(start());
        ((SeekBar) setting.findViewById(R.id.seekBarSize)).setProgress(14);
        setting.findViewById(R.id.checkBoxShowDuration).performClick();
        setting.findViewById(R.id.buttonSetCancel).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        assertTrue(setting.isFinishing());

        setting = open(start());
        // Cancel stored nothing, so the size is back at 5 and duration is still off.
        assertEquals(5, ((SeekBar) setting.findViewById(R.id.seekBarSize)).getProgress());
        assertFalse(checked(setting, R.id.checkBoxShowDuration));
    }
}
