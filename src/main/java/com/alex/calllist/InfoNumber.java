/*
 * Shows the details of one call log entry, received through intent extras, and offers to dial or
 * text its number. onCreate reads the extras, turns the call type code into a label and colour and
 * the number type code into a label, then fills the text views. The date, time and duration arrive
 * already formatted and are shown as they are. The number is kept in a field so that the click
 * handler can later build tel: and smsto: URIs from it, and each handled click closes the window.
 */
package com.alex.calllist;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;
import android.view.View;
import android.widget.TextView;

public class InfoNumber extends Activity {

    /**
     * Written in onCreate and read by infoClick, so a click only has a number once onCreate has
     * run.
     */
    private String numberCall;                                                              // заначение номера звонка


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_number);

        // ссылки на элементы управления
        TextView typeTextView = findViewById(R.id.textViewType);
        TextView nameTextView = findViewById(R.id.textViewName);
        TextView numberTextView = findViewById(R.id.textViewNumber);
        TextView dateTextView = findViewById(R.id.textViewDate);
        TextView timeTextView = findViewById(R.id.textViewTime);
        TextView durationTextView = findViewById(R.id.textViewDuration);
        TextView typeNumberTextView = findViewById(R.id.textViewNumberType);

        // приём данных из бандла
        int typeCall = getIntent().getIntExtra("typeCall", 1);
        numberCall = getIntent().getStringExtra("numberCall");
        String nameCall = getIntent().getStringExtra("nameCall");
        String durationText = getIntent().getStringExtra("duration");
        // Default true keeps the name line visible unless the sender marked the name as being only
        // the number.
        boolean isName = getIntent().getBooleanExtra("isName", true);
        String callDate = getIntent().getStringExtra("callFullDate");
        String callTime = getIntent().getStringExtra("callTime");
        String typeCallNumber = getIntent().getStringExtra("typeNumber");

        String typeText;
        // Incoming, outgoing and missed each get their own colour, while voicemail, rejected,
        // blocked and answered elsewhere all share rgb(125, 0, 125).
        switch (typeCall) {
            case CallLog.Calls.INCOMING_TYPE: // входящий
                typeText = getResources().getString(R.string.in_call);
                typeTextView.setTextColor(Color.rgb(0, 0, 125));
                break;
            case CallLog.Calls.OUTGOING_TYPE: // исходящий
                typeText = getResources().getString(R.string.out_call);
                typeTextView.setTextColor(Color.rgb(0, 125, 0));
                break;
            case CallLog.Calls.MISSED_TYPE: // пропущеный
                typeText = getResources().getString(R.string.mis_call);
                typeTextView.setTextColor(Color.rgb(125, 0, 0));
                break;
            case CallLog.Calls.VOICEMAIL_TYPE: // голосовая почта
                typeText = getResources().getString(R.string.voice_mail_call);
                typeTextView.setTextColor(Color.rgb(125, 0, 125));
                break;
            case CallLog.Calls.REJECTED_TYPE: // отклоненый
                typeText = getResources().getString(R.string.declined_call);
                typeTextView.setTextColor(Color.rgb(125, 0, 125));
                break;
            case CallLog.Calls.BLOCKED_TYPE: // заблокированый
                typeText = getResources().getString(R.string.blocked_call);
                typeTextView.setTextColor(Color.rgb(125, 0, 125));
                break;
            case CallLog.Calls.ANSWERED_EXTERNALLY_TYPE: // отсвеченый извне
                typeText = getResources().getString(R.string.answered_external_call);
                typeTextView.setTextColor(Color.rgb(125, 0, 125));
                break;
            default:
                // An unknown type leaves the label empty and keeps whatever text colour the layout
                // gives it.
                typeText = "";

                break;
        }
        typeTextView.setText(typeText);

        // задание имени
        if (isName)
            nameTextView.setText(nameCall);
        else
            nameTextView.setText("");

        // тип номера
        switch (typeCallNumber) {
            case "1": // дом
                typeNumberTextView.setText(getResources().getString(R.string.home));
                break;
            case "2": // мобильный
                typeNumberTextView.setText(getResources().getString(R.string.mobile));
                break;
            case "3": // работа
                typeNumberTextView.setText(getResources().getString(R.string.work));
                break;
            case "7": // другой
                typeNumberTextView.setText(getResources().getString(R.string.other));
                break;
            case "10": // офис
                typeNumberTextView.setText(getResources().getString(R.string.office));
                break;
            case "12": // основной
                typeNumberTextView.setText(getResources().getString(R.string.main));
                break;
            case "17": // мобильный работы
                typeNumberTextView.setText(getResources().getString(R.string.work_mobile));
                break;
            case "19": // ассистент
                typeNumberTextView.setText(getResources().getString(R.string.assistant));
                break;
            default:
                // Codes not listed hide the view with GONE, so no empty row keeps its space on the
                // screen.
                typeNumberTextView.setVisibility(View.GONE);
                break;
        }

        // вывод на экран
        numberTextView.setText(numberCall);
        dateTextView.setText(callDate);
        timeTextView.setText(callTime);
        durationTextView.setText(durationText);

    }

    /**
     * Обработчик нажатия кнопок
     *
     * @param view ссылка на View, где произошло нажатие (кнопки, текстовые поля)
     */
    public void infoClick(View view) {
        Intent intent;
        // Ids not handled here fall through, and the window stays open.
        switch (view.getId()) {
            case R.id.linearLayoutInfo:
                // простое нажатие - закрыть окно
                finish();
                break;

            case R.id.buttonCall:
                // нажатие на кнопку позвонить
                intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + numberCall));
                startActivity(intent);
                // закрываем окно
                finish();
                break;

            case R.id.buttonSms:
                // нажатие на кнопку послать смс
                intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + numberCall));
                startActivity(intent);
                // закрываем окно
                finish();
                break;
        }
    }
}
