/*
 * Shows toasts on the application context: view toasts with a chosen gravity, and text toasts held
 * in one shared lastToast field. A duration of 2000 means short, and any other number selects
 * long.
 */
package app.toast;

import android.app.Application;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.torvetec.module.framework.base.BaseApplication;

public class ToastUtil {
    public static Toast lastToast;

    public static Toast showViewToast(View view, int duration) {
        // The default placement spans the screen width at the top.
        return showViewToastWithGravity(view, Gravity.TOP | Gravity.FILL_HORIZONTAL, duration);
    }

    public static Toast showViewToastWithGravity(View view, int gravity, int duration) {
        Application application = BaseApplication.getApplication();
        Toast toast = new Toast(application);
        toast.setGravity(gravity, 0, 0);
        toast.setDuration((duration == 2000) ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
        toast.setView(view);
        toast.show();

        return toast;
    }

    public static void showText(String msg, int duration) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and above, each call cancels the previous toast and makes a new one.
            if (lastToast != null)
                lastToast.cancel();
            lastToast = Toast.makeText(BaseApplication.getApplication(), msg, (duration == 2000) ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
        } else {
            if (lastToast == null) {
                lastToast = Toast.makeText(BaseApplication.getApplication(), msg, (duration == 2000) ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
            } else {
                // Older versions reuse the single toast, changing its text and duration in place.
                lastToast.setText(msg);
                lastToast.setDuration((duration == 2000) ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
            }
        }
        lastToast.show();
    }
}
