/*
 * Stand-in for the library ConvenientBanner (com.bigkoo.convenientbanner.holder.CBViewHolderCreator).
 * Written from this app's callers.
 */
package com.bigkoo.convenientbanner.holder;

import android.view.View;

/**
 * Makes the holder for one banner page: {@link #getLayoutId()} is inflated, then handed to
 * {@link #createHolder(View)}.
 */
public interface CBViewHolderCreator {

    Holder createHolder(View itemView);

    int getLayoutId();
}
