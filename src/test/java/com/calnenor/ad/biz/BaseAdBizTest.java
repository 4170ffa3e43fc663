/*
 * Tests BaseAdBiz through the anonymous subclass that biz builds: its getSupportCount returns the
 * given id, which matches the id that AdTests.serve registers, and its getSupportedAdSets returns
 * the given sets. load clears heard, calls loadAd, idles until the callback fires and returns the
 * first thing heard. A successful load yields the ad bean and a failure yields an Integer error
 * code. setUp resets the UnityAdSource singleton and tearDown resets the static
 * Placeholder.failLoads flag, so neither leaks between tests.
 */
package com.calnenor.ad.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.applovin.sdk.AppLovinAdSize;
import com.calnenor.ad.bean.BaseAdBean;
import com.cs.bd.ad.AdSdkApi;
import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ad.manager.callback.SplashAdCallback;
import ad.model.network.FacebookBannerAd;
import ad.source.adapter.AppLovinBannerHolder;
import ad.source.adapter.AppLovinInterstitialAdModel;
import ad.source.adapter.UnityAd;
import ad.source.adapter.UnityAdSource;
import app.ad.presenter2.AdTests;
import stub.ads.Placeholder;

@RunWith(RobolectricTestRunner.class)
public class BaseAdBizTest {
    Context context;
    /**
     * Holds both ad beans and Integer error codes, in the order the callback received them.
     */
    final List<Object> heard = new ArrayList<>();
    final SplashAdCallback callback = new SplashAdCallback() {
        @Override
        public void onAdLoaded(BaseAdBean adBean) {
            heard.add(adBean);
        }

        @Override
        public void onAdFailed(int errorCode) {
            heard.add(errorCode);
        }
    };

    @Before
    public void setUp() {
        context = AdTests.start();
        // A Unity source cached by an earlier test would otherwise be reused.
        UnityAdSource.instance = null;
    }

    @After
    public void tearDown() {
        // Resets the flag even when a test stops before resetting it itself.
        Placeholder.failLoads = false;
    }

    BaseAdBiz biz(final int id, final IAdBiz.SupportAdSet... sets) {
        return new BaseAdBiz(context, callback) {
            @Override
            public int getSupportCount() {
                return id;
            }

            @Override
            public SupportAdSet[] getSupportedAdSets() {
                return sets;
            }

            @Override
            public FacebookBannerSize getDefaultFacebookBannerSize() {
                return FacebookBannerSize.FACEBOOK_BANNER_SIZE_TYPE_320_50;
            }
        };
    }

    Object load(BaseAdBiz biz) {
        heard.clear();
        biz.loadAd();
        AdTests.idleUntil(() -> !heard.isEmpty());
        // Returns null when nothing arrived before idleUntil stopped waiting.
        return heard.isEmpty() ? null : heard.get(0);
    }

    @Test
    public void eachSourceFillsTheRequestWithItsAd() {
        BaseAdBiz outer = biz(9001, IAdBiz.SupportAdSet.UNITY3D, IAdBiz.SupportAdSet.APPLOVIN_INTERSTITIAL,
                IAdBiz.SupportAdSet.APPLOVIN_BANNER, IAdBiz.SupportAdSet.APPLOVIN_MRECS);
        // Each serve call changes what the next load for 9001 gets, so the same outer object
        // yields a different ad type each time.
        AdTests.serve(9001, 41, 2);
        assertTrue(load(outer) instanceof UnityAd);
        AdTests.serve(9001, 50, 2);
        assertTrue(load(outer) instanceof AppLovinInterstitialAdModel);
        AdTests.serve(9001, 50, 1);
        AppLovinBannerHolder banner = (AppLovinBannerHolder) load(outer);
        // The served ad yields a banner of the standard size; the next one yields an MREC.
        assertSame(AppLovinAdSize.BANNER, banner.getBanner().size);
        AdTests.serve(9001, 50, 5);
        assertSame(AppLovinAdSize.MREC, ((AppLovinBannerHolder) load(outer)).getBanner().size);
        BaseAdBiz facebook = biz(9002, IAdBiz.SupportAdSet.FB_BANNER, IAdBiz.SupportAdSet.APPLOVIN_BANNER);
        assertTrue(load(facebook) instanceof FacebookBannerAd);
        // The bean passed to onAdLoaded is the same object that getCurrentAdBean returns.
        assertSame(heard.get(0), facebook.getCurrentAdBean());
    }

    @Test
    public void failuresReachTheCallback() {
        Placeholder.failLoads = true;
        // With loads forced to fail, the callback gets FAIL_NO_FILL.
        assertEquals(AdSdkApi.FAIL_NO_FILL, load(biz(9002, IAdBiz.SupportAdSet.FB_BANNER, IAdBiz.SupportAdSet.APPLOVIN_BANNER)));
        Placeholder.failLoads = false;
        BaseAdBiz refused = biz(9002, IAdBiz.SupportAdSet.FB_BANNER);
        // With ads disabled, loading is refused and the callback gets FAIL_REFUSED.
        refused.adDisabled = true;
        assertEquals(AdSdkApi.FAIL_REFUSED, load(refused));
        heard.clear();
        biz(-1, IAdBiz.SupportAdSet.FB_BANNER).loadAd();
        // heard is read without idling, so for id -1 the error code 90 arrives before loadAd
        // returns.
        assertEquals(90, heard.get(0));
    }
}
