/*
 * Checks that VipStatePresenter keeps its state in shared preferences, so a new instance reads
 * what an earlier one wrote. Writing a raw int 1 under the preference key does not make isVip
 * true, while setVip does make isBlocked true. isBlocked also turns true during a delay window or
 * from a saved subscription time, even when isVip stays false.
 */
package app.vip.state;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VipStatePresenterTest {
    final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void vipFlagIsStoredHashEncoded() {
        VipStatePresenter presenter = new VipStatePresenter(context);
        assertFalse(presenter.isBlocked());
        // A plain true value written into the prefs file does not make the user VIP.
        context.getSharedPreferences("wu_ren_da", Context.MODE_PRIVATE).edit().putInt("fou_wu_ren_da_shi", 1).commit();
        // A fresh instance reads the raw value and still reports no VIP.
        assertFalse(new VipStatePresenter(context).isVip());
        presenter.setVip(true);
        // Read through a new instance, which shows that setVip persisted the flag.
        assertTrue(new VipStatePresenter(context).isBlocked());
        presenter.setVip(false);
        assertFalse(new VipStatePresenter(context).isBlocked());
    }

    @Test
    public void skipWindowAndSubscriptionTimeExpire() {
        VipStatePresenter presenter = new VipStatePresenter(context);
        // A 60000 delay makes isBlocked true; a delay of 0 clears it again.
        presenter.setDelay(60000);
        assertTrue(presenter.isBlocked());
        presenter.setDelay(0);
        assertFalse(presenter.isBlocked());
        // A negative subscription time leaves the user unblocked, while 3600000 blocks.
        presenter.saveSubsTime(-1000);
        assertFalse(presenter.isBlocked());
        presenter.saveSubsTime(3600000);
        assertTrue(presenter.isBlocked());
        // Blocking through the subscription time does not set the VIP flag.
        assertFalse(presenter.isVip());
    }
}
