package view.render;

import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import animation.keyframe.PropertyAnimator;
import app.gl.canvas.GLCanvas;
import app.gl.canvas.GLView;
import widget.base.ItemGroup;

/**
 * A node of the GL view tree with measure, layout and draw passes like an Android View. Its
 * transform and alpha are held in a GLView.
 */
public class ViewNode {

    public String id;

    public GLContentListener glContext;

    public FrameGroup parent;

    public int measuredWidth;
    public int measuredHeight;

    /**
     * The last measure request's width spec and height spec.
     * Subclasses override {@link #onMeasure} instead of {@link #measure}.
     * */
    public int lastWidthSpec = -1;
    /**
     * Both start at -1 so the first measure call normally runs onMeasure.
     */
    public int lastHeightSpec = -1;

    public int flags;
    /**
     * Bit flags kept in flags. Visibility uses only the PFLAG_VISIBLE bit.
     */
    private static final int PFLAG_MEASURED_DIMENSION_SET = 0x00000001;
    protected static final int PFLAG_LAYOUT_REQUESTED     = 0x00000002;
    private static final int PFLAG_VISIBLE                = 0x00000004;
    protected static final int PFLAG_VISIBILITY_MASK      = PFLAG_VISIBLE;
    private static final int PFLAG_INVALIDATED            = 0x00000008;

    public float[] viewMatrix = new float[16];

    public GLView properties = new GLView(); // View properties

    public FrameGroup.LayoutParams layoutParams;

    public Rect bounds = new Rect();

    /**
     * Snapshot applied to this view's properties at a given time.
     */
    public PropertyAnimator snapshot;

    public ViewNode() {
        this(null, null);
    }

    /**
     * For size 100: AT_MOST 80 gives 80, AT_MOST 120 gives 100, EXACTLY 80 gives 80, and
     * UNSPECIFIED gives 100.
     */
    public static int resolveSize(int size, int measureSpec) {
        int specMode = View.MeasureSpec.getMode(measureSpec);
        int specSize = View.MeasureSpec.getSize(measureSpec);
        int result;
        switch (specMode) {
            case View.MeasureSpec.AT_MOST:
                result = specSize < size? specSize : size;
                break;
            case View.MeasureSpec.EXACTLY:
                result = specSize;
                break;
            case View.MeasureSpec.UNSPECIFIED:
            default:
                result = size;
                break;
        }
        return result;
    }

    public ViewNode(@Nullable AttributeSet attrs, @Nullable ItemGroup items) {
        boolean isVisible = true;
        if(attrs != null) {
            setId(attrs.getIdAttribute());
            // Views are visible unless the attribute with no namespace says false.
            isVisible = attrs.getAttributeBooleanValue(null, "visibility", true);
        }
        if(isVisible) {
            flags |= PFLAG_VISIBLE;
        }
    }

    /**
     * Laidout this view's bounds, using the specified dimensions and setting whether this view's
     * position has changed.
     */
    public void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    /**
     * Clears the invalidated flag, then draws this view and its children.
     */
    public final void draw(GLCanvas canvas) {
        // The flag is cleared before drawing, so an invalidate made during onDraw marks the node
        // again and reaches the parent.
        flags &= ~PFLAG_INVALIDATED;
        onDraw(canvas);
        onDrawChildren(canvas);
    }

    public void onDraw(GLCanvas canvas) { }

    public void onDrawChildren(GLCanvas canvas) { }

    /**
     * Measure view and its content to determine how large this view should be, and set the measured
     * dimensions by calling the {@link #setMeasuredSize(int, int)}.
     */
    public final void measure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean specChanged = widthMeasureSpec != lastWidthSpec
                || heightMeasureSpec != lastHeightSpec;
        // Only layout clears this flag, so until layout runs, every measure call repeats the work.
        boolean layoutRequested = (flags & PFLAG_LAYOUT_REQUESTED) == PFLAG_LAYOUT_REQUESTED;
        if(specChanged || layoutRequested) {
            // Do the actual work.
            flags &= ~PFLAG_MEASURED_DIMENSION_SET;
            onMeasure(widthMeasureSpec, heightMeasureSpec);
            if((flags & PFLAG_MEASURED_DIMENSION_SET) == 0) {
                throw new IllegalStateException(getClass().getName()
                        + " should call setMeasuredSize() in onMeasure()");
            }
            // The specs are stored only after a measure that set a size, so a thrown measure is
            // retried next time.
            lastWidthSpec = widthMeasureSpec;
            lastHeightSpec = heightMeasureSpec;
        }
    }

    /**
     * Must be called from onMeasure, or measure throws.
     */
    public void setMeasuredSize(final int measuredWidth, final int measuredHeight) {
        flags |= PFLAG_MEASURED_DIMENSION_SET; // Mark measured has been called.
        this.measuredWidth = measuredWidth;
        this.measuredHeight = measuredHeight;
    }

    /**
     * Measure this view. The default resolves both specs against a size of 0. Subclass can
     * override this method to implement its own custom measurement.
     *
     * <p>
     * If you decide to override this method, you must call
     * {@link #setMeasuredSize(int, int)}.
     *
     * @param widthMeasureSpec The suggested horizontal space requirements as packed in the
     *                         measureSpec, specified by the parent.
     * @param heightMeasureSpec The suggested vertical space requirements as packed in the
     *                         measureSpec, specified by the parent.
     */
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST and UNSPECIFIED give 0. EXACTLY gives the spec size.
        setMeasuredSize(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
    }

    public void setVisibility(boolean visible) {
        // No change means no layout request and no visibility callback.
        if(getVisibility() == visible) {
            return;
        }
        // Replaces only the visibility bits and keeps every other flag.
        flags = (flags & ~PFLAG_VISIBILITY_MASK) | (visible? PFLAG_VISIBLE : 0);
        // setVisibility in runtime should request layout
        requestLayout();
        // Passes this node itself to onVisibilityChanged.
        setChildVisibility(this, visible);
    }

    public boolean getVisibility() {
        return (flags & PFLAG_VISIBILITY_MASK) == PFLAG_VISIBLE;
    }

    /**
     * Apply snapshot to this view at the given time.
     *
     * @param timeUs must be in microsecond.
     */
    public void applySnapshot(long timeUs) {
        if(snapshot == null) {
            return;
        }
        snapshot.apply(this, timeUs);
    }

    public void setSnapshot(PropertyAnimator snapshot) {
        this.snapshot = snapshot;
    }

    public void setChildVisibility(ViewNode child, boolean visible) {
        onVisibilityChanged(child, visible);
    }

    public void onVisibilityChanged(ViewNode child, boolean visible) {
    }

    public GLContentListener getGlContext() {
        return glContext;
    }

    public void setGlContext(GLContentListener glContext) {
        this.glContext = glContext;
    }

    public void clearGlContext() {
        glContext = null;
    }

    public Point getXy() {
        // Translation is cast to int, which cuts toward zero: 2.7 gives 2 and -2.7 gives -2.
        return new Point((int) properties.getTranslationX(), (int) properties.getTranslationY());
    }

    public void setXy(Point xy) {
        setTranslationX(xy.x);
        setTranslationY(xy.y);
    }

    public final FrameGroup getParent() {
        return parent;
    }

    public void setParent(FrameGroup parent) {
        // A node has at most one parent. null detaches it or does nothing when it is unattached.
        // Any non-null parent while attached throws, even the same one.
        if(this.parent == null) {
            this.parent = parent;
        } else {
            if(parent != null) {
                throw new RuntimeException("view " + this + " being added, but it already has a parent");
            }
            this.parent = null;
        }
    }

    public int getMeasuredHeight() {
        return measuredHeight;
    }

    public int getMeasuredWidth() {
        return measuredWidth;
    }

    public FrameGroup.LayoutParams getLayoutParams() {
        return this.layoutParams;
    }

    public void setLayoutParams(FrameGroup.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
        // Layout is requested even when the same params are set again.
        requestLayout();
    }

    @Nullable
    public <T> T findViewById(String id) {
        T view = null;
        // Only this node's own id is checked, and a null id never matches. The cast is unchecked,
        // so a wrong T fails at the caller.
        if(id != null && id.equals(this.id)) {
            view = (T) this;
        }
        return  view;
    }

    public boolean isLayoutRequested() {
        return (flags & PFLAG_LAYOUT_REQUESTED) == PFLAG_LAYOUT_REQUESTED;
    }

    /**
     * Marks this view as needing to be relayouted. This will ensure
     * that this view and all of its ancestors are flagged with {@link #PFLAG_LAYOUT_REQUESTED} so
     * that a subsequent call to {@link #layout(int, int, int, int)} method will actually trigger
     * the layout pass.
     */
    public void requestLayout() {
        flags |= PFLAG_LAYOUT_REQUESTED;

        // Propagation stops at an ancestor already flagged. At the root, the GL content is asked
        // to lay out instead.
        if(parent != null && !parent.isLayoutRequested()) {
            parent.requestLayout();
        } else if(parent == null && glContext != null){
            glContext.requestLayoutGLContent(false);
        }
    }

    public void invalidate() {
        // A child already flagged does not notify its parent again until draw clears the flag. The
        // root never sets the flag and notifies its GL content on every call.
        if(parent != null && (flags & PFLAG_INVALIDATED) != PFLAG_INVALIDATED) {
            parent.invalidate();
            flags |= PFLAG_INVALIDATED;

        } else if(parent == null && glContext != null) { // mark glContext.
            glContext.invalidateGLContent(false);
        }
    }

    /**
     * @return whether the bounds changed
     */
    public final boolean updateBounds(int left, int top, int right, int bottom) {
        boolean changed = false;
        // Bounds, properties and onBoundsChanged update only when a coordinate differs.
        if (bounds.left != left || bounds.right != right || bounds.top != top || bounds.bottom != bottom) {
            bounds.set(left, top, right, bottom);
            properties.setLeftTopRightBottom(left, top, right, bottom);
            onBoundsChanged(left, top, right, bottom);
            changed = true;
        }
        return changed;
    }

    public void onBoundsChanged(int left, int top, int right, int bottom) {}

    /**
     * Call this to lay out current view's bounds. It calls onLayout when the bounds changed or
     * a layout was requested.
     */
    public final void layout(int left, int top, int right, int bottom) {
        boolean changed = updateBounds(left, top, right, bottom);
        // onLayout runs when the bounds changed or a layout was requested.
        if (changed || (flags & PFLAG_LAYOUT_REQUESTED) == PFLAG_LAYOUT_REQUESTED) {
            onLayout(changed, left, top, right, bottom);
            // Ensure that this view knows that layout is done
            flags &= ~PFLAG_LAYOUT_REQUESTED;
        }
    }

    /**
     * @return the left position of this view for positioning on the screen, in pixels
     */
    public int getLeft() {
        return bounds.left;
    }

    /**
     * @return the right position of this view for positioning on the screen, in pixels
     */
    public int getRight() {
        return bounds.right;
    }

    /**
     * @return the top position of this view for positioning on the screen, in pixels
     */
    public int getTop() {
        return bounds.top;
    }

    /**
     * @return the bottom position of this view for positioning on the screen, in pixels
     */
    public int getBottom() {
        return bounds.bottom;
    }

    /**
     * @return the width of this view on the screen, in pixels
     */
    public int getWidth() {
        return bounds.width();
    }

    /**
     * @return the height of this view on the screen, in pixels
     */
    public int getHeight() {
        return bounds.height();
    }

    public float[] getViewMatrix() {
        // The same array is refilled and returned on every call, so earlier results are
        // overwritten.
        properties.getMatrix(viewMatrix);
        return viewMatrix;
    }

    public GLView getProperties() {
        return properties;
    }

    /**
     * @return The opacity of the view.
     * This can be a value from 0 (fully transparent) to 1 (fully opaque);
     */
    public float getAlpha() {
        return properties.getAlpha();
    }

    /**
     * @param alpha The opacity of the view.
     * This can be a value from 0 (fully transparent) to 1 (fully opaque);
     */
    public void setAlpha(float alpha) {
        // Like the setters below, this invalidates only when the value differs and never requests
        // layout.
        if(properties.getAlpha() != alpha) {
            properties.setAlpha(alpha);
            invalidate();
        }
    }

    /**
     * @return The degrees that the view is rotated around the pivot point
     */
    public float getRotation() {
        return properties.getRotation();
    }

    public void setRotation(float rotation) {
        if(rotation != properties.getRotation()) {
            properties.setRotation(rotation);
            invalidate();
        }
    }

    /**
     * @return The amount that the view is scaled in x around the pivot point, as a proportion of
     * the view's unscaled width.
     */
    public float getScaleX() {
        return properties.getScaleX();
    }

    /**
     * This has no effect on layout
     */
    public void setScaleX(float scaleX) {
        if(scaleX != properties.getScaleX()) {
            properties.setScaleX(scaleX);
            invalidate();
        }
    }

    /**
     * @return The amount that the view is scaled in y around the pivot point, as a proportion of
     * the view's unscaled height.
     */
    public float getScaleY() {
        return properties.getScaleY();
    }

    /**
     * This has no effect on layout
     */
    public void setScaleY(float scaleY) {
        if(scaleY != properties.getScaleY()) {
            properties.setScaleY(scaleY);
            invalidate();
        }
    }

    /**
     *  @return The horizontal location of this view relative to its laid out left position.
     */
    public float getTranslationX() {
        return properties.getTranslationX();
    }

    /**
     * This has no effect on layout
     */
    public void setTranslationX(float translationX) {
        if(translationX != properties.getTranslationX()) {
            properties.setTranslationX(translationX);
            invalidate();
        }
    }

    /**
     *  @return The vertical location of this view relative to its laid out top position.
     */
    public float getTranslationY() {
        return properties.getTranslationY();
    }

    /**
     * This has no effect on layout
     */
    public void setTranslationY(float translationY) {
        if(translationY != properties.getTranslationY()) {
            properties.setTranslationY(translationY);
            invalidate();
        }
    }

    /**
     * @return this view's id
     */
    @Nullable
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
