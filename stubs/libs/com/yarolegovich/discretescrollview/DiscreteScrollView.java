/*
 * Stand-in for com.yarolegovich.discretescrollview.DiscreteScrollView (the library is not served
 * by the registry). Members as MainMapFragment calls them: setAdapter (RecyclerView's),
 * addOnItemChangedListener((viewHolder, adapterPosition) -> ...), setItemTransitionTimeMillis(int),
 * setItemTransformer(ScaleTransformer). In layouts only android: attributes.
 */
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal list that always comes to rest with one item in the centre, and tells its
 * listeners which item that is (once for the first item, then on each change).
 */
public class DiscreteScrollView extends RecyclerView {

    /**
     * Hears which item is centred now; viewHolder is null when it is not laid out.
     */
    public interface OnItemChangedListener {
        void onCurrentItemChanged(@Nullable ViewHolder viewHolder, int adapterPosition);
    }

    private final List<OnItemChangedListener> itemChangedListeners = new ArrayList<>();
    private final LinearLayoutManager layoutManager;
    private final CentreSnapHelper snapHelper = new CentreSnapHelper();
    private ScaleTransformer itemTransformer;
    private int itemTransitionTimeMillis = 150;
    private int currentPosition = NO_POSITION;

    public DiscreteScrollView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscreteScrollView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        setClipToPadding(false);
        snapHelper.attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                applyItemTransformer();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    updateCurrentItem();
                }
            }
        });
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        currentPosition = NO_POSITION;
        super.setAdapter(adapter);
    }

    public void addOnItemChangedListener(OnItemChangedListener listener) {
        itemChangedListeners.add(listener);
    }

    /**
     * How long the list takes to settle on an item after a fling or a drag.
     */
    public void setItemTransitionTimeMillis(int millis) {
        itemTransitionTimeMillis = millis;
    }

    public void setItemTransformer(ScaleTransformer transformer) {
        itemTransformer = transformer;
        applyItemTransformer();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Side padding of half the free width lets the first and last items reach the centre. It
        // is set after this layout pass, and the next pass reports the centred item.
        if (getChildCount() > 0) {
            int sidePadding = Math.max(0, (getWidth() - getChildAt(0).getWidth()) / 2);
            if (sidePadding != getPaddingLeft() || sidePadding != getPaddingRight()) {
                int position = currentPosition == NO_POSITION ? 0 : currentPosition;
                post(() -> {
                    setPadding(sidePadding, getPaddingTop(), sidePadding, getPaddingBottom());
                    layoutManager.scrollToPositionWithOffset(position, 0);
                });
                return;
            }
        }
        applyItemTransformer();
        if (getScrollState() == SCROLL_STATE_IDLE) {
            updateCurrentItem();
        }
    }

    private int centreX() {
        return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
    }

    private void applyItemTransformer() {
        if (itemTransformer == null) {
            return;
        }
        int centre = centreX();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getWidth() == 0) {
                continue;
            }
            float childCentre = (child.getLeft() + child.getRight()) / 2f;
            itemTransformer.transformItem(child, (childCentre - centre) / child.getWidth());
        }
    }

    private void updateCurrentItem() {
        if (getAdapter() == null || getAdapter().getItemCount() == 0) {
            return;
        }
        View centred = snapHelper.findSnapView(layoutManager);
        if (centred == null) {
            return;
        }
        int position = getChildAdapterPosition(centred);
        if (position == NO_POSITION || position == currentPosition) {
            return;
        }
        currentPosition = position;
        ViewHolder holder = getChildViewHolder(centred);
        for (OnItemChangedListener listener : new ArrayList<>(itemChangedListeners)) {
            listener.onCurrentItemChanged(holder, position);
        }
    }

    /**
     * Snaps the item nearest the centre to the centre within the item transition time.
     */
    private class CentreSnapHelper extends LinearSnapHelper {
        @Override
        protected SmoothScroller createScroller(LayoutManager manager) {
            return new LinearSmoothScroller(getContext()) {
                @Override
                protected void onTargetFound(View targetView, State state, Action action) {
                    int[] distance = calculateDistanceToFinalSnap(layoutManager, targetView);
                    if (distance != null) {
                        action.update(distance[0], distance[1], itemTransitionTimeMillis, new DecelerateInterpolator());
                    }
                }

                @Override
                protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    return 100f / displayMetrics.densityDpi;
                }
            };
        }
    }
}
