package com.alex.calllist;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps a few settings in the private preferences file "settingsFile" and derives icon and text
 * sizes from the screen height and density.
 */
class ParamWork {
    //данные по запросам
    private final SharedPreferences paramSet; //класс доступа к параметрам
    private final SharedPreferences.Editor editor; //редактор для параметров
    int kSize;
    float textSizeNumber;
    float textSizeData;
    int brightText;
    boolean showDuration;
    boolean markMisCall;
    boolean addFun; //доп.функции
    boolean firstRun;
    int iconSize;
    int gradStart; //начальный цвет градиента
    int gradEnd; //конечный цвет градиента
    int gradAngle; //угол градиента
    private final int hScreen; //высота экрана
    private final float dens; //плотность пикселей

    //конструктор
    ParamWork(Context context, int hSize, float dens) {
        //получаем параметры
        paramSet = context.getSharedPreferences("settingsFile", Context.MODE_PRIVATE);
        // Created once and reused by every saveParam call.
        editor = paramSet.edit();
        editor.apply();
        hScreen = hSize;
        this.dens = dens;
    }

    //загрузка параметров (получение)
    void loadParam() {
        // kSize must not be 0, since iconSize is divided by it below.
        kSize = paramSet.getInt("kSize", 10);
        firstRun = paramSet.getBoolean("firstRun", true);
        addFun = paramSet.getBoolean("addFun", false);
        showDuration = paramSet.getBoolean("showDuration", false);
        markMisCall = paramSet.getBoolean("markMisCall", true);
        // Colours and angle are fixed on every load; they are never read from or written to
        // preferences.
        gradStart = 155; //начальный цвет градиента
        gradEnd = 199;  //конечный цвет градиента
        gradAngle = 0; //угол градиента
        brightText = 0; //яркость текста
        // Example: height 1920, kSize 10 and density 3 give iconSize 192, number text 19.2 and
        // date text 16.0. The text sizes use the value before it is shrunk to 172.
        iconSize = hScreen / kSize;
        textSizeNumber = iconSize / dens * 3 / 10;
        textSizeData = iconSize / dens * 25 / 100;
        iconSize = iconSize * 9 / 10;
    }

    //созранение параметров
    void saveParam() {
        editor.putInt("kSize", kSize);
        // Always writes false, so the first-run message appears once.
        editor.putBoolean("firstRun", false);
        editor.putBoolean("addFun", addFun);
        editor.putBoolean("showDuration", showDuration);
        editor.putBoolean("markMisCall", markMisCall);
        editor.apply();
    }

}
