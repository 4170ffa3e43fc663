/*
 * Base for the version dialogs: a title-less dialog with a transparent window that wraps an
 * HDWBaseDialogView. The constructor's order matters. initViews finds the child views and inserts
 * the subclass's getCustomView result, then the content is wrapped in a vertical rootLayout and
 * set. The subclass's setupContent then adjusts visibility, and the window width is chosen last
 * from the screen shape. show and dismiss keep DialogManager's current dialog in step.
 */
package version.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cs.bd.commerce.util.Machine;
import com.hd.wallpaper.backgrounds.TorveTecApplication;
import com.hd.wallpaper.backgrounds.R;
import com.hd.wallpaper.backgrounds.version.dialog.HDWBaseDialogView;

import app.util2.ScreenUtils;

public abstract class BaseVersionDialog extends Dialog {
    /**
     * Shared by all instances; isLandscape overwrites it on each call.
     */
    public static Point screenSize = new Point();
    public Activity activity;

    public HDWBaseDialogView contentView;

    //顶部图片和内容
    public ImageView topImage;
    public ImageView closeImage;

    public ImageView leftImage;
    public TextView titleView;
    public TextView descriptionView;

    //按钮图片
    public Button cancelButton;
    public Button okButton;
    public int okButtonColor;

    public EditText inputEdit;
    public LinearLayout inputLayout;
    public RelativeLayout inputErrorLayout;
    public ViewGroup topImageLayout;
    public ViewGroup contentLayout;
    public ViewGroup customLayout;
    public LinearLayout rootLayout;

    public ImageView adChoiceImage;

    /**
     * Subclass fields are not initialized yet while this constructor calls getCustomView and
     * setupContent. Those methods may rely only on fields of this class or on fields they assign
     * themselves.
     */
    public BaseVersionDialog(Activity context) {
        super(context);
        this.activity = context;
        initViews();
        rootLayout = new LinearLayout(activity);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams rp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootLayout.setLayoutParams(rp);
        LinearLayout.LayoutParams ap = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootLayout.addView(contentView, 0, ap);
        setContentView(rootLayout);
        setupContent();

        // isLandscape() is true when the screen is narrower than it is tall; then the
        // getDialogWidthTablet value stays, otherwise getDialogWidth replaces it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = getDialogWidthTablet();
        if (!isLandscape()) {
            lp.width = getDialogWidth();
        }
        getWindow().setAttributes(lp);
    }

    /**
     * Tablets with Machine.IS_SDK_ABOVE_KITKAT false use the tablet screen width; every other
     * device uses the phone screen width.
     */
    public final int getDialogWidth() {
        if (Machine.isTablet(TorveTecApplication.sContext) && !Machine.IS_SDK_ABOVE_KITKAT) {
            return ScreenUtils.getTabletScreenWidth(TorveTecApplication.sContext);
        } else {
            return ScreenUtils.getPhoneScreenWidth(TorveTecApplication.sContext);
        }
    }

    /**
     * Uses the same device test as getDialogWidth, but returns the dialog widths from ScreenUtils.
     */
    public final int getDialogWidthTablet() {
        if (Machine.isTablet(TorveTecApplication.sContext) && !Machine.IS_SDK_ABOVE_KITKAT) {
            return ScreenUtils.getTabletDialogWidth(TorveTecApplication.sContext);
        } else {
            return ScreenUtils.getPhoneDialogWidth(TorveTecApplication.sContext);
        }
    }

    public abstract void setupContent();

    /**
     * Must run before rootLayout is built, since it creates the contentView that the constructor
     * adds; requestWindowFeature comes before any content is set, as Dialog requires.
     */
    public final void initViews() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        contentView = new HDWBaseDialogView(activity);
        topImage = contentView.findViewById(R.id.dialog_top_image);
        closeImage = contentView.findViewById(R.id.dialog_close_img);
        leftImage = contentView.findViewById(R.id.ad_dialog_left_content_img);
        titleView = contentView.findViewById(R.id.ad_dialog_content_title);
        descriptionView = contentView.findViewById(R.id.ad_dialog_content_description);

        cancelButton = contentView.findViewById(R.id.dialog_cancel_button);
        okButton = contentView.findViewById(R.id.dialog_ok_button);
        // Read here for subclasses; SimpleVersionDialog applies it to the OK button.
        okButtonColor = TorveTecApplication.sContext.getResources().getColor(R.color.base_dialog_ok_button_pressed_text_color);
        int cancelButtonColor = TorveTecApplication.sContext.getResources().getColor(R.color.base_dialog_cancel_button_normal_text_color);
        inputEdit = contentView.findViewById(R.id.edit_input_edittext);
        inputLayout = contentView.findViewById(R.id.edit_input_edittext_layout);
        inputErrorLayout = contentView.findViewById(R.id.edit_input_error);
        topImageLayout = contentView.findViewById(R.id.top_img_layout);
        contentLayout = contentView.findViewById(R.id.content_layout);
        customLayout = contentView.findViewById(R.id.custom_layout);
        // getCustomView is called twice here, and the view from the second call is the one added;
        // a subclass that creates a new view on each call must keep the last one.
        if (getCustomView() != null) {
            customLayout.addView(getCustomView());
        }

        adChoiceImage = contentView.findViewById(R.id.fb_ad_choice_link);
    }

    @Override
    public void dismiss() {
        // The manager is cleared first, so it no longer points at this dialog even if
        // Dialog.dismiss throws; any such exception is swallowed.
        DialogManager.getInstance().removeDialog(this);
        try {
            super.dismiss();
        } catch (Exception e) {
        }
    }

    /**
     * 通过屏幕的宽高判断宽度是否小于高度
     *
     * @return true宽小于高，false宽不小于高
     */
    public final boolean isLandscape() {
        WindowManager wm = (WindowManager) TorveTecApplication.sContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int screenWidth;
        int screenHeight;
        // Machine.IS_ICS selects Display.getSize; otherwise the older getWidth and getHeight are
        // used.
        if (Machine.IS_ICS) {
            display.getSize(screenSize);
            screenWidth = screenSize.x;
            screenHeight = screenSize.y;
        } else {
            screenWidth = display.getWidth();
            screenHeight = display.getHeight();
        }

        return screenWidth < screenHeight;
    }

    /**
     * 获得自定义view
     */
    public abstract View getCustomView();

    /**
     * Description：设置文字内容部分是否显示
     *
     * @param isShow true显示，false隐藏
     */
    public void setContentVisible(boolean isShow) {
        if (contentLayout != null) {
            // GONE removes the section from the layout instead of leaving empty space; each
            // visibility setter does nothing if its layout was not found.
            int visible = isShow ? View.VISIBLE : View.GONE;
            contentLayout.setVisibility(visible);
        }
    }

    /**
     * Description：设置自定义的内容显示
     *
     * @param isShow true显示，false隐藏
     */
    public void setCustomVisible(boolean isShow) {
        if (customLayout != null) {
            int visible = isShow ? View.VISIBLE : View.GONE;
            customLayout.setVisibility(visible);
        }
    }

    public void setTopImageVisible(boolean isShow) {
        if (topImageLayout != null) {
            int visible = isShow ? View.VISIBLE : View.GONE;
            topImageLayout.setVisibility(visible);
        }
    }

    @Override
    public void show() {
        // Showing over a missing or finishing activity is skipped, and the dialog is registered
        // with DialogManager only after it has been shown.
        if (activity != null && !activity.isFinishing()) {
            super.show();
            DialogManager.getInstance().setCurrentDialog(this);
        }
    }
}
