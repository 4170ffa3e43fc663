/*
 * Holds an ordered list of child ViewNodes and passes tree-wide operations down to them: snapshot
 * updates, drawing, visibility changes, id lookup and GL listener changes all walk the children in
 * index order after this node handles its own part. Children come in through the addFrame chain,
 * which fills in default layout params, rejects children that already have a parent and gives each
 * one this group's GL context. Every removal path goes through detachChild, so a removed child
 * loses both its context and its parent. getChildMeasureSpec and the measureChild helpers turn a
 * parent spec plus margins into child specs for subclasses' onMeasure.
 */
package view.render;

import android.util.AttributeSet;
import android.view.View.MeasureSpec;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import widget.base.ItemGroup;
import app.gl.canvas.GLCanvas;
import video.gl.util.Preconditions;

public abstract class FrameGroup extends ViewNode {
    /**
     * Traversal and drawing follow list order, so a child added later is drawn after the ones
     * before it.
     */
    public ArrayList<ViewNode> children = new ArrayList();

    /**
     * Appends at the end and keeps the child's own layout params when it already has some.
     */
    public void addFrame(ViewNode child) {
        addFrame(child, this.getChildCount());
    }

    @Override
    public void applySnapshot(long time) {
        super.applySnapshot(time);

        // Each child gets the same time after this node, so one call updates the whole subtree.
        for(int i = 0, count = this.getChildCount(); i < count; i++) {
            this.getChild(i).applySnapshot(time);
        }
    }

    @Override
    public void onDraw(GLCanvas canvas) {
        super.onDraw(canvas);

        // Invisible children are skipped entirely. Each visible child draws into its own
        // sub-canvas built from its properties, and that sub-canvas is released right after the
        // child's draw.
        for(int i = 0, count = this.getChildCount(); i < count; i++) {
            ViewNode child = this.getChild(i);
            if (child.getVisibility()) {
                GLCanvas sub = canvas.subGLCanvas(child.getProperties());
                child.draw(sub);
                sub.release();
            }
        }
    }

    @Override
    public void setChildVisibility(ViewNode view, boolean visibility) {
        super.setChildVisibility(view, visibility);

        // The call goes to every child, not only the target, so a view deeper in the tree can be
        // reached.
        for(int i = 0, count = this.getChildCount(); i < count; i++) {
            this.getChild(i).setChildVisibility(view, visibility);
        }
    }

    @Nullable
    @Override
    public <T> T findViewById(String id) {
        // Searches each child's subtree in index order and returns the first non-null result. With
        // no children or no match, the result is null.
        for(int i = 0, count = this.getChildCount(); i < count; i++) {
            T view = this.getChild(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }

        return null;
    }

    public LayoutParams generateLayoutParams(AttributeSet attr) {
        return new LayoutParams(attr);
    }

    /**
     * Combines the parent's spec, the space taken by margins and the child's requested size. A
     * size of zero or more always becomes EXACTLY that size; MATCH_PARENT and WRAP_CONTENT get the
     * remaining space, with a mode that depends on the parent's mode. Example: EXACTLY 300 with 20
     * of margins and WRAP_CONTENT gives AT_MOST 280, while the same spec with childDimension 100
     * gives EXACTLY 100.
     */
    public static int getChildMeasureSpec(int spec, int padding, int childDimension) {
        int specMode = MeasureSpec.getMode(spec);
        int specSize = MeasureSpec.getSize(spec);
        // Clamped so that margins larger than the available size give 0 rather than a negative
        // size.
        int size = Math.max(0, specSize - padding);
        // Any other negative childDimension matches no branch, which leaves a spec of size 0 with
        // mode 0, the value of MeasureSpec.UNSPECIFIED.
        int resultSize = 0;
        int resultMode = 0;
        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                // Parent has imposed no constraints on the child
                if (childDimension >= 0) {
                    // Child wants a specific size... let them have it
                    resultSize = childDimension;
                    resultMode = MeasureSpec.EXACTLY;
                } else if (childDimension == LayoutParams.MATCH_PARENT) {
                    // Child wants to be our size, but our size is not fixed.
                    resultSize = size;
                    resultMode = MeasureSpec.UNSPECIFIED;
                } else if (childDimension == LayoutParams.WRAP_CONTENT) {
                    // Child wants to determine its own size.
                    resultSize = size;
                    resultMode = MeasureSpec.UNSPECIFIED;
                }
                break;

            case MeasureSpec.EXACTLY:
                // Parent has imposed a specific size on the child
                if (childDimension >= 0) {
                    // Child wants a specific size... let them have it
                    resultSize = childDimension;
                    resultMode = MeasureSpec.EXACTLY;
                } else if (childDimension == LayoutParams.MATCH_PARENT) {
                    // Child wants to be our size... find out how big it should
                    // be
                    resultSize = size;
                    resultMode = MeasureSpec.EXACTLY;
                } else if (childDimension == LayoutParams.WRAP_CONTENT) {
                    // Child wants to determine its own size. It can't be
                    // bigger than us.
                    resultSize = size;
                    resultMode = MeasureSpec.AT_MOST;
                }
                break;

            case MeasureSpec.AT_MOST:
                // Parent has imposed a maximum size on the child
                if (childDimension >= 0) {
                    // Child wants a specific size... let them have it
                    resultSize = childDimension;
                    resultMode = MeasureSpec.EXACTLY;
                } else if (childDimension == LayoutParams.MATCH_PARENT) {
                    // Child wants to be our size, but our size is not fixed.
                    // Constrain child to not be bigger than us.
                    resultSize = size;
                    resultMode = MeasureSpec.AT_MOST;
                } else if (childDimension == LayoutParams.WRAP_CONTENT) {
                    // Child wants to determine its own size. It can't be
                    // bigger than us.
                    resultSize = size;
                    resultMode = MeasureSpec.AT_MOST;
                }
                break;
        }

        return MeasureSpec.makeMeasureSpec(resultSize, resultMode);
    }

    public FrameGroup() {
        this(null, null);
    }

    public FrameGroup(@Nullable AttributeSet attr, @Nullable ItemGroup assetBundle) {
        super(attr, assetBundle);
    }

    /**
     * Falls back to createDefaultLayoutParams, which subclasses override to supply their own
     * params type.
     */
    public void addFrame(ViewNode child, int index) {
        LayoutParams lp = child.getLayoutParams();
        if (lp == null) {
            lp = this.createDefaultLayoutParams();
        }

        this.addFrame(child, index, lp);
    }

    /**
     * index must be between 0 and getChildCount() inclusive; otherwise ArrayList.add throws
     * IndexOutOfBoundsException.
     */
    public void addFrame(ViewNode view, int index, LayoutParams layoutParams) {
        if (view == null) {
            throw new IllegalArgumentException("Cannot add a null child view to a ViewGroup");
        } else if (view.getParent() != null) {
            throw new IllegalArgumentException("The specified child already has a parent.");
        } else {
            this.requestLayout();
            this.invalidate();
            this.children.add(index, view);
            view.setLayoutParams(layoutParams);
            view.setParent(this);
            // Hands the child this group's listener so its invalidations reach the same renderer.
            // If the group has no listener yet, a later setGlContext pushes one down through the
            // tree.
            view.setGlContext(this.getGlContext());
        }
    }

    public ViewNode getChild(int index) {
        return this.children.get(index);
    }

    public int getChildCount() {
        return this.children.size();
    }

    @Override
    public void setGlContext(GLContentListener listener) {
        super.setGlContext(listener);

        // Recursion makes every node in the subtree share one listener.
        for(int i = 0, count = this.getChildCount(); i < count; i++) {
            this.getChild(i).setGlContext(listener);
        }

    }

    @Override
    public void clearGlContext() {
        super.clearGlContext();
        // Each child clears its own subtree in turn.
        for(int i = 0, count = this.getChildCount(); i < count; i++) {
            this.getChild(i).clearGlContext();
        }

    }

    public LayoutParams createDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Every child is detached before the list is emptied, so none keeps a parent or GL context
     * from this group.
     */
    public void removeAllFrame() {
        for(int i = 0, count = this.getChildCount(); i < count; i++) {
            this.detachChild(this.getChild(i));
        }
        this.children.clear();

    }

    public void removeFrame(ViewNode child) {
        // remove(Object) compares with equals, and a node that is not in the list is neither
        // removed nor detached.
        if (this.children.remove(child)) {
            this.detachChild(child);
        }

    }

    public void removeFrameAt(int index) {
        // A negative index is ignored. An index at or beyond getChildCount() makes
        // ArrayList.remove throw IndexOutOfBoundsException.
        if (index >= 0) {
            this.detachChild(this.children.remove(index));
        }

    }

    /**
     * Margins are passed as padding, so the child is offered the parent's space minus its own
     * margins. The child must already have layout params.
     */
    public void measureChild(ViewNode child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        LayoutParams lp = child.getLayoutParams();
        int childWidthMeasureSpec = getChildMeasureSpec(parentWidthMeasureSpec, lp.marginLeft + lp.marginRight, lp.width);
        int childHeightMeasureSpec = getChildMeasureSpec(parentHeightMeasureSpec, lp.marginTop + lp.marginBottom, lp.height);
        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    public void measureChildren(int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        for(int i = 0, count = this.getChildCount(); i < count; i++) {
            ViewNode child = this.getChild(i);
            // Invisible children are not measured.
            if (child.getVisibility()) {
                this.measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpec);
            }
        }

    }

    /**
     * The GL context is cleared before the parent link is dropped. The method is final, so every
     * removal path in subclasses detaches a child the same way.
     */
    public final void detachChild(ViewNode child) {
        child.clearGlContext();
        child.setParent(null);
    }

    public static class LayoutParams {

        /**
         * Negative sentinels let getChildMeasureSpec treat any value of zero or more as an exact
         * size.
         */
        public static final int WRAP_CONTENT = -1;
        public static final int MATCH_PARENT = -2;

        public int width;
        public int height;
        public int marginLeft;
        public int marginTop;
        public int marginRight;
        public int marginBottom;

        public LayoutParams(int width, int height) {
            this.width = width;
            this.height = height;
        }

        /**
         * Accepts the two keywords or a plain integer. Any other text makes Integer.parseInt throw
         * NumberFormatException, and null fails the precondition.
         */
        public final int parseLayoutSize(String topXmlSize) {
            Preconditions.checkArgument(topXmlSize != null, "Layout size must not null.");
            switch (topXmlSize) {
                case "matchParent":
                    return MATCH_PARENT;

                case "wrapContent":
                    return WRAP_CONTENT;

                default: return Integer.parseInt(topXmlSize);
            }
        }

        /**
         * layoutWidth and layoutHeight are required and go through parseLayoutSize; the four
         * margins are optional integers that default to 0.
         */
        public LayoutParams(AttributeSet attrs) {

            this.width = parseLayoutSize(attrs.getAttributeValue(null, "layoutWidth"));
            this.height = parseLayoutSize(attrs.getAttributeValue(null, "layoutHeight"));

            this.marginLeft = attrs.getAttributeIntValue(null, "layoutLeft", 0);
            this.marginTop = attrs.getAttributeIntValue(null, "layoutTop", 0);
            this.marginRight = attrs.getAttributeIntValue(null, "layoutRight", 0);
            this.marginBottom = attrs.getAttributeIntValue(null, "layoutBottom", 0);
        }
    }
}
