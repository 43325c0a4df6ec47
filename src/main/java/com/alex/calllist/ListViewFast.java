package com.alex.calllist;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * ListView that jumps straight to a row while the user touches and drags along its right edge.
 */
public class ListViewFast extends ListView {

    private boolean fastScroll;  // признак быстрого сколлирования

    public ListViewFast(Context context) {
        super(context);
    }

    public ListViewFast(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewFast(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ListViewFast(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    // при нажатие всегда true
    @Override
    public boolean performClick() {
        // Always reports the click as handled.
        super.performClick();
        return true;
    }

    // обработчик для событий касания экрана
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int height = getHeight(); // получить высоту ListView
        int width = getWidth();   // получить ширину ListView
        float x = event.getX(); // получить значение Х точки касания на экране
        switch(event.getAction()){ // по типу события
            case MotionEvent.ACTION_DOWN:

                // Only the right 3/40 of the width starts fast scrolling. With a width of 400,
                // that strip begins at x = 370. Other touches go to normal list handling.
                if((x< 37 * width / 40)){ // если точка касания не в правой части
                    performClick();       // возврат без изменений
                    return super.onTouchEvent(event);
                }
                fastScroll = true; // выставим признак сколлирования
                // Maps the touch height to a row in proportion. With a height of 1000 and 200
                // rows, y = 500 selects row 100.
                setSelection( (int)( event.getY() * getAdapter().getCount() / height ) ); // перейти к позиции в ListView
                break;

            case MotionEvent.ACTION_MOVE:
                // In both branches the move event still reaches the normal list handler.
                if(fastScroll) { // если признак сколлирования
                    setSelection( (int)( event.getY() * getAdapter().getCount() / height ) ); // перейти к позиции в ListView
                    break;
                }else
                    return super.onTouchEvent(event);


            case MotionEvent.ACTION_UP:
                // Lifting the finger ends fast scrolling. performClick keeps click handling in
                // step with the overridden touch logic.
                fastScroll = false; // сбросим сколлирование
                performClick(); // возврат в деф.состояние
                break;

            case MotionEvent.ACTION_CANCEL:
                // A parent taking over the gesture ends fast scrolling as well.
                fastScroll = false; // сбросим сколлирование
                break;
        }
        return super.onTouchEvent(event);
    }

    // метод проверки признака сколлирования
    public boolean isFastScroll() {
        // Lets other code tell whether a fast-scroll drag is in progress.
        return fastScroll;
    }
}
