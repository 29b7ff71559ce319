/*
 * Stand-in for the library Matisse (com.zhihu.matisse.Matisse), an image picker.
 * Written from this app's callers: only the members they call.
 */
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry point: {@code Matisse.from(activity).maxSelectable(n).forResult(requestCode)} opens the
 * picker ({@code .capture(true)} adds a 拍照 button); in onActivityResult {@link #obtainPathResult(Intent)} gives the chosen file paths.
 */
public final class Matisse {

    /** Intent extra (int): how many images may be chosen. */
    public static final String EXTRA_MAX_SELECTABLE = "matisse.extra.maxSelectable";
    /** Intent extra (boolean): whether the picker also offers taking a photo. */
    public static final String EXTRA_CAPTURE = "matisse.extra.capture";
    /** Result extra (ArrayList of String): absolute paths of the chosen images. */
    public static final String EXTRA_RESULT_SELECTION_PATH = "matisse.extra.resultSelectionPath";

    private Matisse() {
    }

    public static SelectionCreator from(Activity activity) {
        return new SelectionCreator(activity);
    }

    /** The chosen paths, in the order shown; an empty list when the result carries none. */
    public static List<String> obtainPathResult(Intent data) {
        ArrayList<String> paths = data.getStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH);
        return paths == null ? new ArrayList<>() : paths;
    }
}
