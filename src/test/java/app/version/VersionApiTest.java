/*
 * Checks VersionApi against a local StubServer. The request helper turns the callback API into a
 * CompletableFuture that onSuccess or onError completes. The first request goes to the server; the
 * test checks the parsed fields and the request line the server recorded. A second request is
 * answered from the cache: its future is already complete and the server records no new request.
 */
package app.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Collections;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.network.ResponseCallback;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class VersionApiTest {

    static CompletableFuture<VersionInfo> request(Context context) throws Exception {
        CompletableFuture<VersionInfo> result = new CompletableFuture<>();
        // The request carries no extra parameters.
        VersionApi.requestVersion(context, Collections.<String, Object>emptyMap(), new ResponseCallback<VersionInfo>() {
            @Override
            public void onSuccess(VersionInfo info) {
                result.complete(info);
            }

            @Override
            public void onError(Exception e) {
                result.completeExceptionally(e);
            }
        });
        return result;
    }

    /** The signed version request reaches the server; the reply is parsed, then served from cache. */
    @Test
    public void newerVersionIsReportedThenCached() throws Exception {
        String base = StubServer.start();
        Context context = RuntimeEnvironment.getApplication();
        // The first answer comes over the network, so the test waits up to 10 s.
        VersionInfo info = request(context).get(10, TimeUnit.SECONDS);
        assertTrue(info.isHaveNewVersion());
        assertEquals(999, info.getVersionNumber());
        assertEquals(base + "/apk/app.apk", info.getUrl());
        // The last recorded request line is the version request, with app_key and device in its
        // query string.
        String sent = StubServer.requests.get(StubServer.requests.size() - 1);
        assertTrue(sent, sent.startsWith("GET /api/v3/product/versions?app_key=") && sent.contains("&device="));

        // Records the request count so a new server hit would show.
        int before = StubServer.requests.size();
        CompletableFuture<VersionInfo> cached = request(context);
        // Completed before requestVersion returned, because the cached reply is delivered right
        // away.
        assertTrue(cached.isDone());
        assertEquals("9.9.9", cached.get().getVersionName());
        assertEquals(before, StubServer.requests.size());
    }
}
