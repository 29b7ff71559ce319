/*
 * Stand-in for the library Android-PickerView (com.bigkoo.pickerview.view.BasePickerView).
 * Written from this app's callers.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.List;

/**
 * A plain dialog at the bottom of the screen: a bar with 取消 (left) and 确定 (right), and a row
 * of NumberPicker wheels below it. The two buttons run the click listeners the builder was
 * given; the owner decides what they do (usually returnData() and dismiss(), or just dismiss()).
 */
public abstract class BasePickerView {

    protected final Context context;
    /** The 确定 button; passed to the select listeners as their view. */
    protected final TextView submitView;
    private final TextView cancelView;
    private final LinearLayout wheelsLayout;
    private final Dialog dialog;

    protected BasePickerView(Context context, View.OnClickListener submitListener,
                             View.OnClickListener cancelListener) {
        this.context = context;
        int padding = dp(16);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        cancelView = newButton("取消", padding);
        cancelView.setOnClickListener(cancelListener);
        submitView = newButton("确定", padding);
        submitView.setOnClickListener(submitListener);
        View space = new View(context);
        bar.addView(cancelView);
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(submitView);
        root.addView(bar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        wheelsLayout = new LinearLayout(context);
        wheelsLayout.setOrientation(LinearLayout.HORIZONTAL);
        wheelsLayout.setPadding(padding, 0, padding, padding);
        root.addView(wheelsLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** Adds one wheel (equal width with the others); typing into it is blocked. */
    protected NumberPicker addWheel() {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel.setWrapSelectorWheel(false);
        wheelsLayout.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /** Shows these texts on the wheel (a single empty entry when there are none), first one selected. */
    protected static void setWheelValues(NumberPicker wheel, List<String> texts) {
        String[] values = texts.isEmpty() ? new String[]{""} : texts.toArray(new String[0]);
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(values.length - 1);
        wheel.setDisplayedValues(values);
        wheel.setValue(0);
        wheel.setWrapSelectorWheel(false);
    }

    private TextView newButton(String text, int padding) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setPadding(padding, padding, padding, padding);
        return button;
    }

    private int dp(int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }
}
