/*
 * Draws a single ImageItem scaled into this node's bounds according to a scale mode. The node
 * registers itself as the item's listener, so size changes reported by the item come back through
 * invalidateDrawableAsset. The item's width and height are cached in assetWidth and assetHeight.
 * These cached values are the desired size in onMeasure, and updateScaleMatrix combines them with
 * the node's current size into a matrix that is concatenated onto the canvas before the item
 * draws. The matrix is rebuilt when the bounds change and when the item reports a new size.
 */
package view.render;

import android.opengl.Matrix;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import widget.base.ImageItem;
import widget.base.ItemGroup;
import widget.base.ResizableItem;
import app.gl.canvas.GLCanvas;
import app.template.xml.ResourceReference;

public class FrameImage extends ViewNode implements ResizableItem.ImageAssetDelegate {
    public ImageItem asset;
    public int assetWidth;
    public int assetHeight;
    /**
     * A 4x4 column-major matrix: indices 0 and 5 hold the x and y scale, and 12 and 13 hold the x
     * and y translation.
     */
    public float[] matrix = new float[16];
    // 2 = centerCrop, 1 = fitCenter, 0 = fitXY
    public int scaleMode = 2;

    @Override
    public void invalidateDrawableAsset(ResizableItem drawable) {
        if (drawable != null) {
            int width = drawable.getWidth();
            int height = drawable.getHeight();
            // The matrix is rebuilt only when the size actually changes, but invalidate runs in
            // every case.
            if (width != this.assetWidth || height != this.assetHeight) {
                this.assetWidth = width;
                this.assetHeight = height;
                this.updateScaleMatrix();
            }
        }

        this.invalidate();
    }

    @Override
    public void onDrawChildren(GLCanvas canvas) {
        if (this.asset != null) {
            // The item draws at its own pixel size, and the concatenated matrix maps it into the
            // view.
            canvas.concatMatrix(this.matrix);
            this.asset.draw(canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        ImageItem asset = this.asset;
        if (asset != null) {
            width = this.assetWidth;
            height = this.assetHeight;
        }

        this.setMeasuredSize(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public void onBoundsChanged(int left, int top, int right, int bottom) {
        super.onBoundsChanged(left, top, right, bottom);
        this.updateScaleMatrix();
    }

    /**
     * Example with a 200x100 image in a 100x100 view: the image aspect of 2 is at least the view
     * aspect of 1. centerCrop scales by 100/100 = 1 and shifts x by (100 - 200) / 2 = -50,
     * cropping both sides. fitCenter scales by 100/200 = 0.5 and shifts y by (100 - 50) / 2 = 25.
     * A zero height or view height gives float infinity or NaN rather than an exception.
     */
    public final void updateScaleMatrix() {
        if (this.asset != null) {
            int bw = this.assetWidth;
            int bh = this.assetHeight;
            int viewWidth = this.getWidth();
            int viewHeight = this.getHeight();
            Matrix.setIdentityM(this.matrix, 0);
            float ratio;
            // An image wider than the view fills the height and is centred horizontally; a taller
            // one fills the width and is centred vertically.
            if (this.scaleMode == 2) {
                if (1.0F * (float) bw / (float) bh >= 1.0F * (float) viewWidth / (float) viewHeight) {
                    ratio = 1.0F * (float) viewHeight / (float) bh;
                    this.matrix[12] = ((float) viewWidth - (float) bw * ratio) / 2.0F;
                } else {
                    ratio = 1.0F * (float) viewWidth / (float) bw;
                    this.matrix[13] = ((float) viewHeight - (float) bh * ratio) / 2.0F;
                }

                this.matrix[0] = ratio;
                this.matrix[5] = ratio;
            } else if (this.scaleMode == 1) {
                if (1.0F * (float) bw / (float) bh >= 1.0F * (float) viewWidth / (float) viewHeight) {
                    ratio = 1.0F * (float) viewWidth / (float) bw;
                    this.matrix[13] = ((float) viewHeight - (float) bh * ratio) / 2.0F;
                } else {
                    ratio = 1.0F * (float) viewHeight / (float) bh;
                    this.matrix[12] = ((float) viewWidth - (float) bw * ratio) / 2.0F;
                }

                this.matrix[0] = ratio;
                this.matrix[5] = ratio;
            } else {
                // fitXY stretches each axis on its own, with no translation.
                this.matrix[0] = 1.0F * (float) viewWidth / (float) bw;
                this.matrix[5] = 1.0F * (float) viewHeight / (float) bh;
            }
        }
    }

    /**
     * The previous item's listener is removed before the item is replaced, so the old item stops
     * calling back into this node. A null item also resets the cached size and the matrix.
     */
    public final void setAsset(ImageItem drawable) {
        ResizableItem previousAsset = this.asset;
        if (previousAsset != null) {
            previousAsset.setListener(null);
        }

        this.asset = drawable;
        if (drawable == null) {
            this.assetWidth = 0;
            this.assetHeight = 0;
            Matrix.setIdentityM(this.matrix, 0);
        } else {
            drawable.setListener(this);
            this.assetWidth = this.asset.getWidth();
            this.assetHeight = this.asset.getHeight();
        }

    }

    public void setImageAsset(ImageItem asset) {
        int previousBitmapWidth = this.assetWidth;
        int previousBitmapHeight = this.assetHeight;
        this.setAsset(asset);
        // Layout is requested only when the cached size changed, because onMeasure depends only on
        // that size; a redraw is requested every time.
        if (previousBitmapWidth != this.assetWidth || previousBitmapHeight != this.assetHeight) {
            this.requestLayout();
        }

        this.invalidate();
    }

    public void setScaleMode(int scaleMode) {
        if (scaleMode != this.scaleMode) {
            this.scaleMode = scaleMode;
            this.requestLayout();
            this.invalidate();
        }
    }

    public FrameImage() {
        this(null, null);
    }

    public FrameImage(@Nullable AttributeSet attrs, @Nullable ItemGroup assetBundle) {
        super(attrs, assetBundle);
        if (attrs != null) {
            String scaleModeVal = attrs.getAttributeValue(null, "scaleMode");
            byte scaleModeIndex = -1;
            // Matches by hashCode and then confirms with equals. A missing or unrecognised value
            // leaves scaleModeIndex at -1, which keeps the default scaleMode.
            switch (scaleModeVal == null ? 0 : scaleModeVal.hashCode()) {
                case 97441490:
                    if (scaleModeVal.equals("fitXY")) {
                        scaleModeIndex = 2;
                    }
                    break;

                case 520762310:
                    if (scaleModeVal.equals("fitCenter")) {
                        scaleModeIndex = 1;
                    }
                    break;

                case 1161480325:
                    if (scaleModeVal.equals("centerCrop")) {
                        scaleModeIndex = 0;
                    }
                    break;
            }

            // Converts the parsed index into the scaleMode codes: centerCrop becomes 2, fitCenter
            // 1 and fitXY 0.
            switch (scaleModeIndex) {
                case 0:
                    this.scaleMode = 2;
                    break;
                case 1:
                    this.scaleMode = 1;
                    break;
                case 2:
                    this.scaleMode = 0;
                    break;
            }

            String assetUrl = attrs.getAttributeValue(null, "drawable");
            // The drawable is looked up only when an asset bundle is given, and an id the bundle
            // does not hold leaves the node without an image.
            if (assetUrl != null) {
                if (assetBundle != null) {
                    ResourceReference ref = ResourceReference.parse(assetUrl);
                    ImageItem asset = assetBundle.find(ref.getId());
                    if (asset != null) {
                        this.setImageAsset(asset);
                    }
                }
            }
        }
    }
}
