/*
 * Links MainActivity's three bottom-bar view fields to the views in its layout and releases them
 * again, acting as ButterKnife's Unbinder.
 */
package com.soldalix.petcircle.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldalix.petcircle.R;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    public MainActivity_ViewBinding(MainActivity target) {
        // With no explicit root, lookups search the whole window through its decor view, so the
        // layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type.
        target.homeTabBtnRb = Utils.findRequiredViewAsType(source, R.id.rb_main_bottom_tab_home, "field 'homeTabBtnRb'", RadioButton.class);
        target.addTabBtnIv = Utils.findRequiredViewAsType(source, R.id.rb_main_bottom_tab_add, "field 'addTabBtnIv'", ImageView.class);
        target.selfTabBtnRb = Utils.findRequiredViewAsType(source, R.id.rb_main_bottom_tab_self, "field 'selfTabBtnRb'", RadioButton.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // target is cleared before the fields, so a second unbind throws instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.homeTabBtnRb = null;
        target.addTabBtnIv = null;
        target.selfTabBtnRb = null;
    }
}
