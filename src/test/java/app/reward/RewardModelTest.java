package app.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.torvetec.module.common.dialog.reward.RewardModelType;
import com.torvetec.module.framework.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Locale;

import app.info.AppInfo;
import app.module.base.core.util.CountryUtils;

@RunWith(RobolectricTestRunner.class)
public class RewardModelTest {

    @Test
    public void bestMatchingRuleDecidesAndTheRewardIsCheckedOnce() {
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.mApplication = app;
        ReflectionHelpers.setStaticField(AppInfo.class, "instance", null);
        FirstExitRewardModel.instance = null;
        RewardModel model = RewardModelType.FIRST_EXIT.getModel();
        // No config yet: no reward, and the one-shot flag is kept.
        assertFalse(model.checkReward());
        assertTrue(model.getBoolean("KEY_FIRST_EXIT", true));

        String country = CountryUtils.getCountry(app).toLowerCase(Locale.US);
        model.setValue("{\"Content\":[{\"switch\":1,\"country\":\"all\",\"percent\":50},"
                + "{\"switch\":0,\"country\":\"" + country + "\",\"percent\":60},"
                + "{\"switch\":1,\"country\":\"all\",\"is_buy\":1}]}");
        // The exact country outranks "all"; the bought-user rule does not apply.
        assertEquals(60, model.getConfig().percent);
        assertFalse(model.checkReward());
        // Checked once: the flag is used up even though the rule was switched off.
        assertFalse(model.getBoolean("KEY_FIRST_EXIT", true));
    }
}
