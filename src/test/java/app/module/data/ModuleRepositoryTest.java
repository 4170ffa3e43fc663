/*
 * Checks that ModuleRepository fetches module data from the test server with a signed GET carrying
 * phead. A flat module parses as one page of contents, and a tree module resolves its child
 * modules. The fetch helper subscribes to the returned stream and polls while idling the main
 * looper. It turns an error item into an assertion failure. The application static is set in each
 * test and cleared after it.
 */
package app.module.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.torvetec.module.common.base.model.bean.ModuleDataBean;
import com.torvetec.module.framework.base.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ModuleRepositoryTest {

    @After
    public void forgetApplication() {
        // Reset so the application set by this test does not carry into later tests.
        BaseApplication.mApplication = null;
    }

    /**
     * Success and error both land in one list, so its first item decides; polling idles the main
     * looper so callbacks posted to it run, and stops after 500 × 10 ms.
     */
    static ModuleDataBean fetch(int id, int page) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<Object> result = new ArrayList<>();
        new ModuleRepository(context).fetchModule(id, page).subscribe(result::add, result::add);
        for (int i = 0; i < 500 && result.isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Rethrown with the error as cause so the failure shows the real exception rather than a
        // ClassCastException on the return.
        if (result.get(0) instanceof Throwable) {
            throw new AssertionError((Throwable) result.get(0));
        }
        return (ModuleDataBean) result.get(0);
    }

    /** Signed GET with phead; flat ids parse one page, other ids resolve their child modules. */
    @Test
    public void fetchesFlatPagesAndTrees() throws Exception {
        StubServer.start();
        BaseApplication.mApplication = RuntimeEnvironment.getApplication();
        ModuleDataBean recommend = fetch(105005, 2);
        assertEquals(2, recommend.getContents().size());
        assertEquals(2, recommend.pages);
        assertTrue(StubServer.requests.toString(), new ArrayList<>(StubServer.requests).stream()
                .anyMatch(sent -> sent.startsWith("GET /launcherzthemestore/rest/store/module/105005?pageId=2&phead=")));

        // Module 105007 is a tree: three children, each carrying its own name, contents and
        // layout.
        ModuleDataBean category = fetch(105007, 1);
        assertEquals(3, category.getChildmodules().size());
        ModuleDataBean nature = category.getChildmodules().get(0);
        assertEquals("Nature", nature.moduleName);
        assertEquals(4, nature.getContents().size());
        assertEquals(10, nature.moduleLayout);
    }
}
