package com.belnotra.news.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

/**
 * Volley NetworkImageView that fits its image into the view, zooms it with a pinch (up to
 * MAX_SCALE) and pans it while zoomed. Touches that are neither a pinch nor a pan are handed to
 * the PassonOnTouch listener.
 */
public class PinchAndZoomNetworkImageView extends NetworkImageView {

    /**
     * Zoom relative to the fitted image; onScale keeps mScale between 1 and this value.
     */
    private static final float MAX_SCALE = 4f;

    /**
     * Receives the touches the view does not use itself.
     */
    public interface PassonOnTouch {
        void passonOnTouch(View v, MotionEvent event);
    }

    private PassonOnTouch mListener;
    private ScaleGestureDetector mScaleDetector;
    /**
     * Zoom and pan applied on top of the fit; null while the superclass constructor runs.
     */
    private Matrix mZoomMatrix;
    private float mScale = 1f;
    private float mLastX, mLastY;
    /**
     * Both are set during a gesture and cleared on the next ACTION_DOWN; while either is set,
     * events no longer reach the listener.
     */
    private boolean mPinched, mPanned;

    public PinchAndZoomNetworkImageView(Context context) {
        super(context);
        init(context);
    }

    public PinchAndZoomNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PinchAndZoomNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mZoomMatrix = new Matrix();
        // MATRIX is needed for setImageMatrix to take effect; any other scale type ignores the
        // matrix.
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    }

    public void setListener(PassonOnTouch listener) {
        mListener = listener;
    }

    /**
     * @param resetZoom true shows the new image unzoomed
     */
    public void setImageUrl(String url, ImageLoader imageLoader, boolean resetZoom) {
        if (resetZoom) {
            // Without resetZoom, the previous zoom and pan carry over to the new image.
            mZoomMatrix.reset();
            mScale = 1f;
        }
        setImageUrl(url, imageLoader);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateImageMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateImageMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so mPinched and isInProgress are up to date before
        // the switch.
        mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mPinched = false;
                mPanned = false;
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning happens only when zoomed in and with no pinch running; at scale 1 the
                // image stays fitted.
                if (!mScaleDetector.isInProgress() && mScale > 1f) {
                    mZoomMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
                    mPanned = true;
                    keepImageInView();
                }
                // Updated even when not panning, so the first pan step after a pinch does not
                // jump.
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays down goes on panning from where it is.
                int index = event.getActionIndex() == 0 ? 1 : 0;
                mLastX = event.getX(index);
                mLastY = event.getY(index);
                break;
        }
        // While zoomed the pager must not take a drag as a page swipe.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(mScale > 1f);
        }
        if (mListener != null && !mPinched && !mPanned) {
            mListener.passonOnTouch(this, event);
        }
        // Always true, so this view keeps receiving the rest of the gesture.
        return true;
    }

    /**
     * Stops a pan or a zoom-out from uncovering the view's edges.
     */
    private void keepImageInView() {
        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        mZoomMatrix.mapRect(rect);
        // Maps the view bounds through the zoom: width 100 at scale 2 about the centre spans
        // -50..150, and a pan of 80 to the right gives left 30, so dx is -30. With scale of at
        // least 1 the mapped width is never less than the view's, so only one edge can be
        // uncovered at a time.
        float dx = rect.left > 0 ? -rect.left : Math.max(0, getWidth() - rect.right);
        float dy = rect.top > 0 ? -rect.top : Math.max(0, getHeight() - rect.bottom);
        mZoomMatrix.postTranslate(dx, dy);
        updateImageMatrix();
    }

    private void updateImageMatrix() {
        Drawable drawable = getDrawable();
        // mZoomMatrix is null while the superclass constructor sets a drawable. Zero view sizes or
        // non-positive intrinsic sizes (a colour drawable reports -1) leave nothing to fit.
        if (mZoomMatrix == null || drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        Matrix matrix = new Matrix();
        // Fits and centres the image: a 400x200 image in a 200x200 view is scaled by 0.5 and
        // shifted down 50. The zoom is then applied on top in view coordinates.
        matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        matrix.postConcat(mZoomMatrix);
        setImageMatrix(matrix);
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // From here on, events of this gesture are not passed to the listener.
            mPinched = true;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Worked example: mScale 3.5 and a detector factor of 1.5 clamp to 4, so the matrix
            // scales by 4 / 3.5, about 1.14.
            float scale = Math.max(1f, Math.min(MAX_SCALE, mScale * detector.getScaleFactor()));
            float factor = scale / mScale;
            mScale = scale;
            mZoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
            keepImageInView();
            return true;
        }
    }
}
