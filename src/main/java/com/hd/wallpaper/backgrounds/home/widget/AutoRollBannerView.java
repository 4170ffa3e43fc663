/*
 * Shows a horizontally paged banner carousel: a title, a row of dot indicators and a ViewPager
 * that advances one page every 3000 ms and animates each change over a fixed 1000 ms. Call
 * setBanners before start. start builds the dots and adapter once, then starts the timer.
 * onWindowVisibilityChanged, page-state changes and dot taps turn the timer on and off through
 * start and stop. Only one timer runs at a time, because mDisposableObserver is non-null while one
 * is live. Touch interception asks the parent not to steal events so swipes reach the pager.
 */
package com.hd.wallpaper.backgrounds.home.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.hd.wallpaper.backgrounds.R;
import com.torvetec.module.common.base.model.bean.ContentBean;
import com.torvetec.module.common.base.model.bean.CopyWritingBean;

import app.image.ImageLoader;
import app.util.log.LogUtils;

import app.util.DisplayUtils;
import app.util.WallpaperUrls;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AutoRollBannerView extends FrameLayout {

    public TextView mTitleView;
    public LinearLayout mTabLayout;

    /**
     * Its scroller is replaced in init so every page change, manual or timed, animates over
     * FixedSpeedScroller.scrollDuration.
     */
    public ViewPager mViewPager;

    /**
     * Must be set before start runs, since start iterates it to build the dots and adapter. start
     * also runs automatically when the window becomes visible.
     */
    public List<ContentBean> mBanners;
    public OnBannerClickListener mListener;

    /**
     * Holds the live interval subscription; null means no timer is running, which is what start
     * checks to avoid a second one.
     */
    public DisposableObserver mDisposableObserver;
    /**
     * Index whose dot is currently drawn as selected, so onPageSelected knows which dot to reset.
     */
    public int mCurIndex;

    /**
     * lastX and lastY hold the raw screen coordinates of the previous touch event, used to measure
     * movement between ACTION_MOVE events.
     */
    public int lastX;
    public int lastY;

    /**
     * Swaps the dot drawables: the previous index gets the plain dot, the new one the selected
     * dot. The null checks skip indices with no child, so the initial call (0, 0) works even with
     * a single dot.
     */
    private void changeSelectTab(int lastIndex, int selectedIndex) {
        if (mTabLayout != null) {
            if (mTabLayout.getChildAt(lastIndex) != null) {
                ((ImageView) mTabLayout.getChildAt(lastIndex).findViewById(R.id.iv_point)).setImageResource(R.drawable.shape_point);
            }
            if (mTabLayout.getChildAt(selectedIndex) != null) {
                ((ImageView) mTabLayout.getChildAt(selectedIndex).findViewById(R.id.iv_point)).setImageResource(R.drawable.shape_point_selected);
            }
        }
    }

    private void init() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_roll_banner, this);

        mTitleView = rootView.findViewById(R.id.tv_title);
        mTabLayout = rootView.findViewById(R.id.ll_tabs);
        mViewPager = rootView.findViewById(R.id.viewpager);
        // Installs the fixed-duration scroller on the pager by reflection; if that fails, the
        // pager keeps its default scroller.
        FixedSpeedScroller fixedSpeedScroller = new FixedSpeedScroller(getContext());
        fixedSpeedScroller.attachTo(mViewPager);
    }

    public List<ContentBean> getBanners() {
        return mBanners;
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Ties the timer to on-screen visibility: it resumes when the window is shown and is
        // disposed when hidden, so no ticks arrive while off screen.
        if (visibility == VISIBLE) {
            start();
        } else {
            stop();
        }
    }

    public class BannerPagerAdapter extends PagerAdapter {

        public List<ContentBean> banners;
        /**
         * One prebuilt page view per banner, indexed by position; instantiateItem and destroyItem
         * reuse these instead of inflating on demand.
         */
        public List<View> views = new ArrayList<>();

        public BannerPagerAdapter(List<ContentBean> banners) {
            this.banners = banners;
            for (int i = 0; i < banners.size(); i++) {
                // Null entries still get a blank inflated view so views stays aligned with banners
                // by index.
                if (banners.get(i) == null) {
                    views.add(LayoutInflater.from(getContext()).inflate(R.layout.item_roll_banner, null));
                    continue;
                }

                View rootView = LayoutInflater.from(getContext()).inflate(R.layout.item_roll_banner, null);
                views.add(rootView);
            }
        }

        @Override
        public int getCount() {
            return banners != null ? banners.size() : 0;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Only detaches the cached view; it stays in views and is re-added on the next
            // instantiateItem for that position.
            container.removeView(views.get(position));
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View rootView = null;
            if (views != null) {
                rootView = views.get(position);
                if (rootView != null && banners.get(position) != null) {
                    ImageView ivWallpaper = rootView.findViewById(R.id.iv_wallpaper);

                    String bannerUrl = banners.get(position).getBanner();
                    // Falls back to the content's preview image, sized to the screen width, when
                    // no dedicated banner URL is set.
                    if (TextUtils.isEmpty(bannerUrl) && banners.get(position).getContentInfo() != null) {
                        bannerUrl = WallpaperUrls.getPreviewUrl(
                                banners.get(position).getContentInfo().getPreview(),
                                DisplayUtils.getScreenWidth(getContext()));
                    }
                    ImageLoader.withContext(getContext())
                            .load(bannerUrl)
                            .placeholder(R.mipmap.wallpaper_placehold)
                            .error(R.mipmap.wallpaper_placehold)
                            .centerCrop()
                            .into(ivWallpaper);

                    // Reports the tapped page's position, not the banner object, to the listener.
                    ivWallpaper.setOnClickListener(v -> {
                        if (mListener != null) {
                            mListener.onBannerClick(position);
                        }
                    });

                    ContentBean bean = mBanners.get(position);
                    String title = "";
                    String description = "";
                    CopyWritingBean copywriting = bean.getCopywriting();

                    // Without copywriting, both text views are set to empty strings.
                    if (copywriting != null) {
                        title = bean.getCopywriting().getTitle();
                        description = bean.getCopywriting().getDescription();
                    }

                    ((TextView) rootView.findViewById(R.id.tv_title)).setText(title);
                    ((TextView) rootView.findViewById(R.id.tv_description)).setText(description);

                    if (bean != null && bean.getContentInfo() != null) {
                        // The NEW badge shows only when newStatus is 1; the VIP badge hides only
                        // when chargetype is 0, so any other value shows it.
                        rootView.findViewById(R.id.iv_new).setVisibility(bean.getContentInfo().getNewStatus() == 1 ? View.VISIBLE : View.GONE);
                        rootView.findViewById(R.id.iv_vip).setVisibility(bean.getContentInfo().getChargetype() == 0 ? View.GONE : View.VISIBLE);
                    }
                }
            }

            container.addView(rootView);
            return rootView;
        }
    }

    public void start() {
        // One-time setup, recognised by the dot row being empty. Later calls, including the one
        // from onPageScrollStateChanged on every idle, skip straight to the timer part.
        if (mTabLayout.getChildCount() == 0) {
            for (ContentBean banner : mBanners) {
                View pointView = LayoutInflater.from(getContext()).inflate(R.layout.layout_point, null);
                pointView.setOnClickListener(v -> {
                    // Tapping another page's dot stops the timer. It restarts when the pager settles to idle.
                    int clickIndex = mTabLayout.indexOfChild(pointView);
                    if (clickIndex != mViewPager.getCurrentItem()) {
                        stop();
                    }
                    mViewPager.setCurrentItem(clickIndex);
                });
                mTabLayout.addView(pointView);
            }

            // A limit equal to the banner count keeps every page attached, so the cached views are
            // rarely destroyed.
            mViewPager.setOffscreenPageLimit(mBanners.size());
            mViewPager.setAdapter(new BannerPagerAdapter(mBanners));
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    changeSelectTab(mCurIndex, position);
                    mCurIndex = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    LogUtils.logTrace("rwb", "state=" + state);
                    // Idle restarts the timer and dragging stops it, so the user's swipe is not
                    // fought by an automatic page change. Since start is guarded, an idle after a
                    // timed scroll does not add a second timer.
                    if (state == ViewPager.SCROLL_STATE_IDLE) {
                        start();
                    }
                    if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                        stop();
                    }
                }
            });
            changeSelectTab(0, 0);
            mCurIndex = 0;
        }

        // The interval ticks on the io scheduler and is delivered on the main thread, where the
        // pager can be changed.
        if (mDisposableObserver == null) {
            mDisposableObserver = getDisposableObserver();
            Observable.interval(3000, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(mDisposableObserver);
        }
    }

    public void stop() {
        if (mDisposableObserver != null && !mDisposableObserver.isDisposed()) {
            mDisposableObserver.dispose();
        }
        // Cleared even if already disposed, so the next start always creates a fresh subscription.
        mDisposableObserver = null;
    }

    private DisposableObserver getDisposableObserver() {
        return new DisposableObserver() {
            @Override
            public void onNext(Object o) {
                LogUtils.logTrace("rwb", "当前线程为:" + Thread.currentThread().getName());
                // Advances one page and wraps to 0 past the end. For example, with 3 banners on
                // page 2, aimIndex becomes 3, which is reset to 0. The wrap jumps without
                // animation; other steps animate.
                int aimIndex = mViewPager.getCurrentItem() + 1;
                if (aimIndex >= mBanners.size()) {
                    aimIndex = 0;
                }

                if(aimIndex == 0){
                    mViewPager.setCurrentItem(aimIndex,false);
                }else{
                    mViewPager.setCurrentItem(aimIndex);
                }
                
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch that reaches this view itself, so taps and drags it intercepts are
        // not passed further up.
        return true;
    }

    public void setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            mTitleView.setVisibility(GONE);
        } else {
            mTitleView.setVisibility(VISIBLE);
            mTitleView.setText(TextUtils.isEmpty(title) ? "" : title);
        }

    }

    public void setListener(OnBannerClickListener listener) {
        mListener = listener;
    }

    public OnBannerClickListener getListener() {
        return mListener;
    }

    public void setBanners(List<ContentBean> banners) {
        mBanners = banners;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = (int) ev.getRawX();
                lastY = (int) ev.getRawY();
                // On touch down, the parent is told not to intercept until the gesture ends or is
                // re-evaluated on move. ACTION_DOWN also falls through to the delta check below
                // with zero deltas, because lastX and lastY were just set.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                return super.onInterceptTouchEvent(ev);
            default:
                return super.onInterceptTouchEvent(ev);
        }
        // Movement is measured since the previous event, not since touch down, because lastX and
        // lastY are updated each time.
        int curX = (int) Math.abs(ev.getRawX() - lastX);
        int curY = (int) Math.abs(ev.getRawY() - lastY);
        lastX = (int) ev.getRawX();
        lastY = (int) ev.getRawY();
        // A horizontal step of 15 px or more, when the pager cannot scroll either way (for
        // example, with only one page), is intercepted and consumed here. This keeps the gesture
        // from the parent.
        if (curX >= 15 && !mViewPager.canScrollHorizontally(1) && !mViewPager.canScrollHorizontally(-1)) {
            getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        }
        // A vertical step over 15 px hands interception back to the parent so it can scroll
        // vertically.
        if (curY > 15) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return super.onInterceptTouchEvent(ev);

    }

    /**
     * Ignores whatever duration the pager requests and always scrolls over scrollDuration
     * milliseconds, including for the animated setCurrentItem calls.
     */
    public class FixedSpeedScroller extends Scroller {
        public int scrollDuration = 1000;
        public FixedSpeedScroller(Context context) {
            super(context);
        }

        // Replaces the ViewPager's private scroller so page changes use a fixed duration.
        public void attachTo(ViewPager viewPager) {
            try {
                Field field = ViewPager.class.getDeclaredField("mScroller");
                field.setAccessible(true);
                field.set(viewPager, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, scrollDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, scrollDuration);
        }

    }


    public interface OnBannerClickListener {
        void onBannerClick(int index);
    }

    public AutoRollBannerView(@NonNull Context context) {
        super(context);
        init();
    }

}
