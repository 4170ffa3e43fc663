/*
 * Runs a SignedHttpRequestBuilder POST in device mode against the test server and checks that the
 * JSON reply comes back decrypted and parsed. A small JPEG is first stored in the server's upload
 * map under the key that the body names. This gives the face-detect endpoint an image to read. The
 * result is collected from the request's stream while the main looper is idled.
 */
package app.net.request;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.gson.JsonObject;
import com.torvetec.module.framework.base.BaseApplication;
import com.torvetec.module.framework.base.model.remote.net.BaseHttpRequestBuilder;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SignedHttpRequestTest {

    @After
    public void forgetApplication() {
        BaseApplication.mApplication = null;
    }

    /** Device mode: the body goes DES-encrypted with the device block, the reply is decrypted. */
    @Test
    public void deviceModeRequestRoundTrips() throws Exception {
        StubServer.start();
        Context context = RuntimeEnvironment.getApplication();
        BaseApplication.mApplication = RuntimeEnvironment.getApplication();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A blank 40 × 60 RGB image encoded as JPEG by ImageIO, held in memory only.
        ImageIO.write(new java.awt.image.BufferedImage(40, 60, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        StubServer.uploads.put("faces/signed.jpg", jpeg.toByteArray());

        SignedHttpRequestBuilder<JsonObject> builder = new SignedHttpRequestBuilder<>(context);
        // Set before build() so the built request uses device mode.
        builder.setRequestType(2);
        builder.setUrl(ApiConfig.faccoreUrl).setPath("/api/v1/face/detect")
                .setMethod(BaseHttpRequestBuilder.METHOD.POST).setResponseClass(JsonObject.class);
        // The image is sent as a storage key, not inline; it must match the key put into the
        // upload map above.
        builder.addBodyParam("image", Collections.singletonMap("key", "faces/signed.jpg"));
        builder.addBodyParam("time_limit", false);
        List<Object> result = new ArrayList<>();
        builder.build().execute().subscribe(result::add, result::add);
        // Success and error both go into result; up to 500 × 10 ms, with the main looper idled so
        // callbacks posted to it run.
        for (int i = 0; i < 500 && result.isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // If an error had arrived, this cast would throw and fail the test.
        JsonObject face = ((JsonObject) result.get(0)).getAsJsonArray("face_info").get(0).getAsJsonObject();
        assertEquals(20, face.get("width").getAsInt());
        assertEquals(15, face.get("top").getAsInt());
    }
}
