/*
 * Stand-in for com.jaouan.revealator.Revealator (the library is not served by the registry).
 * Members as TripFragment calls them:
 *   Revealator.reveal(view).from(view).withCurvedTranslation().withTranslateDuration(int)
 *       .withRevealDuration(int).withChildsAnimation().start()
 *   Revealator.unreveal(view).to(view).withCurvedTranslation().withTranslateDuration(int)
 *       .withUnrevealDuration(int).withEndAction(Runnable).start()
 */
package com.jaouan.revealator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Path;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;

/**
 * Shows a view by a circular reveal that grows out of another view while the view moves from that
 * view's centre to its place, and hides it the reverse way. Where a circular reveal can't be made,
 * the view fades in or out instead.
 */
public final class Revealator {

    private static final int DEFAULT_DURATION = 300;

    public static RevealBuilder reveal(View view) {
        return new RevealBuilder(view);
    }

    public static UnrevealBuilder unreveal(View view) {
        return new UnrevealBuilder(view);
    }

    /**
     * Runs action once the view has a size (at once if it has one already).
     */
    private static void whenLaidOut(View view, Runnable action) {
        if (view.isLaidOut() && view.getWidth() > 0 && view.isAttachedToWindow()) {
            action.run();
            return;
        }
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                v.removeOnLayoutChangeListener(this);
                action.run();
            }
        });
    }

    /**
     * The offset from the view's own centre (without its translation) to the other view's centre.
     */
    private static float[] offsetTo(View view, View other) {
        if (other == null || other.getWidth() == 0) {
            return new float[]{0, 0};
        }
        int[] viewLocation = new int[2];
        int[] otherLocation = new int[2];
        view.getLocationInWindow(viewLocation);
        other.getLocationInWindow(otherLocation);
        float dx = otherLocation[0] + other.getWidth() / 2f - (viewLocation[0] - view.getTranslationX() + view.getWidth() / 2f);
        float dy = otherLocation[1] + other.getHeight() / 2f - (viewLocation[1] - view.getTranslationY() + view.getHeight() / 2f);
        return new float[]{dx, dy};
    }

    private static Animator translation(View view, float fromX, float fromY, float toX, float toY, boolean curved, int duration) {
        Animator animator;
        if (curved) {
            Path path = new Path();
            path.moveTo(fromX, fromY);
            path.quadTo(toX, fromY, toX, toY);
            animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, View.TRANSLATION_Y, path);
        } else {
            AnimatorSet straight = new AnimatorSet();
            straight.playTogether(ObjectAnimator.ofFloat(view, View.TRANSLATION_X, fromX, toX),
                    ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, fromY, toY));
            animator = straight;
        }
        animator.setDuration(duration);
        return animator;
    }

    /**
     * The circular reveal (or unreveal) of the view, started at once; where it can't be made, a
     * fade is returned instead. The returned animator runs for the duration and ends reliably, so
     * what follows the reveal is chained on it rather than on the circular reveal itself.
     */
    private static Animator circle(View view, float startRadius, float endRadius, int duration) {
        try {
            Animator reveal = ViewAnimationUtils.createCircularReveal(view, view.getWidth() / 2, view.getHeight() / 2, startRadius, endRadius);
            reveal.setDuration(duration);
            reveal.start();
            return ValueAnimator.ofFloat(0f, 1f).setDuration(duration);
        } catch (RuntimeException e) {
            boolean showing = startRadius < endRadius;
            return ObjectAnimator.ofFloat(view, View.ALPHA, showing ? 0f : 1f, showing ? 1f : 0f).setDuration(duration);
        }
    }

    private static float fullRadius(View view) {
        return (float) Math.hypot(view.getWidth() / 2f, view.getHeight() / 2f);
    }

    private static float smallRadius(View other) {
        return other == null ? 0f : Math.min(other.getWidth(), other.getHeight()) / 2f;
    }

    /**
     * The children that take part in the children's animation: those of the innermost single
     * layout inside the view (a card holding one layout animates that layout's children).
     */
    private static ViewGroup childsParent(View view) {
        if (!(view instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) view;
        while (group.getChildCount() == 1 && group.getChildAt(0) instanceof ViewGroup) {
            group = (ViewGroup) group.getChildAt(0);
        }
        return group;
    }

    /**
     * A reveal of one view, started with start().
     */
    public static final class RevealBuilder {
        private final View view;
        private View from;
        private boolean curved;
        private int translateDuration = DEFAULT_DURATION;
        private int revealDuration = DEFAULT_DURATION;
        private boolean childsAnimation;

        private RevealBuilder(View view) {
            this.view = view;
        }

        /**
         * The view the reveal grows out of.
         */
        public RevealBuilder from(View from) {
            this.from = from;
            return this;
        }

        public RevealBuilder withCurvedTranslation() {
            curved = true;
            return this;
        }

        public RevealBuilder withTranslateDuration(int millis) {
            translateDuration = millis;
            return this;
        }

        public RevealBuilder withRevealDuration(int millis) {
            revealDuration = millis;
            return this;
        }

        /**
         * After the reveal, the view's children fade and slide in one after another.
         */
        public RevealBuilder withChildsAnimation() {
            childsAnimation = true;
            return this;
        }

        public void start() {
            view.setVisibility(View.VISIBLE);
            ViewGroup children = childsAnimation ? childsParent(view) : null;
            if (children != null) {
                for (int i = 0; i < children.getChildCount(); i++) {
                    children.getChildAt(i).setAlpha(0f);
                }
            }
            whenLaidOut(view, () -> {
                float[] offset = offsetTo(view, from);
                view.setTranslationX(offset[0]);
                view.setTranslationY(offset[1]);
                AnimatorSet set = new AnimatorSet();
                set.playTogether(translation(view, offset[0], offset[1], 0, 0, curved, translateDuration),
                        circle(view, smallRadius(from), fullRadius(view), revealDuration));
                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setTranslationX(0);
                        view.setTranslationY(0);
                        view.setAlpha(1f);
                        if (children != null) {
                            float shift = 16 * view.getResources().getDisplayMetrics().density;
                            for (int i = 0; i < children.getChildCount(); i++) {
                                View child = children.getChildAt(i);
                                child.setTranslationY(shift);
                                child.animate().alpha(1f).translationY(0).setStartDelay(i * 50L).setDuration(200).start();
                            }
                        }
                    }
                });
                set.start();
            });
        }
    }

    /**
     * An unreveal of one view, started with start().
     */
    public static final class UnrevealBuilder {
        private final View view;
        private View to;
        private boolean curved;
        private int translateDuration = DEFAULT_DURATION;
        private int unrevealDuration = DEFAULT_DURATION;
        private Runnable endAction;

        private UnrevealBuilder(View view) {
            this.view = view;
        }

        /**
         * The view the unreveal shrinks into.
         */
        public UnrevealBuilder to(View to) {
            this.to = to;
            return this;
        }

        public UnrevealBuilder withCurvedTranslation() {
            curved = true;
            return this;
        }

        public UnrevealBuilder withTranslateDuration(int millis) {
            translateDuration = millis;
            return this;
        }

        public UnrevealBuilder withUnrevealDuration(int millis) {
            unrevealDuration = millis;
            return this;
        }

        /**
         * Run when the view has been hidden.
         */
        public UnrevealBuilder withEndAction(Runnable endAction) {
            this.endAction = endAction;
            return this;
        }

        public void start() {
            if (view.getVisibility() != View.VISIBLE || !view.isAttachedToWindow() || view.getWidth() == 0) {
                finish();
                return;
            }
            float[] offset = offsetTo(view, to);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(translation(view, 0, 0, offset[0], offset[1], curved, translateDuration),
                    circle(view, fullRadius(view), smallRadius(to), unrevealDuration));
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    finish();
                }
            });
            set.start();
        }

        private void finish() {
            view.setVisibility(View.INVISIBLE);
            view.setTranslationX(0);
            view.setTranslationY(0);
            view.setAlpha(1f);
            if (endAction != null) {
                endAction.run();
            }
        }
    }
}
