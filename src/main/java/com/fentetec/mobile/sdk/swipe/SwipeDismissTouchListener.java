/*
 * Turns a horizontal drag on one view into a swipe-to-dismiss gesture. ACTION_DOWN records the
 * start point and starts velocity tracking. ACTION_MOVE decides, once the drag passes the touch
 * slop mostly sideways, that a swipe has begun, then slides and fades the view with the finger.
 * ACTION_UP either animates the view off and collapses its height before calling the listener, or
 * springs it back. Both ACTION_UP and ACTION_CANCEL end the gesture by recycling the tracker and
 * resetting the shared position state.
 */
package com.fentetec.mobile.sdk.swipe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public final class SwipeDismissTouchListener implements View.OnTouchListener {
    private final int touchSlop;
    /**
     * The system minimum fling speed times 16, so only fast flings count as dismissals: a system
     * minimum of 50 px/s becomes 800 px/s.
     */
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    /**
     * The system short animation time, used for the slide-out, the spring-back and the height
     * collapse.
     */
    private final long animationDuration;
    final OnDismissListener listener;
    final View view;
    private VelocityTracker velocityTracker;
    private float downY;
    private float downX;
    private boolean swiping;
    /**
     * The current drag distance. Every incoming event is shifted by it so coordinates stay
     * relative to the untranslated view. It is reset to 0 when a gesture ends.
     */
    private float translation;
    /**
     * Starts at 1, so onTouch reads the real width on first use, after layout. A width below 2 is
     * read again on the next event.
     */
    private int viewWidth = 1;
    /**
     * Plus or minus touchSlop, taken from the translation so the view moves from where the slop
     * was crossed instead of jumping by it.
     */
    private int swipeOffset;
    final Object token;

    public SwipeDismissTouchListener(View view, OnDismissListener listener) {
        ViewConfiguration vc = ViewConfiguration.get(view.getContext());
        touchSlop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity() * 16;
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        animationDuration = view.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
        this.view = view;
        token = null;
        this.listener = listener;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // offset because the view is translated during swipe
        event.offsetLocation(translation, 0);

        // The width is read lazily because it is 0 before the view is laid out.
        if (viewWidth < 2) {
            viewWidth = view.getWidth();
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                downX = event.getRawX();
                downY = event.getRawY();
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(event);
                // The down event is not consumed, so the view keeps its own click handling until a
                // swipe is recognised.
                return false;
            }

            case MotionEvent.ACTION_CANCEL: {
                if (velocityTracker == null) {
                    break;
                }

                // A cancelled gesture springs the view back to full opacity and its rest position,
                // then clears all gesture state.
                view.animate()
                        .translationX(0)
                        .alpha(1f)
                        .setDuration(animationDuration)
                        .setListener(null);
                velocityTracker.recycle();
                velocityTracker = null;
                translation = 0;
                downX = 0;
                downY = 0;
                swiping = false;
                break;
            }

            case MotionEvent.ACTION_UP: {
                if (velocityTracker == null) {
                    break;
                }

                float deltaX = event.getRawX() - downX;
                velocityTracker.addMovement(event);
                // Units of 1000 give velocities in pixels per second.
                velocityTracker.computeCurrentVelocity(1000);
                float velocityX = velocityTracker.getXVelocity();
                float absVelocityX = Math.abs(velocityX);
                float absVelocityY = Math.abs(velocityTracker.getYVelocity());
                boolean dismiss = false;
                boolean dismissRight = false;
                // A drag past half the width dismisses toward the drag: with a width of 400, a
                // deltaX of -250 exceeds 200 and the view leaves to the left.
                if (Math.abs(deltaX) > viewWidth / 2.0 && swiping) {
                    dismiss = true;
                    dismissRight = deltaX > 0;
                } else if (minFlingVelocity <= absVelocityX
                        && absVelocityX <= maxFlingVelocity
                        && absVelocityY < absVelocityX
                        && swiping) {
                    // dismiss only if flinging in the same direction as dragging
                    dismiss = (velocityX < 0) == (deltaX < 0);
                    // The exit direction follows the sign of the fling velocity.
                    dismissRight = velocityTracker.getXVelocity() > 0;
                }
                boolean handled = true;
                if (dismiss) {
                    // dismiss
                    view.animate()
                            .translationX(dismissRight ? viewWidth : -viewWidth)
                            .alpha(0)
                            .setDuration(animationDuration)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public final void onAnimationEnd(Animator animation) {
                                    final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                                    // The height is captured before the collapse, so it can be
                                    // restored after the listener runs.
                                    final int originalHeight = view.getHeight();

                                    // The view's layout height shrinks from its original value to
                                    // 1 pixel over the same duration.
                                    ValueAnimator animator = ValueAnimator.ofInt(originalHeight, 1).setDuration(
                                            animationDuration);

                                    animator.addListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public final void onAnimationEnd(Animator animation) {
                                            // The listener fires only after the collapse finishes.
                                            // The view is then restored to full opacity, zero
                                            // translation and its original height, so it shows
                                            // normally if it is reused.
                                            listener.onDismissed();

                                            // Reset view presentation
                                            view.setAlpha(1f);
                                            view.setTranslationX(0);
                                            layoutParams.height = originalHeight;
                                            view.setLayoutParams(layoutParams);
                                        }
                                    });

                                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                        @Override
                                        public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                                            layoutParams.height = (Integer) valueAnimator.getAnimatedValue();
                                            view.setLayoutParams(layoutParams);
                                        }
                                    });

                                    animator.start();
                                }
                            });
                } else if (swiping) {
                    // cancel
                    view.animate()
                            .translationX(0)
                            .alpha(1)
                            .setDuration(animationDuration)
                            .setListener(null);
                } else {
                    // If no swipe started, the up event is left unconsumed, so a tap still reaches
                    // the view.
                    handled = false;
                }
                // The tracker is recycled and all gesture state is reset on every up event that
                // had a down.
                velocityTracker.recycle();
                velocityTracker = null;
                translation = 0;
                downX = 0;
                downY = 0;
                swiping = false;
                return handled;
            }

            case MotionEvent.ACTION_MOVE: {
                if (velocityTracker == null) {
                    break;
                }

                velocityTracker.addMovement(event);
                float deltaX = event.getRawX() - downX;
                float deltaY = event.getRawY() - downY;
                // A swipe starts once the horizontal move exceeds the slop and the vertical move
                // is under half of it: with a slop of 8 and dx 20, dy 9 starts a swipe but dy 11
                // does not.
                if (Math.abs(deltaX) > touchSlop && Math.abs(deltaY) < Math.abs(deltaX) / 2) {
                    swiping = true;
                    swipeOffset = deltaX > 0 ? touchSlop : -touchSlop;
                    // This stops the parent, such as a scrolling list, from taking over the rest
                    // of the gesture.
                    view.getParent().requestDisallowInterceptTouchEvent(true);

                    // Cancel the view's own touch handling
                    MotionEvent cancelEvent = MotionEvent.obtain(event);
                    // A cancel event carrying the pointer index makes the view drop its pressed
                    // and long-press state.
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL |
                            (event.getActionIndex()
                                    << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                    view.onTouchEvent(cancelEvent);
                    cancelEvent.recycle();
                }

                if (swiping) {
                    translation = deltaX;
                    view.setTranslationX(deltaX - swipeOffset);
                    // Alpha is 1 - 2|dx|/width, clamped to 0..1: with a width of 400, dx 100 gives
                    // 0.5, and a drag of half the width or more gives 0.
                    view.setAlpha(Math.max(0f, Math.min(1f, 1f - 2f * Math.abs(deltaX) / viewWidth)));
                    // Move events are consumed while swiping, so the view gets no other touch
                    // handling.
                    return true;
                }
                break;
            }
        }
        return false;
    }

    /**
     * Called once, after the dismiss slide and height collapse have finished.
     */
    public interface OnDismissListener {
        void onDismissed();
    }
}
