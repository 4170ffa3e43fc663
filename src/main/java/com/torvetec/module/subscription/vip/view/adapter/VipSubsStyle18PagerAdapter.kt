/*
 * Builds the five pages of a VIP subscription pager. Each page is inflated from one layout and
 * filled with a fixed banner, title, description and title side icons chosen by position. The last
 * page can take its title, description and button text from SubscribeData, and falls back to
 * string resources when those are empty. Button clicks go to a SubsCallback held weakly, so
 * setCallback must be called before clicks have any effect.
 */
package com.torvetec.module.subscription.vip.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.hd.wallpaper.backgrounds.R
import app.story.resource.vip.view.callback.SubsCallback
import com.cs.bd.subscribe.client.custom.SubscribeData
import java.lang.ref.WeakReference

class VipSubsStyle18PagerAdapter(private val subscribeData: SubscribeData) : PagerAdapter() {

    /**
     * Weak, so the adapter does not keep the callback's owner alive; when the reference is unset
     * or cleared, clicks do nothing.
     */
    private var callbackRef: WeakReference<SubsCallback>? = null

    fun setCallback(callback: SubsCallback) {
        callbackRef = WeakReference(callback)
    }

    override fun getCount(): Int {
        // Fixed page count, so position count - 1, which is 4, is treated as the final page
        // throughout instantiateItem.
        return 5
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // instantiateItem returns the inflated view itself as the page key, so an equality check
        // is enough.
        return view == obj
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // The key is the page view, so it can be cast and removed directly.
        container.removeView(obj as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Inflated with attachToRoot false; the view is added to the container explicitly at the
        // end.
        val view = LayoutInflater.from(container.context).inflate(R.layout.subs_vip_style18_item, container, false)
        // The callback is read at click time rather than at inflation, so a callback set after the
        // page was built still receives clicks.
        view.findViewById<Button>(R.id.nextBtn).setOnClickListener {
            callbackRef?.get()?.apply {
                when (position) {
                    // On page 4 the button finishes the flow; on pages 0 to 3 it advances.
                    count - 1 -> onFinish()
                    else -> onNext()
                }
            }
        }

        // begin nextbtn State
        if (position == count - 1) {
            //last page
            if (subscribeData.buttonConfirmText.isNotEmpty()) {
                // text from the subscribe data
                view.findViewById<Button>(R.id.nextBtn).text = subscribeData.buttonConfirmText
            } else {
                // default text
                view.findViewById<Button>(R.id.nextBtn).setText(R.string.subs_vip_style18_start)
            }

            // Only closeButtonPosition 9 shows the not-start link on the last page; any other
            // value hides it.
            if (subscribeData.closeButtonPosition == 9) {
                view.findViewById<TextView>(R.id.notStart).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.notStart).setText(R.string.subs_vip_style18_not_start)
                view.findViewById<TextView>(R.id.notStart).setOnClickListener {
                    callbackRef?.get()?.apply {
                        onNotStart()
                    }
                }
            } else {
                view.findViewById<TextView>(R.id.notStart).visibility = View.GONE
            }

        } else {
            // Pages before the last always show the next label and never the not-start link.
            view.findViewById<Button>(R.id.nextBtn).setText(R.string.subs_vip_style18_next)
            view.findViewById<TextView>(R.id.notStart).visibility = View.GONE
        }
        // end nextbtn State

        when (position) {
            // Pages 0 to 3 use only bundled resources, and each resource suffix runs one ahead of
            // the position; for example, position 0 uses the 01 banner, title, description and
            // icons.
            0 -> {
                view.findViewById<ImageView>(R.id.filterDesIV).setImageResource(R.drawable.subs_vip_style18_banner01)
                view.findViewById<TextView>(R.id.filterNameTV).setText(R.string.subs_vip_style18_title01)
                view.findViewById<TextView>(R.id.filterDesTV).setText(R.string.subs_vip_style18_des01)
                view.findViewById<TextView>(R.id.filterNameTV).setCompoundDrawablesWithIntrinsicBounds(R.drawable.subs_vip_style18_title_left01, 0, R.drawable.subs_vip_style18_title_right01, 0)
            }
            1 -> {
                view.findViewById<ImageView>(R.id.filterDesIV).setImageResource(R.drawable.subs_vip_style18_banner02)
                view.findViewById<TextView>(R.id.filterNameTV).setText(R.string.subs_vip_style18_title02)
                view.findViewById<TextView>(R.id.filterDesTV).setText(R.string.subs_vip_style18_des02)
                view.findViewById<TextView>(R.id.filterNameTV).setCompoundDrawablesWithIntrinsicBounds(R.drawable.subs_vip_style18_title_left02, 0, R.drawable.subs_vip_style18_title_right02, 0)
            }
            2 -> {
                view.findViewById<ImageView>(R.id.filterDesIV).setImageResource(R.drawable.subs_vip_style18_banner03)
                view.findViewById<TextView>(R.id.filterNameTV).setText(R.string.subs_vip_style18_title03)
                view.findViewById<TextView>(R.id.filterDesTV).setText(R.string.subs_vip_style18_des03)
                view.findViewById<TextView>(R.id.filterNameTV).setCompoundDrawablesWithIntrinsicBounds(R.drawable.subs_vip_style18_title_left03, 0, R.drawable.subs_vip_style18_title_right03, 0)
            }
            3 -> {
                view.findViewById<ImageView>(R.id.filterDesIV).setImageResource(R.drawable.subs_vip_style18_banner04)
                view.findViewById<TextView>(R.id.filterNameTV).setText(R.string.subs_vip_style18_title04)
                view.findViewById<TextView>(R.id.filterDesTV).setText(R.string.subs_vip_style18_des04)
                view.findViewById<TextView>(R.id.filterNameTV).setCompoundDrawablesWithIntrinsicBounds(R.drawable.subs_vip_style18_title_left04, 0, R.drawable.subs_vip_style18_title_right04, 0)
            }
            else -> {
                // This branch covers position 4, the last page, whose title and description may
                // come from SubscribeData.
                view.findViewById<ImageView>(R.id.filterDesIV).setImageResource(R.drawable.subs_vip_style18_banner05)
                // isNullOrEmpty treats null and empty alike, so either one falls back to the
                // bundled string.
                if (subscribeData.subTitle.isNullOrEmpty()) {
                    view.findViewById<TextView>(R.id.filterNameTV).setText(R.string.subs_vip_style18_title05)
                } else {
                    view.findViewById<TextView>(R.id.filterNameTV).text = subscribeData.subTitle
                }
                if (subscribeData.description.isNullOrEmpty()) {
                    view.findViewById<TextView>(R.id.filterDesTV).setText(R.string.subs_vip_style18_des05)
                } else {
                    view.findViewById<TextView>(R.id.filterDesTV).text = subscribeData.description
                }
                // Sets left and right icons only; 0 leaves the top and bottom without a drawable.
                view.findViewById<TextView>(R.id.filterNameTV).setCompoundDrawablesWithIntrinsicBounds(R.drawable.subs_vip_style18_title_left05, 0, R.drawable.subs_vip_style18_title_right05, 0)
            }
        }


        // Required because the view was inflated unattached; the same view is returned as the page
        // key.
        container.addView(view)
        return view
    }
}
