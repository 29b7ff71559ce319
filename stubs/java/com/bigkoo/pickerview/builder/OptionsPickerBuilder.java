/*
 * Stand-in for the library Android-PickerView (com.bigkoo.pickerview.builder.OptionsPickerBuilder).
 * Written from this app's callers: only the members they call.
 */
package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

/**
 * Builds an {@link OptionsPickerView}: its select listener and what its 确定 / 取消 buttons do.
 */
public class OptionsPickerBuilder {

    private final Context context;
    private final OnOptionsSelectListener selectListener;
    private View.OnClickListener submitClickListener;
    private View.OnClickListener cancelClickListener;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.selectListener = listener;
    }

    public OptionsPickerBuilder setSubmitClickListener(View.OnClickListener listener) {
        submitClickListener = listener;
        return this;
    }

    public OptionsPickerBuilder setCancelClickListener(View.OnClickListener listener) {
        cancelClickListener = listener;
        return this;
    }

    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(context, selectListener, submitClickListener, cancelClickListener);
    }
}
