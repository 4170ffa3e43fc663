/*
 * Subscription screen built on a pager that is filled from subsConfig, with this fragment as the
 * adapter's callback target. nextPage moves the pager forward one page at a time, logs a
 * statistics event for the page being left, and sets up the activity's default back button on
 * arrival at the last page. A purchase always starts with the first subscription item. The video,
 * ready and release hooks are empty.
 */
package com.torvetec.module.subscription.vip.view.fragment

import android.os.Bundle
import android.view.View

import com.torvetec.module.subscription.vip.view.VipSubsActivity
import com.torvetec.module.subscription.vip.view.adapter.VipSubsStyle18PagerAdapter

import com.hd.wallpaper.backgrounds.R
import app.vip.subscribe.SubscribePayer
import app.vip.subscribe.SubscribePayPresenter
import com.torvetec.module.subscription.vip.view.VipSubsPagerView

import app.statistics.StatisticsEvent
import app.statistics.StatisticsUpload1560


class VipSubsStyle18Fragment(): BaseVipSubsFragment<SubscribePayer>(), VipSubsPagerView {

    override fun getLayoutId():Int {
        return R.layout.subs_vip_style18_fragment
    }

    override fun getPresenter(): SubscribePayer {
        return SubscribePayPresenter(this, subsEventCallback)
    }

    override fun initTitles() {
        super.initTitles()
    }

    override fun initPurchaseButtons() {
        // no purchase buttons
    }

    override fun getBannerOffset(): Int {
        return 0
    }

     /**
      * A null or empty item list starts no purchase.
      */
     override fun startPurchaseFlow() {
        val list = subsConfig.subscribeItems

         if (list != null) {
             if (list.size > 0) {
                 presenter.startPay(activity, list.first())
             }
         }
    }

    override fun showDefaultVideo() {
        // no video
    }

    override fun onReady() {
        // do nothing
    }

    override fun release() {
        // do nothing
    }

    /**
     * Has an effect only when the host is a VipSubsActivity; any other host is ignored.
     */
    override fun closeParentActivity() {
        (activity as? VipSubsActivity)?.onCloseButtonClicked()
    }

    /**
     * Zero-based index of the page shown, advanced only by nextPage.
     */
    private var currentPage: Int = 0

    override fun onViewCreated(view:View, savedInstanceState:Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val adapter = VipSubsStyle18PagerAdapter(subsConfig)
        adapter.setCallback(this)

        val pagerView = requireView().findViewById<NoScrollViewPager>(R.id.pagerView)
        pagerView.setAdapter(adapter)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun nextPage() {
        // With 3 pages, the call returns on page 2 because 2 + 1 == 3. A null adapter never
        // matches, so the code goes on.
        if (currentPage + 1 == requireView().findViewById<NoScrollViewPager>(R.id.pagerView).adapter?.count) {
            return
        }

        // Logged before the increment, so the entrance is the page being left.
        val eventBuilder = StatisticsEvent.Builder(context, "slip_c000")
        eventBuilder.setEntrance(currentPage.toString())
        StatisticsUpload1560.upload(eventBuilder.build())

        currentPage++
        requireView().findViewById<NoScrollViewPager>(R.id.pagerView).setCurrentItem(currentPage, true)

        // Moving from page 1 to page 2 of 3 reaches the last page, so the back button is set up.
        if (currentPage + 1 == requireView().findViewById<NoScrollViewPager>(R.id.pagerView).adapter?.count) {
            if (activity is VipSubsActivity) {
                (activity as VipSubsActivity).setupDefaultBackButton()
            }
        }
    }
}
