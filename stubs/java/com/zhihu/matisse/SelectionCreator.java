/*
 * Stand-in for the library Matisse (com.zhihu.matisse.SelectionCreator).
 * Written from this app's callers: only the members they call.
 */
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;

import com.zhihu.matisse.ui.MatisseActivity;

/**
 * Collects the picker settings, then starts {@link MatisseActivity} for a result.
 */
public final class SelectionCreator {

    private final Activity activity;
    private int maxSelectable = 1;
    private boolean capture;

    SelectionCreator(Activity activity) {
        this.activity = activity;
    }

    /** Whether the picker also offers taking a new photo with the camera. */
    public SelectionCreator capture(boolean enable) {
        capture = enable;
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent = new Intent(activity, MatisseActivity.class);
        intent.putExtra(Matisse.EXTRA_MAX_SELECTABLE, maxSelectable);
        intent.putExtra(Matisse.EXTRA_CAPTURE, capture);
        activity.startActivityForResult(intent, requestCode);
    }
}
