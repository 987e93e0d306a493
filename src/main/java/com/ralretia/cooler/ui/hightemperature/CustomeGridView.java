/*
 * A GridView that ignores drag gestures, so its icons stay fixed in place while taps still work.
 */
package com.ralretia.cooler.ui.hightemperature;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class CustomeGridView extends GridView {

    public CustomeGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // Swallow move events so the grid cannot be scrolled
        if(ev.getAction() == MotionEvent.ACTION_MOVE)
        {
            return true;
        }
        // Down, up and cancel events pass through unchanged, so item clicks still reach the grid.
        return  super.dispatchTouchEvent(ev);
    }
}
