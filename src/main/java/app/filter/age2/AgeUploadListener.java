/*
 * Handles the transfer callbacks of the upload that AgeFilterItem starts, and decides when its
 * blocked transform may continue. On completion it fills the shared bean with the remote key and a
 * hash of the local file, then wakes the thread. Waiting for network and errors clear the
 * transfer, show a network toast and wake the thread without filling the bean.
 */
package app.filter.age2;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.torvetec.module.photoedit.filter.processor.age.S3InfoBean;

import app.subscribe.log.Logger;
import app.config2.StringRes;
import app.storage.s3.S3TransferHelper;
import app.util.FileHashUtil;

import java.io.File;

/**
 * 上传监听器
 */
public class AgeUploadListener implements TransferListener {

    public final File file;
    public final AgeFilterItem owner;
    public final S3InfoBean bean;

    public AgeUploadListener(AgeFilterItem ageFilterItem, S3InfoBean bean, File file) {
        this.file = file;
        this.owner = ageFilterItem;
        this.bean = bean;
    }

    @Override
    public void onStateChanged(int id, TransferState currentState) {
        Logger.info("AgeFilter", "id = " + id);
        Logger.info("AgeFilter", "currentState = " + currentState.toString());
        // States other than the two below wake nothing, so the transform keeps waiting through
        // in-progress states.
        switch (currentState) {
            case WAITING_FOR_NETWORK:
                AgeFilterItem.showErrorToast(owner,
                        AgeFilterItem.getContext(owner).getString(StringRes.age_network_error));
                S3TransferHelper.getInstance(AgeFilterItem.getContext(owner))
                        .clearTransfer(id);
                AgeFilterItem.unlock(owner);
                break;
            case COMPLETED:
                Logger.info("AgeFilter", "上传文件成功");
                // Both fields are set before unlock so the woken thread reads a complete bean;
                // remoteKey was set by buildRemotePath when the upload started.
                bean.setKey(AgeFilterItem.getRemoteKey(owner));
                bean.setEtag(FileHashUtil.hashFile(file));
                AgeFilterItem.unlock(owner);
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
        // Clears the transfer as WAITING_FOR_NETWORK does. The wake-up lets transform go on with a
        // bean that has no key.
        S3TransferHelper.getInstance(AgeFilterItem.getContext(owner)).clearTransfer(id);
        Logger.debug("AgeFilter", "上传文件失败");
        ex.printStackTrace();
        AgeFilterItem.showErrorToast(owner,
                AgeFilterItem.getContext(owner).getString(StringRes.age_network_error));
        AgeFilterItem.unlock(owner);
    }
}
