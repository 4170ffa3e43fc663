/*
 * Update dialog that shows a VersionInfo in an inflated VersionInfoDialogView. Cancel only
 * dismisses the dialog. OK dismisses it, opens the app's store page in the market app or on the
 * web, and uploads an "update_c000" event tagged with the source string that the constructor
 * stored in updateUrl.
 */
package version.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.hd.wallpaper.backgrounds.R;
import com.hd.wallpaper.backgrounds.version.dialog.VersionInfoDialogView;

import app.statistics.StatisticsEvent;
import app.statistics.StatisticsUpload1331;
import app.util.PackageUtils;
import version.VersionInfo;

public class VersionInfoDialog extends SimpleVersionDialog {
    /**
     * Assigned inside getCustomView, which the superclass constructor calls; it has no initializer
     * because one would run after super() and reset it to null.
     */
    public VersionInfoDialogView dialogView;
    public String updateUrl;

    public VersionInfoDialog(Activity activity, VersionInfo versionInfo, String updateType) {
        super(activity);
        dialogView.setData(versionInfo);
        setButtonGroupVisible(false);
        // updateType is the source tag from VersionChecker.checkUpdate (for example "1"), not a
        // URL.
        this.updateUrl = updateType;
    }

    @Override
    public View getCustomView() {
        dialogView = (VersionInfoDialogView) LayoutInflater.from(getContext()).inflate(R.layout.version_info_dialog_layout, null);
        dialogView.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        dialogView.setOnOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                PackageUtils.openMarketOrUrl(getContext(), "market://details?id=com.hd.wallpaper.backgrounds", "https://play.google.com/store/apps/details?id=com.hd.wallpaper.backgrounds");
                StatisticsEvent.Builder builder = new StatisticsEvent.Builder(view.getContext(), "update_c000");
                builder.setTabCategory(getUpdateUrl(VersionInfoDialog.this));
                StatisticsUpload1331.upload(builder.build());
            }
        });
        return dialogView;
    }

    public static String getUpdateUrl(VersionInfoDialog dialog) {
        return dialog.updateUrl;
    }


}
