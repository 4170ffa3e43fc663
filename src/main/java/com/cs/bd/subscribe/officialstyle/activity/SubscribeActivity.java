/*
 * Shows a configurable purchase screen and reports the outcome back to its caller. onCreate reads
 * the shared static configuration (SubscribeData, SubscribeParams, listeners, channel id), which
 * must be set through the static setters before the activity starts. It builds up to three price
 * rows from the chosen layout style, binds the items to them and creates a BillingManager. The
 * manager's setup callback queries product details for both "subs" and "inapp", and those results
 * decide which rows look already owned and how each id is tagged in statistics. A purchase result
 * or any close action ends in finishWithResult, which hands a PurchaseState to
 * subscribeParams.reporter. The one-time display event can come from three places: after both
 * detail queries finish, after a three-second delay, or when billing is unavailable; the reported
 * flag lets only the first of them send it.
 */
package com.cs.bd.subscribe.officialstyle.activity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.cs.bd.commerce.util.DrawUtils;
import com.cs.bd.commerce.util.imagemanager.AsyncImageLoader;
import com.cs.bd.commerce.util.imagemanager.AsyncImageManager;
import com.cs.bd.subscribe.StatusCode;
import com.cs.bd.subscribe.client.custom.SubscribeData;
import com.cs.bd.subscribe.client.param.SubscribeParams;

import app.subscribe.billing.BaseBillingManager;
import app.subscribe.BillingManager;
import app.subscribe.billing.BillingClient;
import app.subscribe.billing.ProductInfo;
import app.subscribe.billing.Purchase;
import app.subscribe.billing.PurchaseResult;
import app.subscribe.model.callback.PurchaseState;
import app.sdk.subscribe.core.res.AnimIds;
import app.sdk.subscribe.core.res.StyleIds;
import app.resource.ids.ViewIds;
import app.subscribe.stat.StatReportListener;
import app.subscribe.stat.SubscribeStatListener;
import app.subscribe.log.Logger;
import app.sdk.subscribe.core.util.ResourceHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * All UI work happens on the main thread; only the two display-report threads run elsewhere, and
 * they only read state and call statistics.
 */
public class SubscribeActivity extends Activity {

    /**
     * Currently selected product id. bindContent sets it from the default selection, row clicks
     * change it, and purchase and onPurchasesUpdated match against it.
     */
    public String subscribeId;
    /**
     * Changed only through setPriceId from a row click, so it keeps the int default 0 until the
     * user taps a row; purchase reports it as the order's price id.
     */
    public int priceId;
    /**
     * Either "inapp" or "subs", chosen in purchase, then reused by the statistics calls in
     * onPurchasesUpdated.
     */
    public String payType;

    public TextView titleView;
    public TextView subTitleView;
    public TextView describeView;
    public TextView moreView;
    public TextView userAgreementView;
    public Button confirmButton;
    public Button closeLeftButton;
    public Button closeRightButton;
    public TextView closeBottomView;

    /**
     * Static, so it must be assigned before launch; uri, reporter and provider are read without
     * null checks of the object itself.
     */
    public static SubscribeParams subscribeParams;

    /**
     * Row holders in screen order after initViews reverses them; index i holds subscribe item i
     * once bindContent has run.
     */
    public List<PriceItemHolder> priceItems;

    /**
     * A separate static client from billingClient below; onPurchasesUpdated uses it only for the
     * fallback purchase query.
     */
    public static BillingClient billingManager;
    /**
     * Passed to the BillingManager constructor in initBilling.
     */
    public static String channelId;
    /**
     * Instance billing manager created in initBilling; it serves both detail queries and the
     * purchase launch.
     */
    public BillingManager billingClient;

    /**
     * Ids actually bound to rows, in row order; items beyond the row count never enter this list,
     * so they are never queried or reported.
     */
    public List<String> subscribeIds = new ArrayList<>();
    /**
     * Ids that the "inapp" detail query returned; purchase uses this list to pick the pay type.
     */
    public List<String> inAppSkus = new ArrayList<>();
    /**
     * Ids that the "subs" detail query returned.
     */
    public List<String> subsSkus = new ArrayList<>();
    public List<ProductInfo> skuDetails = new ArrayList<>();//服务器返回的详细的商品信息的集合

    public static StatReportListener statistics;
    public static SubscribeStatListener inAppStatistics;
    public static SubscribeData subscribeData;
    /**
     * Null until a purchase callback arrives; finishWithResult treats null as the user closing the
     * screen.
     */
    public PurchaseState result;

    /**
     * Layout style 1 to 7; any other value from the intent becomes 4 in initViews.
     */
    public int showStyle;
    /**
     * Last owned id seen in onQueryPurchasesFinished; with several owned rows the last one matched
     * wins. It is passed to startSubscribe as the old product.
     */
    public String oldSubscribeId;
    /**
     * Shared by the three display-report paths so that only one of them sends the page event.
     */
    public boolean reported = false;
    public String cfgType;
    /**
     * True from purchase() until the next onResume; while it is true, the home-key receiver does
     * not relaunch the screen.
     */
    public boolean purchasing;
    /**
     * Set to this in onCreate; the static getContext accessor returns it to callbacks and
     * background threads.
     */
    public Context context;

    public static SubscribeData getSubscribeData() {
        return subscribeData;
    }

    public static SubscribeParams getSubscribeParams() {
        return subscribeParams;
    }

    public static void setSubscribeParams(SubscribeParams params) {
        subscribeParams = params;
    }

    public static void setSubscribeData(SubscribeData data) {
        subscribeData = data;
    }
    public static void setStatistics(StatReportListener statistics) {
        SubscribeActivity.statistics = statistics;
    }
    public static void setInAppStatistics(SubscribeStatListener inAppStatistics) {
        SubscribeActivity.inAppStatistics = inAppStatistics;
    }

    public static void setChannelId(String channelId) {
        SubscribeActivity.channelId = channelId;
    }

    public static void setBillingManager(BillingClient billingManager) {
        SubscribeActivity.billingManager = billingManager;
    }

    public static StatReportListener getStatistics() {
        return statistics;
    }


    public static SubscribeStatListener getInAppStatistics() {
        return inAppStatistics;
    }

    public static BillingClient getBillingManager() {
        return billingManager;
    }

    /**
     * The static accessors below take the activity as an argument. Anonymous callbacks use them to
     * read and write its fields, and each setter returns the value it just stored.
     */
    public static int getShowStyle(SubscribeActivity subscribeActivity) {
        return subscribeActivity.showStyle;
    }

    public static List getSubsSkus(SubscribeActivity subscribeActivity) {
        return subscribeActivity.subsSkus;
    }

    public static List getInAppSkus(SubscribeActivity subscribeActivity) {
        return subscribeActivity.inAppSkus;
    }

    public static String setOldSubscribeId(SubscribeActivity subscribeActivity, String oldSubscribeId) {
        subscribeActivity.oldSubscribeId = oldSubscribeId;
        return subscribeActivity.oldSubscribeId;
    }

    public static String getSubscribeId(SubscribeActivity subscribeActivity) {
        return subscribeActivity.subscribeId;
    }

    public static String getPayType(SubscribeActivity subscribeActivity) {
        return subscribeActivity.payType;
    }

    public static boolean isReported(SubscribeActivity subscribeActivity) {
        return subscribeActivity.reported;
    }

    public static List getSubscribeIds(SubscribeActivity subscribeActivity) {
        return subscribeActivity.subscribeIds;
    }

    public static boolean setReported(SubscribeActivity subscribeActivity, boolean isReported) {
        subscribeActivity.reported = isReported;
        return subscribeActivity.reported;
    }

    public static Context getContext(SubscribeActivity subscribeActivity) {
        return subscribeActivity.context;
    }

    public static PurchaseState setPurchaseState(SubscribeActivity subscribeActivity, PurchaseState result) {
        subscribeActivity.result = result;
        return subscribeActivity.result;
    }

    public static PurchaseState getPurchaseState(SubscribeActivity subscribeActivity) {
        return subscribeActivity.result;
    }

    /**
     * One count per detail query. Each query lowers it exactly once, either on an empty id list or
     * when its response arrives, and reportDisplay waits until it reaches zero.
     */
    public int pendingCount = 2; //查询订阅与应用内购买2个查询

    public static void startQuerySubs(SubscribeActivity subscribeActivity, List skuList) {
        subscribeActivity.querySubs(skuList);
    }

    public static void startQueryInApp(SubscribeActivity subscribeActivity, List skuList) {
        subscribeActivity.queryInApp(skuList);
    }

    /**
     * Asks billing for "inapp" details of every bound id. Each returned id goes into inAppSkus,
     * and any row showing that id is struck through, dimmed, unchecked and made unclickable. Only
     * this non-empty path starts reportDisplay; with an empty list the three-second delayed report
     * is the one that can fire.
     */
    private void queryInApp(final List<String> allSkuList) {
        // Lowers the counter even though no query is sent, so the polling thread is not kept
        // waiting for a response that never comes.
        if (allSkuList.size() <= 0) {
            Logger.debug("所有商品的集合为空！");
            pendingCount--;
            return;
        }
        Logger.debug("INAPP--skuList-->" + allSkuList.size());
        billingClient.querySkuDetails("inapp",
                allSkuList, new BaseBillingManager.SkuDetailsListener() {
                    @Override
                    public void onSkuDetailsResponse(StatusCode responseCode, List<ProductInfo> skuDetailsList) {
                        Logger.debug("checkInApp onSkuDetailsResponse:" + skuDetailsList.size());
                        if (responseCode != StatusCode.OK) {
                            Logger.debug("Unsuccessful query for type: subs. Error code: " + responseCode);

                        } else if (skuDetailsList != null && skuDetailsList.size() > 0) {
                            // Compares each returned product with every row; owned ids that are
                            // not on any row only change inAppSkus.
                            for (int i = 0; i < skuDetailsList.size(); i++){
                                ProductInfo productInfo = skuDetailsList.get(i);
                                inAppSkus.add(productInfo.getProductId());
                                for (PriceItemHolder itemHolder : priceItems) {
                                    if (productInfo.getProductId().equals(itemHolder.subscribeId)) {
                                        Logger.info("Already Purchase InApp. subscribe id -> " + allSkuList.get(i));
                                        itemHolder.titleView.setPaintFlags(itemHolder.titleView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                        itemHolder.titleView.setAlpha(0.5f);
                                        itemHolder.subtitleView.setPaintFlags(itemHolder.subtitleView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                        itemHolder.subtitleView.setAlpha(0.5f);
                                        itemHolder.checkBox.setChecked(false);
                                        itemHolder.checkBox.setAlpha(0.5f);
                                        // setOnClickListener in bindPriceClicks had already made
                                        // the row clickable during onCreate. This later call turns
                                        // clicks off again, because the response arrives after
                                        // onCreate.
                                        itemHolder.layout.setClickable(false);
                                        itemHolder.tagView.setVisibility(View.INVISIBLE);
                                        // Style 3 swaps the title background to a "_round"
                                        // drawable numbered by row position; for example, row
                                        // index 1 uses btn_item_price_2_round.
                                        if (showStyle == 3) {
                                            int priceIndex = getPriceItems(SubscribeActivity.this).indexOf(itemHolder);
                                            itemHolder.titleView.setBackgroundResource(new ResourceHelper(SubscribeActivity.this).getDrawableId("btn_item_price_" + (priceIndex + 1) + "_round"));
                                        }
                                    }
                                }
                            }
                        }
                        // Reached on both success and error codes, so a failed query still lets
                        // the display report proceed.
                        pendingCount--;
                    }
                });

        // Started right after the query is issued; the thread polls the counter rather than
        // waiting on the callback.
        reportDisplay();
    }
    /**
     * 查询订阅型商品列表
     * */
    private void querySubs(List<String> allSkuList) {
        if (allSkuList.size() <= 0) {
            Logger.debug("所有商品的集合为空！");
            pendingCount--;
            return;
        }
        Logger.debug("SUBS——skuList-->" + allSkuList.size());
        billingClient.querySkuDetails("subs",
                allSkuList, new BaseBillingManager.SkuDetailsListener() {
                    @Override
                    public void onSkuDetailsResponse(StatusCode responseCode, List<ProductInfo> skuDetailsList) {
                        Logger.debug("checkSubs onSkuDetailsResponse:" + skuDetailsList.size());
                        if (responseCode != StatusCode.OK) {
                            Logger.debug("Unsuccessful query for type: subs. Error code: " + responseCode);
                        } else if (skuDetailsList != null && skuDetailsList.size() > 0) {
                            for (int i = 0; i < skuDetailsList.size(); i++){
                                ProductInfo productInfo = skuDetailsList.get(i);
                                subsSkus.add(productInfo.getProductId());
                                skuDetails.add(productInfo);
                            }
                        }
                        // Lowered on every response, as in queryInApp.
                        pendingCount--;
                    }
                });
    }
    /**
     * 构建sku类别参数字符串，每项形如 类型-sku，以#分隔；
     * 类型1为订阅商品，2为应用内商品，0为两者都未查询到
     *
     * @return 拼接后的字符串，内容为空时返回-1
     */
    private String buildSkuParam() {
        StringBuilder filterBuilder = new StringBuilder();
        for (int i = 0; i < subscribeIds.size(); i++) {
            String subscribeId = subscribeIds.get(i);
            if (subsSkus.contains(subscribeId)) {
                filterBuilder.append("1" + "-" + subscribeId);
            } else if (inAppSkus.contains(subscribeId)) {
                filterBuilder.append("2" + "-" + subscribeId);
            } else {
                filterBuilder.append("0" + "-" + subscribeId);
            }
            if (i != subscribeIds.size() - 1) {
                filterBuilder.append("#");
            }
        }
        if (filterBuilder.toString().replaceAll("#", "").equals("")) {
            return "-1";
        } else {
            return filterBuilder.toString();
        }
    }

    /**
     * Loads the remote banner image into the banner view; an empty URL or the literal text "null"
     * skips loading.
     */
    private void loadBanner() {
        final View bannerView = findViewById(ViewIds.subscribe_banner);
        if (subscribeData.getBanner().isEmpty() || subscribeData.getBanner().equals("null")) {
            Logger.info("Subscribe Bannner url is null.");
            return;
        }
        // Posting defers the load until the view has been laid out, so the scale config gets its
        // real width and height instead of zero.
        bannerView.post(new Runnable() {
            @Override
            public void run() {
                AsyncImageManager.getInstance(getBaseContext()).loadImage(
                        "banner", getSubscribeData().getBanner(),
                        new AsyncImageLoader.ImageScaleConfig(
                                bannerView.getWidth(), bannerView.getHeight(), true),
                        new AsyncImageLoader.AsyncNetBitmapOperator() {
                            @Override
                            public Bitmap operateBitmap(Bitmap bitmap) {
                                // Returns the bitmap unchanged; no extra processing is applied.
                                return bitmap;
                            }
                        }, new AsyncImageLoader.SimpleImageLoadResultCallBack() {
                            @Override
                            public void imageLoadSuccess(String s, Bitmap bitmap, String s1) {
                                // In styles 6 and 7 the banner view is used as an ImageView; in
                                // every other style the bitmap becomes its background.
                                if (getShowStyle(SubscribeActivity.this) == 6 || getShowStyle(SubscribeActivity.this) == 7) {
                                    ((ImageView) bannerView).setImageBitmap(bitmap);
                                } else {
                                    bannerView.setBackground(new BitmapDrawable(getResources(), bitmap));
                                }
                            }
                        });
            }
        });
    }

    /**
     * Fills the header texts and picks the default selection. It moves that item to the front of
     * the shared item list, then binds items to rows in order so that item i appears on row i.
     */
    private void bindContent() {
        titleView.setText(subscribeData.getTitle());
        subTitleView.setText(subscribeData.getSubTitle());
        describeView.setText(subscribeData.getDescription());
        confirmButton.setText(subscribeData.getButtonConfirmText());
        moreView.setText(subscribeData.getMoreText());
        // Hides every row first, so rows left without an item stay gone.
        for (PriceItemHolder item : priceItems) {
            item.layout.setVisibility(View.GONE);
        }
        if (priceItems.size() == 0) {
            return;
        }
        // Example: items with price ids [10, 20, 30] and default 20 become [20, 10, 30]; row 0
        // then shows price 20, is checked, and subscribeId takes its id. The loop does not break,
        // so with duplicate price ids the last match is moved.
        if (subscribeData.getDefaultSelectPrice() > 0) {
            int defaultSelectPrice = subscribeData.getDefaultSelectPrice();
            boolean find = false;
            SubscribeData.SubscribeItem defaultSelectItem = null;
            for (SubscribeData.SubscribeItem item : subscribeData.getSubscribeItems()) {
                if (item.getPriceId() == defaultSelectPrice) {
                    subscribeId = item.getSubscribeId();
                    if (priceItems.size() != 0) {
                        priceItems.get(0).checkBox.setChecked(true);
                        defaultSelectItem = item;
                    }
                    find = true;
                }
            }
            if (defaultSelectItem != null) {
                // Changes the static SubscribeData list in place; bindPriceClicks depends on this
                // order to map a row index back to its item.
                subscribeData.getSubscribeItems().remove(defaultSelectItem);
                subscribeData.getSubscribeItems().add(0, defaultSelectItem);
            }
            //没有找到默认选中的价格时，选中第一个商品
            if (!find && priceItems.size() != 0) {
                subscribeId = subscribeData.getSubscribeItems().get(0).getSubscribeId();
                priceItems.get(0).checkBox.setChecked(true);
            }
        } else if (priceItems.size() != 0) {
            subscribeId = subscribeData.getSubscribeItems().get(0).getSubscribeId();
            priceItems.get(0).checkBox.setChecked(true);
        }

        for (int i = 0; i < subscribeData.getSubscribeItems().size(); i++) {
            // Extra items beyond the available rows are dropped here, and they are not added to
            // subscribeIds either.
            if (i >= priceItems.size()) {//如果开发者希望传入商品比style多、溢出就溢出吧！
                break;
            }
            SubscribeData.SubscribeItem item = subscribeData.getSubscribeItems().get(i);
            subscribeIds.add(item.getSubscribeId());
            PriceItemHolder holder = priceItems.get(i);
            holder.titleView.setText(item.getItemTitle());
            // The literal string "null" from the config is shown as empty text.
            holder.subtitleView.setText(item.getItemSubTitle().equals("null")?"":item.getItemSubTitle());
            if (!item.getLabel().isEmpty()) {
                holder.tagView.setText(item.getLabel());
                holder.tagView.setVisibility(View.VISIBLE);
                if (showStyle == 3) {
                    // Style 3 rows with a label use a "_corner" background numbered by row, such
                    // as btn_item_price_1_corner for row 0.
                    holder.titleView.setBackgroundResource(new ResourceHelper(this).getDrawableId("btn_item_price_" + (i + 1) + "_corner"));
                }
            }
            // The click listener reads the holder back from this tag.
            holder.layout.setTag(holder);
            holder.layout.setVisibility(View.VISIBLE);
            holder.subscribeId = item.getSubscribeId();
            holder.priceId = item.getPriceId();
        }

    }

    /**
     * Connects the close controls, row clicks and confirm button. It shows the user-agreement
     * link, which opens subscribeParams.uri with ACTION_VIEW, only when a uri is present.
     */
    private void bindActions() {
        bindCloseButtons();
        bindPriceClicks();

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                purchase();
            }
        });

        if (subscribeParams.uri != null) {
            userAgreementView.setVisibility(View.VISIBLE);
            userAgreementView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, getSubscribeParams().uri);
                    SubscribeActivity.this.startActivity(intent);
                }
            });
        }
    }

    /**
     * Picks the layout from the "showStyle" intent extra, defaulting to 0, which then becomes
     * style 4. It finds the shared views and collects the price rows that the chosen layout
     * contains.
     */
    private void initViews() {
        //根据传递过来的style参数，显示不同的View
        showStyle = getIntent().getIntExtra("showStyle", 0);
        if (showStyle == 6 || showStyle == 7) {
            // The dialog theme and transparent window for styles 6 and 7 are set before
            // setContentView, because a theme applied after the content is inflated would not
            // affect it.
            setTheme(StyleIds.Theme_AppCompat_Light_Dialog_MinWidth);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            setFinishOnTouchOutside(false);  //点击外部不会finish
        }
        boolean legal = showStyle >= 1 && showStyle <= 7;
        if (!legal) {
            Logger.debug("Subscribe show style illegal,use default Style.");
            showStyle = 4;
        }
        // The layout resource is looked up by name, for example "subscribe_style_4" for the
        // default style.
        setContentView(new ResourceHelper(this).getLayoutId("subscribe_style_" + showStyle));
        titleView = findViewById(ViewIds.subscribe_title);
        subTitleView = findViewById(ViewIds.subscribe_subtitle);
        describeView = findViewById(ViewIds.subscribe_describe);
        moreView = findViewById(ViewIds.subscribe_more);
        userAgreementView = findViewById(ViewIds.subscribe_user_agreement);
        if (subscribeParams.uri == null) {
            userAgreementView.setVisibility(View.INVISIBLE);
        }
        // setFlags replaces all paint flags with underline alone, so anti-aliasing has to be
        // turned back on in the next line.
        userAgreementView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        userAgreementView.getPaint().setAntiAlias(true);

        confirmButton = findViewById(ViewIds.subscribe_btn_confirm);
        closeLeftButton = findViewById(ViewIds.subscribe_btn_close_left);

        closeRightButton = findViewById(ViewIds.subscribe_btn_close_right);

        closeBottomView = findViewById(ViewIds.subscribe_btn_close_bottom);
        closeBottomView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        closeBottomView.getPaint().setAntiAlias(true);

        priceItems = new ArrayList<>();
        // Cases fall through on purpose: styles 3 to 5 collect rows 3, 2 and 1, styles 6 and 7
        // collect rows 2 and 1, and styles 1 and 2 collect none. A style with no rows leaves
        // subscribeIds empty, so both queries finish at once and buildSkuParam yields "-1".
        switch (showStyle) {
            case 3:
            case 4:
            case 5: {
                RelativeLayout layout3 = findViewById(ViewIds.subscribe_item_3);
                priceItems.add(new PriceItemHolder(layout3));
            }// no break
            case 6:
            case 7: {
                RelativeLayout layout2 = findViewById(ViewIds.subscribe_item_2);
                priceItems.add(new PriceItemHolder(layout2));
                RelativeLayout layout1 = findViewById(ViewIds.subscribe_item_1);
                priceItems.add(new PriceItemHolder(layout1));
                break;
            }
        }

        // Turns the collected order [3, 2, 1] into [1, 2, 3], so index 0 is the first row on
        // screen.
        Collections.reverse(priceItems);

        //添加按钮晃动特效
        if (subscribeData.getDefaultButtonEffect() == 1) {
            // The shake effect runs only when the config asks for it and the layout shows the
            // confirm button.
            if (confirmButton.getVisibility() == View.VISIBLE) {
                Animation anim = AnimationUtils.loadAnimation(this, AnimIds.subscribr_button_shake_anim);
                confirmButton.startAnimation(anim);
            }
        }
        // In style 3 with exactly two items, row 0's title is resized to 84 dp, converted to
        // pixels.
        if (showStyle == 3 && subscribeData.getSubscribeItems().size() == 2) {
            DrawUtils.resetDensity(this);
            priceItems.get(0).titleView.getLayoutParams().height = DrawUtils.dip2px(84);//3块价格且显示两个的时候，重设高度
        }
    }

    /**
     * Views of one price row plus the ids of the item bound to it. The ids stay unset for rows
     * that bindContent leaves hidden.
     */
    public class PriceItemHolder {
        public TextView subtitleView;
        public RelativeLayout layout;
        public TextView titleView;
        public TextView tagView;
        public CheckBox checkBox;
        public String subscribeId;
        public int priceId;

        public PriceItemHolder(RelativeLayout layout) {
            this.layout = layout;
            this.titleView = layout.findViewById(ViewIds.subscribe_price_title);
            this.subtitleView = layout.findViewById(ViewIds.subscribe_price_subtitle);
            this.tagView = layout.findViewById(ViewIds.subscribe_price_tag);
            this.checkBox = layout.findViewById(ViewIds.subscribe_price_check);
            // The tag starts hidden and is shown only when bindContent binds an item with a label.
            this.tagView.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Called by every close control, by the back key and after a successful purchase. A failed
     * purchase has already stored its error code in result, so closing afterwards reports that
     * code instead of USER_CLOSED_SUBSCRIBE.
     */
    public void finishWithResult() {
        //统计关闭还是购买成功，
        if (result == null) {
            result = new PurchaseState(StatusCode.USER_CLOSED_SUBSCRIBE);
        }
        subscribeParams.reporter.onResult(result);
        finish();
    }

    /**
     * Starts the purchase for the selected id. Ids found by neither query are treated as "subs".
     * It sends pay and order statistics, where the scene is "scene" or "scene_subScene" and the
     * sku tag looks like "1-id" for subs or "2-id" for inapp. It then launches billing from cached
     * details or after a one-item query.
     */
    private void purchase() {
        purchasing = true;
        Logger.debug("购买商品里的订阅集合: " + subsSkus.toString());

        if (inAppSkus.contains(subscribeId)) {
            payType = "inapp";
        } else {
            payType = "subs";
        }
        inAppStatistics.onPayEvent(context, subscribeId, null, payType);
        statistics.onOrderResult(context, String.valueOf(priceId),
                subscribeParams.provider.getScene() + (subscribeParams.provider.getSubScene() == null ? "" : ("_" + subscribeParams.provider.getSubScene())),
                "1." + showStyle , this.cfgType, (payType.equals("subs")?"1":"2") + "-" + subscribeId);

        Logger.debug("购买类型: " + payType + "旧的SKU: " + oldSubscribeId + ";新的SKU:" + subscribeId);

        //如果该订单已经查询到，直接提交请求，否则重新查询一次，然后提交请求
        final String currentSubId = subscribeId;
        final String oldSubId = oldSubscribeId;
        final String currentSubType = payType;

        boolean contain = false;
        // skuDetails holds only subscription details, so in-app products always take the re-query
        // path below.
        for (ProductInfo productInfo : skuDetails) {
            if (productInfo.getProductId().equals(subscribeId)) {
                contain = true;
                billingClient.startSubscribe(productInfo, oldSubId);
                break;
            }
        }

        if (!contain) {
            List<String> skuList = new ArrayList<>();
            skuList.add(currentSubId);
            // The query uses the chosen pay type, and only the first returned product is launched.
            billingClient.querySkuDetails(currentSubType,
                    skuList, new BaseBillingManager.SkuDetailsListener() {
                        @Override
                        public void onSkuDetailsResponse(StatusCode responseCode, List<ProductInfo> skuDetailsList) {
                            if (responseCode == StatusCode.OK) {
                                if (skuDetailsList.size() > 0) {
                                    billingClient.startSubscribe(skuDetailsList.get(0), oldSubId);
                                } else {
                                    Logger.warn("没有查询到该商品id的信息:" + subscribeId);
                                }
                            } else {
                                Logger.warn("查询失败:" + responseCode.msg);
                            }
                        }
                    });
        }
    }

    /**
     * Creates the billing manager. Setup completion triggers both detail queries, the
     * owned-purchase results mark rows and feed statistics, and purchase updates decide whether to
     * finish.
     */
    private void initBilling() {
        billingClient = new BillingManager(this, channelId, new BaseBillingManager.BillingListener() {

            @Override
            public void onQueryPurchasesFinished(PurchaseResult purchasesResult) {
                Logger.info("onQueryPurchasesFinished");
                if (purchasesResult.getData() != null) {
                    List<Purchase> purchases = purchasesResult.getData();
                    for (Purchase purchase : purchases) {
                        String payType;
                        // The "1" or "2" tag depends on the detail responses that have already
                        // arrived. A purchase whose id is in neither list gets an empty tag and is
                        // not reported, but it is still matched against the rows below.
                        if (getSubsSkus(SubscribeActivity.this).contains(purchase.getSku())) {
                            payType = "1";
                        } else if (getInAppSkus(SubscribeActivity.this).contains(purchase.getSku())) {
                            payType = "2";
                        } else {
                            payType = "";
                        }
                        if (!payType.equals("")) {//只有在查询列表里找到的才进行上报
                            // A purchase that is not in the purchased state is reported with state
                            // "2", and continue skips greying its row.
                            if (!purchase.isPurchased()) {
                                getStatistics().onQueryResult(getContext(SubscribeActivity.this),
                                        "1", "2",
                                        purchase.getSku(), purchase.getOrderId(), payType);
                                continue;
                            }
                            getStatistics().onQueryResult(getContext(SubscribeActivity.this),
                                    "1", "1",
                                    purchase.getSku(), purchase.getOrderId(), payType);
                        }

                        for (PriceItemHolder item : (List<PriceItemHolder>) getPriceItems(SubscribeActivity.this)) {
                            if (purchase.getSku().equals(item.subscribeId)) {
                                Logger.info("Already Purchase. subscribe id -> " + purchase.getSku());
                                setOldSubscribeId(SubscribeActivity.this, purchase.getSku());
                                item.titleView.setPaintFlags(item.titleView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                item.titleView.setAlpha(0.5f);
                                item.subtitleView.setPaintFlags(item.subtitleView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                item.subtitleView.setAlpha(0.5f);
                                item.checkBox.setChecked(false);
                                item.checkBox.setAlpha(0.5f);
                                item.layout.setClickable(false);
                                item.tagView.setVisibility(View.INVISIBLE);
                                if (showStyle == 3) {
                                    int priceIndex = getPriceItems(SubscribeActivity.this).indexOf(item);
                                    item.titleView.setBackgroundResource(new ResourceHelper(SubscribeActivity.this).getDrawableId("btn_item_price_" + (priceIndex + 1) + "_round"));
                                }
                            }
                        }
                    }
                }
                // Any non-OK status is shown to the user as a short toast with the status message.
                if (purchasesResult.getStatusCode() != StatusCode.OK) {
                    Toast.makeText(getContext(SubscribeActivity.this), purchasesResult.getStatusCode().msg, Toast.LENGTH_SHORT).show();
                }

                // When billing is unavailable, the detail queries may never answer, so the display
                // event is sent here if no other path has sent it.
                if (purchasesResult.getStatusCode().equals(StatusCode.BILLING_UNAVAILABLE)) {
                    if (!isReported(SubscribeActivity.this)) {
                        statistics.onPageResult(getContext(SubscribeActivity.this), "1",
                                subscribeParams.provider.getScene() + (subscribeParams.provider.getSubScene() == null ? "" : ("_" + subscribeParams.provider.getSubScene())),
                                "1." + showStyle, cfgType, buildSkuParam());
                        setReported(SubscribeActivity.this,true);
                    }
                }

                // Each bound id missing from the returned purchases is reported as not found,
                // tagged "2" if it is a known in-app id and "1" otherwise.
                for (String subId : (List<String>) getSubscribeIds(SubscribeActivity.this)) {
                    boolean find = false;
                    if (purchasesResult.getData() != null) {
                        for (Purchase purchase : purchasesResult.getData()) {
                            if (subId.equals(purchase.getSku())) {
                                find = true;
                                break;
                            }
                        }
                    }
                    if (!find) {//没有在查询到的集合里找到该了订阅Id，表示主流程客户端 queryPurchases没有返回该订阅id的订单消息
                        getStatistics().onQueryResult(getContext(SubscribeActivity.this),
                                "2", "2",
                                subId, null, getInAppSkus(SubscribeActivity.this).contains(subId) ? "2" : "1");
                    }
                }
            }

            @Override
            public void onBillingClientSetupFinished() {
                Logger.info("onBillingClientSetupFinished");

                // The queries run only after setup completes, using the ids that bindContent
                // filled in during onCreate.
                querySubs(getSubscribeIds(SubscribeActivity.this));
                queryInApp(getSubscribeIds(SubscribeActivity.this));
            }

            // Stores the status as the result first, so even a failure is what finishWithResult
            // reports later. A failure is reported and the screen stays open. On success the
            // purchase whose id equals the selected id is attached, reported, and the screen
            // finishes.
            @Override
            public void onPurchasesUpdated(PurchaseResult purchasesResult) {
                Logger.info("onPurchasesUpdated");
                setPurchaseState(SubscribeActivity.this, new PurchaseState(purchasesResult.getStatusCode()));
                if (!purchasesResult.getStatusCode().equals(StatusCode.OK)) {
                    //购买未成功，统计
                    getStatistics().onPayResult(getContext(SubscribeActivity.this), "2",
                            getSubscribeId(SubscribeActivity.this), getPayType(SubscribeActivity.this),
                            String.valueOf(purchasesResult.getStatusCode().codeValue),
                            subscribeParams.provider.getScene() + (subscribeParams.provider.getSubScene() == null ? "" : ("_" + subscribeParams.provider.getSubScene())),
                            "1." + showStyle, "", cfgType);
                    return;
                }
                //这里的purchasesResult.getStatusCode()为OK,代表订阅成功
                boolean find = false;
                if (purchasesResult.getData() != null) {
                    for (Purchase purchase : purchasesResult.getData()) {
                        if (getSubscribeId(SubscribeActivity.this).equals(purchase.getSku())) {
                            find = true;
                            Logger.info("Purchase success! subscribe id -> " + getSubscribeId(SubscribeActivity.this));

                            //订阅结果
                            getPurchaseState(SubscribeActivity.this).setPurchase(purchase);
                            getInAppStatistics().onOrderEvent(getContext(SubscribeActivity.this),
                                    purchase.getSku(), purchase.getOrderId(),
                                    getPayType(SubscribeActivity.this));

                            getStatistics().onPayResult(getContext(SubscribeActivity.this), "1",
                                    getSubscribeId(SubscribeActivity.this), getPayType(SubscribeActivity.this),
                                    String.valueOf(purchasesResult.getStatusCode().codeValue),
                                    subscribeParams.provider.getScene() + (subscribeParams.provider.getSubScene() == null ? "" : ("_" + subscribeParams.provider.getSubScene())),
                                    "1." + showStyle, purchase.getOrderId(), cfgType);
                            finishWithResult();
                            break;
                        }
                    }
                }
                // If the success callback does not carry the selected id, the purchases are
                // queried again through the static client and the same steps are applied on a
                // match. If that query also lacks the id, the screen stays open.
                if (!find) {//没有在返回参数里找到该了订阅id，订阅成功，则幂等性主动queryPurchases查询
                    getBillingManager().queryPurchases(new BaseBillingManager.PurchaseQueryListener() {
                        @Override
                        public void onPurchasesQueried(PurchaseResult purchaseResult) {
                            if (purchaseResult.getData() != null) {
                                for (Purchase purchase : purchaseResult.getData()) {
                                    if (getSubscribeId(SubscribeActivity.this).equals(purchase.getSku())) {
                                        Logger.info("Purchase success! subscribe id -> " + getSubscribeId(SubscribeActivity.this));
                                        getPurchaseState(SubscribeActivity.this).setPurchase(purchase);
                                        getInAppStatistics().onOrderEvent(getContext(SubscribeActivity.this),
                                                purchase.getSku(), purchase.getOrderId(),
                                                getPayType(SubscribeActivity.this));
                                        getStatistics().onPayResult(getContext(SubscribeActivity.this), "1",
                                                getSubscribeId(SubscribeActivity.this),
                                                getPayType(SubscribeActivity.this),
                                                String.valueOf(purchaseResult.getStatusCode().codeValue),
                                                subscribeParams.provider.getScene() + (subscribeParams.provider.getSubScene() == null ? "" : ("_" + subscribeParams.provider.getSubScene())),
                                                "1." + showStyle, purchase.getOrderId(), cfgType);
                                        finishWithResult();
                                        break; //未做该订阅是否过期的判断
                                    }
                                }
                            }
                        }
                    });
                }

            }
        });
    }

    public static List getPriceItems(SubscribeActivity subscribeActivity) {
        return subscribeActivity.priceItems;
    }

    public static Button getConfirmButton(SubscribeActivity subscribeActivity) {
        return subscribeActivity.confirmButton;
    }

    public static void startPurchase(SubscribeActivity subscribeActivity) {
        subscribeActivity.purchase();
    }

    public static int setPriceId(SubscribeActivity subscribeActivity, int priceId) {
        subscribeActivity.priceId = priceId;
        return subscribeActivity.priceId;
    }

    public static List getSkuDetails(SubscribeActivity subscribeActivity) {
        return subscribeActivity.skuDetails;
    }

    public static Button getCloseRightButton(SubscribeActivity subscribeActivity) {
        return subscribeActivity.closeRightButton;
    }

    /**
     * Uses post-decrement, so it returns the count as it was before lowering it.
     */
    public static int decrementPendingCount(SubscribeActivity subscribeActivity) {
        return subscribeActivity.pendingCount--;
    }

    public static int getPendingCount(SubscribeActivity subscribeActivity) {
        return subscribeActivity.pendingCount;
    }

    public static String getSkuParam(SubscribeActivity subscribeActivity) {
        return subscribeActivity.buildSkuParam();
    }

    /**
     * Hides all three close controls and then shows the one chosen by the configured position.
     * Position 1 and unknown values show none; 2 shows the right button after five seconds; 3
     * shows it at once; 4 and 6 show the left one; 5 shows the bottom text. Every close reports
     * the position and then finishes.
     */
    private void bindCloseButtons() {
        final View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getStatistics().onVideoResult(getContext(SubscribeActivity.this),
                        String.valueOf(getSubscribeData().getCloseButtonPosition()),
                        subscribeParams.provider.getScene() + (subscribeParams.provider.getSubScene() == null ? "" : ("_" + subscribeParams.provider.getSubScene())),
                        "1." + showStyle, cfgType, buildSkuParam());
                finishWithResult();
            }
        };

        closeLeftButton.setVisibility(View.GONE);
        closeRightButton.setVisibility(View.GONE);
        closeBottomView.setVisibility(View.GONE);

        switch (subscribeData.getCloseButtonPosition()) {
            default:
            case 1: {
                break;
            }
            case 2: {
                // INVISIBLE, not GONE, keeps the button's space in the layout while it waits to
                // appear.
                closeRightButton.setVisibility(View.INVISIBLE);
                // Only onFinish matters; the 500 ms ticks do nothing.
                new CountDownTimer(5000L, 500L) {
                    @Override
                    public void onTick(long l) {
                    }

                    @Override
                    public void onFinish() {
                        if (getCloseRightButton(SubscribeActivity.this) != null) {
                            getCloseRightButton(SubscribeActivity.this).setVisibility(View.VISIBLE);
                            getCloseRightButton(SubscribeActivity.this).setOnClickListener(listener);
                        }
                    }
                }.start();
                break;
            }
            case 3: {
                closeRightButton.setVisibility(View.VISIBLE);
                closeRightButton.setOnClickListener(listener);
                break;
            }
            case 4:
            case 6: {
                closeLeftButton.setVisibility(View.VISIBLE);
                closeLeftButton.setOnClickListener(listener);
                break;
            }
            case 5: {
                closeBottomView.setVisibility(View.VISIBLE);
                closeBottomView.setOnClickListener(listener);
                break;
            }
        }
    }

    /**
     * On API 21 and above, content is laid out behind the status and navigation bars, which are
     * made transparent. On API 19 and 20 the translucent flags are used instead. Below API 19 the
     * window is left unchanged.
     */
    private void setupWindowFlags() {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }


    /**
     * A row tap clears every checkbox, checks the tapped row, and looks up the item with the same
     * index as the row. This works because bindContent bound item i to row i after reordering.
     * When the layout hides the confirm button (GONE), the tap buys at once.
     */
    private void bindPriceClicks() {
        for (final PriceItemHolder holder : priceItems) {
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (PriceItemHolder item : (List<PriceItemHolder>) getPriceItems(SubscribeActivity.this)) {
                        item.checkBox.setChecked(false);
                    }
                    PriceItemHolder itemHolder = (PriceItemHolder) view.getTag();
                    itemHolder.checkBox.setChecked(true);
                    int index = getPriceItems(SubscribeActivity.this).indexOf(holder);
                    SubscribeData.SubscribeItem item = getSubscribeData().getSubscribeItems().get(index);
                    setSubscribeId(SubscribeActivity.this, item.getSubscribeId());
                    setPriceId(SubscribeActivity.this, item.getPriceId());
                    Logger.info("SubscribeActivity -> current select SubscribeId : " + getSubscribeId(SubscribeActivity.this));
                    if (getConfirmButton(SubscribeActivity.this).getVisibility() == View.GONE) {//一步点击购买处理
                        purchase();
                    }
                }
            });
        }
    }

    public static String setSubscribeId(SubscribeActivity subscribeActivity, String subscribeId) {
        subscribeActivity.subscribeId = subscribeId;
        return subscribeActivity.subscribeId;
    }

    /**
     * Created and registered in onCreate and unregistered in onDestroy.
     */
    public BroadcastReceiver closeDialogReceiver;

    /**
     * Listens for the system close-dialogs broadcast whose reason is "homekey". If the config sets
     * the home-key flag and no purchase is in progress, it relaunches this activity through a
     * launcher-style intent in a new task. Otherwise it only reports close event "6" and leaves
     * the activity running.
     */
    private void registerHomeKeyReceiver() {
        IntentFilter closeDialogFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        closeDialogReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                    String reason = intent.getStringExtra("reason");
                    if (reason != null) {
                        if (reason.equals("homekey")) {
                            if (getSubscribeData().isIfHijackHomeKey()) {
                                // While the billing UI launched by purchase is in front, a home
                                // press does not bring this screen back.
                                if (purchasing) {  //正在吊起支付界面
                                    return;
                                }
                                Intent intent1 = new Intent();
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent1.setAction(Intent.ACTION_MAIN);
                                intent1.addCategory(Intent.CATEGORY_LAUNCHER);
                                intent1.setComponent(new ComponentName(SubscribeActivity.this, SubscribeActivity.class));
                                // Request code 0 with FLAG_IMMUTABLE; the intent is fully built
                                // here and never changed afterwards.
                                PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent1, PendingIntent.FLAG_IMMUTABLE);
                                try {
                                    pendingIntent.send();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                getStatistics().onVideoResult(getContext(SubscribeActivity.this), "6",
                                        subscribeParams.provider.getScene() + (subscribeParams.provider.getSubScene() == null ? "" : ("_" + subscribeParams.provider.getSubScene())),
                                        "1." + showStyle, cfgType, buildSkuParam());
                            }
                        }
                    }
                }
            }
        };
        registerReceiver(closeDialogReceiver, closeDialogFilter, Context.RECEIVER_EXPORTED);
    }

    /**
     * When the return-key flag is set, super is not called and nothing else happens, so the back
     * key does nothing. Otherwise close event "5" is reported and the screen finishes.
     */
    @Override
    public void onBackPressed() {
        if (!getSubscribeData().isIfHijackReturnKey()) {
            getStatistics().onVideoResult(getContext(SubscribeActivity.this), "5",
                    subscribeParams.provider.getScene() + (subscribeParams.provider.getSubScene() == null ? "" : ("_" + subscribeParams.provider.getSubScene())),
                    "1." + showStyle, cfgType, buildSkuParam());
            finishWithResult();
        }
    }

    /**
     * The order matters. initViews creates priceItems before bindContent fills them, and
     * bindContent tags rows before bindActions attaches clicks. It also fills subscribeIds before
     * initBilling's setup callback queries them. The window flags are applied last, after the
     * content view exists.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        cfgType = getIntent().getStringExtra("cfgType");
        initViews();
        bindContent();
        loadBanner();
        bindActions();
        initBilling();
        reportDelayedDisplay();
        registerHomeKeyReceiver();
        setupWindowFlags();
    }

    /**
     * 通过线程的方式，先循环，等待上面2个异步请求商品的集合，都请求完毕后，再上报弹窗事件
     */
    private void reportDisplay() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (getPendingCount(SubscribeActivity.this) > 0) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (!isReported(SubscribeActivity.this)) {
                    getStatistics().onPageResult(getContext(SubscribeActivity.this), "1",
                            subscribeParams.provider.getScene() + (subscribeParams.provider.getSubScene() == null ? "" : ("_" + subscribeParams.provider.getSubScene())),
                            "1." + showStyle, cfgType, getSkuParam(SubscribeActivity.this));
                    setReported(SubscribeActivity.this,true);
                }
            }
        }).start();
    }

    /**延迟上报弹窗事件*/
    private void reportDelayedDisplay() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3000);
                    if (!isReported(SubscribeActivity.this)) {
                        getStatistics().onPageResult(getContext(SubscribeActivity.this), "1",
                                subscribeParams.provider.getScene() + (subscribeParams.provider.getSubScene() == null ? "" : ("_" + subscribeParams.provider.getSubScene())),
                                "1." + showStyle, cfgType, buildSkuParam());
                        setReported(SubscribeActivity.this,true);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The activity resumes when the billing UI closes, which ends the purchasing window that
        // suppresses the home-key relaunch.
        purchasing = false;//回到前台，重置购买中状态
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before registerHomeKeyReceiver has run.
        if (closeDialogReceiver != null) {
            unregisterReceiver(closeDialogReceiver);
        }
    }
}
