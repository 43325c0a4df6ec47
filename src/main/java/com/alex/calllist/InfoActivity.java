package com.alex.calllist;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.CallLog;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

// окно информации о звонках

public class InfoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

        int howAbout = getIntent().getIntExtra("type_info_activity", 0);                    // что вызвали - окно статистики или о программе
        int allNumber;                                                                      // переменная для количества всех звонков
        int allInNumber;                                                                    // количество всех входящих
        int allOutNumber;                                                                   // количество всех исходящих
        int allMisNumber;                                                                   // количество всех пропущеных
        String allText;                                                                     // строка для вывода количества всех звонков
        String allInText;                                                                   // строка для вывода колчества всех входящих
        String allOutText;                                                                  // строка для вывода колчества всех исходящих
        String allMisText;                                                                  // строка для вывода количества всех пропущеных
        Cursor callData;                                                                    // ссылка курсор на данные журнала звонка


        TextView viewAll = findViewById(R.id.textViewNumberAll);                          // ссылка на виджет для вывода текста
        TextView viewIn = findViewById(R.id.textViewNumberIn);                            // ссылка на виджет для вывода текста
        TextView viewOut = findViewById(R.id.textViewNumberOut);                          // ссылка на виджет для вывода текста
        TextView viewMis = findViewById(R.id.textViewNumberMis);                          // ссылка на виджет для вывода текста

        switch (howAbout) {                                                                 // по значению поля
            case 0:                                                                         // если статистика
                allNumber = 0;                                                              // обнуление переменных
                allInNumber = 0;
                allOutNumber = 0;
                allMisNumber = 0;
                // Without READ_CALL_LOG, only the first field gets the permission notice; the
                // other three keep their layout text.
                if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED) { // если разрешение
                    // получение данных журнала звонков
                    callData = getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[]{CallLog.Calls.TYPE}, null, null, CallLog.Calls.DATE + " DESC");
                    // The query can return null. Then every count stays 0 and is still shown. Only
                    // the TYPE column is fetched, and the sort order does not affect the counts.
                    if (callData != null) {
                        if (callData.getCount() >= 1)                                       // елси не пустой курсор
                            while (callData.moveToNext()) {                                 // цикл отсчета количества и типов
                                // Codes 1 to 3 are the CallLog incoming, outgoing and missed
                                // types. Any other type counts only toward the total, so the three
                                // parts can add up to less than allNumber.
                                int typeCall = callData.getInt(callData.getColumnIndex(CallLog.Calls.TYPE));
                                switch (typeCall) {                                         // в зависимости от кода звонка
                                    case CallLog.Calls.INCOMING_TYPE:
                                        allInNumber++;                                      // количество входящих
                                        break;

                                    case CallLog.Calls.OUTGOING_TYPE:
                                        allOutNumber++;                                     // количество исходящих
                                        break;
                                    case CallLog.Calls.MISSED_TYPE:
                                        allMisNumber++;                                     // количество пропущеных
                                        break;
                                }
                                allNumber++;                                                // общее количество
                            }
                        // The cursor is closed after a full pass; a null cursor needs no closing.
                        callData.close();
                    }

                    // задание текстов
                    allText = getResources().getString(R.string.in_calllist) + "  " + allNumber;
                    allInText = getResources().getString(R.string.number_in) + "  " + allInNumber;
                    allOutText = getResources().getString(R.string.number_out) + "  " + allOutNumber;
                    allMisText = getResources().getString(R.string.number_mis) + "  " + allMisNumber;

                    // вывод статистики
                    viewAll.setText(allText);
                    viewIn.setText(allInText);
                    viewOut.setText(allOutText);
                    viewMis.setText(allMisText);
                }
                else {
                    allText = getResources().getString(R.string.alarm_permission);
                    viewAll.setText(allText);
                }
                break;// case 0

            // The about screen reuses the four statistics fields. The first is hidden, and the
            // others carry the title, the description and the help text, with black text for the
            // last two.
            case 2:                                                                         // о программе
                allText = getResources().getString(R.string.about);
                viewIn.setText(allText);                                                    // задать о программе
                viewIn.setGravity(Gravity.CENTER);                                          // выровнять по центру
                allText = getResources().getString(R.string.about_info);                    // задать строку с описанием программы
                viewOut.setText(allText);
                viewOut.setTextColor(Color.BLACK);                                        // задать черный цвет текста

                allText = getResources().getString(R.string.help_text);                     // задать текст руководства
                viewMis.setText(allText);
                viewMis.setTextColor(Color.BLACK);                                         // задать черный цвет текста
                viewMis.setGravity(Gravity.NO_GRAVITY);                                     // выровнять по гравитации
                // GONE removes the field from the layout, so no empty gap is left above the title.
                viewAll.setVisibility(View.GONE);                                           // не показывать
                break;
        }
    }

    /**
     * Обраюотчик нажатия кнопки. Возврат в MainActivity
     *
     * @param view ссылка на Виджет, на котором произошло нажатие
     */
    public void InfoListClick(View view) {
        // Only closes this screen; nothing is returned to the caller.
        finish();
    }
}
