/*
 * Replaces the banner video with an endless horizontal carousel of feature icons and names. The
 * carousel auto-scrolls while the fragment is started and whenever no finger is on it. The
 * auto-scroll is a self-reposting runnable that nudges the list a few pixels at a time. The layout
 * shows two underlined term links and a white subtitle.
 */
package com.torvetec.module.subscription.vip.view.fragment;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torvetec.module.framework.base.view.widget.recyclerview.FixBugLinearLayoutManager;
import com.torvetec.module.framework.base.view.widget.recyclerview.GapItemDecoration;

import app.util.PackageUtils;
import app.util2.ScreenUtils;
import app.story.resource.Drawables;
import app.core.lib.subscription.Ids;
import app.core.lib.subscription.Layouts;
import app.core.lib.subscription.Strings;

public class VipSubsStyle10Fragment extends VipSubsStyle7Fragment implements View.OnClickListener {

    @Override
    public int getLayoutId() {
        return Layouts.subs_vip_style10_fragment;
    }

    @Override
    public void showDefaultVideo() {
        // Reuses the video step to build the carousel, so this style does not inflate the video
        // stub here.
        scrollView = rootView.findViewById(Ids.subs_vip_style10_fragment_rv_scroll);
        //Set layout manager
        FixBugLinearLayoutManager layoutManager = new FixBugLinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        scrollView.setLayoutManager(layoutManager);
        //Set divider
        scrollView.addItemDecoration(new GapItemDecoration(0, ScreenUtils.dpToPx(19)));
        //Set adapter
        HorizontalScrollAdapter adapter = new HorizontalScrollAdapter();
        scrollView.setAdapter(adapter);
        // Starts near a quarter of the huge item count so the user can scroll either way. The
        // position is rounded down to a multiple of the item count so item 0 shows first:
        // 2147483647/4 = 536870911, and subtracting 536870911 % 5 = 1 gives 536870910.
        int pos = adapter.getItemCount() / 4;
        pos = pos - pos % itemImageResIds.length;
        scrollView.scrollToPosition(pos);

        //Add touch event listener
        scrollView.setOnTouchListener((v, event) -> {
            // A touch pauses auto-scroll, and lifting or cancelling the touch resumes it.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    stopAutoScroll();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    startAutoScroll();
                    break;
            }
            // Returning false leaves the touch unconsumed, so the list still handles drags itself.
            return false;
        });
    }

    @Override
    public void initTermButton() {
        // These lookups are not null-checked, so the layout must contain both the
        // subscription-term id and the user-agreement id. Unlike the base version, no margin
        // listener is attached here.
        TextView tvTermBtn = rootView.findViewById(Ids.subs_vip_fragment_tv_subs_term_btn);
        tvTermBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tvTermBtn.getPaint().setAntiAlias(true);
        tvTermBtn.setText(getString(Strings.subs_term));
        tvTermBtn.setOnClickListener(v->{
            PackageUtils.openUrl(context, "http://resources.example/terms/subscription.html");
        });

        tvTermBtn = rootView.findViewById(Ids.subs_vip_fragment_tv_term_btn);
        tvTermBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tvTermBtn.getPaint().setAntiAlias(true);
        tvTermBtn.setOnClickListener(v -> PackageUtils.openUrl(context, "http://resources.example/terms/user_agreement.html"));
    }

    @Override
    public void initTitles() {
        super.initTitles();
        TextView tvSmallTitle = rootView.findViewById(Ids.subs_vip_fragment_tv_small_title);
        // Runs after the base binding, so the white color applies even when the subtitle is
        // hidden; the view itself must exist.
        tvSmallTitle.setTextColor(Color.WHITE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Auto-scroll runs only between onStart and onStop.
        startAutoScroll();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopAutoScroll();
    }

    public final void startAutoScroll() {
        // Does nothing before showDefaultVideo has assigned the list.
        if (scrollView == null) {
            return;
        }

        if (autoScrollTask == null) {
            autoScrollTask = new AutoScrollRunnable();
        }

        // Any pending post is removed first, so repeated starts keep a single chain. Two chains
        // would double the scroll speed.
        scrollView.removeCallbacks(autoScrollTask);
        scrollView.post(autoScrollTask);
    }

    public final void stopAutoScroll() {
        if (scrollView != null && autoScrollTask != null) {
            scrollView.removeCallbacks(autoScrollTask);
        }
    }

    @Override
    public int getBannerOffset() {
        return 0;
    }

    public RecyclerView scrollView;
    public AutoScrollRunnable autoScrollTask;

    public class AutoScrollRunnable implements Runnable {

        @Override
        public void run() {
            // Moves 2 px and reposts after 10 ms, giving a nominal speed of about 200 px per
            // second.
            scrollView.scrollBy(2, 0);
            scrollView.postDelayed(autoScrollTask, 10);
        }
    }

    public class HorizontalScrollAdapter extends RecyclerView.Adapter<HorizontalScrollAdapter.ViewHolder> {

        public LayoutInflater inflater;

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // The inflater is created once and reused for every holder.
            if (inflater == null) {
                inflater = LayoutInflater.from(context);
            }
            View view = inflater.inflate(Layouts.subs_vip_style10_horizontal_scroll_item, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int i) {
            // The position wraps by modulo, so position 7 shows entry 2. The name and image arrays
            // both hold five entries and must stay the same length so each pair lines up.
            holder.icon.setImageResource(itemImageResIds[i % itemImageResIds.length]);
            holder.name.setText(getString(itemNameResIds[i % itemNameResIds.length]));
        }

        @Override
        public int getItemCount() {
            // An effectively endless count makes the carousel appear to loop.
            return Integer.MAX_VALUE;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public ImageView icon;
            public TextView name;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                icon = itemView.findViewById(Ids.subs_vip_style10_horizontal_scroll_item_iv_photo);
                name = itemView.findViewById(Ids.subs_vip_style10_horizontal_scroll_item_tv_name);
            }
        }
    }

    public final int[] itemNameResIds = new int[]{
            Strings.subs_vip_style10_scroll_item_comic_effects,
            Strings.subs_vip_style10_scroll_item_unique_filters,
            Strings.subs_vip_style10_scroll_item_funny_emojis,
            Strings.subs_vip_style10_scroll_item_live_photos,
            Strings.subs_vip_style10_scroll_item_facial_magic
    };

    public int[] itemImageResIds = new int[]{
            Drawables.subs_vip_style10_scroll_comic_effects,
            Drawables.subs_vip_style10_scroll_unique_filters,
            Drawables.subs_vip_style10_scroll_funny_emojis,
            Drawables.subs_vip_style10_scroll_live_photos,
            Drawables.subs_vip_style10_scroll_facial_magic
    };
}
