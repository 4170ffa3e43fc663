/*
 * Sets up a subscription screen with two purchase buttons, and keeps a loading view up until their
 * prices are filled in. restoreState replaces the title and subtitle of the two subscription items
 * it knows by id with this screen's own strings. refreshPrices later uses those titles as format
 * patterns, so restoreState has to run first. Prices come from a billing query when isFromMarket
 * is true, and from fixed price strings otherwise or when the query gives no match. Either way the
 * result is written into the button views, and then onLoadFinished ends the loading state.
 */
package com.torvetec.module.subscription.vip.view.fragment

import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView

import com.cs.bd.subscribe.StatusCode
import com.cs.bd.subscribe.client.custom.SubscribeData

import app.subscribe.billing.BaseBillingManager
import app.subscribe.billing.ProductInfo
import app.util.PackageUtils
import app.story.resource.LegalUrls
import com.hd.wallpaper.backgrounds.R
import com.torvetec.module.subscription.vip.view.BillingHelper
import com.torvetec.module.subscription.vip.view.VipSubsView

class VipSubsStyle17Fragment() : VipSubsStyle10Fragment(), VipSubsView {
    /**
     * Moves onLoadFinished from the billing callback onto the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun getLayoutId(): Int {

        return R.layout.subs_vip_style17_fragment
    }

    private lateinit var billingHelper: BillingHelper

    /**
     * Set in onCreate and cleared only by onLoadFinished; while it is set, onResume shows the
     * loading view again.
     */
    private var loadingPending = false

    /**
     * Index 1 writes into the first button's views and index 2 into the second's, each through its
     * own pair of view ids; any other index does nothing.
     */
    private fun bindButton(
        index: Int,
        item: SubscribeData.SubscribeItem
    ) {
        if (index == 1) {
            val firstButtonView = firstButtonView
            val itemText = firstButtonView.findViewById<TextView>(R.id.subs_vip_fragment_tv_btn1_text)
            itemText.text = item.itemTitle
            val subtitleText = firstButtonView.findViewById<TextView>(R.id.subs_vip_fragment_tv_btn1_small_text)
            subtitleText.text = item.itemSubTitle
        } else if (index == 2) {
            val secondButtonView = secondButtonView
            val itemText = secondButtonView.findViewById<TextView>(R.id.subs_vip_fragment_tv_btn_text)
            itemText.text = item.itemTitle
            val subtitleText = secondButtonView.findViewById<TextView>(R.id.subs_vip_fragment_tv_btn_small_text)
            subtitleText.text = item.itemSubTitle
        }
    }

    override fun restoreState(saveInstanceState: Bundle?) {
        super.restoreState(saveInstanceState)

        subsConfig.buttonConfirmText = resources.getString(R.string.subs_vip_style17_subcribe)
        subsConfig.subTitle = resources.getString(R.string.subs_vip_style17_title)
        // Only the two known ids get new text. Their titles become the String.format patterns that
        // the price step fills, and any other item keeps its text.
        for (item in subsConfig.subscribeItems) {
            if (item.subscribeId == "torvetec_subs_monthly_3daysfree") {
                item.itemTitle = resources.getString(R.string.subs_vip_style17_month_price_title)
                item.itemSubTitle = resources.getString(R.string.subs_vip_style17_month_des)
            } else if (item.subscribeId == "torvetec_subs_yearly_3daysfree") {
                item.itemTitle = resources.getString(R.string.subs_vip_style17_year_price_title)
                item.itemSubTitle = resources.getString(R.string.subs_vip_style17_year_price_des)
            }
        }
    }

    override fun initPurchaseButtons() {
        super.initPurchaseButtons()

        // The first button starts out selected and is stored as selectedView.
        firstButtonView.setSelected(true)
        selectedView = firstButtonView
    }

    override fun initTermButton() {
        super.initTermButton()

        val buttonTextColor = Color.parseColor("#bbbbbb")
        // Both links get the same grey colour. This one opens the terms URL from LegalUrls, and
        // the other opens a fixed address.
        val privacyPolicy = rootView.findViewById<TextView>(R.id.subs_vip_fragment_tv_subs_term_btn)
        privacyPolicy.setTextColor(buttonTextColor)
        privacyPolicy.setOnClickListener {
            PackageUtils.openUrl(context, LegalUrls.getSubsTermsUrl(requireContext()))
        }

        val termOfUse = rootView.findViewById<TextView>(R.id.subs_vip_fragment_tv_term_btn)
        termOfUse.setTextColor(buttonTextColor)
        termOfUse.setOnClickListener {
            PackageUtils.openUrl(context, "http://static.example/terms/agreement.html")
        }
    }

    override fun initTitles() {
        super.initTitles()
        val youText = rootView.findViewById<View>(R.id.subs_vip_fragment_tv_small_title) as TextView
        // Estimates the text width as text size times character count. For example, 20px text with
        // 5 characters gives a 100px gradient, and past that CLAMP repeats the end colour.
        val width = youText.paint.textSize * youText.text.length
        val linearGradient = LinearGradient(
            0f, 0f, width, 0f, Color.parseColor("#ffffad00"),
            Color.parseColor("#ffff541f"), Shader.TileMode.CLAMP
        )
        val paint = youText.paint
        paint.shader = linearGradient
        youText.invalidate()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set before the loading view appears so that onResume can show it again if the price load
        // has not finished.
        loadingPending = true
        showLoadingView()

        // refreshPrices reads this lateinit field, so calling it before onCreate would throw.
        billingHelper = BillingHelper(requireContext(), this)
    }

    private fun onLoadFinished() {
        loadingPending = false
        dismissLoadingDialog()
    }

    /**
     * With isFromMarket true, the code queries billing for every item id. With it false, the fixed
     * prices are applied and loading ends at once.
     */
    override fun refreshPrices(isFromMarket: Boolean) {
        if (isFromMarket) {
            val productIdList = ArrayList<String>()
            subsConfig?.subscribeItems?.forEach { item -> productIdList.add(item.subscribeId) }

            billingHelper.querySkuDetails(productIdList, object : BaseBillingManager.SkuDetailsListener {
                override fun onSkuDetailsResponse(resultCode: StatusCode?, skuDetails: MutableList<ProductInfo>?) {
                    // On success each item is matched to its product, and an item with no product
                    // falls back to the fixed price. On any other result code or a null list,
                    // every item falls back.
                    if (resultCode == StatusCode.OK && skuDetails != null) {
                        subsConfig?.subscribeItems?.forEach { item ->
                            val productInfo: ProductInfo? = findMatchingSku(item.subscribeId, skuDetails)
                            if (productInfo != null) {

                                if (item.subscribeId == "torvetec_subs_monthly_3daysfree") {
                                    // The title is overwritten in place. A title pattern holding
                                    // %s and a price of "$4.99" becomes the finished text, and the
                                    // pattern is gone after this call.
                                    item.itemTitle = String.format(item.itemTitle, productInfo.getPrice())
                                    bindButton(1, item)
                                } else if (item.subscribeId == "torvetec_subs_yearly_3daysfree") {
                                    item.itemTitle = String.format(item.itemTitle, productInfo.getPrice())
                                    bindButton(2, item)
                                }

                            } else {
                                applyPriceTitle(item)
                            }
                        }
                    } else {
                        subsConfig?.subscribeItems?.forEach { item ->
                            applyPriceTitle(item)
                        }
                    }
                    // Runs after every outcome of the callback, so loading always ends once
                    // billing answers.
                    mainHandler.post { onLoadFinished() }
                }

            })
        } else {
            subsConfig?.subscribeItems?.forEach { item ->
                applyPriceTitle(item)
            }
            onLoadFinished()
        }
    }

    /**
     * Fallback path that fills the title with the fixed price string for each known id; other ids
     * are left as they are.
     */
    private fun applyPriceTitle(item: SubscribeData.SubscribeItem) {
        if (item.subscribeId == "torvetec_subs_monthly_3daysfree") {
            item.itemTitle = String.format(item.itemTitle, getString(R.string.subs_vip_style17_month_price))
            bindButton(1, item)
        } else if (item.subscribeId == "torvetec_subs_yearly_3daysfree") {
            item.itemTitle = String.format(item.itemTitle, getString(R.string.subs_vip_style17_year_price))
            bindButton(2, item)
        }
    }

    // Returns the last product whose id matches, or null
    private fun findMatchingSku(productId: String, products: List<ProductInfo>): ProductInfo? {
        var productInfo: ProductInfo? = null

        // The loop never stops early, and an empty list leaves the result null.
        for (product in products) {
            if (product.getProductId() == productId) {
                productInfo = product
            }
        }

        return productInfo
    }

    override fun onResume() {
        super.onResume()

        if (loadingPending) {
            showLoadingView()
        }
    }

    /**
     * The empty body means calls to this hook make no change to the buttons on this screen.
     */
    override fun updateButtonState(view: View?) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
