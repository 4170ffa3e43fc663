/*
 * Measures its visible children against the incoming specs and takes the largest measured width
 * and height as its own desired size. It then measures again the children that asked for
 * MATCH_PARENT in either direction, so they fill the size it settled on. Layout places each
 * visible child at its margins with its measured size.
 */
package view.render;

import android.util.AttributeSet;
import android.view.View.MeasureSpec;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import widget.base.ItemGroup;

/**
 * Stacks children at the top-left corner, offset only by their margins. Children must carry
 * FrameLayoutNode.LayoutParams, or the casts throw ClassCastException.
 */
public class FrameLayoutNode extends FrameGroup {
    /**
     * A scratch list rebuilt on every onMeasure and used only between the two measuring passes.
     */
    public ArrayList<ViewNode> matchParentChildren = new ArrayList();

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attr) {
        return new LayoutParams(attr);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The left, top, right and bottom arguments are not used; child positions depend only on
        // margins and measured sizes.
        for(int i = 0, count = this.getChildCount(); i < count; i++) {
            ViewNode child = this.getChild(i);
            if (child.getVisibility()) {
                LayoutParams lp = (LayoutParams)child.getLayoutParams();
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                int childLeft = lp.marginLeft;
                int childTop = lp.marginTop;
                child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
            }
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MATCH_PARENT children are measured here too, so they count toward maxWidth and maxHeight
        // before they are measured again.
        this.measureChildren(widthMeasureSpec, heightMeasureSpec);
        this.matchParentChildren.clear();
        int maxWidth = 0;
        int maxHeight = 0;
        int count = this.getChildCount();

        for(int i = 0; i < count; ++i) {
            ViewNode child = this.getChild(i);
            if (child.getVisibility()) {
                maxWidth = Math.max(child.getMeasuredWidth(), maxWidth);
                maxHeight = Math.max(child.getMeasuredHeight(), maxHeight);
                LayoutParams lp = (LayoutParams)child.getLayoutParams();
                if (lp.width == LayoutParams.MATCH_PARENT || lp.height == LayoutParams.MATCH_PARENT) {
                    this.matchParentChildren.add(child);
                }
            }
        }

        this.setMeasuredSize(resolveSize(maxWidth, widthMeasureSpec), resolveSize(maxHeight, heightMeasureSpec));
        count = this.matchParentChildren.size();

        // Children that match the parent are measured again against the resolved size
        for(int i = 0; i < count; ++i) {
            ViewNode child = this.matchParentChildren.get(i);
            LayoutParams lp = (LayoutParams)child.getLayoutParams();
            int width = lp.width;
            int height = lp.height;
            int childWidthMeasureSpec;
            int childHeightMeasureSpec;
            // -2 is MATCH_PARENT. Example: a measured width of 300 with margins of 10 and 20 gives
            // an EXACTLY 270 spec.
            if (width == -2) {
                childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(this.getMeasuredWidth() - lp.marginLeft - lp.marginRight, MeasureSpec.EXACTLY);
            } else {
                // The other axis is measured as in measureChild, from the original parent spec.
                childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec, lp.marginLeft + lp.marginRight, lp.width);
            }

            if (height == -2) {
                childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(this.getMeasuredHeight() - lp.marginTop - lp.marginBottom, MeasureSpec.EXACTLY);
            } else {
                childHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec, lp.marginTop + lp.marginBottom, lp.height);
            }

            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
        }

    }

    @Override
    public LayoutParams createDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public FrameLayoutNode() {
        this(null, null);
    }

    public FrameLayoutNode(@Nullable AttributeSet attrs, @Nullable ItemGroup assetBundle) {
        super(attrs, assetBundle);
    }

    public static class LayoutParams extends FrameGroup.LayoutParams {

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(AttributeSet attrs) {
            super(attrs);
        }
    }
}
