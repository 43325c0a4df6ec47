package com.alex.calllist;

import android.content.Context;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Класс для работы с форматами вывода даты и времени
 */
class CalendarWork {

    private final String[] monthNames;  // массив названий месяцев
    /**
     * One calendar is shared by all methods, and each formatting call overwrites its time.
     */
    private final GregorianCalendar calendar;
    private final int currentYear;      // текущий год
    /**
     * The year and day are captured once at construction. "Today" and the current year stay fixed
     * at that moment for the life of the object.
     */
    private final int currentDayOfYear; // текущий день года
    private final String today;         // локализованное "сегодня"
    private StringBuilder builder;      // для конкатинации строк

    /**
     * Конструктор класса
     * @param context контекст приложения, необходим для доступа к локализованым строкам
     */
    CalendarWork(Context context) {
        monthNames = context.getResources().getStringArray(R.array.monthNames);
        calendar = new GregorianCalendar();
        currentYear = calendar.get(Calendar.YEAR);
        currentDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        today = context.getResources().getString(R.string.today);
    }

    /**
     * Установка даты
     *
     * @param time дата в мсек
     */
    void setTimeMs(long time) {
        calendar.setTimeInMillis(time);
    }

    /**
     * Преобразование даты в формат числа и названия месяца в столбик
     *
     * @param time дата в мсек
     * @return форматированая строка с датой в столбик
     */
    String getFullDateForHorizontal(long time) {

        calendar.setTimeInMillis(time);
        builder = new StringBuilder();
        // Month names are indexed by Calendar.MONTH (0 for January), so the array needs twelve
        // entries in that order. Day 5 of a month named "May" gives "5\n\nM\na\ny": the day, a
        // blank line, then one letter per line.
        builder.append(calendar.get(Calendar.DAY_OF_MONTH));
        builder.append("\n");
        for (char c : monthNames[calendar.get(Calendar.MONTH)].toCharArray()) {
            builder.append("\n");
            builder.append(c);
        }

        return builder.toString();
    }

    /**
     * Преобразование даты в форматированую строку для вывода в List view.
     * Возможен вариант вывода - (Сегодня / число, месяц/ год (если не текущий) / часы / минуты).
     *
     * @param time дата в мсек
     * @return форматированая строка
     */
    String getFullDateForCallList(long time) {

        calendar.setTimeInMillis(time);
        // Today shows only the localized today word. Other days show the day and the month, plus
        // the year only when it differs from the current one. The time follows after two spaces,
        // padded, so 9:05 becomes "  09:05".
        builder = new StringBuilder();

        // если сегодня текущий год и сегодняшний день
        if (calendar.get(Calendar.YEAR) == currentYear &&
                currentDayOfYear == calendar.get(Calendar.DAY_OF_YEAR))
            builder.append(today);
        else {
            // в противном случае число, месяц
            builder.append(calendar.get(Calendar.DAY_OF_MONTH)).append(" ").append(monthNames[calendar.get(Calendar.MONTH)]);
            // если год не текущий
            if (calendar.get(Calendar.YEAR) != currentYear)
                builder.append(" ").append(calendar.get(Calendar.YEAR));
        }

        // часы
        if (calendar.get(Calendar.HOUR_OF_DAY) < 10)
            builder.append("  0").append(calendar.get(Calendar.HOUR_OF_DAY));
        else
            builder.append("  ").append(calendar.get(Calendar.HOUR_OF_DAY));

        // минуты
        if (calendar.get(Calendar.MINUTE) < 10)
            builder.append(":0").append(calendar.get(Calendar.MINUTE));
        else
            builder.append(":").append(calendar.get(Calendar.MINUTE));

        return builder.toString();
    }

    /**
     * Преобразование даты для информационного окна
     *
     * @return форматированая строка с датой (число, месяц, год)
     */
    String getFullDateForInfo() {
        // This reads whatever time was last set, by setTimeMs or by another formatting call, so
        // setTimeMs must come first.
        builder = new StringBuilder();
        builder.append(calendar.get(Calendar.DAY_OF_MONTH)).append(" ").append(monthNames[calendar.get(Calendar.MONTH)]);

        if (calendar.get(Calendar.YEAR) != currentYear)
            builder.append(" ").append(calendar.get(Calendar.YEAR));

        return builder.toString();
    }

    /**
     * Преобразование времени для информационного окна (часы, минуты)
     *
     * @return форматированая строка со временем
     */
    String getTimeForInfo() {
        // Same precondition as getFullDateForInfo. Gives "HH:mm", for example 9:05 as "09:05".
        builder = new StringBuilder();
        // часы
        if (calendar.get(Calendar.HOUR_OF_DAY) < 10)
            builder.append("0").append(calendar.get(Calendar.HOUR_OF_DAY));
        else
            builder.append(calendar.get(Calendar.HOUR_OF_DAY));

        // минуты
        if (calendar.get(Calendar.MINUTE) < 10)
            builder.append(":0").append(calendar.get(Calendar.MINUTE));
        else
            builder.append(":").append(calendar.get(Calendar.MINUTE));

        return builder.toString();
    }

    /**
     * Преобразование секунд в минуты / часы
     *
     * @param duration продолжительность в секундах
     * @return форматированая строка вида (час:минуты:секунды)
     */
    String convertDuration(long duration) {

        // 3725 seconds gives "1:02:05" and 59 gives "00:59". Hours appear only when nonzero and
        // are not padded.
        int hour = (int) (duration / 3600);     // часы
        duration = duration - hour * 3600;      // остаток в сек
        int min = (int) (duration / 60);        // минуты
        int sec = (int) (duration - min * 60);  // секунды


        builder = new StringBuilder();
        // если есть часы
        if (hour != 0)
            builder.append(hour).append(":");

        if (min <= 9)
            builder.append("0").append(min).append(":");
        else
            builder.append(min).append(":");

        if (sec <= 9)
            builder.append("0").append(sec);
        else
            builder.append(sec);

        return builder.toString();
    }
}
