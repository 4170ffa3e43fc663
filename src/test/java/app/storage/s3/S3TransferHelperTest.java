/*
 * Uploads a small cache file through S3TransferHelper, which uses the AWS transfer utility. It
 * checks that the transfer completes and that the test server received the same bytes under the
 * object key. The listener records each state change, with an error recorded as FAILED. The test
 * polls that list while idling the main looper.
 */
package app.storage.s3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class S3TransferHelperTest {

    /** An upload goes through the AWS transfer utility to the server's bucket path. */
    @Test
    public void uploadReachesServer() throws Exception {
        StubServer.start();
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getCacheDir(), "face.jpg");
        // Short known bytes so the server's copy can be compared byte for byte.
        byte[] bytes = "pixels".getBytes();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        List<TransferState> states = new ArrayList<>();
        S3TransferHelper.getInstance(context).upload("faces/face.jpg", file, new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                states.add(state);
            }

            @Override
            public void onProgressChanged(int id, long current, long total) {
            }

            @Override
            public void onError(int id, Exception ex) {
                // Recorded as FAILED so the wait loop stops early and the final assertion reports
                // the failure.
                states.add(TransferState.FAILED);
            }
        });
        // Up to 200 × 50 ms, ten seconds; the main looper is idled since listener callbacks may be
        // posted to it.
        for (int i = 0; i < 200 && !states.contains(TransferState.COMPLETED) && !states.contains(TransferState.FAILED); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // The last state must be COMPLETED, so a FAILED after completion still fails the test.
        assertEquals(TransferState.COMPLETED, states.get(states.size() - 1));
        assertArrayEquals(bytes, StubServer.uploads.get("faces/face.jpg"));
    }
}
