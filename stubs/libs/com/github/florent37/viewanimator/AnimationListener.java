// Stand-in for com.github.florent37.viewanimator.AnimationListener (ViewAnimator library).
package com.github.florent37.viewanimator;

/**
 * Listeners of an animation's start and end.
 */
public interface AnimationListener {

    /**
     * Called when the animation starts.
     */
    interface Start {
        void onStart();
    }

    /**
     * Called when the animation has ended.
     */
    interface Stop {
        void onStop();
    }
}
