/*
 * Checks the photo picker. It lists twelve gallery photos and keeps OK disabled while nothing is
 * chosen. It caps the selection at ten with a toast naming the limit, and applies drag and trash
 * on the selected strip. Pressing OK starts the editor for a result with the remaining photos in
 * their new order. A second test denies storage access and expects the picker to close.
 */
package com.torvetec.module.story.photoselector;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.torvetec.module.story.StoryFlow;
import com.torvetec.module.story.edit.EditActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SelectPhotoActivityTest {

    @After
    public void closeScreens() {
        StoryFlow.closeAll();
    }

    @Test
    public void listsMediaStoreAlbumsAndSelectsUpToTheMaximum() throws Exception {
        List<Uri> photos = StoryFlow.galleryPhotos(12);
        SelectPhotoActivity picker = StoryFlow.photoPicker();
        // The first album holds every photo, the second is their folder.
        assertEquals(12, picker.photosAdapter.photos.size());
        assertFalse(picker.okButton.isEnabled());

        // Eleven toggles is one more than the limit, so the last is refused and the toast names
        // 10.
        for (int i = 0; i < 11; i++) {
            picker.presenter.togglePhoto(i);
        }
        assertEquals(10, picker.selectedPhotosAdapter.getItemCount());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("10"));
        assertTrue(picker.okButton.isEnabled());

        // Drag the first chosen photo to the third place, then drop the new first one on the trash.
        picker.selectedPhotosAdapter.onSizeChanged(0, 2);
        // After the move the order is photos 1, 2, 0, 3 and so on. Dropping index 0 removes photo
        // 1, leaving nine photos that start 2, 0, 3.
        picker.selectedPhotosAdapter.onProgress(0);
        picker.okButton.performClick();
        // The editor is started for a result, so the picker's recorded intent is read from the
        // for-result list.
        Intent editor = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(EditActivity.class.getName(), editor.getComponent().getClassName());
        List<Uri> chosen = editor.getParcelableArrayListExtra("selected_photos");
        assertEquals(9, chosen.size());
        assertArrayEquals(new Uri[]{photos.get(2), photos.get(0), photos.get(3)}, chosen.subList(0, 3).toArray());
    }

    @Test
    public void closesWhenStorageIsDenied() {
        StoryFlow.templatePicker().presenter.openPhotoPicker();
        SelectPhotoActivity picker = StoryFlow.start(SelectPhotoActivity.class);
        // 15335 is the request code the picker asks for storage with. The denial below must answer
        // with that same code to be handled.
        assertEquals(15335, shadowOf(picker).getLastRequestedPermission().requestCode);
        picker.onRequestPermissionsResult(15335, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        // A denied storage permission finishes the picker without listing anything.
        assertTrue(picker.isFinishing());
    }
}
