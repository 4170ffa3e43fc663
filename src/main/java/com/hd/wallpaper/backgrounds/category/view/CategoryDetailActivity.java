/*
 * Shows the wallpapers of one category or designer as a grid, with an optional horizontal tag row
 * on top and a loading row at the bottom, and reports which wallpapers were on screen to a
 * statistics upload. start puts a CategoryDetailBean into the intent. restoreState reads it back
 * and creates the lists. getPresenter builds a TagResourcePresenter from the bean id, and release
 * builds the header and the grid; all of these read categoryBean, and the adapter reads
 * contentList and tagList, so restoreState has to run first. The presenter then fills the screen
 * through showContentAndTags, showTagResource and setLoading, while ContentAdapter maps adapter
 * positions onto contentList.
 */
package com.hd.wallpaper.backgrounds.category.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

import com.hd.wallpaper.backgrounds.R;
import com.hd.wallpaper.backgrounds.category.bean.CategoryDetailBean;
import com.hd.wallpaper.backgrounds.home.widget.recyclerview.base.BaseRecyclerViewAdapter;
import com.hd.wallpaper.backgrounds.home.widget.recyclerview.base.BaseViewHolder;
import com.hd.wallpaper.backgrounds.wallpaperdetial.model.bean.TagResourceResult;
import com.hd.wallpaper.backgrounds.wallpaperdetial.view.WallPaperDetialActivity;
import com.torvetec.module.common.base.activity.CommonActivity;
import com.torvetec.module.common.base.activity.INavigationBar;
import com.torvetec.module.common.base.model.bean.ContentInfoBean;
import com.torvetec.module.common.base.model.bean.TagBean;
import com.torvetec.module.framework.base.view.widget.recyclerview.FixBugLinearLayoutManager;

import app.wallpaper.tag.presenter.TagResourcePresenter;
import app.wallpaper.tags.TagResultView;
import app.util.DisplayUtils;
import app.util.WallpaperUrls;
import app.util2.ScreenUtils;
import app.image.ImageLoader;
import app.statistics.StatisticsEvent;
import app.statistics.StatisticsUpload1331;
import app.mvp.view.widget.DebouncedClickListener;
import app.ui.navbar.NavigationBarHelper;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CategoryDetailActivity extends CommonActivity<TagResourcePresenter> implements TagResultView {
    /**
     * Intent extra key that start writes and restoreState reads, so the two must use the same
     * constant.
     */
    private static final String KEY_DATA = "CategoryDetailActivity_KEY_DATA";

    /**
     * Comes from the intent and is changed later: showTagResource overwrites its counts and fills
     * in a missing background, title and subtitle.
     */
    public CategoryDetailBean categoryBean;
    /**
     * While true, the adapter appends one loading row after the content; restoreState starts it as
     * true, so the first layout shows that row.
     */
    public boolean loading;
    /**
     * Replaced as a whole by showContentAndTags and handed as a whole to the detail screen when a
     * cell is tapped.
     */
    public ArrayList<ContentInfoBean> contentList;
    public List<TagBean> tagList;
    public ContentAdapter adapter;

    public FrameLayout headContainer;
    public ImageView backButton;
    public RecyclerView recyclerView;
    public ImageView headBackground;

    public TextView toolbarTitle;
    public TextView titleView;
    public TextView subtitleView;
    public ImageView portraitView;
    public TextView picNumView;
    public TextView likeNumView;
    public TextView downNumView;

    /**
     * Rejects null here, so the failure shows up at the caller instead of inside restoreState of
     * the new activity.
     */
    public static void start(Context context, CategoryDetailBean data) {
        if (data == null) {
            throw new IllegalArgumentException("data is null");
        }
        Intent intent = new Intent(context, CategoryDetailActivity.class);
        intent.putExtra(KEY_DATA, data);
        context.startActivity(intent);
    }

    @Override
    public void release() {
        headContainer = findViewById(R.id.category_detail_head_container);
        backButton = findViewById(R.id.category_detail_toolbar_back);
        headBackground = findViewById(R.id.category_detail_head_bg);

        toolbarTitle = findViewById(R.id.category_detail_toolbar_title);
        backButton.setOnClickListener((View.OnClickListener) v -> closeActivity());
        // initHeadView uses headContainer and toolbarTitle, so both must be looked up before this
        // call.
        initHeadView();

        recyclerView = findViewById(R.id.category_detail_recyclerView);
        // All animation durations are zero and change animations are off, so notifyDataSetChanged
        // and notifyItemChanged swap cells in place with no fade or flicker.
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.getItemAnimator().setAddDuration(0);
        recyclerView.getItemAnimator().setRemoveDuration(0);
        recyclerView.getItemAnimator().setMoveDuration(0);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Six spans lets one manager serve both layouts: picture cells take 3 spans for two
        // columns or 2 spans for three columns, and full-width rows take all 6.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 6, LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // The tag row, when present, gets 10dp above and below. Other positions are
                // turned into contentList indices before the row and column are computed.
                int dataIndex = adapter.toDataIndex(parent.getChildLayoutPosition(view));
                // A negative index means the tag row at position 0, and it also covers
                // NO_POSITION. The loading row has a non-negative index (contentList.size()), so
                // it gets the grid offsets too.
                if (dataIndex >= 0) {
                    // Layout codes 11, 12 and 13 mean two columns and any other value means three;
                    // getSpanSize and PicViewHolder branch on the same codes, so all three must
                    // change together.
                    switch (categoryBean.getmModelLayout()) {
                        case 11:
                        case 12:
                        case 13:
                            // In the two-column layouts, indices 0 and 1 form the first row and
                            // get no top gap. Every cell gets a 10dp right gap.
                            if (dataIndex / 2 == 0) {
                                outRect.top = ScreenUtils.dpToPx(0);
                            } else {
                                outRect.top = ScreenUtils.dpToPx(10);
                            }
                            if (dataIndex % 2 == 0) {
                                outRect.right = ScreenUtils.dpToPx(10);
                                return;
                            } else {
                                outRect.left = 0;
                                outRect.right = ScreenUtils.dpToPx(10);
                                return;
                            }
                        default:
                            // In three columns, indices 0..2 form the first row. For example,
                            // index 4 is column 4 % 3 = 1.
                            if (dataIndex / 3 == 0) {
                                outRect.top = 0;
                            } else {
                                outRect.top = ScreenUtils.dpToPx(10);
                            }
                            if (dataIndex % 3 == 0) {//最左列
                                outRect.right = ScreenUtils.dpToPx(10);
                                outRect.left = 0;
                            } else if (dataIndex % 3 == 1) {
                                outRect.right = ScreenUtils.dpToPx(10);
                                outRect.left = 0;
                            } else if (dataIndex % 3 == 2) {//最右列
                                outRect.left = 0;
                                outRect.right = ScreenUtils.dpToPx(10);
                            }
                            break;
                    }

                } else {
                    // Tag row: 10dp gaps above and below separate it from the header and from the
                    // first picture row.
                    outRect.top = ScreenUtils.dpToPx(10);
                    outRect.left = 0;
                    outRect.bottom = ScreenUtils.dpToPx(10);
                }
            }
        });
        // Rows that are not pictures (the tag row and the loading row) fill the whole width. A
        // picture takes 3 of 6 spans for layouts 11 to 13, giving two per row, and 2 of 6
        // otherwise, giving three per row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int spanCount = 6;
                if (adapter.getItemViewType(position) != ContentAdapter.PIC_VIEW_TYPE) {
                    return spanCount;
                }
                switch (categoryBean.getmModelLayout()) {
                    case 11:
                    case 12:
                    case 13:
                        spanCount = 3;
                        break;
                    default:
                        spanCount = 2;
                        break;
                }
                return spanCount;
            }
        });

        // Assigned only after the decoration and the lookup above, which is fine because neither
        // runs before the first layout.
        adapter = new ContentAdapter();
        recyclerView.setAdapter(adapter);

        // Reports the visible wallpapers each time scrolling comes to rest, so every settled
        // screenful is counted once.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (recyclerView != null && adapter != null) {
                        // The cast works because GridLayoutManager extends LinearLayoutManager.
                        adapter.reportVisibleItems((LinearLayoutManager) recyclerView.getLayoutManager());
                    }
                }
            }
        });
    }

    @Override
    public INavigationBar.NavigationBarStyle getNavigationBarStyle() {
        return INavigationBar.NavigationBarStyle.NONE;
    }

    @Override
    public void setNavigationBar(NavigationBarHelper navigationBar) {

    }

    @Override
    public boolean isStatusBarDark() {
        return true;
    }

    @Override
    public void setLoading(boolean loading) {
        if (this.loading == loading) {
            return;
        }

        recyclerView.post(() -> {
            this.loading = loading;
            adapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onReady() {

    }

    @Override
    public void showContentAndTags(List<ContentInfoBean> dataList, List<TagBean> tagList) {
        contentList.clear();
        contentList.addAll(dataList);
        this.tagList.clear();
        this.tagList.addAll(tagList);
        if (!this.tagList.isEmpty()) {
            StringBuffer stringBuffer = new StringBuffer();
            for (TagBean tag : tagList) {
                stringBuffer.append(tag.getId());
                if (tagList.indexOf(tag) < tagList.size() - 1) {
                    stringBuffer.append(",");
                }
            }
            stringBuffer.toString();
        }
        adapter.notifyDataSetChanged();
        // An empty list shows the error view instead of the grid; onRetryClick starts a fresh
        // request from there.
        if (dataList.isEmpty()) {
            showErrorView(2, "empty");
        } else {
            showContent();
        }
        // The one-second delay gives the RecyclerView time to lay out the new items before visible
        // positions are read. Subscribing on the io scheduler is harmless because
        // reportVisibleItems posts its work back to the RecyclerView.
        Single.timer(1000L, TimeUnit.MILLISECONDS).observeOn(Schedulers.io())
                .subscribe(i1 ->adapter.reportVisibleItems((LinearLayoutManager) recyclerView.getLayoutManager()));

    }

    @Override
    public void noMoreData() {

    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        categoryBean = getIntent().getParcelableExtra(KEY_DATA);
        if (categoryBean == null) {
            throw new RuntimeException("data is null");
        }
        loading = true;
        contentList = new ArrayList<>(50);
        tagList = new ArrayList<>(10);
    }

    @Override
    public void onRetryClick() {
        if (presenter != null) {
            presenter.loadTagResources();
        }
        showLoadingView();
    }

    @Override
    public void showTagResource(TagResourceResult result) {
        categoryBean.setPictureNum(result.getResourceCount());
        categoryBean.setLikeNum(result.getLikeCount());
        categoryBean.setDownloadNum(result.getDownCount());
        picNumView.setText(String.valueOf(categoryBean.getPictureNum()));
        likeNumView.setText(String.valueOf(categoryBean.getLikeNum()));
        downNumView.setText(String.valueOf(categoryBean.getDownloadNum()));
        if (TextUtils.isEmpty(categoryBean.getBgUrl())) {
            if (result.getTagBanner() != null && !result.getTagBanner().isEmpty()) {
                categoryBean.setBgUrl(result.getTagBanner().get(0).getPic());
            }
            // The image load is skipped once the activity is finishing.
            if (!isFinishing()) {
                ImageLoader.withContext(context).load(categoryBean.getBgUrl()).into(headBackground);
            }
        }
        // Title and subtitle come from the first banner, and only when the bean has no title of
        // its own.
        if (result.getTagBanner() != null && !result.getTagBanner().isEmpty() && TextUtils.isEmpty(categoryBean.getTitle())) {
            categoryBean.setTitle(result.getTagBanner().get(0).getName());
            titleView.setText(categoryBean.getTitle());
            categoryBean.setSubTitle(result.getTagBanner().get(0).getDescription());
            subtitleView.setText(categoryBean.getSubTitle());
        }
    }

    public final void closeActivity() {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (recyclerView != null && adapter != null)
            adapter.reportVisibleItems((LinearLayoutManager) recyclerView.getLayoutManager());
    }

    @Override
    public TagResourcePresenter getPresenter() {
        return new TagResourcePresenter(this, categoryBean.getId() + "");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_category_detail;
    }

    public final void initHeadView() {
        // Designer categories use the artist header, which has a round portrait; every other type
        // uses the normal header. Both layouts must contain the title, subtitle and three count
        // views found below.
        View headView;
        if (categoryBean.getType() != CategoryDetailBean.DESIGNER) {
            headView = LayoutInflater.from(this).inflate(R.layout.item_category_normal_head, headContainer, false);
        } else {
            headView = LayoutInflater.from(this).inflate(R.layout.item_category_artist_head, headContainer, false);
        }
        // Clears the container first, so calling this a second time does not stack two headers.
        headContainer.removeAllViews();
        headContainer.addView(headView);
        // The cast requires headContainer to be a direct child of a CoordinatorLayout; the
        // behavior set here is what attaches CategoryToolbarTitleBehavior to it.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) headContainer.getLayoutParams();
        params.setBehavior(new CategoryToolbarTitleBehavior());
        titleView = headView.findViewById(R.id.category_detail_title);
        subtitleView = headView.findViewById(R.id.category_detail_subtitle);
        portraitView = headView.findViewById(R.id.category_detail_portrait);
        picNumView = headView.findViewById(R.id.category_detail_picNum);
        likeNumView = headView.findViewById(R.id.category_detail_likeNum);
        downNumView = headView.findViewById(R.id.category_detail_downNum);

        titleView.setText(categoryBean.getTitle());
        toolbarTitle.setText(categoryBean.getTitle());
        subtitleView.setText(categoryBean.getSubTitle());
        picNumView.setText(String.valueOf(categoryBean.getPictureNum()));
        likeNumView.setText(String.valueOf(categoryBean.getLikeNum()));
        downNumView.setText(String.valueOf(categoryBean.getDownloadNum()));
        ImageLoader.withActivity(this).load(categoryBean.getBgUrl()).into(headBackground);
        if (categoryBean.getType() == CategoryDetailBean.DESIGNER) {
            // Loads a raw bitmap into a custom target so it can be wrapped in a circular
            // RoundedBitmapDrawable instead of being shown square.
            ImageLoader.withActivity(this).asBitmap().load(categoryBean.getPortraitUrl()).into(new BitmapImageViewTarget(portraitView) {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(portraitView.getContext().getResources(), resource);
                    drawable.setCircular(true);
                    portraitView.setImageDrawable(drawable);
                }
            });
        }
    }

    /**
     * Positions run in this order: the tag row if tagList is not empty, then one row per content
     * item, then the loading row if loading. For example, with 2 tags, 5 items and loading, the
     * count is 7: position 0 is the tag row, positions 1 to 5 are items 0 to 4, and position 6 is
     * the loading row.
     */
    public class ContentAdapter extends RecyclerView.Adapter {
        /**
         * The three type codes only have to differ from each other; getSpanSize compares against
         * PIC_VIEW_TYPE to tell picture cells from full-width rows.
         */
        private static final int PIC_VIEW_TYPE = 890;
        private static final int TAG_LIST_VIEW_TYPE = 90;
        private static final int LOADING_VIEW_TYPE = 23;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view;
            switch (viewType) {
                case PIC_VIEW_TYPE:
                    // Layout 11 uses the cell with the designer footer. PicViewHolder's case 11
                    // looks up the footer views, so the two checks must stay in step.
                    if (categoryBean.getmModelLayout() != 11) {
                        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_pic, parent, false);
                    } else {
                        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_pic_user, parent, false);
                    }
                    // The instance initializer attaches the click listener once per holder, not on
                    // every bind, and reads the current position when the tap happens.
                    return new PicViewHolder(view) {
                        {
                            // Taps closer together than 300 ms are dropped, so a double tap cannot
                            // open two detail screens.
                            itemView.setOnClickListener(new DebouncedClickListener(300) {
                                @Override
                                public void onDebouncedClick(View v) {
                                    int position = getLayoutPosition();
                                    // The position is NO_POSITION while the holder is being
                                    // removed or the data is changing, and then the tap is
                                    // ignored.
                                    if (position == RecyclerView.NO_POSITION) {
                                        return;
                                    }
                                    // The detail screen gets the whole contentList plus the tapped
                                    // item's index into it, which is converted past the tag row.
                                    WallPaperDetialActivity.startWithContentInfos(context,
                                            contentList, categoryBean.getId(),
                                            toDataIndex(position),
                                            categoryBean.getModuleId(),
                                            categoryBean.getModuleId());
                                    // Sends the tapped item's map id through wallpaperLikeAction
                                    // and ignores the result.
                                    WallpaperUrls.wallpaperLikeAction(contentList.get(toDataIndex(position)).getMapid()).subscribe();
                                    adapter.notifyItemChanged(position);
                                }
                            });
                        }
                    };
                case TAG_LIST_VIEW_TYPE:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_tag_list, parent, false);
                    return new TagViewHolder(view);
                case LOADING_VIEW_TYPE:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_loading_layout, parent, false);
                    ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).width = ViewGroup.LayoutParams.MATCH_PARENT;
                    return new EmptyViewHolder(view);
                default:
            }
            // Reached only if getItemViewType returns a code not handled above.
            throw new RuntimeException("impossible exception");
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Picture rows bind the content item at the converted index. The tag row binds the
            // whole tagList. Binding the loading row, which happens when it comes into view at the
            // end of the list, calls presenter.reloadData.
            if (holder instanceof PicViewHolder) {
                ((PicViewHolder) holder).bind(contentList.get(toDataIndex(position)));
            } else if (holder instanceof TagViewHolder) {
                ((TagViewHolder) holder).bind(tagList);
            } else {
                presenter.reloadData();
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (!tagList.isEmpty() && position == 0) {
                return TAG_LIST_VIEW_TYPE;
            }
            if (loading && position + 1 == getItemCount()) {
                return LOADING_VIEW_TYPE;
            }
            return PIC_VIEW_TYPE;
        }

        @Override
        public int getItemCount() {
            return contentList.size() + (tagList.isEmpty() ? 0 : 1) + (loading ? 1 : 0);
        }

        // Converts an adapter position into an index of contentList, skipping the tag row
        public final int toDataIndex(int position) {
            // Asks for the type of position 0 instead of reading tagList directly, which gives the
            // same answer. With tags, position 3 maps to index 2 and position 0 maps to -1, which
            // the item decoration uses to spot the tag row.
            if (getItemViewType(0) == TAG_LIST_VIEW_TYPE) {
                position -= 1;
            }
            return position;
        }

        // Reports the map ids of the currently visible wallpapers
        public void reportVisibleItems(LinearLayoutManager layoutManager) {
            // Posted, so positions are read after any pending layout has finished on the main
            // thread.
            recyclerView.post(() -> {
                        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                        int lastVisiblePosition = 0;
                        try {
                            lastVisiblePosition = toDataIndex(layoutManager.findLastVisibleItemPosition());
                        } catch (NullPointerException e) {
                            return;
                        }
                        StringBuffer stringBuffer = new StringBuffer();
                        // A first position of -1 means nothing is visible, and nothing is
                        // reported.
                        if (firstVisiblePosition >= 0) {
                            // Position 0 is left as is, so when the tag row is at the top the
                            // range starts at item 0 instead of -1. For example, with tags,
                            // visible positions 0 to 4 report items 0 to 3.
                            if (firstVisiblePosition > 0) {
                                firstVisiblePosition = toDataIndex(firstVisiblePosition);
                            }
                            // When the loading row is the last visible row, its index equals
                            // contentList.size(), so this check fails and nothing is sent on that
                            // pass.
                            if (contentList != null
                                    && contentList.size() > lastVisiblePosition) {
                                for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
                                    stringBuffer.append(contentList.get(i).getMapid() + "-");
                                }
                                if (!TextUtils.isEmpty(stringBuffer.toString())) {
                                    // Cuts off the trailing hyphen, so map ids 7 and 9 are sent as
                                    // 7-9.
                                    String mapIds = stringBuffer.substring(0, stringBuffer.lastIndexOf("-"));
                                    // The event is built and uploaded on the io scheduler, off the
                                    // main thread.
                                    Single.just(0).observeOn(Schedulers.io())
                                            .subscribe(integer -> {
                                                StatisticsEvent.Builder builder = new StatisticsEvent.Builder(CategoryDetailActivity.this, "wp_f000");
                                                builder.setMapId(mapIds);
                                                builder.setEntrance("4");
                                                StatisticsUpload1331.upload(builder.build());
                                            });
                                }
                            }
                        }
                    });
        }
    }

    /**
     * The cell size is computed once per holder from the screen width and the category's layout
     * code, which does not change while the activity is open.
     */
    public class PicViewHolder extends RecyclerView.ViewHolder {

        public ImageView wallpaperView;
        public ImageView vipBadge;
        public ImageView newBadge;
        public ImageView videoBadge;
        public int imageSize;
        public ConstraintLayout designerContainer;
        public ImageView headView;
        public TextView downloadView;
        public TextView nameView;

        public PicViewHolder(@NonNull View itemView) {
            super(itemView);
            wallpaperView = itemView.findViewById(R.id.iv_wallpaper);
            newBadge = itemView.findViewById(R.id.iv_new);
            vipBadge = itemView.findViewById(R.id.iv_vip);
            videoBadge = itemView.findViewById(R.id.iv_video);
            ViewGroup.LayoutParams layoutParams = wallpaperView.getLayoutParams();
            switch (categoryBean.getmModelLayout()) {
                case 11:
                    // Two columns: screen width minus 30dp, halved. With a 1080 px screen and 30dp
                    // = 90 px, that is 495 px wide, and the height is 495.5 / 0.58 + 0.5, giving
                    // 854 px.
                    imageSize = (int)((DisplayUtils.getScreenWidth(itemView.getContext()) - ScreenUtils.dpToPx(30)) / 2 +0.5f);
                    designerContainer = itemView.findViewById(R.id.fl_designer_container);
                    designerContainer.setVisibility(View.VISIBLE);
                    headView = itemView.findViewById(R.id.iv_head);
                    nameView = itemView.findViewById(R.id.tv_name);
                    downloadView = itemView.findViewById(R.id.tv_download_count);
                    layoutParams.height = (int) (((DisplayUtils.getScreenWidth(itemView.getContext()) - ScreenUtils.dpToPx(30))/2 +0.5f) / 0.58f + 0.5f);
                    int h = (int) (((DisplayUtils.getScreenWidth(itemView.getContext()) - ScreenUtils.dpToPx(30))/2 +0.5f)/0.58f + 0.5f);
                    ViewGroup.MarginLayoutParams param = (ConstraintLayout.LayoutParams) designerContainer.getLayoutParams();
                    // The footer and its parts are fractions of the cell size. For the 495 px
                    // example the footer is 225 px tall, the head image 137 px square with 30 px
                    // margins, and the name 208 px wide with a 15 px bottom margin.
                    param.height = (int) (h * 0.263f + 0.5f);
                    designerContainer.setLayoutParams(param);
                    ViewGroup.MarginLayoutParams headParam = (ConstraintLayout.LayoutParams) headView.getLayoutParams();
                    headParam.bottomMargin = headParam.leftMargin = (int) (((DisplayUtils.getScreenWidth(itemView.getContext()) - ScreenUtils.dpToPx(30))/2 + 0.5f) * 0.06f + 0.5f);
                    headParam.height = headParam.width = (int) (((DisplayUtils.getScreenWidth(itemView.getContext()) - ScreenUtils.dpToPx(30))/2 + 0.5f) * 0.2764f + 0.5f);
                    headView.setLayoutParams(headParam);
                    ViewGroup.MarginLayoutParams nameParam = (ConstraintLayout.LayoutParams) nameView.getLayoutParams();
                    nameParam.leftMargin = (int) (((DisplayUtils.getScreenWidth(itemView.getContext()) - ScreenUtils.dpToPx(30))/2 + 0.5f) * 0.06f + 0.5f);
                    nameParam.bottomMargin = (int) (((DisplayUtils.getScreenWidth(itemView.getContext()) - ScreenUtils.dpToPx(30))/2 + 0.5f) * 0.03f + 0.5f);
                    nameParam.width = (int) (((DisplayUtils.getScreenWidth(itemView.getContext()) - ScreenUtils.dpToPx(30))/2 + 0.5f) * 0.42f + 0.5f);
                    nameView.setLayoutParams(nameParam);
                    break;
                case 12:
                    imageSize = (int)((DisplayUtils.getScreenWidth(itemView.getContext()) - ScreenUtils.dpToPx(30)) / 2 +0.5f);
                    layoutParams.height = (int) (((DisplayUtils.getScreenWidth(itemView.getContext()) - ScreenUtils.dpToPx(30))/2 +0.5f) / 0.58f + 0.5f);
                    break;
                case 13:
                    imageSize = (int)((DisplayUtils.getScreenWidth(itemView.getContext()) - ScreenUtils.dpToPx(30)) / 2 +0.5f);
                    // Square cells: both 0.5 rounding terms are added directly, so 495 px becomes
                    // 496 px.
                    layoutParams.height = (int) ((DisplayUtils.getScreenWidth(itemView.getContext()) - ScreenUtils.dpToPx(30))/2 + 0.5f + 0.5f);
                    break;
                default:
                    // Three columns: width minus 40dp, divided by three. With 1080 px and 40dp =
                    // 120 px, the cells are 320 px wide and 320.5 / 0.58 + 0.5, giving 553 px,
                    // tall.
                    imageSize = (int)((DisplayUtils.getScreenWidth(itemView.getContext()) - ScreenUtils.dpToPx(40)) / 3 +0.5f);
                    layoutParams.height = (int) (((DisplayUtils.getScreenWidth(itemView.getContext()) - ScreenUtils.dpToPx(40))/3 +0.5f) / 0.58f + 0.5f);
                    break;
            }
            wallpaperView.setLayoutParams(layoutParams);
        }

        public void bind(ContentInfoBean data) {
            // Tagging the badge with the bound item lets the asynchronous new-check below tell
            // whether this recycled holder still shows the same item when the result comes back.
            newBadge.setTag(data);
            if (data != null) {
                loadImage(data.getPreview(), WallpaperUrls.getPreviewUrl(data.getPreview(), imageSize));
                // Reset before the check because holders are reused; the badge turns visible only
                // when the result is true and the tag still matches.
                newBadge.setVisibility(View.GONE);
                if (data.getNewStatus() == 1) {
                        WallpaperUrls.isWallpaperNew(data.getMapid()).subscribe(result->{
                            if(newBadge.getTag() == data && result != null && result){
                                newBadge.setVisibility(View.VISIBLE);
                            }
                        });
                }
                vipBadge.setVisibility(View.GONE);
                if (data.getChargetype() != 0) {
                    vipBadge.setVisibility(View.VISIBLE);
                }
                // When downloads are disabled, the video badge keeps whatever visibility it had.
                if (WallpaperUrls.isDownloadEnabled()) {
                    videoBadge.setVisibility(TextUtils.isEmpty(data.getVideoUrl()) ? View.GONE : View.VISIBLE);
                }

                // headView is set only in layout 11 holders, so the designer footer is filled only
                // there, and only from the first designer in the list.
                if (headView != null
                        && data.getContentConfigInfo() != null
                        && data.getContentConfigInfo().getDesignerList() != null
                        && !data.getContentConfigInfo().getDesignerList().isEmpty()) {
                    ImageLoader.withContext(itemView.getContext()).asBitmap()
                            .load(data.getContentConfigInfo().getDesignerList().get(0).getHeadUrl())
                            .placeholder(R.mipmap.designer_placehold)
                            .dontTransition()
                            .into(new BitmapImageViewTarget(headView) {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(itemView.getContext().getResources(), resource);
                                    drawable.setCircular(true);
                                    // view is the target's own view, that is headView, and the
                                    // drawable is made circular.
                                    view.setImageDrawable(drawable);
                                }
                            });
                    nameView.setText(data.getContentConfigInfo().getDesignerList().get(0).getName());
                    downloadView.setText("" + data.getContentConfigInfo().getDownCount());
                }

            } else {
                wallpaperView.setImageResource(R.mipmap.wallpaper_placehold);
                newBadge.setVisibility(View.GONE);
                vipBadge.setVisibility(View.GONE);
                videoBadge.setVisibility(View.GONE);
            }
        }

        public final void loadImage(String originUrl, String thumbUrl) {
            // The scaled preview URL is the main request, and the original preview URL is loaded
            // alongside it as its thumbnail; both show the placeholder, and the thumbnail also
            // falls back to it on error.
            ImageLoader.withContext(wallpaperView.getContext())
                    .load(thumbUrl)
                    .placeholder(R.mipmap.wallpaper_placehold)
                    .dontTransition()
                    .thumbnail(ImageLoader.withContext(wallpaperView.getContext())
                            .load(originUrl)
                            .placeholder(R.mipmap.wallpaper_placehold)
                            .error(R.mipmap.wallpaper_placehold))
                    .into(wallpaperView);
        }
    }

    /**
     * Holder for the loading row; it needs no fields because binding it only triggers
     * presenter.reloadData.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * A horizontal tag strip inside the grid. Tapping a tag opens another CategoryDetailActivity
     * with a COMMON bean built from that tag and this category's module id.
     */
    public class TagViewHolder extends BaseViewHolder<List<TagBean>> {
        public RecyclerView tagRecyclerView;
        public TagAdapter tagAdapter;

        public TagViewHolder(@NonNull View itemView) {
            super(itemView);
            this.tagRecyclerView = itemView.findViewById(R.id.item_category_tag_list);
            FixBugLinearLayoutManager layoutManager = new FixBugLinearLayoutManager(CategoryDetailActivity.this.context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            this.tagRecyclerView.setLayoutManager(layoutManager);
            this.tagRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    // The first tag starts flush with the edge, and every later tag gets a 6dp gap
                    // on its left.
                    if (parent.getChildLayoutPosition(view) != 0) {
                        outRect.left = ScreenUtils.dpToPx(6);
                    } else {
                        outRect.left = 0;
                    }

                }
            });
            tagAdapter = new TagAdapter();
            this.tagRecyclerView.setAdapter(tagAdapter);
        }

        public void bind(List<TagBean> boxInfoBean) {
            if (tagAdapter != null) {
                // The click listener is replaced on every bind and reads from the same list it was
                // bound with, so positions match the tags on screen.
                tagAdapter.setItems(boxInfoBean);
                tagAdapter.setOnItemClickListener((v, position) -> start(CategoryDetailActivity.this, new CategoryDetailBean(CategoryDetailBean.COMMON, categoryBean.getModuleId(), boxInfoBean.get(position))));
            }
        }

        /**
         * Its items come from BaseRecyclerViewAdapter through setItems, and each position binds
         * the TagBean at that index.
         */
        public class TagAdapter extends BaseRecyclerViewAdapter<TagBean, TagViewHolder.TagAdapter.TagViewInnerHolder> {

            @Override
            public void onBindViewHolder(@NonNull TagViewHolder.TagAdapter.TagViewInnerHolder holder, int position, @NonNull List<Object> payloads) {
                super.onBindViewHolder(holder, position, payloads);
                TagBean tag = items.get(position);
                holder.bind(tag);
            }

            @NonNull
            @Override
            public TagViewHolder.TagAdapter.TagViewInnerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tag, parent, false);
                return new TagViewHolder.TagAdapter.TagViewInnerHolder(view);
            }

            public class TagViewInnerHolder extends BaseViewHolder<TagBean> {

                public TextView tagNameView;

                public TagViewInnerHolder(@NonNull View itemView) {
                    super(itemView);
                    this.tagNameView = itemView.findViewById(R.id.tv_tag);
                }

                public void bind(TagBean boxInfoBean) {
                    if (boxInfoBean != null) {
                        tagNameView.setText(boxInfoBean.getName());
                    }
                }
            }
        }
    }
}
