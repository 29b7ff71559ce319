/*
 * Stand-in for the library Android-PickerView (com.bigkoo.pickerview.listener.OnOptionsSelectListener).
 * Written from this app's callers.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Told the selected index of each wheel (0 for a wheel the picker does not use) when
 * {@code OptionsPickerView.returnData()} is called; v is the picker's confirm button.
 */
public interface OnOptionsSelectListener {

    void onOptionsSelect(int options1, int options2, int options3, View v);
}
