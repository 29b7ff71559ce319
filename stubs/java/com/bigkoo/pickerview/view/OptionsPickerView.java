/*
 * Stand-in for the library Android-PickerView (com.bigkoo.pickerview.view.OptionsPickerView).
 * Written from this app's callers: only the members they call.
 */
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One to three linked option wheels: wheel 2 shows options2Items[wheel 1], wheel 3 shows
 * options3Items[wheel 1][wheel 2]. Each item is shown as String.valueOf(item). Made by
 * {@code OptionsPickerBuilder}.
 */
public class OptionsPickerView<T> extends BasePickerView {

    private final OnOptionsSelectListener selectListener;
    private final NumberPicker wheel1;
    private final NumberPicker wheel2;
    private final NumberPicker wheel3;
    private List<?> options2Items;
    private List<?> options3Items;

    public OptionsPickerView(Context context, OnOptionsSelectListener selectListener,
                             View.OnClickListener submitListener, View.OnClickListener cancelListener) {
        super(context, submitListener, cancelListener);
        this.selectListener = selectListener;
        wheel1 = addWheel();
        wheel2 = addWheel();
        wheel3 = addWheel();
        wheel1.setOnValueChangedListener((picker, oldVal, newVal) -> refreshWheel2());
        wheel2.setOnValueChangedListener((picker, oldVal, newVal) -> refreshWheel3());
    }

    /** One wheel. */
    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    /** Three linked wheels. */
    public void setPicker(List<T> options1Items, List<? extends List<?>> options2Items,
                          List<? extends List<? extends List<?>>> options3Items) {
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        wheel2.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        wheel3.setVisibility(options3Items == null ? View.GONE : View.VISIBLE);
        setWheelValues(wheel1, texts(options1Items));
        refreshWheel2();
    }

    /** Hands the selected indices to the select listener. */
    public void returnData() {
        selectListener.onOptionsSelect(wheel1.getValue(),
                options2Items == null ? 0 : wheel2.getValue(),
                options3Items == null ? 0 : wheel3.getValue(), submitView);
    }

    private void refreshWheel2() {
        if (options2Items != null) {
            setWheelValues(wheel2, texts(childAt(options2Items, wheel1.getValue())));
        }
        refreshWheel3();
    }

    private void refreshWheel3() {
        if (options3Items != null) {
            setWheelValues(wheel3, texts(childAt(childAt(options3Items, wheel1.getValue()), wheel2.getValue())));
        }
    }

    private static List<?> childAt(List<?> lists, int index) {
        return index < lists.size() ? (List<?>) lists.get(index) : Collections.emptyList();
    }

    /**
     * Every item's text here comes from String.valueOf. The library first checks whether an item
     * implements its IPickerViewData interface and, if so, shows getPickerViewText() instead.
     */
    private static List<String> texts(List<?> items) {
        List<String> texts = new ArrayList<>();
        for (Object item : items) {
            texts.add(String.valueOf(item));
        }
        return texts;
    }
}
