/*
 * Stand-in for the library ConvenientBanner (com.bigkoo.convenientbanner.holder.Holder).
 * Written from this app's callers.
 */
package com.bigkoo.convenientbanner.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * One banner page. The constructor calls {@link #initView(View)} (before a subclass's own
 * constructor body runs); {@link #updateUI(Object)} shows one data item.
 */
public abstract class Holder<T> extends RecyclerView.ViewHolder {

    public Holder(@NonNull View itemView) {
        super(itemView);
        initView(itemView);
    }

    protected abstract void initView(View itemView);

    public abstract void updateUI(T data);
}
