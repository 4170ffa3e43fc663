package com.torvetec.module.photoedit.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;

import com.hd.wallpaper.backgrounds.R;
import com.torvetec.module.common.dialog.reward.RewardDialog;
import com.torvetec.module.common.dialog.reward.RewardModelType;
import com.torvetec.module.photoedit.EditorFlow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;

import app.ad.presenter2.AdTests;
import app.reward.UnlockPayRewardModel;
import app.unlock.ad.WallpaperUnlockAd;
import stub.ads.PlaceholderAdActivity;
import host.Waits;

@RunWith(RobolectricTestRunner.class)
public class RewardUnlockTest {

    @After
    public void close() {
        EditorFlow.closeAll();
    }

    /** A photo with VIP material: save opens the paywall (10); declined, the reward offer plays an ad and its end unlocks the save. */
    @Test
    public void vipMaterialIsSavedAfterThePaywallOrARewardAd() throws Exception {
        MainActivity editor = EditorFlow.editor(EditorFlow.photo(400, 400, Color.BLUE));
        // The ad server fills the reward slot.
        AdTests.serve(8298, 41, 2);
        ReflectionHelpers.setStaticField(WallpaperUnlockAd.class, "instances", new HashMap<>());
        UnlockPayRewardModel.instance = null;
        // The remote config offers the reward everywhere.
        RewardModelType.UNLOCK_PAY.getModel().setValue("{\"Content\":[{\"switch\":1,\"country\":\"all\",\"percent\":100}]}");

        // A VIP filter's result comes back to the editor.
        editor.findViewById(R.id.main_catalog_filter).performClick();
        ShadowActivity.IntentForResult filter = shadowOf(editor).getNextStartedActivityForResult();
        shadowOf(editor).receiveResult(filter.intent, Activity.RESULT_OK,
                new Intent().setData(EditorFlow.photo(300, 300, Color.RED)).putExtra("is_use_vip", true));

        RewardDialog offer = null;
        // The offer is drawn at random: the user saves again when it misses.
        for (int tries = 0; tries < 5 && offer == null; tries++) {
            EditorFlow.barButton(editor, R.string.edit_save).performClick();
            assertEquals(10, EditorFlow.paywallScene());
            EditorFlow.resume(editor);
            offer = (RewardDialog) editor.getSupportFragmentManager().findFragmentByTag("reward_dialog");
        }
        offer.getView().findViewById(R.id.unlock_vip_watch).performClick();
        AdTests.idleUntil(AdTests::pageOpened);
        Intent page;
        while ((page = shadowOf(EditorFlow.app()).getNextStartedActivity()) != null) {
            Robolectric.buildActivity(PlaceholderAdActivity.class, page).setup().get().closeView.performClick();
        }
        ShadowActivity.IntentForResult[] saving = new ShadowActivity.IntentForResult[1];
        // The ad pages came first; the unlock then opens the save screen.
        Waits.await(() -> {
            ShadowActivity.IntentForResult next;
            while (saving[0] == null && (next = shadowOf(editor).getNextStartedActivityForResult()) != null) {
                saving[0] = next.intent.getComponent().getClassName().equals(SaveActivity.class.getName()) ? next : null;
            }
            return saving[0] != null;
        });
        assertEquals(SaveActivity.class.getName(), saving[0].intent.getComponent().getClassName());
        assertEquals(239, saving[0].requestCode);
    }
}
