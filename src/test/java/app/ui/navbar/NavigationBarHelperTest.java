/*
 * Drives NavigationBarHelper through a HostScreen activity, whose static style field decides the
 * bar style when the activity is set up. With the NORMAL style, the titles set on the bar show in
 * its views, the action bar is visible, and clicking the left button finishes the activity. With
 * the NONE style the action bar is hidden. The @After hook restores NORMAL for later activities.
 */
package app.ui.navbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.torvetec.module.common.HostScreen;
import com.torvetec.module.common.base.activity.INavigationBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavigationBarHelperTest {

    @After
    public void tearDown() {
        // The style is static, so without this reset later tests would build activities with NONE.
        HostScreen.style = INavigationBar.NavigationBarStyle.NORMAL;
    }

    @Test
    public void showsTitlesInTheActionBarAndGoesBack() {
        HostScreen screen = Robolectric.buildActivity(HostScreen.class).setup().get();
        NavigationBarHelper bar = screen.bar;
        bar.setLeftTitle("Likes");
        bar.setRightTitle("Edit");
        TextView left = (TextView) bar.leftTitleView;
        assertEquals("Likes", left.getText().toString());
        assertEquals(View.VISIBLE, left.getVisibility());
        assertEquals("Edit", bar.getRightTitle().getText().toString());
        assertTrue(screen.getSupportActionBar().isShowing());
        // The left button acts as back and finishes the hosting activity.
        bar.getLeftButton().performClick();
        assertTrue(screen.isFinishing());

        // The style is read during activity setup, so it must be set before the activity is built.
        HostScreen.style = INavigationBar.NavigationBarStyle.NONE;
        HostScreen plain = Robolectric.buildActivity(HostScreen.class).setup().get();
        assertFalse(plain.getSupportActionBar().isShowing());
    }
}
