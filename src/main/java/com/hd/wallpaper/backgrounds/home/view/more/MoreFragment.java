/*
 * Builds the "More" settings screen: a banner that changes with subscription state, a version
 * line, and rows that open pages, the store listing, saved likes or an update check. release binds
 * all views, draws the unsubscribed banner and fills in the version. onReady then wires the click
 * handlers, so it relies on release having run first. The presenter can change the screen through
 * updateBanner, setVersionText and showUpdateRedPoint.
 */
package com.hd.wallpaper.backgrounds.home.view.more;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.hd.wallpaper.backgrounds.R;
import com.hd.wallpaper.backgrounds.mylike.MyLikeActivity;
import com.torvetec.module.common.base.fragment.CommonFragment;
import com.torvetec.module.common.router.subscription.ISubsService;

import app.router.RouterHelper;
import app.ad.callback.MorePresenter;
import app.ad.view.span.GradientTextSpan;
import app.util.PackageUtils;
import version.VersionChecker;
import version.VersionPrefs;

import java.util.Locale;

public class MoreFragment extends CommonFragment<MorePresenter> {

    public Group moreGroup;
    public TextView vipAccessText;
    public ImageView bgImage;
    public View upgradeView;
    public SettingItemLayout myLikeItem;
    public SettingItemLayout ratingItem;
    public SettingItemLayout instagramItem;
    public SettingItemLayout helpItem;
    public SettingItemLayout updateItem;
    public SettingItemLayout privacyItem;
    public SettingItemLayout termsItem;

    public TextView versionText;
    public TextView copyrightText;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_more;
    }

    /**
     * Every view is bound before any is used, then the unsubscribed banner is drawn as the default
     * state.
     */
    @Override
    public void release() {
        moreGroup = rootView.findViewById(R.id.more_group);
        vipAccessText = rootView.findViewById(R.id.more_vip_access);
        bgImage = rootView.findViewById(R.id.more_bg);
        upgradeView = rootView.findViewById(R.id.more_upgrade);
        myLikeItem = rootView.findViewById(R.id.more_my_like);
        ratingItem = rootView.findViewById(R.id.more_rating);
        instagramItem = rootView.findViewById(R.id.more_our_instagram);
        helpItem = rootView.findViewById(R.id.more_help);
        updateItem = rootView.findViewById(R.id.more_check_for_update);
        privacyItem = rootView.findViewById(R.id.more_privacy_policy);
        termsItem = rootView.findViewById(R.id.more_term_of_use);
        versionText = rootView.findViewById(R.id.more_version);
        copyrightText = rootView.findViewById(R.id.copyright);
        updateBanner(false);
        // Produces a line such as "AppName 1.2.3"; Locale.US keeps the formatting the same on
        // every device. A missing package entry, or a null context while detached, is caught and
        // only logged, so the text stays as the layout set it.
        try {
            PackageManager manager = getContext().getPackageManager();
            PackageInfo info = manager.getPackageInfo(getContext().getPackageName(), 0);
            String versionName = info.versionName;
            String appName = getContext().getString(R.string.app_name);
            setVersionText(String.format(Locale.US, "%s %s", appName, versionName));
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        new VersionPrefs(getContext());
    }

    /**
     * Returns a new presenter bound to this fragment on each call.
     */
    @Override
    public MorePresenter getPresenter() {
        return new MorePresenter(this);
    }

    /**
     * Returns quietly when the fragment is not attached to a context.
     */
    public final void openUrl(String url) {
        if (getContext() == null) {
            return;
        }
        PackageUtils.openUrl(context, url);
    }

    /**
     * True hides the subscription prompt group and uses the subscribed banner. False shows the
     * group and rebuilds the VIP label, with a gradient span over its whole length.
     */
    public void updateBanner(boolean isSub) {
        int bgResId;
        if (isSub) {
            moreGroup.setVisibility(View.GONE);
            bgResId = R.mipmap.bg_more_subscribed_banner;
        } else {
            moreGroup.setVisibility(View.VISIBLE);
            bgResId = R.mipmap.bg_more_unsub_banner;
            SpannableString vipAcsString = new SpannableString(getString(R.string.vip_access));
            vipAcsString.setSpan(new GradientTextSpan(), 0, vipAcsString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            vipAccessText.setText(vipAcsString);
        }

        bgImage.setImageResource(bgResId);
    }

    public final void setVersionText(String versionText) {
        this.versionText.setText(versionText);
    }

    /**
     * Toggles the red dot on the update row.
     */
    public void showUpdateRedPoint(boolean show) {
        updateItem.showRedPoint(show);
    }

    /**
     * Each handler that needs a Context checks it first, because a tap can arrive after the
     * fragment is detached.
     */
    @Override
    public void onReady() {
        upgradeView.setOnClickListener(v -> {
            RouterHelper.getService(ISubsService.class).launchSubsPurchase(context, 6);
        });
        privacyItem.setOnClickListener(v -> openUrl("http://resource.cdn.example/docs/app_PrivacyPolicy.html"));
        termsItem.setOnClickListener(v -> openUrl("http://resource.cdn.example/docs/app_User.html"));
        instagramItem.setOnClickListener(v -> openUrl("https://www.instagram.com/example_official/"));
        helpItem.setOnClickListener(v -> {
            Context context = getContext();
            if (context == null) {
                return;
            }
            startActivity(new Intent(context, HelpAndSupportActivity.class));
        });

        ratingItem.setOnClickListener(v -> {
            Context context = getContext();
            if (context == null) {
                return;
            }
            // Receives both the store's market link and its web page link for this package.
            PackageUtils.openGooglePlayOrUrl(context, "market://details?id=com.hd.wallpaper.backgrounds",
                    "https://play.google.com/store/apps/details?id=com.hd.wallpaper.backgrounds");
        });

        myLikeItem.setOnClickListener(v -> {
            if (getContext() != null) {
                MyLikeActivity.launch(getContext());
            }
        });

        updateItem.setOnClickListener(view -> {
            VersionChecker.checkUpdate(getActivity(), "2");
        });
    }
}
