/*
 * Holds one process-wide AWS S3 transfer setup and uploads files through it. getInstance builds
 * the single instance on its first call, and the constructor runs initS3. initS3 creates
 * credentials, an S3 client and a TransferUtility bound to one default bucket, and both upload and
 * clearTransfer rely on that utility. upload returns a transfer id, which clearTransfer later
 * takes to drop that transfer's stored record.
 */
package app.storage.s3;

import android.content.Context;

import androidx.annotation.NonNull;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;

import java.io.File;

public class S3TransferHelper {

    /**
     * Created lazily by getInstance under the class lock, so concurrent first calls still build
     * only one helper.
     */
    private static S3TransferHelper instance;
    private CognitoCachingCredentialsProvider credentialsProvider;
    private AmazonS3Client s3Client;
    private TransferUtility transferUtility;

    private Context appContext;

    public synchronized static S3TransferHelper getInstance(@NonNull Context appContext) {
        if (instance == null) {
            instance = new S3TransferHelper(appContext);
        }
        return instance;
    }

    private S3TransferHelper(@NonNull Context context) {
        // Keeps the application context, not the caller's, because the singleton outlives any
        // activity passed in.
        appContext = context.getApplicationContext();
        initS3();
    }

    public void clearTransfer(int id) {
        // An unknown id skips the delete, so a second call with the same id does nothing.
        if (transferUtility.getTransferById(id) != null) {
            transferUtility.deleteTransferRecord(id);
        }
    }

    private void initS3() {
        credentialsProvider = new CognitoCachingCredentialsProvider(
                appContext,
                "YOUR_COGNITO_IDENTITY_POOL_ID",
                Regions.US_WEST_2);
        // When the stub.server system property is unset, the client signs with the identity-pool
        // provider; when it is set, the client uses fixed basic credentials against that endpoint.
        String server = System.getProperty("stub.server");
        if (server == null) {
            s3Client = new AmazonS3Client(credentialsProvider);
        } else {
            // The setting's server takes the uploads itself (path style: /bucket/key).
            s3Client = new AmazonS3Client(new BasicAWSCredentials("stub", "stub"));
            s3Client.setEndpoint(server);
            s3Client.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());
        }
        TransferUtility.Builder builder = TransferUtility.builder();
        builder.context(this.appContext);
        builder.s3Client(s3Client);
        builder.defaultBucket("face-s3-data");
        transferUtility = builder.build();
    }

    public int upload(String key, File file, TransferListener listener) {
        // The key is stored under the default bucket set in initS3.
        TransferObserver transferObserver = transferUtility.upload(key, file);
        transferObserver.setTransferListener(listener);
        // The listener is attached only after the transfer starts, so a transfer already COMPLETED
        // by then would never report that change; it is reported by hand here.
        if (TransferState.COMPLETED == transferObserver.getState()) {
            listener.onStateChanged(transferObserver.getId(), TransferState.COMPLETED);
        }
        return transferObserver.getId();
    }
}
