/*
 * Stand-in for com.yuyakaido.android.cardstackview.CardStackView, its 1.x form (the library is not
 * served by the registry). Members as MainMapFragment calls them: setAdapter(ArrayAdapter),
 * getTopIndex(). In layouts only android: attributes.
 */
package com.yuyakaido.android.cardstackview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

/**
 * A stack of cards from an ArrayAdapter: the card at the top index lies on top with the next ones
 * peeking out below it. Dragging the top card sideways past a third of the width swipes it away,
 * and the next card comes to the top. When the adapter's data change, the stack starts again from
 * the adapter's first item.
 */
public class CardStackView extends FrameLayout {

    private static final int VISIBLE_CARDS = 3;

    private ArrayAdapter<?> adapter;
    private int topIndex;
    private float downX;
    private boolean dragging;
    private final int touchSlop;

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            topIndex = 0;
            showCards();
        }

        @Override
        public void onInvalidated() {
            topIndex = 0;
            showCards();
        }
    };

    public CardStackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardStackView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(ArrayAdapter<?> adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        topIndex = 0;
        showCards();
    }

    /**
     * The adapter position of the card on top; cards before it have been swiped away.
     */
    public int getTopIndex() {
        return topIndex;
    }

    private View topCard() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private void showCards() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        int last = Math.min(adapter.getCount(), topIndex + VISIBLE_CARDS) - 1;
        float step = getResources().getDisplayMetrics().density * 6;
        // Added bottom-most first, so the top card is the last child and drawn over the others.
        for (int position = last; position >= topIndex; position--) {
            View card = adapter.getView(position, null, this);
            int depth = position - topIndex;
            card.setTranslationY(depth * step);
            card.setScaleX(1f - depth * 0.04f);
            card.setScaleY(1f - depth * 0.04f);
            addView(card);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (topCard() == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - downX) > touchSlop) {
                    dragging = true;
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View card = topCard();
        if (card == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                card.setTranslationX(dx);
                card.setRotation(dx / getWidth() * 15f);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                float moved = event.getX() - downX;
                if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(moved) > getWidth() / 3f) {
                    swipeAway(card, moved > 0 ? getWidth() : -getWidth());
                } else {
                    card.animate().translationX(0).rotation(0).setDuration(200).setListener(null).start();
                }
                return true;
        }
        return false;
    }

    private void swipeAway(View card, float toX) {
        card.animate().translationX(toX).alpha(0f).setDuration(200).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                card.animate().setListener(null);
                topIndex++;
                showCards();
            }
        }).start();
    }
}
