/*
 * Stand-in for the library ConvenientBanner (com.bigkoo.convenientbanner.ConvenientBanner).
 * Written from this app's callers: only the members they call.
 */
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A page-by-page banner: a horizontal RecyclerView that snaps to one page at a time, a row of
 * indicator dots at the bottom centre, and optional auto turning (wrapping from the last page to
 * the first). The data list is the caller's own list: change it, then call
 * {@link #notifyDataSetChanged()}.
 */
public class ConvenientBanner<T> extends RelativeLayout {

    /** Auto-turn interval used by {@link #startTurning()}. */
    private static final long TURNING_TIME = 3000;

    /**
     * Here a swipe stops at the first and last pages, and only auto turning wraps back to page 0.
     * The library's banner loops by default, so a manual swipe past the last page goes on to the
     * first.
     */
    private final RecyclerView pagesView;
    private final LinearLayoutManager layoutManager;
    private final LinearLayout indicatorLayout;
    private final List<ImageView> indicatorViews = new ArrayList<>();

    private List<T> datas = new ArrayList<>();
    private PageAdapter adapter;
    private int[] indicatorIds;
    private OnItemClickListener onItemClickListener;

    private int currentPage;
    private boolean turning;

    /**
     * Nothing in this stub pauses turning while the banner is touched. The library's banner stops
     * turning on a touch down and starts again when the touch ends.
     */
    private final Runnable turningTask = new Runnable() {
        @Override
        public void run() {
            if (!turning) return;
            if (datas.size() > 1) {
                pagesView.smoothScrollToPosition((currentPage + 1) % datas.size());
            }
            postDelayed(this, TURNING_TIME);
        }
    };

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pagesView = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        pagesView.setLayoutManager(layoutManager);
        pagesView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        new PagerSnapHelper().attachToRecyclerView(pagesView);
        pagesView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int page = layoutManager.findFirstCompletelyVisibleItemPosition();
                    if (page != RecyclerView.NO_POSITION) {
                        currentPage = page;
                        updateIndicator();
                    }
                }
            }
        });
        addView(pagesView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        indicatorLayout.setGravity(Gravity.CENTER);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        indicatorParams.addRule(ALIGN_PARENT_BOTTOM);
        indicatorParams.addRule(CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = dp(10);
        addView(indicatorLayout, indicatorParams);
    }

    /**
     * Sets how pages are made and the data they show.
     */
    public ConvenientBanner<T> setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        this.datas = datas;
        adapter = new PageAdapter(holderCreator);
        pagesView.setAdapter(adapter);
        currentPage = 0;
        buildIndicators();
        return this;
    }

    /**
     * Two drawables for the dots: [0] a page not shown, [1] the page shown.
     */
    public ConvenientBanner<T> setPageIndicator(int[] pageIndicatorId) {
        indicatorIds = pageIndicatorId;
        buildIndicators();
        return this;
    }

    public ConvenientBanner<T> setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    /** Re-reads the data list: pages, dots and the current page. */
    public void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (currentPage >= datas.size()) {
            currentPage = 0;
            pagesView.scrollToPosition(0);
        }
        buildIndicators();
    }

    /** Turns to the next page every few seconds until {@link #stopTurning()}. */
    public ConvenientBanner<T> startTurning() {
        stopTurning();
        turning = true;
        postDelayed(turningTask, TURNING_TIME);
        return this;
    }

    public void stopTurning() {
        turning = false;
        removeCallbacks(turningTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turningTask);
        super.onDetachedFromWindow();
    }

    private void buildIndicators() {
        indicatorLayout.removeAllViews();
        indicatorViews.clear();
        if (indicatorIds == null) return;
        for (int i = 0; i < datas.size(); i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = dp(4);
            params.rightMargin = dp(4);
            indicatorLayout.addView(dot, params);
            indicatorViews.add(dot);
        }
        updateIndicator();
    }

    private void updateIndicator() {
        for (int i = 0; i < indicatorViews.size(); i++) {
            indicatorViews.get(i).setImageResource(i == currentPage ? indicatorIds[1] : indicatorIds[0]);
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private class PageAdapter extends RecyclerView.Adapter<Holder> {

        private final CBViewHolderCreator creator;

        PageAdapter(CBViewHolderCreator creator) {
            this.creator = creator;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(creator.getLayoutId(), parent, false);
            // Each page fills the banner, whatever size the item layout asks for.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            Holder holder = creator.createHolder(itemView);
            itemView.setOnClickListener(v -> {
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(position);
                }
            });
            return holder;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            holder.updateUI(datas.get(position));
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }
    }
}
