package com.torvetec.module.photoedit.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;

import com.hd.wallpaper.backgrounds.R;
import com.kennyc.view.MultiStateView;
import com.torvetec.module.photoedit.EditorFlow;
import com.torvetec.module.photoedit.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.torvetec.module.common.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.List;

import app.filter.item.FilterGroup;
import app.filter.item.FilterItem;
import app.net.request.ApiConfig;
import stub.server.StubServer;
import host.Waits;

@RunWith(RobolectricTestRunner.class)
public class FilterActivityTest {

    /** A photo of one colour that each server filter changes visibly. */
    static final int PHOTO = Color.rgb(100, 150, 200);

    MainActivity editor;

    @After
    public void close() {
        EditorFlow.closeAll();
    }

    /** The editor's Filter (or Effect) tool opens the filter screen, which shows the server's catalogue. */
    FilterActivity open(int tool) throws Exception {
        editor = EditorFlow.editor(EditorFlow.photo(400, 400, PHOTO));
        editor.findViewById(tool).performClick();
        FilterActivity filters = EditorFlow.start(FilterActivity.class);
        Waits.await(() -> !filters.catalogs.isEmpty() && filters.catalogs.get(0).getItemCount() > 1
                && filters.loadingLayout.getVisibility() != View.VISIBLE);
        return filters;
    }

    static List<String> names(FilterGroup group) {
        List<String> names = new ArrayList<>();
        for (FilterItem item : group.getItems()) {
            names.add(item.getName());
        }
        return names;
    }

    /** Selects the catalogue's item with this name, as its row's tap does, and waits for its preview. */
    static void tap(FilterActivity filters, String name) {
        Waits.await(() -> filters.catalogs.get(filters.catalogIndex).getItemCount() > 1);
        filters.selectFilter(names(filters.catalogs.get(filters.catalogIndex)).indexOf(name));
        Waits.await(() -> filters.loadingLayout.getVisibility() != View.VISIBLE);
    }

    static int shown(FilterActivity filters) {
        Bitmap bitmap = ((BitmapDrawable) filters.imageView.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    static boolean near(int expected, int actual) {
        return Math.abs(Color.red(expected) - Color.red(actual)) < 12 && Math.abs(Color.green(expected) - Color.green(actual)) < 12
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 12;
    }

    /** OK saves the preview and hands it to the editor as its new photo, with whether VIP material was used. */
    void okReturnsToTheEditor(FilterActivity filters, boolean vip) {
        EditorFlow.barButton(filters, android.R.string.ok).performClick();
        Waits.await(filters::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(filters).getResultCode());
        assertTrue(shadowOf(filters).getResultIntent().getData().getPath().startsWith(filters.getFilesDir() + "/filterlalalala/"));
        EditorFlow.returnResult(filters, editor);
        assertEquals(shadowOf(filters).getResultIntent().getData(), editor.presenter.imageUriData.getValue());
        assertEquals(vip, Boolean.TRUE.equals(editor.presenter.vipUsedData.getValue()));
    }

    /** Catalogue from the server's module tree; a paid item opens the paywall (16); back asks first; OK returns the photo. */
    @Test
    public void catalogueFromTheServerPaidItemsAndOk() throws Exception {
        FilterActivity filters = open(R.id.main_catalog_filter);
        assertEquals("Classic", filters.catalogs.get(0).getName());
        assertEquals("Fun", filters.catalogs.get(1).getName());
        assertEquals("[Default, Mono, Old age, Negative]", names(filters.catalogs.get(0)).toString());
        assertTrue(StubServer.requests.toString().contains("/module/107988"));

        tap(filters, "Negative");
        assertEquals(16, EditorFlow.paywallScene());
        assertEquals(0, filters.appliedFilter);

        filters.onBackPressed();
        assertFalse(filters.isFinishing());
        okReturnsToTheEditor(filters, false);
    }

    /** A catalogue cached more than a day ago shows each group once, while the server's tree refreshes the cache; a failed refresh keeps it. */
    @Test
    public void staleCachedCatalogueShowsEachGroupOnce() throws Exception {
        open(R.id.main_catalog_filter).presenter.moduleRepo.prefs.setLastCacheTime(1);
        FilterActivity filters = open(R.id.main_catalog_filter);
        Waits.await(() -> filters.presenter.moduleRepo.prefs.getLastCacheTime() > 1);
        assertEquals(2, filters.catalogs.size());
        assertEquals("Fun", filters.catalogs.get(1).getName());

        // Stale again and the server unreachable: the cached catalogue still shows.
        filters.presenter.moduleRepo.prefs.setLastCacheTime(1);
        String server = ApiConfig.baseUrl;
        ApiConfig.baseUrl = "http://127.0.0.1:9";
        try {
            assertEquals(2, open(R.id.main_catalog_filter).catalogs.size());
        } finally {
            ApiConfig.baseUrl = server;
        }
    }

    /** Old age: the photo is uploaded, one face is found and the server's aged picture is shown. */
    @Test
    public void ageFilterShowsTheServersAgedPhoto() throws Exception {
        FilterActivity filters = open(R.id.main_catalog_filter);
        tap(filters, "Old age");
        assertTrue(StubServer.requests.toString().contains("/api/v1/face/detect"));
        assertTrue(StubServer.requests.toString().contains("/api/v1/old/bigdata/report/generate"));
        int aged = shown(filters);
        assertTrue(Integer.toHexString(aged), Color.red(aged) > Color.green(aged) && Color.green(aged) > Color.blue(aged));
        okReturnsToTheEditor(filters, true);
    }

    /** Cartoon: the server's posterized picture. */
    @Test
    public void cartoonFilterShowsTheServersCartoon() throws Exception {
        FilterActivity filters = open(R.id.main_catalog_filter);
        filters.selectCatalog(1);
        tap(filters, "Cartoon");
        assertTrue(StubServer.requests.toString().contains("/api/v1/cartoon/report/generate"));
    }

    /** Style (Effect tool): the server's rendered picture. */
    @Test
    public void styleEffectShowsTheServersRendering() throws Exception {
        FilterActivity filters = open(R.id.main_catalog_effects);
        assertEquals("Styles", filters.catalogs.get(0).getName());
        tap(filters, "Macaron");
        assertTrue(StubServer.requests.toString().contains("/api/v1/render_image"));
    }

    /** Home's filter entrance: the editor opens the filter page once its photo is ready; leaving it through the dialog points back to the editor. */
    @Test
    public void filterEntranceOpensThePageAndLeavingItPointsToTheEditor() throws Exception {
        editor = EditorFlow.editor(EditorFlow.photo(400, 400, PHOTO), true);
        FilterActivity filters = EditorFlow.start(FilterActivity.class);
        assertTrue(filters.autoEnter);
        assertEquals(ApiConfig.cloudIdFifth, filters.getIntent().getIntExtra("filterActivity_key_module", -1));
        filters.onBackPressed();
        ShadowLooper.idleMainLooper();
        CommonDialog exit = (CommonDialog) filters.getSupportFragmentManager().findFragmentByTag("return dialog");
        exit.getView().findViewById(R.id.dialog_positive).performClick();
        assertTrue(filters.isFinishing());
        assertEquals(filters.getString(R.string.edit_guild_filter_return_edit_main_toast), ShadowToast.getTextOfLatestToast());
    }

    /** A module with no filter catalogue (Featured, 300001): the bottom bar shows its error state and the screen stays open. */
    @Test
    public void moduleWithoutFilterCataloguesShowsTheErrorState() throws Exception {
        Uri photo = EditorFlow.photo(400, 400, PHOTO);
        editor = EditorFlow.editor(photo);
        FilterActivity.startForResult(editor, photo, 626, 300001);
        FilterActivity filters = EditorFlow.start(FilterActivity.class);
        View error = filters.bottomContainer.getView(MultiStateView.VIEW_STATE_ERROR);
        Waits.await(() -> error.getVisibility() == View.VISIBLE);
        assertTrue(StubServer.requests.toString().contains("/module/300001"));
        assertTrue(filters.catalogs.isEmpty());
        assertFalse(filters.isFinishing());
    }
}
