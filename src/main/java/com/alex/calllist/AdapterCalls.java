package com.alex.calllist;

import android.content.Context;
import android.graphics.Color;
import android.provider.CallLog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Binds CallsItem rows to item_layout. All style settings are fixed at construction and reapplied
 * on every bind.
 */
class AdapterCalls extends BaseAdapter {

    private final Context contextItem;           // контатекс сервиса
    private final ArrayList<CallsItem> dataCalls;// данные о звонках - длина, имя, дата, вид, время
    private final int imageSize;                 // размер картики отображаемого события (входящий, исходящий, пропущеный)
    private final float textSizeNumber;          // размер текста номера
    private final float textSizeData;            // размер текста даты
    private final int textColor;                 // цвет текстов
    private final boolean showDuration;          // отображение продолжительности звонка
    private final boolean mark;                  // маркировка непрочитанных пропущеных звонков

    /**
     * Конструктор класса адаптера для listview
     *
     * @param contextItem    контекст сервиса
     * @param dataCalls      данные о звонках
     * @param imageSize      размер иконки событий
     * @param textSizeNumber размер текста номера
     * @param textSizeData   размер текста даты
     * @param textColor      цвет текста
     * @param showDuration   отображения времени разговора
     * @param mark           маркировка непрочитанных пропущенных звонков
     */
    AdapterCalls(Context contextItem, ArrayList<CallsItem> dataCalls, int imageSize, float textSizeNumber,
                 float textSizeData, int textColor, boolean showDuration, boolean mark) {
        this.contextItem = contextItem;
        // The list is held by reference, so changes made to it appear after the adapter is
        // notified.
        this.dataCalls = dataCalls;
        this.imageSize = imageSize;
        this.textSizeNumber = textSizeNumber;
        this.textSizeData = textSizeData;
        this.textColor = textColor;
        this.showDuration = showDuration;
        this.mark = mark;
    }

    // класс для элементов управления ListView
    private static final class ViewHolderCalls {
        TextView num;
        TextView date;
        ImageView imageViewTypeCall;
    }

    /**
     * Переделка времени из секунд в часы, минуты
     *
     * @param date     строка с датой и вермением
     * @param show     признак отображения времени
     * @param duration продолжительность звонка в сек
     * @return строка с добавлением строки длительности разговора
     */
    private String getText(String date, boolean show, long duration) {

        // Duration is appended only when it is enabled and nonzero. Otherwise the date string is
        // returned unchanged.
        if (!show || duration == 0)
            return date;

        // Splits seconds into hours, minutes and seconds. 3725 gives hour 1, remainder 125, min 2,
        // sec 5, so "date (1:02:05)". 65 gives "date (01:05)" because hours are left out when they
        // are zero.
        int hour = (int) (duration / 3600);     // часы
        duration = duration - hour * 3600;      // остаток в сек
        int min = (int) (duration / 60);        // минуты
        int sec = (int) (duration - min * 60);  // секунды

        // добавить к строке
        StringBuilder builder = new StringBuilder(date);
        builder.append(" (");
        // если есть часы
        if (hour != 0) {
            builder.append(hour);
            builder.append(":");
        }

        // Minutes and seconds are padded to two digits; hours are not.
        if (min <= 9) {
            builder.append("0");
            builder.append(min);
            builder.append(":");
        } else {
            builder.append(min);
            builder.append(":");
        }

        if (sec <= 9) {
            builder.append("0");
            builder.append(sec);
        } else {
            builder.append(sec);
        }
        builder.append(")");

        return builder.toString();
    }

    @Override
    public int getCount() {
        return dataCalls.size();
    }

    @Override
    public Object getItem(int i) {
        return dataCalls.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are just positions, so they shift whenever the list changes.
        return i;
    }

    /**
     * Метод задачи данных в ListView
     *
     * @param i     позиция в списке
     * @param view  ссылка к View
     * @param group ссылка к ViewGroup
     * @return ссылка на View
     */
    @Override
    public View getView(int i, View view, ViewGroup group) {
        ViewHolderCalls viewHolderCalls;   // временое хранилище для элемента управления
        String typeText = "";              // тип события

        // A row is inflated once and its child views are kept in the tag. Recycled rows reuse that
        // holder instead of looking the views up again.
        if (view == null) {
            view = LayoutInflater.from(contextItem).inflate(R.layout.item_layout, group, false);
            viewHolderCalls = new ViewHolderCalls();
            viewHolderCalls.num = view.findViewById(R.id.textViewNum);
            viewHolderCalls.date = view.findViewById(R.id.textViewDate);
            viewHolderCalls.imageViewTypeCall = view.findViewById(R.id.imageViewCall);
            view.setTag(viewHolderCalls);
        } else {
            viewHolderCalls = (ViewHolderCalls) view.getTag();
        }

        // задаем размеры поля номера и даты события
        viewHolderCalls.num.setTextSize(textSizeNumber);
        // The colour is reset on every bind, so a recycled row that was marked red for an unread
        // call does not keep the mark.
        viewHolderCalls.num.setTextColor(textColor);

        viewHolderCalls.date.setTextSize(textSizeData);
        viewHolderCalls.date.setTextColor(textColor);

        // задаем размеры картинки события
        ViewGroup.LayoutParams params = viewHolderCalls.imageViewTypeCall.getLayoutParams();
        // The icon is square, with imageSize on both sides.
        params.height = imageSize;
        params.width = imageSize;
        // задаем параметры отображения сообытия в зависимости от типа звонка
        switch (dataCalls.get(i).typeCall) {
            // Codes 1 to 3 are told apart by icon alone. Codes 4 to 7 reuse the missed icon and
            // put a localized label before the date text.
            case CallLog.Calls.INCOMING_TYPE:// входящий
                viewHolderCalls.imageViewTypeCall.setImageResource(R.mipmap.in_call);
                break;
            case CallLog.Calls.OUTGOING_TYPE: // исходящий
                viewHolderCalls.imageViewTypeCall.setImageResource(R.mipmap.out_call);
                break;
            case CallLog.Calls.MISSED_TYPE: // пропущеный
                viewHolderCalls.imageViewTypeCall.setImageResource(R.mipmap.mis_call);
                break;
            case CallLog.Calls.VOICEMAIL_TYPE: // голосовая почта
                typeText = contextItem.getResources().getString(R.string.voice_mail_call) + " ";
                viewHolderCalls.imageViewTypeCall.setImageResource(R.mipmap.mis_call);
                break;
            case CallLog.Calls.REJECTED_TYPE: // отклоненый
                typeText = contextItem.getResources().getString(R.string.declined_call) + " ";
                viewHolderCalls.imageViewTypeCall.setImageResource(R.mipmap.mis_call);
                break;
            case CallLog.Calls.BLOCKED_TYPE: // заблокированый
                typeText = contextItem.getResources().getString(R.string.blocked_call) + " ";
                viewHolderCalls.imageViewTypeCall.setImageResource(R.mipmap.mis_call);
                break;
            case CallLog.Calls.ANSWERED_EXTERNALLY_TYPE: // отсвеченый извне
                typeText = contextItem.getResources().getString(R.string.answered_external_call) + " ";
                viewHolderCalls.imageViewTypeCall.setImageResource(R.mipmap.mis_call);
                break;
            // Any other code also shows the missed icon, with no label.
            default:
                viewHolderCalls.imageViewTypeCall.setImageResource(R.mipmap.mis_call);
                break;
        }
        // маркировка непрочитанных пропущеных звонков/сообщений
        if (mark && !dataCalls.get(i).isRead)
            viewHolderCalls.num.setTextColor(Color.RED);

        // добавление данных в текстовые поля
        viewHolderCalls.num.setText(dataCalls.get(i).nameCall);
        // typeText ends in a space so the label and the date do not run together. It is empty for
        // codes 1 to 3 and for unknown codes.
        viewHolderCalls.date.setText(getText(typeText + dataCalls.get(i).fullDate, showDuration, dataCalls.get(i).duration));

        return view;
    }
}
