/*
 * Tests BillingClient under Robolectric, once with no store installed and once with a TestMarket
 * answering as the store. The client helper routes the listener's query and update results, and
 * the static purchase callback, into three lists; each test idles the main looper and then reads
 * those lists. After a purchase, the update result and the purchase list only carry the purchase
 * when its signature verifies against the key the client was built with. The @After hook removes
 * the market and the static callback so that the next test starts with neither.
 */
package app.subscribe.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Base64;

import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.TestMarket;
import com.cs.bd.subscribe.StatusCode;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.billing.play.SkuDetailsWrapper;

@RunWith(RobolectricTestRunner.class)
public class BillingClientTest {
    /**
     * Receives each onQueryPurchasesFinished result in arrival order, from the setup query and
     * from any reconnect.
     */
    final List<PurchaseResult> queried = new ArrayList<>();
    final List<PurchaseResult> updated = new ArrayList<>();
    /**
     * Each entry is one list handed to the static purchase callback; the list is empty when the
     * bought purchase was rejected.
     */
    final List<List<Purchase>> paid = new ArrayList<>();

    @After
    public void tearDown() {
        // BillingClient.market is static, so a market installed by one test would otherwise answer
        // the next test.
        TestMarket.uninstall();
        BillingClient.setPurchaseCallback(null);
    }

    BillingClient client(Activity activity, String key) {
        // Set on every call, so the most recently built client is the one whose purchases land in
        // paid.
        BillingClient.setPurchaseCallback(paid::add);
        return new BillingClient(activity, key, new BaseBillingManager.BillingListener() {
            public void onBillingClientSetupFinished() { }
            public void onQueryPurchasesFinished(PurchaseResult result) { queried.add(result); }
            public void onPurchasesUpdated(PurchaseResult result) { updated.add(result); }
        });
    }

    @Test
    public void unpaidStoreAnswersBillingUnavailable() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BillingClient client = client(activity, "key");
        // Runs the posted setup work, which reports the first query result.
        ShadowLooper.idleMainLooper();
        assertEquals(StatusCode.BILLING_UNAVAILABLE, queried.get(0).getStatusCode());
        client.launchPurchase(new SkuDetailsWrapper(new SkuDetails("{\"productId\":\"vip\"}")), null);
        ShadowLooper.idleMainLooper();
        // Without a store the purchase never starts: the reconnect reports BILLING_UNAVAILABLE.
        assertEquals(StatusCode.BILLING_UNAVAILABLE, queried.get(1).getStatusCode());
        assertTrue(updated.isEmpty() && paid.isEmpty());
    }

    @Test
    public void paidPurchaseCountsOnlyWithValidSignature() throws Exception {
        // This key pair is separate from TestMarket.KEYS, so only a client given this public key
        // can accept the purchase below.
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        String json = "{\"orderId\":\"GPA.1\",\"productId\":\"vip\",\"purchaseToken\":\"t\",\"acknowledged\":true}";
        // The signature covers the exact JSON bytes, and the purchase carries that same JSON
        // string, so verification sees identical input.
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(json.getBytes());
        TestMarket market = TestMarket.install();
        // buy returns this purchase and also records it as owned.
        market.nextPurchase = new com.android.billingclient.api.Purchase(json, Base64.encodeToString(signer.sign(), Base64.NO_WRAP));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SkuDetailsWrapper product = new SkuDetailsWrapper(new SkuDetails("{\"productId\":\"vip\",\"type\":\"subs\"}"));

        // The public key is passed as Base64 of its encoded form, without line breaks.
        BillingClient good = client(activity, Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP));
        ShadowLooper.idleMainLooper();
        good.launchPurchase(product, null);
        ShadowLooper.idleMainLooper();
        assertEquals(StatusCode.OK, updated.get(0).getStatusCode());
        assertEquals("GPA.1", paid.get(0).get(0).getOrderId());
        assertEquals("vip", paid.get(0).get(0).getProductId());

        // Both clients share these lists, so they are cleared before the second purchase; queried
        // is left as it is because it is not checked again.
        updated.clear();
        paid.clear();
        // This key does not belong to the key pair that signed the purchase, so verification
        // fails.
        BillingClient forged = client(activity, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
        ShadowLooper.idleMainLooper();
        forged.launchPurchase(product, null);
        ShadowLooper.idleMainLooper();
        // The update still arrives, but the failed check leaves its data empty and hands the
        // purchase callback an empty list.
        assertEquals(Collections.emptyList(), updated.get(0).getData());
        assertTrue(paid.get(0).isEmpty());
    }
}
