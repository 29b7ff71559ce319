/*
 * Stand-in for the library ConvenientBanner (com.bigkoo.convenientbanner.listener.OnItemClickListener).
 * Written from this app's callers.
 */
package com.bigkoo.convenientbanner.listener;

/**
 * Told which banner page (0-based data position) was tapped.
 */
public interface OnItemClickListener {

    void onItemClick(int position);
}
