/*
 * Stand-in for the library Android-PickerView (com.bigkoo.pickerview.builder.TimePickerBuilder).
 * Written from this app's callers: only the members they call.
 */
package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

/**
 * Builds a {@link TimePickerView}: its select listener and what its 确定 / 取消 buttons do.
 */
public class TimePickerBuilder {

    private final Context context;
    private final OnTimeSelectListener selectListener;
    private View.OnClickListener submitClickListener;
    private View.OnClickListener cancelClickListener;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.selectListener = listener;
    }

    public TimePickerBuilder setSubmitClickListener(View.OnClickListener listener) {
        submitClickListener = listener;
        return this;
    }

    public TimePickerBuilder setCancelClickListener(View.OnClickListener listener) {
        cancelClickListener = listener;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(context, selectListener, submitClickListener, cancelClickListener);
    }
}
