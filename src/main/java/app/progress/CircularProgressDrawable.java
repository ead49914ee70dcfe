/*
 * Draws an indeterminate progress spinner: a stroked arc whose start and end trims, given as
 * fractions of a full turn, grow and shrink while the whole canvas spins, with an optional
 * arrowhead at the arc's end. One ValueAnimator built in the constructor loops from 0 to 1 and
 * feeds two listener objects. setAnimationProgress maps a progress value onto the Ring's trims and
 * rotation and onto the drawable's own rotation. start() snapshots the Ring into its previous*
 * fields, which that mapping measures from; stop() cancels and zeroes everything; draw() only
 * reads this state.
 */
package app.progress;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import java.util.Objects;

import util.Lerp;

public class CircularProgressDrawable extends Drawable implements Animatable {
    public static final Interpolator LINEAR_INTERPOLATOR = new LinearInterpolator();
    public static final Interpolator MATERIAL_INTERPOLATOR = new FastOutSlowInInterpolator();
    public static final int[] COLORS = {-16777216};
    public static class Ring {
        public int[] colors;
        public int colorIndex;
        /**
         * Snapshots taken by start() and cleared by stop(); setAnimationProgress measures each
         * frame from these rather than from the live values.
         */
        public float previousStartTrim;
        public float previousEndTrim;
        public float previousRotation;
        public boolean showArrow;
        public Path arrowPath;
        public float centerRadius;
        public int arrowWidth;
        public int arrowHeight;
        public int currentColor;
        public final RectF bounds = new RectF();
        public final Paint paint = new Paint();
        public final Paint arrowPaint = new Paint();
        public final Paint circlePaint = new Paint();
        /**
         * Trims and rotation are fractions of a full circle; draw() multiplies them by 360 to get
         * degrees.
         */
        public float startTrim = 0.0f;
        public float endTrim = 0.0f;
        public float rotation = 0.0f;
        public float strokeWidth = 5.0f;
        public float arrowScale = 1.0f;
        public int alpha = 255;

        public Ring() {
            this.paint.setStrokeCap(Paint.Cap.SQUARE);
            this.paint.setAntiAlias(true);
            this.paint.setStyle(Paint.Style.STROKE);
            this.arrowPaint.setStyle(Paint.Style.FILL);
            this.arrowPaint.setAntiAlias(true);
            this.circlePaint.setColor(0);
        }

        /**
         * colors must be set first; an index outside the array throws
         * ArrayIndexOutOfBoundsException.
         */
        public void setColorIndex(int index) {
            this.colorIndex = index;
            this.currentColor = this.colors[index];
        }

        public void setShowArrow(boolean show) {
            if (this.showArrow != show) {
                this.showArrow = show;
            }
        }
    }

    public final Ring ring;
    public Resources resources;
    public Animator animator;
    public float rotation;
    public float rotationOffset;
    /**
     * Set by start() when an arc was visible; it selects the catch-up branch of
     * setAnimationProgress.
     */
    public boolean restarting;

    public CircularProgressDrawable(Context context) {
        Objects.requireNonNull(context);
        this.resources = context.getResources();
        this.ring = new Ring();
        Ring ring = this.ring;
        ring.colors = COLORS;
        ring.setColorIndex(0);
        // Raw pixels here; setDimensions or setSizeStyle later replace this with a density-scaled
        // width.
        ring.strokeWidth = 2.5f;
        ring.paint.setStrokeWidth(2.5f);
        invalidateSelf();
        final Ring animatedRing = this.ring;
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        valueAnimator.addUpdateListener(new ProgressUpdateListener(this, animatedRing));
        // -1 is ValueAnimator.INFINITE and mode 1 is RESTART, so progress runs from 0 to 1 over
        // and over until cancel().
        valueAnimator.setRepeatCount(-1);
        valueAnimator.setRepeatMode(1);
        valueAnimator.setInterpolator(LINEAR_INTERPOLATOR);
        valueAnimator.addListener(new ProgressAnimatorListener(this, animatedRing));
        this.animator = valueAnimator;
    }

    public void setAnimationProgress(float progress, Ring target, boolean reset) {
        if (this.restarting) {
            updateColor(progress, target);
            // The target is one more than floor(previousRotation / 0.8): previousRotation 0.5
            // gives floor(0.625) + 1 = 1.
            float targetRotation = (float) (Math.floor(target.previousRotation / 0.8f) + 1.0d);
            float startTrim = target.previousStartTrim;
            float endTrim = target.previousEndTrim;
            // startTrim moves linearly from previousStartTrim toward endTrim - 0.01 while endTrim
            // stays put, shrinking the arc. Start 0.1, end 0.5 and progress 0.5 give 0.1 + 0.39 *
            // 0.5 = 0.295.
            target.startTrim = ((endTrim - 0.01f) - startTrim) * progress + startTrim;
            target.endTrim = endTrim;
            float previousRotation = target.previousRotation;
            target.rotation = Lerp.interpolate(targetRotation, previousRotation, progress, previousRotation);
            return;
        } else if (progress == 1.0f && !reset) {
            return;
        } else {
            Ring current = target;
            float rotationStart = current.previousRotation;
            float startTrim;
            float endTrim;
            // First half: the start stays fixed and the end eases ahead, up to 0.8 of a turn past
            // it; at progress 0 the arc is just 0.01 long.
            if (progress < 0.5f) {
                float previousStart = current.previousStartTrim;
                startTrim = previousStart;
                endTrim = (MATERIAL_INTERPOLATOR.getInterpolation(progress / 0.5f) * 0.79f) + 0.01f + previousStart;
            } else {
                // Second half: the end stays at previousStartTrim + 0.79 and the start eases up
                // behind it. At progress 1 the start is previousStartTrim + 0.78, leaving the 0.01
                // minimum arc.
                float trimEnd = current.previousStartTrim + 0.79f;
                startTrim = trimEnd - (((1.0f - MATERIAL_INTERPOLATOR.getInterpolation((progress - 0.5f) / 0.5f)) * 0.79f) + 0.01f);
                endTrim = trimEnd;
            }
            // The ring drifts 0.21 of a turn per cycle on top of previousRotation. The canvas
            // spins 216 degrees per unit of progress plus rotationOffset, so progress 0.5 with
            // offset 0 gives 108 degrees.
            float rotationDelta = 0.20999998f * progress;
            float groupRotation = 216.0f * (progress + this.rotationOffset);
            current.startTrim = startTrim;
            current.endTrim = endTrim;
            current.rotation = rotationStart + rotationDelta;
            this.rotation = groupRotation;
        }
    }

    /**
     * Every size argument is in dp and is multiplied by the screen density. The arrow sizes are
     * truncated to int, so arrowHeight 5 at density 1.5 becomes 7, not 7.5. It also resets the
     * color index to 0.
     */
    public final void setDimensions(float centerRadius, float strokeWidth, float arrowWidth, float arrowHeight) {
        float scaledStroke;
        Ring ring = this.ring;
        float density = this.resources.getDisplayMetrics().density;
        scaledStroke = strokeWidth * density;
        ring.strokeWidth = scaledStroke;
        ring.paint.setStrokeWidth(scaledStroke);
        ring.centerRadius = centerRadius * density;
        ring.setColorIndex(0);
        ring.arrowWidth = (int) (arrowWidth * density);
        ring.arrowHeight = (int) (arrowHeight * density);
    }

    /**
     * Up to progress 0.75 the ring shows its current color. Over the last quarter each ARGB
     * channel blends linearly toward the next color in the list, wrapping to the first.
     */
    public void updateColor(float progress, Ring ring) {
        if (!(progress > 0.75f)) {
            ring.currentColor = ring.colors[ring.colorIndex];
            return;
        }
        // Progress 0.875 gives fraction 0.5, so a red channel going from 0 to 200 reads 100; with
        // a single color the start and end match and nothing changes.
        float fraction = (progress - 0.75f) / 0.25f;
        int startColor = ring.colors[ring.colorIndex];
        int endColor = ring.colors[(ring.colorIndex + 1) % ring.colors.length];
        int startA = (startColor >> 24) & 255;
        int startR = (startColor >> 16) & 255;
        int startG = (startColor >> 8) & 255;
        int startB = startColor & 255;
        ring.currentColor = (((startA + ((int) ((((endColor >> 24) & 255) - startA) * fraction))) << 24) | ((startR + ((int) ((((endColor >> 16) & 255) - startR) * fraction))) << 16) | ((startG + ((int) ((((endColor >> 8) & 255) - startG) * fraction))) << 8) | (startB + ((int) (fraction * ((endColor & 255) - startB)))));
    }

    @Override // android.graphics.drawable.Drawable
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        canvas.save();
        canvas.rotate(this.rotation, bounds.exactCenterX(), bounds.exactCenterY());
        Ring ring = this.ring;
        RectF arcBounds = ring.bounds;
        float centerRadius = ring.centerRadius;
        // A positive centerRadius fixes the radius, plus half the stroke. Otherwise the arc fills
        // the bounds, less half the arrow width or half the stroke, whichever is larger. For
        // example, 100x80 bounds, arrow 10 at scale 1 and stroke 4 give 40 - 5 = 35.
        float radius = (ring.strokeWidth / 2.0f) + centerRadius;
        if (centerRadius <= 0.0f) {
            radius = (Math.min(bounds.width(), bounds.height()) / 2.0f) - Math.max((ring.arrowWidth * ring.arrowScale) / 2.0f, ring.strokeWidth / 2.0f);
        }
        arcBounds.set(bounds.centerX() - radius, bounds.centerY() - radius, bounds.centerX() + radius, bounds.centerY() + radius);
        float startTrim = ring.startTrim;
        float ringRotation = ring.rotation;
        float startAngle = (startTrim + ringRotation) * 360.0f;
        float sweepAngle = ((ring.endTrim + ringRotation) * 360.0f) - startAngle;
        ring.paint.setColor(ring.currentColor);
        ring.paint.setAlpha(ring.alpha);
        // The background circle is drawn inside the stroke by insetting half a stroke; the bounds
        // are then pushed back out so the arc is drawn at the full radius.
        float inset = ring.strokeWidth / 2.0f;
        arcBounds.inset(inset, inset);
        canvas.drawCircle(arcBounds.centerX(), arcBounds.centerY(), arcBounds.width() / 2.0f, ring.circlePaint);
        float outset = -inset;
        arcBounds.inset(outset, outset);
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, ring.paint);
        // The arrowhead is a triangle built at the origin and centered on the arc's rightmost
        // point, half a stroke below center. It is then drawn under a rotation to the arc's end
        // angle so it sits at the arc's tip; the Path is reused across frames.
        if (ring.showArrow) {
            if (ring.arrowPath == null) {
                ring.arrowPath = new Path();
                ring.arrowPath.setFillType(Path.FillType.EVEN_ODD);
            } else {
                ring.arrowPath.reset();
            }
            float halfSize = Math.min(arcBounds.width(), arcBounds.height()) / 2.0f;
            float arrowOffset = (ring.arrowWidth * ring.arrowScale) / 2.0f;
            ring.arrowPath.moveTo(0.0f, 0.0f);
            ring.arrowPath.lineTo(ring.arrowWidth * ring.arrowScale, 0.0f);
            ring.arrowPath.lineTo((ring.arrowWidth * ring.arrowScale) / 2.0f, ring.arrowHeight * ring.arrowScale);
            ring.arrowPath.offset((arcBounds.centerX() + halfSize) - arrowOffset, arcBounds.centerY() + (ring.strokeWidth / 2.0f));
            ring.arrowPath.close();
            ring.arrowPaint.setColor(ring.currentColor);
            ring.arrowPaint.setAlpha(ring.alpha);
            canvas.save();
            canvas.rotate(startAngle + sweepAngle, arcBounds.centerX(), arcBounds.centerY());
            canvas.drawPath(ring.arrowPath, ring.arrowPaint);
            canvas.restore();
        }
        canvas.restore();
    }

    @Override // android.graphics.drawable.Animatable
    public boolean isRunning() {
        return this.animator.isRunning();
    }

    @Override // android.graphics.drawable.Animatable
    public void start() {
        // Cancelling first lets start() be called while already running; the current values then
        // become the base that the next run measures from.
        this.animator.cancel();
        Ring ring = this.ring;
        ring.previousStartTrim = ring.startTrim;
        ring.previousEndTrim = ring.endTrim;
        ring.previousRotation = ring.rotation;
        // A visible arc first runs a 666 ms catch-up pass in restarting mode; an empty arc resets
        // to zero and runs the full 1332 ms cycle.
        if (ring.endTrim != ring.startTrim) {
            this.restarting = true;
            this.animator.setDuration(666L);
            this.animator.start();
            return;
        }
        ring.setColorIndex(0);
        Ring resetRing = this.ring;
        resetRing.previousStartTrim = 0.0f;
        resetRing.previousEndTrim = 0.0f;
        resetRing.previousRotation = 0.0f;
        resetRing.startTrim = 0.0f;
        resetRing.endTrim = 0.0f;
        resetRing.rotation = 0.0f;
        this.animator.setDuration(1332L);
        this.animator.start();
    }

    @Override // android.graphics.drawable.Animatable
    public void stop() {
        this.animator.cancel();
        this.rotation = 0.0f;
        this.ring.setShowArrow(false);
        this.ring.setColorIndex(0);
        Ring ring = this.ring;
        ring.previousStartTrim = 0.0f;
        ring.previousEndTrim = 0.0f;
        ring.previousRotation = 0.0f;
        ring.startTrim = 0.0f;
        ring.endTrim = 0.0f;
        ring.rotation = 0.0f;
        invalidateSelf();
    }

    @Override // android.graphics.drawable.Drawable
    public void setAlpha(int alpha) {
        this.ring.alpha = alpha;
        invalidateSelf();
    }

    @Override // android.graphics.drawable.Drawable
    public void setColorFilter(ColorFilter colorFilter) {
        this.ring.paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    /**
     * Size 0 selects the larger preset (radius 11, stroke 3, arrow 12 by 6 dp); any other value
     * selects the smaller one (7.5, 2.5, arrow 10 by 5).
     */
    public void setSizeStyle(int size) {
        float centerRadius;
        float strokeWidth;
        float arrowWidth;
        float arrowHeight;
        if (size == 0) {
            centerRadius = 11.0f;
            strokeWidth = 3.0f;
            arrowWidth = 12.0f;
            arrowHeight = 6.0f;
        } else {
            centerRadius = 7.5f;
            strokeWidth = 2.5f;
            arrowWidth = 10.0f;
            arrowHeight = 5.0f;
        }
        setDimensions(centerRadius, strokeWidth, arrowWidth, arrowHeight);
        invalidateSelf();
    }

    @Override // android.graphics.drawable.Drawable
    public int getAlpha() {
        return this.ring.alpha;
    }

    @Override // android.graphics.drawable.Drawable
    public int getOpacity() {
        return -3;
    }
}
