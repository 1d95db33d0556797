/*
 * Draws a square progress ring: a filled center circle, a full background ring inset from the
 * edge, and a round-capped arc whose sweep is animatedProgress percent of 360 degrees from
 * startAngle, with optional text centered in the arc's bounds. Colors, widths, paddings, text size
 * and text come from XML attributes in loadAttributes, which init runs before it builds the
 * paints. setProgress jumps straight to a value, while animateProgress and startTimedAnimation run
 * a ValueAnimator that writes animatedProgress and invalidates on every frame. onDraw paints only
 * from animatedProgress, never from progress, and the single animator field holds whichever
 * animation started last.
 */
package com.torvalor.module.home.guide.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.IntDef;
import android.support.annotation.IntRange;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.torvalor.module.home.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RingProgressView extends View {

    /**
     * Lint-only constraint: with SOURCE retention the annotation is gone at runtime, so
     * setRotationDirection accepts any int, and any value other than DIRECTION_COUNTERCLOCKWISE
     * draws clockwise.
     */
    @IntDef({DIRECTION_CLOCKWISE, DIRECTION_COUNTERCLOCKWISE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface RotationDirection {
    }

    public static final int DIRECTION_CLOCKWISE = 1;
    public static final int DIRECTION_COUNTERCLOCKWISE = 2;

    /**
     * Degrees in Canvas.drawArc's frame, where 0 is three o'clock and angles grow clockwise on
     * screen, so 270 starts the arc at twelve o'clock.
     */
    private static final int DEFAULT_START_ANGLE = 270;
    private static final int DEFAULT_RING_COLOR = Color.RED;
    private static final int DEFAULT_RING_BG_COLOR = Color.GRAY;
    private static final int DEFAULT_CIRCLE_BG_COLOR = Color.LTGRAY;
    private static final int DEFAULT_TEXT_COLOR = Color.BLACK;
    /**
     * When no attribute supplies them, the size, width and padding defaults are used as raw
     * pixels, not scaled by screen density.
     */
    private static final int DEFAULT_TEXT_SIZE = 16;
    private static final int DEFAULT_RING_WIDTH = 6;
    private static final int DEFAULT_RING_BG_WIDTH = 6;
    private static final int DEFAULT_RING_PADDING = 6;
    private static final int DEFAULT_RING_BG_PADDING = 6;


    private int ringColor = DEFAULT_RING_COLOR;
    private int ringBgColor = DEFAULT_RING_BG_COLOR;
    private int circleBgColor = DEFAULT_CIRCLE_BG_COLOR;
    private int textColor = DEFAULT_TEXT_COLOR;
    private float textSize = DEFAULT_TEXT_SIZE;
    private int ringWidth = DEFAULT_RING_WIDTH;
    private int ringBgWidth = DEFAULT_RING_BG_WIDTH;
    private int ringPadding = DEFAULT_RING_PADDING;
    private int ringBgPadding = DEFAULT_RING_BG_PADDING;
    private Paint ringPaint;
    private Paint circlePaint;
    private Paint textPaint;
    /**
     * Reused rectangle that drawArcProgress recomputes on every frame; drawText reads it
     * afterwards, so in onDraw the arc must be drawn before the text.
     */
    private RectF arcBounds = new RectF();
    private int startAngle = DEFAULT_START_ANGLE;
    /**
     * Target value reported by getProgress; animatedProgress is what is actually drawn and lags
     * behind it while an animation runs.
     */
    private int progress = 0;
    private int animatedProgress = 0;
    private ValueAnimator animator;
    private String text;
    private int rotationDirection = DIRECTION_CLOCKWISE;

    public RingProgressView(Context context) {
        super(context);
        init(context, null);
    }

    public RingProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RingProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    /**
     * Attributes must load first. Paint colors and stroke widths are applied in onDraw rather than
     * here, so field values take effect on the next draw.
     */
    private void init(Context context, AttributeSet attrs) {
        loadAttributes(context, attrs);
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);
        // Round caps extend each end of the arc by half the stroke width beyond the swept angle.
        ringPaint.setStrokeCap(Paint.Cap.ROUND);

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
    }

    @RotationDirection
    public int getRotationDirection() {
        return rotationDirection;
    }

    public void setRotationDirection(@RotationDirection int rotationDirection) {
        this.rotationDirection = rotationDirection;
    }

    /**
     * Uses a default full-ring duration of 900 ms, scaled down by progress in the overload below.
     */
    public void animateProgress(boolean animate, @IntRange(from = 0, to = 100) int progress, int startDelay) {
        animateProgress(animate, progress, 900, startDelay);
    }

    /**
     * Animates from 0 up to progress, or sets the value at once when animate is false. Unlike
     * setProgress, the animated path stores progress without clamping it to 0..100.
     */
    public void animateProgress(boolean animate, @IntRange(from = 0, to = 100) int progress, int duration, int startDelay) {
        if (animate) {
            this.progress = progress;
            animator = ValueAnimator.ofInt(0, this.progress);
            // Duration scales with the fraction of the ring filled, so angular speed stays the
            // same: duration 900 and progress 40 give 900 * 40 / 100f = 360 ms, and progress 0
            // gives a zero-length animation.
            animator.setDuration((long) (duration * this.progress / 100f));
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    animatedProgress = (int) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.setStartDelay(startDelay);
            // A factor of 1 makes the arc grow fast at first and slow down toward the target.
            animator.setInterpolator(new DecelerateInterpolator(1));

            animator.start();

        } else {
            // setProgress clamps the value and sets both progress and animatedProgress, so the
            // ring redraws at its final state at once.
            setProgress(progress);
        }
    }

    /**
     * Sweeps animatedProgress linearly from 0 to 100 over duration ms after delay ms, leaving
     * progress untouched, and forwards lifecycle events to callback, which may be null.
     */
    public void startTimedAnimation(int duration, int delay, AnimationCallback callback) {
        animator = ValueAnimator.ofInt(0, 100);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animatedProgress = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {

            // ValueAnimator calls onAnimationEnd after onAnimationCancel, so this flag keeps a
            // cancelled run from also reporting onEnd.
            boolean cancelled = false;

            @Override
            public void onAnimationStart(Animator animation) {
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    if (callback != null) {
                        callback.onEnd();
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                this.cancelled = true;
                if (callback != null) {
                    callback.onCancel();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (callback != null) {
                    callback.onRepeat();
                }
            }
        });
        animator.setStartDelay(delay);
        animator.setInterpolator(new LinearInterpolator());

        animator.start();
    }

    /**
     * Stops only the most recently created animator; animatedProgress keeps its last frame value.
     * For a timed animation the callback gets onCancel but not onEnd.
     */
    public void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
        }
    }

    /**
     * Returns the target value, not what is currently drawn; startTimedAnimation never changes it.
     */
    public int getProgress() {
        return progress;
    }

    /**
     * Out-of-range input is clamped, e.g. 130 becomes 100 and -5 becomes 0. An animator that is
     * still running overwrites animatedProgress on its next frame.
     */
    public void setProgress(@IntRange(from = 0, to = 100) int progress) {
        if (progress < 0) {
            progress = 0;
        } else if (progress > 100) {
            progress = 100;
        }
        this.progress = progress;
        this.animatedProgress = progress;
        invalidate();
    }

    /**
     * Draw order gives the layering: center circle, background ring over it, progress arc on top,
     * then text.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        circlePaint.setColor(circleBgColor);
        // A radius of half the width fills the view, which onMeasure keeps square.
        drawCenterCircle(canvas, (int) (getWidth() / 2), circlePaint);

        ringPaint.setColor(ringBgColor);
        ringPaint.setStrokeWidth(ringBgWidth);
        // A stroke is centered on its path, so subtracting half the stroke width keeps the outer
        // edge ringBgPadding inside the view: width 200, ringBgWidth 6 and padding 6 give radius
        // 100 - 3 - 6 = 91, a stroke from 88 to 94.
        drawCenterCircle(canvas, (int) (getWidth() / 2 - ringBgWidth / 2 - ringBgPadding), ringPaint);

        ringPaint.setColor(ringColor);
        ringPaint.setStrokeWidth(ringWidth);
        drawArcProgress(canvas, ringPaint, animatedProgress);

        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        // Centers the text in arcBounds, which drawArcProgress has just set for this frame.
        drawText(canvas, textPaint, text, arcBounds, true);
    }

    private void drawCenterCircle(Canvas canvas, float radius, Paint paint) {
        canvas.drawCircle(getCenterX(), getCenterY(), radius, paint);
    }

    private void drawArcProgress(Canvas canvas, Paint paint, int progress) {
        // Maps percent to degrees, e.g. 25 gives 25 * 360 / 100f = 90 degrees.
        float sweepAngle = progress * 360 / 100f;

        // A negative sweep makes drawArc run counterclockwise from startAngle.
        if (rotationDirection == DIRECTION_COUNTERCLOCKWISE) {
            sweepAngle = -sweepAngle;
        }

        // Insets by ringPadding plus half the stroke width so the outer edge of the stroke sits
        // ringPadding inside the view; ringWidth / 2 uses integer division.
        arcBounds.set(ringPadding + ringWidth / 2, ringPadding + ringWidth / 2, getWidth() - ringPadding - ringWidth / 2, getHeight() - ringPadding - ringWidth / 2);
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, paint);
    }

    private void drawText(Canvas canvas, Paint paint, String text, RectF boundsRect, boolean drawHorizontallyCentered) {
        // No text attribute set: nothing to draw
        if (text == null) {
            return;
        }
        Paint.FontMetricsInt metricsInt = paint.getFontMetricsInt();
        // Centers the box from metrics.top to metrics.bottom around the bounds' midline. With
        // bounds 9..191 and metrics top -15, bottom 4: (182 - 4 - 15) / 2 = 81.5, plus 9 is 90.5,
        // minus -15 gives baseline 105.5, so the glyph box spans 90.5..109.5 around the center at
        // 100.
        float baseLineY = boundsRect.top + (boundsRect.bottom - boundsRect.top - metricsInt.bottom + metricsInt.top) / 2 - metricsInt.top;

        if (drawHorizontallyCentered) {
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(text, boundsRect.centerX(), baseLineY, paint);
        } else {
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(text, boundsRect.left, baseLineY, paint);
        }
    }

    /**
     * Integer halving, so an odd width rounds the center down.
     */
    private int getCenterX() {
        return getWidth() / 2;
    }

    private int getCenterY() {
        return getHeight() / 2;
    }

    /**
     * Ignores the measure modes and uses the smaller offered size for both sides, so the view is
     * square: an offer of 300 x 200 measures 200 x 200.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthValue = MeasureSpec.getSize(widthMeasureSpec);
        int heightValue = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(Math.min(widthValue, heightValue), Math.min(widthValue, heightValue));
    }

    /**
     * Runs only when the view is inflated with attributes. For each attribute, a resource
     * reference is resolved through Resources; otherwise getResourceId returns the -1 default, and
     * the inline value or the class default is read.
     */
    private void loadAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RingProgressView);

            int ringColorId = typedArray.getResourceId(R.styleable.RingProgressView_ringColor, -1);
            if (ringColorId == -1) {
                ringColor = typedArray.getColor(R.styleable.RingProgressView_ringColor, DEFAULT_RING_COLOR);
            } else {
                ringColor = context.getResources().getColor(ringColorId);
            }

            int ringBgColorId = typedArray.getResourceId(R.styleable.RingProgressView_ringBgColor, -1);
            if (ringBgColorId == -1) {
                ringBgColor = typedArray.getColor(R.styleable.RingProgressView_ringBgColor, DEFAULT_RING_BG_COLOR);
            } else {
                ringBgColor = context.getResources().getColor(ringBgColorId);
            }

            int circleBgColorId = typedArray.getResourceId(R.styleable.RingProgressView_circleBgColor, -1);
            if (circleBgColorId == -1) {
                circleBgColor = typedArray.getColor(R.styleable.RingProgressView_circleBgColor, DEFAULT_CIRCLE_BG_COLOR);
            } else {
                circleBgColor = context.getResources().getColor(circleBgColorId);
            }

            int textColorId = typedArray.getResourceId(R.styleable.RingProgressView_textColor, -1);
            if (textColorId == -1) {
                textColor = typedArray.getColor(R.styleable.RingProgressView_textColor, DEFAULT_TEXT_COLOR);
            } else {
                textColor = context.getResources().getColor(textColorId);
            }

            int textSizeId = typedArray.getResourceId(R.styleable.RingProgressView_textSize, -1);
            if (textSizeId == -1) {
                // The pixel size from the attributes is stored as a float for Paint.setTextSize.
                textSize = typedArray.getDimensionPixelSize(R.styleable.RingProgressView_textSize, DEFAULT_TEXT_SIZE);
            } else {
                textSize = context.getResources().getDimensionPixelSize(textSizeId);
            }

            int ringWidthId = typedArray.getResourceId(R.styleable.RingProgressView_ringWidth, -1);
            if (ringWidthId == -1) {
                ringWidth = typedArray.getDimensionPixelSize(R.styleable.RingProgressView_ringWidth, DEFAULT_RING_WIDTH);
            } else {
                ringWidth = context.getResources().getDimensionPixelSize(ringWidthId);
            }

            int ringBgWidthId = typedArray.getResourceId(R.styleable.RingProgressView_ringBgWidth, -1);
            if (ringBgWidthId == -1) {
                ringBgWidth = typedArray.getDimensionPixelSize(R.styleable.RingProgressView_ringBgWidth, DEFAULT_RING_BG_WIDTH);
            } else {
                ringBgWidth = context.getResources().getDimensionPixelSize(ringBgWidthId);
            }

            int ringPaddingId = typedArray.getResourceId(R.styleable.RingProgressView_ringPadding, -1);
            if (ringPaddingId == -1) {
                ringPadding = typedArray.getDimensionPixelSize(R.styleable.RingProgressView_ringPadding, DEFAULT_RING_PADDING);
            } else {
                ringPadding = context.getResources().getDimensionPixelSize(ringPaddingId);
            }

            int ringBgPaddingId = typedArray.getResourceId(R.styleable.RingProgressView_ringBgPadding, -1);
            if (ringBgPaddingId == -1) {
                ringBgPadding = typedArray.getDimensionPixelSize(R.styleable.RingProgressView_ringBgPadding, DEFAULT_RING_BG_PADDING);
            } else {
                ringBgPadding = context.getResources().getDimensionPixelSize(ringBgPaddingId);
            }

            // text stays null when the attribute is absent, and drawText then draws nothing.
            int textId = typedArray.getResourceId(R.styleable.RingProgressView_text, -1);
            if (textId == -1) {
                text = typedArray.getString(R.styleable.RingProgressView_text);
            } else {
                text = context.getResources().getString(textId);
            }
            // The TypedArray is released here and must not be read afterwards.
            typedArray.recycle();
        }
    }

    /**
     * Receives events from startTimedAnimation. Only onEnd must be implemented; the other hooks do
     * nothing by default.
     */
    public abstract static class AnimationCallback {

        public abstract void onEnd();

        public void onStart() {}

        public void onCancel() {}

        public void onRepeat() {}

    }
}
