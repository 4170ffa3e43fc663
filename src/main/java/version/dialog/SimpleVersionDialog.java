/*
 * Variant of BaseVersionDialog that shows only the subclass's custom view, hides the top image and
 * the text content, and colors the OK button with okButtonColor; setButtonGroupVisible looks up
 * the button group again on each call.
 */
package version.dialog;

import android.app.Activity;
import android.view.View;

import com.hd.wallpaper.backgrounds.R;

public abstract class SimpleVersionDialog extends BaseVersionDialog{

    public SimpleVersionDialog(Activity context) {
        super(context);

    }

    @Override
    public void setupContent() {
        setTopImageVisible(false);
        setContentVisible(false);
        setCustomVisible(true);

        okButton.setTextColor(okButtonColor);
    }

    public void setButtonGroupVisible(boolean isVisible) {
        View buttonLayout = contentView.findViewById(R.id.dialog_button_group);
        if(buttonLayout != null) {
            int visible = isVisible ? View.VISIBLE : View.GONE;
            buttonLayout.setVisibility(visible);
        }
    }

}
