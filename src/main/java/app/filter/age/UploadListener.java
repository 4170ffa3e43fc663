/*
 * Listener for the upload started in AgeFilter.transform, which is blocked until one of these
 * callbacks calls notifyWaiter. Success records the path in the filter's cache; network loss and
 * errors show a toast and clear the transfer.
 */
package app.filter.age;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;

import app.config2.StringRes;
import app.subscribe.log.Logger;
import app.storage.s3.S3TransferHelper;

public class UploadListener implements TransferListener {
    public final AgeFilter filter;

    public UploadListener(AgeFilter age) {
        filter = age;
    }

    @Override
    public void onStateChanged(int id, TransferState currentState) {
        // 上传进度的id
        Logger.info("AgeFilter", "id = " + id);
        Logger.info("AgeFilter", "currentState = " + currentState.toString());
        // Other states are only logged and do not wake the filter.
        switch (currentState) {
            case COMPLETED: {
                // Caching the path before waking lets later transform calls skip the upload for
                // this filter.
                filter.cache.addUrl(filter.remotePath);
                Logger.info("AgeFilter", "上传文件成功");
                filter.notifyWaiter();
                break;
            }

            case WAITING_FOR_NETWORK: {
                filter.showToast(filter.context.getString(StringRes.age_network_error));
                // Dropping the transfer and waking the filter keeps transform from blocking while
                // the device is offline.
                S3TransferHelper.getInstance(filter.context).clearTransfer(id);
                filter.notifyWaiter();
                break;
            }
        }

    }

    @Override
    public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
        Logger.info("AgeFilter", "bytesTotal = " + bytesTotal);
        Logger.info("AgeFilter", "currentBytes = " + bytesCurrent);
    }

    @Override
    public void onError(int id, Exception ex) {
        // The transfer is cleared before the filter is woken, so it is not left registered with
        // the helper.
        S3TransferHelper.getInstance(filter.context).clearTransfer(id);
        Logger.debug("AgeFilter", "上传文件失败");
        ex.printStackTrace();
        filter.showToast(filter.context.getString(StringRes.age_network_error));
        filter.notifyWaiter();
    }
}
