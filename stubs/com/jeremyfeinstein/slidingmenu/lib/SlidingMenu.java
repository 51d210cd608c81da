/*
 * Stand-in for the SlidingMenu library (jfeinstein10, not served by any registry): a layout that
 * holds the activity's content above a menu on its left. Opening the menu moves the content right,
 * leaving the behind offset of it in view; a swipe opens or closes it where the touch modes allow.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Lays the menu under the content and shows it, on toggle or swipe, by shifting the content right
 * by the width minus the behind offset. Unlike the library, the shift is immediate, neither
 * animated nor dragged with the finger. Mode, fade degree and selector are stored but never
 * applied.
 */
public class SlidingMenu extends FrameLayout {
    public static final int SLIDING_WINDOW = 0;
    public static final int SLIDING_CONTENT = 1;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;
    public static final int LEFT = 0;

    public interface OnOpenedListener {
        void onOpened();
    }

    public interface OnCloseListener {
        void onClose();
    }

    private View menu;
    private View content;
    private boolean menuShowing;
    private int mode = LEFT;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int touchModeBehind = TOUCHMODE_MARGIN;
    private boolean slidingEnabled = true;
    private boolean selectorEnabled;
    private float fadeDegree;
    private int behindOffset;
    private int shadowWidth;
    private Drawable shadowDrawable;
    private OnOpenedListener onOpenedListener;
    private OnCloseListener onCloseListener;
    private final int touchSlop;
    private final int marginWidth;
    private float downX;
    private boolean swipeAllowed;

    public SlidingMenu(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        marginWidth = Math.round(48 * context.getResources().getDisplayMetrics().density);
        setWillNotDraw(false);
    }

    /**
     * Moves the activity's content (the whole window below the decor for SLIDING_WINDOW, the
     * content frame's view for SLIDING_CONTENT) into this layout and puts this layout in its place.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup parent = slideStyle == SLIDING_WINDOW
                ? (ViewGroup) activity.getWindow().getDecorView()
                : (ViewGroup) activity.findViewById(android.R.id.content);
        View above = parent.getChildAt(0);
        parent.removeView(above);
        content = above;
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        parent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(int layoutResId) {
        setMenu(LayoutInflater.from(getContext()).inflate(layoutResId, this, false));
    }

    public void setMenu(View view) {
        if (menu != null) {
            removeView(menu);
        }
        menu = view;
        menu.setVisibility(menuShowing ? VISIBLE : INVISIBLE);
        addView(menu, 0);
    }

    public View getMenu() {
        return menu;
    }

    /** Only LEFT: the menu is always laid out on the left. */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setTouchModeAbove(int touchModeAbove) {
        this.touchModeAbove = touchModeAbove;
    }

    public void setTouchModeBehind(int touchModeBehind) {
        this.touchModeBehind = touchModeBehind;
    }

    public void setSlidingEnabled(boolean slidingEnabled) {
        this.slidingEnabled = slidingEnabled;
    }

    public void setSelectorEnabled(boolean selectorEnabled) {
        this.selectorEnabled = selectorEnabled;
    }

    public void setFadeDegree(float fadeDegree) {
        this.fadeDegree = fadeDegree;
    }

    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
        requestLayout();
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
        invalidate();
    }

    public void setShadowDrawable(int resId) {
        shadowDrawable = getContext().getDrawable(resId);
        invalidate();
    }

    public void setOnOpenedListener(OnOpenedListener listener) {
        onOpenedListener = listener;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        onCloseListener = listener;
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    public void toggle() {
        if (menuShowing) {
            showContent();
        } else {
            showMenu();
        }
    }

    /**
     * The listener is told at once, since there is no slide, whereas the library tells it when its
     * open animation ends.
     */
    private void showMenu() {
        menuShowing = true;
        applyPosition();
        if (onOpenedListener != null) {
            onOpenedListener.onOpened();
        }
    }

    private void showContent() {
        menuShowing = false;
        applyPosition();
        if (onCloseListener != null) {
            onCloseListener.onClose();
        }
    }

    private int menuWidth() {
        return Math.max(0, getWidth() - behindOffset);
    }

    private void applyPosition() {
        if (menu != null) {
            menu.setVisibility(menuShowing ? VISIBLE : INVISIBLE);
        }
        if (content != null) {
            content.setTranslationX(menuShowing ? menuWidth() : 0);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (menu != null) {
            menu.measure(MeasureSpec.makeMeasureSpec(Math.max(0, getMeasuredWidth() - behindOffset), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (menu != null) {
            menu.layout(0, 0, menu.getMeasuredWidth(), menu.getMeasuredHeight());
        }
        applyPosition();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // the shadow falls on the menu along the content's left edge
        if (menuShowing && shadowDrawable != null && content != null) {
            int edge = (int) content.getTranslationX();
            shadowDrawable.setBounds(edge - shadowWidth, 0, edge, getHeight());
            shadowDrawable.draw(canvas);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                int touchMode = menuShowing ? touchModeBehind : touchModeAbove;
                swipeAllowed = slidingEnabled && (touchMode == TOUCHMODE_FULLSCREEN
                        || (touchMode == TOUCHMODE_MARGIN && (menuShowing || downX <= marginWidth)));
                // a touch on the content left in view beside the open menu closes it
                return swipeAllowed && menuShowing && downX >= menuWidth();
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                return swipeAllowed && (menuShowing ? dx < -touchSlop : dx > touchSlop);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (swipeAllowed && (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP)) {
            float dx = event.getX() - downX;
            if (menuShowing && (dx < -touchSlop || (action == MotionEvent.ACTION_UP && downX >= menuWidth()))) {
                showContent();
            } else if (!menuShowing && dx > touchSlop) {
                showMenu();
            }
        }
        return true;
    }
}
