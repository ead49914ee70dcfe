/*
 * An ImageView drawn on an oval ShapeDrawable, filled with a theme color and lifted by 4dp of
 * elevation. It forwards its own animation start and end callbacks to an optional listener field.
 */
package app.progress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.core.view.ViewPropertyAnimatorCompat;

import java.util.WeakHashMap;

import app.ui.ThemeAttrs;
import views.ViewRegistry;

public class CircleView extends ImageView {
    public int color;
    public Animation.AnimationListener listener;

    public CircleView(Context context) {
        super(context);
        float density = getContext().getResources().getDisplayMetrics().density;
        TypedArray attributes = getContext().obtainStyledAttributes(ThemeAttrs.attrs);
        // Index 0 of ThemeAttrs.attrs supplies the fill color, with -328966 used when the theme
        // leaves it unset; recycle releases the TypedArray, so it must follow the read.
        this.color = attributes.getColor(0, -328966);
        attributes.recycle();
        ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
        WeakHashMap<View, ViewPropertyAnimatorCompat> viewMap = ViewRegistry.views;
        // Elevation takes pixels, so 4dp becomes density * 4, which is 8px on a density-2 screen.
        setElevation(density * 4.0f);
        shapeDrawable.getPaint().setColor(this.color);
        setBackground(shapeDrawable);
    }

    @Override // android.view.View
    public void onAnimationEnd() {
        super.onAnimationEnd();
        Animation.AnimationListener animationListener = this.listener;
        // Without a listener only the View's own handling runs; with one, it receives the view's
        // current Animation.
        if (animationListener != null) {
            animationListener.onAnimationEnd(getAnimation());
        }
    }

    @Override // android.view.View
    public void onAnimationStart() {
        super.onAnimationStart();
        Animation.AnimationListener animationListener = this.listener;
        if (animationListener != null) {
            animationListener.onAnimationStart(getAnimation());
        }
    }

    @Override // android.view.View
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override // android.view.View
    public void setBackgroundColor(int color) {
        // Only recolors the oval background. If another background was set, the call does nothing:
        // color keeps its old value and the platform setBackgroundColor is not called.
        if (getBackground() instanceof ShapeDrawable) {
            ((ShapeDrawable) getBackground()).getPaint().setColor(color);
            this.color = color;
        }
    }
}
