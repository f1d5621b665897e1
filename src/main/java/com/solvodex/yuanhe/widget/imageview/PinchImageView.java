/*
 * Zoomable image view: pinch to scale, drag to pan while zoomed, and double tap to zoom in or
 * reset. The displayed matrix is an inner matrix that fits the drawable centered in the view,
 * followed by mOuterMatrix, which holds the user's scale and offset. Gesture callbacks change
 * mOuterMatrix, keepInBounds corrects it against the view edges, and applyMatrix hands the product
 * to ImageView. The inner part is recomputed on every apply, so a new drawable or size only needs
 * another applyMatrix.
 */
package com.solvodex.yuanhe.widget.imageview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片：双指缩放，放大后单指拖动，双击放大或还原。
 * 内部矩阵把图片按比例居中放进控件，外部矩阵是用户的缩放和拖动，显示的矩阵是两者相乘。
 */
public class PinchImageView extends ImageView {

    /**
     * Upper bound of the outer scale; the lower bound is 1, which means the fitted size.
     */
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    /**
     * Stays identity while not zoomed; isZoomed and reset rely on that.
     */
    private final Matrix mOuterMatrix = new Matrix();
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    public PinchImageView(Context context) {
        super(context);
        // MATRIX scale type is required for setImageMatrix to take effect.
        super.setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scaleBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Panning waits while a pinch is running and works only when zoomed. Scroll
                // distances are the previous minus the current position, so they are negated.
                if (!mScaleDetector.isInProgress() && isZoomed()) {
                    mOuterMatrix.postTranslate(-distanceX, -distanceY);
                    keepInBounds();
                    applyMatrix();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (isZoomed()) {
                    reset();
                } else {
                    // Zooms to twice the fitted size around the tap point, since an unzoomed outer
                    // scale is 1.
                    scaleBy(DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                return true;
            }
        });
    }

    /**
     * 还原为未缩放、未拖动的状态
     */
    public void reset() {
        mOuterMatrix.reset();
        applyMatrix();
    }

    /**
     * 图片按比例居中放进控件的矩阵，结果写入 matrix 并返回
     */
    public Matrix getInnerMatrix(Matrix matrix) {
        matrix.reset();
        Drawable drawable = getDrawable();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && getWidth() > 0 && getHeight() > 0) {
            RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, getWidth(), getHeight());
            // CENTER scales uniformly so the whole drawable fits, and centers it. Without a
            // drawable or a laid-out size, the matrix stays identity.
            matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        return matrix;
    }

    /**
     * 用户缩放和拖动的矩阵，结果写入 matrix 并返回
     */
    public Matrix getOuterMatrix(Matrix matrix) {
        matrix.set(mOuterMatrix);
        return matrix;
    }

    /**
     * 当前显示用的矩阵（内部矩阵之后再作用外部矩阵），结果写入 matrix 并返回
     */
    public Matrix getCurrentImageMatrix(Matrix matrix) {
        getInnerMatrix(matrix);
        // postConcat applies the outer matrix after the inner one, so user scaling and panning
        // work in view coordinates.
        matrix.postConcat(mOuterMatrix);
        return matrix;
    }

    /**
     * 图片当前在控件中的位置，没有图片时为空矩形
     */
    public RectF getImageBound(RectF bound) {
        bound.setEmpty();
        Drawable drawable = getDrawable();
        if (drawable != null) {
            // Maps the drawable's intrinsic rectangle through the current matrix to get its
            // on-screen rectangle.
            bound.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            getCurrentImageMatrix(new Matrix()).mapRect(bound);
        }
        return bound;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The inner matrix depends on the drawable, so it is refit; the user's outer matrix is
        // kept.
        applyMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new view size changes the fitted inner matrix, so the displayed matrix is rebuilt.
        applyMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event. Returning true keeps the rest of the gesture coming to
        // this view.
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * 放大后图片还能向该方向移动时为 true，ViewPager 据此把横向拖动留给图片
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        RectF bound = getImageBound(new RectF());
        if (!isZoomed() || bound.isEmpty()) {
            return false;
        }
        // A negative direction asks whether the content can move to show more on the left, which
        // is possible while the image's left edge is off screen. With view width 1000 and a bound
        // from -200 to 1800, both directions return true.
        return direction < 0 ? bound.left < 0 : bound.right > getWidth();
    }

    private boolean isZoomed() {
        return !mOuterMatrix.isIdentity();
    }

    private void scaleBy(float factor, float focusX, float focusY) {
        float[] values = new float[9];
        mOuterMatrix.getValues(values);
        // Reads the current scale from MSCALE_X. This equals the overall scale because only
        // uniform scales and translations are applied.
        float current = values[Matrix.MSCALE_X];
        // Clamps the result to the range 1 to MAX_SCALE. From 3 with factor 2, the target is 4 and
        // the post-scale is 4/3. From 1.2 with factor 0.5, the target clamps to 1, and reset also
        // drops any offset.
        float target = Math.max(1f, Math.min(MAX_SCALE, current * factor));
        if (target == 1f) {
            reset();
            return;
        }
        // Scaling about the focus keeps the point under the fingers fixed, before the bounds
        // correction.
        mOuterMatrix.postScale(target / current, target / current, focusX, focusY);
        keepInBounds();
        applyMatrix();
    }

    /**
     * 图片比控件小的方向上居中，比控件大的方向上不留空白
     */
    private void keepInBounds() {
        RectF bound = getImageBound(new RectF());
        if (bound.isEmpty()) {
            return;
        }
        // For example, in a view 1000 wide, an image 800 wide with left 50 gets dx = 100 - 50 =
        // 50, which centers it. An image 2000 wide with left 100 gets dx = -100, which closes the
        // gap at the left.
        float dx = 0;
        float dy = 0;
        if (bound.width() <= getWidth()) {
            dx = (getWidth() - bound.width()) / 2 - bound.left;
        } else if (bound.left > 0) {
            dx = -bound.left;
        } else if (bound.right < getWidth()) {
            dx = getWidth() - bound.right;
        }
        if (bound.height() <= getHeight()) {
            dy = (getHeight() - bound.height()) / 2 - bound.top;
        } else if (bound.top > 0) {
            dy = -bound.top;
        } else if (bound.bottom < getHeight()) {
            dy = getHeight() - bound.bottom;
        }
        // Only changes the outer matrix, so callers still have to call applyMatrix.
        mOuterMatrix.postTranslate(dx, dy);
    }

    private void applyMatrix() {
        setImageMatrix(getCurrentImageMatrix(new Matrix()));
    }

    /**
     * Helpers that return fresh Matrix and RectF objects.
     */
    public static class MathUtils {

        public static Matrix matrixTake() {
            return new Matrix();
        }

        public static RectF rectFTake() {
            return new RectF();
        }
    }
}
