/*
 * Checks that RewardConfigInitializer fetches the remote reward config and fills all three reward
 * models from it. It then skips further fetches until eight hours have passed. Fetches are counted
 * in StubServer's shared request log, read under its lock. The app's start tasks also fetch, so
 * they are dropped and awaited first; the baseline count then already includes their calls.
 */
package app.launcher.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.torvetec.module.common.dialog.reward.RewardModelType;
import com.torvetec.module.framework.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.reward.FirstExitRewardModel;
import app.reward.FirstLaunchRewardModel;
import app.reward.UnlockPayRewardModel;
import host.Waits;
import stub.server.StubServer;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class RewardConfigInitializerTest {

    /**
     * The lock is held because the server appends to the log from its own threads while the stream
     * iterates.
     */
    static long fetches() {
        synchronized (StubServer.requests) {
            return StubServer.requests.stream().filter(r -> r.startsWith("GET /remote/config?")).count();
        }
    }

    @Test
    public void configIsFetchedAtMostEveryEightHours() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.mApplication = app;
        FirstExitRewardModel.instance = null;
        FirstLaunchRewardModel.instance = null;
        UnlockPayRewardModel.instance = null;
        // Start tasks fetch the config too.
        Waits.dropStartTasks();
        Waits.awaitNoCalls("/remote/config");
        long before = fetches();
        new RewardConfigInitializer(app).fetchConfigIfDue();
        // The fetch is asynchronous; a new timer stops reporting due once the fetch is marked
        // done, so poll up to 250 × 20 ms, about five seconds.
        for (int i = 0; i < 250 && new RewardConfigInitializer.ConfigFetchTimer(app).isFetchDue(); i++) {
            Thread.sleep(20);
        }
        assertTrue(RewardModelType.FIRST_EXIT.getModel().hasConfig());
        assertTrue(RewardModelType.FIRST_LAUNCH.getModel().hasConfig());
        assertTrue(RewardModelType.UNLOCK_PAY.getModel().hasConfig());
        assertTrue(new ArrayList<>(StubServer.requests).stream().anyMatch(r -> r.contains("keys=") && r.contains("unlock_first_exit")));
        // Marked fetched: the next start within eight hours asks nothing.
        new RewardConfigInitializer(app).fetchConfigIfDue();
        Waits.awaitNoCalls("/remote/config");
        // Exactly one fetch over the baseline: the first call fetched, the second found nothing
        // due and sent no request.
        assertEquals(before + 1, fetches());
    }
}
