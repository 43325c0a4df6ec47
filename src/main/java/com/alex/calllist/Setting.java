/*
 * Settings screen that loads stored parameters through ParamWork and shows them on a seek bar and
 * three check boxes. On OK it writes the widget values back and saves them, then returns to
 * MainActivity; Cancel returns without saving. The screen height and density extras are passed to
 * ParamWork, defaulting to 5 and 1.
 */
package com.alex.calllist;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

public class Setting extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {
    private SeekBar seekBarSize;
    private TextView textViewNumSize;
    private CheckBox checkBoxShowDuration, checkBoxAddFun, checkBoxUncheckMisCall;
    private ParamWork pw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        seekBarSize = findViewById(R.id.seekBarSize);
        seekBarSize.setOnSeekBarChangeListener(this);

        textViewNumSize = findViewById(R.id.textViewNumSize);
        checkBoxAddFun = findViewById(R.id.checkBoxAddFun);
        checkBoxShowDuration = findViewById(R.id.checkBoxShowDuration);
        checkBoxUncheckMisCall = findViewById(R.id.checkBoxUncheckMisCall);

        int height = getIntent().getIntExtra("heightScreen", 5);
        float dens = getIntent().getFloatExtra("dens", 1);
        pw = new ParamWork(getApplicationContext(), height, dens);
        pw.loadParam();
        setLoadSetting();
        changeSettingView();
    }

    private void setLoadSetting() {
        // The bar is inverted, so kSize 12 shows as progress 3, and setParam maps it back the same
        // way.
        seekBarSize.setProgress(15 - pw.kSize);

        checkBoxAddFun.setChecked(pw.addFun);
        checkBoxShowDuration.setChecked(pw.showDuration);
        checkBoxUncheckMisCall.setChecked(pw.markMisCall);
    }

    /**
     * Sets the number shown for the initial state; onProgressChanged keeps it current afterwards.
     */
    private void changeSettingView() {
        textViewNumSize.setText(String.valueOf(seekBarSize.getProgress()));
    }

    private void setParam() {
        // Progress 0 stores kSize 15.
        pw.kSize = 15 - seekBarSize.getProgress();
        pw.addFun = checkBoxAddFun.isChecked();
        pw.showDuration = checkBoxShowDuration.isChecked();
        pw.markMisCall = checkBoxUncheckMisCall.isChecked();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        textViewNumSize.setText(String.valueOf(seekBarSize.getProgress()));
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Both buttons start a fresh MainActivity and finish this one. Only OK copies the widget state
     * into pw before saveParam, so setParam must run before saveParam.
     */
    public void settingsOnClick(View view) {
        Intent intent = new Intent(this, MainActivity.class);
        switch (view.getId()) {
            case R.id.buttonSetCancel:
                startActivity(intent);
                this.finish();
                break;
            case R.id.buttonSetOk:
                setParam();
                pw.saveParam();
                startActivity(intent);
                this.finish();
                break;
        }
    }

}
