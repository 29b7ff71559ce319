/*
 * Stand-in for the library Android-PickerView (com.bigkoo.pickerview.listener.OnTimeSelectListener).
 * Written from this app's callers.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/**
 * Told the selected day (at 00:00 local time) when {@code TimePickerView.returnData()} is called;
 * v is the picker's confirm button.
 */
public interface OnTimeSelectListener {

    void onTimeSelect(Date date, View v);
}
