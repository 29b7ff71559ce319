/*
 * Stand-in for the library Android-PickerView (com.bigkoo.pickerview.view.TimePickerView).
 * Written from this app's callers: only the members they call.
 */
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Year / month / day wheels, from January 1st thirty years ago to the end of this year; today is
 * selected at first. Made by {@code TimePickerBuilder}.
 */
public class TimePickerView extends BasePickerView {

    private static final int YEARS_BACK = 30;

    private final OnTimeSelectListener selectListener;
    private final NumberPicker yearWheel;
    private final NumberPicker monthWheel;
    private final NumberPicker dayWheel;

    public TimePickerView(Context context, OnTimeSelectListener selectListener,
                          View.OnClickListener submitListener, View.OnClickListener cancelListener) {
        super(context, submitListener, cancelListener);
        this.selectListener = selectListener;
        Calendar today = Calendar.getInstance();

        yearWheel = addWheel();
        yearWheel.setMinValue(today.get(Calendar.YEAR) - YEARS_BACK);
        yearWheel.setMaxValue(today.get(Calendar.YEAR));
        yearWheel.setValue(today.get(Calendar.YEAR));
        yearWheel.setFormatter(value -> value + "年");

        monthWheel = addWheel();
        monthWheel.setMinValue(1);
        monthWheel.setMaxValue(12);
        monthWheel.setValue(today.get(Calendar.MONTH) + 1);
        monthWheel.setFormatter(value -> value + "月");

        dayWheel = addWheel();
        dayWheel.setMinValue(1);
        updateDayRange();
        dayWheel.setValue(today.get(Calendar.DAY_OF_MONTH));
        dayWheel.setFormatter(value -> value + "日");

        yearWheel.setOnValueChangedListener((picker, oldVal, newVal) -> updateDayRange());
        monthWheel.setOnValueChangedListener((picker, oldVal, newVal) -> updateDayRange());
    }

    /** Hands the selected day to the select listener. */
    public void returnData() {
        Calendar date = Calendar.getInstance();
        date.clear();
        date.set(yearWheel.getValue(), monthWheel.getValue() - 1, dayWheel.getValue());
        selectListener.onTimeSelect(date.getTime(), submitView);
    }

    /** The day wheel ends at the last day of the selected month (e.g. 29 for February 2024). */
    private void updateDayRange() {
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(yearWheel.getValue(), monthWheel.getValue() - 1, 1);
        dayWheel.setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
    }
}
