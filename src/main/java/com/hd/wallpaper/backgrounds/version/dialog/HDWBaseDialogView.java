/*
 * Dialog container that inflates a shared layout with a top image and a close button, clamps the
 * top image's height between two dimension values while measuring, and after its children draw
 * erases a nine-patch mask shape from a thin strip along the top edge. The erasing happens only
 * when a top image bitmap has been set through setTopImage and the image view is visible.
 */
package com.hd.wallpaper.backgrounds.version.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hd.wallpaper.backgrounds.TorveTecApplication;
import com.hd.wallpaper.backgrounds.R;

import app.util2.ScreenUtils;
import app.util.DisplayUtils;

public class HDWBaseDialogView extends LinearLayout {

    public ImageView mTopImageView; // 上部的大提示图
    public ImageView mCloseImageView; // 右上角的关闭按钮
    public int mMinTopImageHeight; // 顶部图片的最小高度
    public int mMaxTopImageHeight; // 顶部图片的最大高度
    /**
     * Kept by either setTopImage overload; dispatchDraw and setRect use it only to decide whether
     * to draw the mask.
     */
    public Bitmap mOriginalBitmap;
    /**
     * Decoded once in init; its nine-patch chunk is read on every draw.
     */
    public Bitmap mMask;
    public Rect mMaskRect;

    public HDWBaseDialogView(Context context) {
        this(context, null);
    }

    public HDWBaseDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mMask = BitmapFactory.decodeResource(getResources(), R.drawable.dialogs_ad_mark_outside);
        // Inflation goes through the application context, with this view as the parent.
        LayoutInflater.from(TorveTecApplication.sContext)
                .inflate(R.layout.base_dialog_layout, this);
        mTopImageView = findViewById(R.id.dialog_top_image);
        mTopImageView = findViewById(R.id.dialog_top_image);
        mCloseImageView = findViewById(R.id.dialog_close_img);

        View dv = findViewById(R.id.root_view);
        // Side padding becomes 10dp on both sides and the top padding shrinks by 6dp; the bottom
        // padding keeps its layout value.
        dv.setPadding(ScreenUtils.dpToPx(10f), dv.getPaddingTop() - ScreenUtils.dpToPx(6f),ScreenUtils.dpToPx(10f), dv.getPaddingBottom());
        mMaxTopImageHeight = TorveTecApplication.sContext.getResources().getDimensionPixelSize(R.dimen.base_dialog_top_image_max_height);

        mMinTopImageHeight = TorveTecApplication.sContext.getResources().getDimensionPixelSize(R.dimen.base_dialog_top_image_min_height);

    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Drawing the mask after the children, with DST_OUT, clears the children's pixels wherever
        // the mask is opaque.
        super.dispatchDraw(canvas);
        if (mTopImageView == null || mTopImageView.getVisibility() != View.VISIBLE || mOriginalBitmap == null) {
            return;
        }

        setRect();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        NinePatch ninePatch = new NinePatch(mMask, mMask.getNinePatchChunk(), null);
        ninePatch.draw(canvas, mMaskRect, paint);
        paint.setXfermode(null);
    }

    public void setTopImage(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        mOriginalBitmap = bitmap;
        mTopImageView.setImageBitmap(bitmap);
        invalidate();
    }

    public void setTopImage(int resourceId) {
        try {
            mOriginalBitmap = BitmapFactory.decodeResource(getResources(), resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mTopImageView.setImageBitmap(mOriginalBitmap);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent measures first so the image view's measured height is available to clamp.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 竖屏时按屏幕高宽比放大顶部图片的最大高度
        final float ratio;
        if (DisplayUtils.isLandscape(getContext())) {
            ratio = 1.0f;
        } else {
            ratio = DisplayUtils.getScreenHeight(getContext()) * 1.0f / DisplayUtils.getScreenWidth(getContext());
        }
        // Both bounds are re-read on every pass, so the portrait scaling applies to the base value
        // instead of compounding.
        mMaxTopImageHeight = TorveTecApplication.sContext.getResources().getDimensionPixelSize(R.dimen.base_dialog_top_image_max_height);
        mMinTopImageHeight = TorveTecApplication.sContext.getResources().getDimensionPixelSize(R.dimen.base_dialog_top_image_min_height);
        // Example: a 200px base on a 1080x2160 portrait screen gives ratio 2.0 and a 400px
        // maximum; the compound assignment truncates to int.
        mMaxTopImageHeight *= ratio;

        int height = mTopImageView.getMeasuredHeight() > mMaxTopImageHeight ? mMaxTopImageHeight : mTopImageView.getMeasuredHeight();
        // The minimum is applied last, so it wins if it exceeds the maximum; with bounds 120 and
        // 400, a measured 500 becomes 400 and 80 becomes 120.
        height = height < mMinTopImageHeight ? mMinTopImageHeight : height;
        ViewGroup.LayoutParams params = mTopImageView.getLayoutParams();
        params.height = height;
        // setLayoutParams asks for another layout pass with the clamped height.
        mTopImageView.setLayoutParams(params);
    }

    private void setRect() {
        if (mOriginalBitmap == null)
            return;
        // The mask strip is 6.7dp tall at the top, inset 24dp from both sides of the measured
        // width.
        float d = 24f;

        int maskHeight = ScreenUtils.dpToPx(6.7f);
        int left = ScreenUtils.dpToPx(d);
        int right = getMeasuredWidth() - left;

        mMaskRect = new Rect(left, 0, right, maskHeight);
    }


}
