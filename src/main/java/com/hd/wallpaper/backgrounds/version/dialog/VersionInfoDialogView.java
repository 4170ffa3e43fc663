/*
 * Update dialog body that binds its title, content, cancel and ok buttons, banner pager and dot
 * indicator once inflated. setData fills them from a VersionInfo's dialog config and sizes the
 * indicator to the banner count, and the page listener maps each selected page to a dot by taking
 * the position modulo that count. With more than one banner the adapter reports a huge count and
 * the pager auto-scrolls; with none the banner area is hidden.
 */
package com.hd.wallpaper.backgrounds.version.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.hd.wallpaper.backgrounds.R;
import com.hd.wallpaper.backgrounds.version.view.AutoScrollViewPager;

import app.image.ImageLoader;
import version.VersionInfo;

import java.util.List;

public class VersionInfoDialogView extends LinearLayout {


    public RelativeLayout mPageContainer;
    public AutoScrollViewPager mPager;
    public TextView mTitleView;
    public TextView mContentView;
    public TextView mCancel;
    public TextView mOk;

    public int versionCode;
    public VersionDialogIndicator mIndicator;
    /**
     * Banner count read by the page listener and the adapter for their modulo; it starts at 1 and
     * setData overwrites it.
     */
    public int mSize = 1;
    public Context mContext;

    public int getVersionCode() {
        return versionCode;
    }

    public VersionInfoDialogView(Context context) {
        super(context);
    }

    public VersionInfoDialogView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mPager = findViewById(R.id.version_dialog_pager);
        mTitleView = findViewById(R.id.version_dialog_title);
        mContentView = findViewById(R.id.version_dialog_content);
        mCancel = findViewById(R.id.version_dialog_cancel);
        mOk = findViewById(R.id.version_dialog_ok);
        mIndicator = findViewById(R.id.version_dialog_pager_indicator);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mIndicator.selection(position%mSize);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mPageContainer = findViewById(R.id.version_dialog_pager_layout);
    }

    public void setData(VersionInfo info) {
        if(info==null) return;
        versionCode = info.getVersionCode();
        VersionInfo.DialogConfig dialogConfig = info.getDialogConfig();
        // Without a dialog config only the version code is stored.
        if (dialogConfig != null) {
            mTitleView.setText(dialogConfig.title);
            mContentView.setText(info.getUpdateLog());

            VersionInfoDialogView.ImagePagerAdapter adapter = new VersionInfoDialogView.ImagePagerAdapter(info.getDialogConfig().banners);
            // mSize is set before setAdapter because getCount and instantiateItem read it.
            mSize = info.getDialogConfig().banners == null ? 0 : info.getDialogConfig().banners.size();
            mIndicator.setCount(mSize);
            mPager.setAdapter(adapter);
            if(mSize>1){
                // The lit dot follows the pager's current item; auto-scroll then runs every 2000ms
                // with scroll animations twice as long.
                mIndicator.selection(mPager.getCurrentItem()%mSize);
                mPager.startAutoScroll();
                mPager.setAutoScrollDurationFactor(2.0); //设置轮播滚动动画的时长倍数
                mPager.setInterval(2000L);
            }else if(mSize==0){
                mIndicator.setVisibility(GONE);
                mPageContainer.setVisibility(GONE);
            }
        }
    }

    public void setOnCancelListener(OnClickListener l) {
        mCancel.setOnClickListener(l);
    }

    public void setOnOkListener(OnClickListener l) {
        mOk.setOnClickListener(l);
    }


    public class ImagePagerAdapter extends PagerAdapter {
        public List<String> imageUrls;

        public ImagePagerAdapter(List<String> imageUrls) {
            this.imageUrls = imageUrls;
        }

        @Override
        public int getCount() {
            // 轮播时无限轮播
            return imageUrls != null && imageUrls.size() > 1 ? Integer.MAX_VALUE : mSize;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the pager rebuild every page on each data-set change.
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Each page is a new ImageView that shows a default banner until the loader fills it
            // with the URL at position modulo mSize.
            ImageView image = new ImageView(mContext);
            /*设置默认图片*/
            image.setImageResource(R.mipmap.version_dialog_default_banner);

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setLayoutParams(params);
            /*添加到容器*/
            container.addView(image);
            /*每页更新图片*/
            ImageLoader.withContext(container.getContext())
                    .load(imageUrls.get(position%mSize))
                    .into(image);
            return image;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The page object is the ImageView itself, matching the identity check in
            // isViewFromObject.
            container.removeView((View) object);

        }
    }

}
