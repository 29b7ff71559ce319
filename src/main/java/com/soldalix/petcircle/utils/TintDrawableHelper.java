/*
 * Tints a drawable with a color state list through DrawableCompat, mutating it first so the shared
 * resource state is left unchanged. Callers must use the returned drawable, since wrap may return
 * a different object.
 */
package com.soldalix.petcircle.utils;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

/**
 * 描述: Drawable 着色工具
 */
public class TintDrawableHelper {

    /**
     * 用颜色列表给 Drawable 着色，返回着色后的新 Drawable（mutate 后不影响其它使用同一资源的地方）
     */
    public static Drawable tintListDrawable(Drawable drawable, ColorStateList colors) {
        Drawable wrappedDrawable = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTintList(wrappedDrawable, colors);
        return wrappedDrawable;
    }
}
