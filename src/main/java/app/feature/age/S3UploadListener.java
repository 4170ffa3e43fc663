/*
 * Receives S3 transfer events for the scaled photo that AgeFilter.transform uploaded, and releases
 * that blocked call. A COMPLETED state fills the shared S3InfoBean with the key, the file's etag
 * and a cloud tag. WAITING_FOR_NETWORK and onError clear the transfer and show the network toast.
 * Each of these three cases then calls notifyWaiter, while other states and progress events are
 * only logged.
 */
package app.feature.age;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.torvetec.module.photoedit.filter.processor.age.S3InfoBean;

import app.subscribe.log.Logger;
import app.storage.s3.S3TransferHelper;
import app.util.FileHashUtil;
import app.config2.StringRes;

import java.io.File;

public class S3UploadListener implements TransferListener {
    public final AgeFilter filter;
    public final S3InfoBean bean;
    public final File file;

    public S3UploadListener(AgeFilter ageFilter, S3InfoBean bean, File file) {
        filter = ageFilter;
        this.bean = bean;
        this.file = file;
    }

    @Override
    public void onStateChanged(int id, TransferState currentState) {
        Logger.info("AgeFilter", "id = " + id);
        Logger.info("AgeFilter", "currentState = " + currentState.toString());
        switch (currentState) {
            case COMPLETED:
                // The bean is filled before notifyWaiter so the woken transform sends a complete
                // bean. getSavePath returns the same cached path that was used as the upload key.
                bean.setKey(filter.getSavePath());
                bean.setEtag(FileHashUtil.computeEtag(file));
                bean.setClound_tag(3);
                Logger.info("AgeFilter", "上传文件成功");
                filter.notifyWaiter();
                break;
            case WAITING_FOR_NETWORK:
                filter.showToast(filter.context.getString(StringRes.age_network_error));
                S3TransferHelper.getInstance(filter.context).clearTransfer(id);
                filter.notifyWaiter();
                break;
            default:
                break;
        }
    }

    @Override
    public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
        Logger.info("AgeFilter", "bytesTotal = " + bytesTotal);
        Logger.info("AgeFilter", "currentBytes = " + bytesCurrent);
    }

    @Override
    public void onError(int id, Exception ex) {
        S3TransferHelper.getInstance(filter.context).clearTransfer(id);
        Logger.debug("AgeFilter", "上传文件失败");
        ex.printStackTrace();
        filter.showToast(filter.context.getString(StringRes.age_network_error));
        filter.notifyWaiter();
    }
}
