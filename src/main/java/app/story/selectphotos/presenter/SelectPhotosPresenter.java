/*
 * Edits an ordered photo list for a template. A removal redraws the preview at once, while drag
 * moves reorder the list silently and redraw only when the drag ends at a new position.
 * confirmSelection hands the list back to the calling activity under selected_photo, and
 * openExport passes the template and the list to the export screen.
 */
package app.story.selectphotos.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.torvetec.module.story.core.parser.TemplateInfo;
import com.torvetec.module.story.export.ExportActivity;

import app.story.selectphotos.SelectPhotosView;
import app.mvp.presenter.BasePresenter;

import java.util.ArrayList;

public class SelectPhotosPresenter extends BasePresenter<SelectPhotosView> implements SelectPhotosActions {

    public final TemplateInfo template;
    public ArrayList<Uri> selectedPhotos;
    /**
     * Both start at the drag position and only movePhoto changes the target, so endDrag can tell
     * whether the photo moved; e.g. a drag that starts and ends at 2 skips the redraw.
     */
    public int dragFromIndex = -1, dragToIndex = -1;

    public SelectPhotosPresenter(SelectPhotosView view, TemplateInfo template, ArrayList<Uri> selectedPhotos) {
        super(view);
        this.template = template;
        // The list is kept by reference, so every removal and move changes the list passed in.
        this.selectedPhotos = selectedPhotos;
    }

    @Override
    public void start() {
        view.showSelectedPhotos(selectedPhotos);
        view.showTemplateAndPhotos(template, selectedPhotos);
    }

    @Override
    public void removePhoto(int position) {
        selectedPhotos.remove(position);
        view.showTemplateAndPhotos(template, selectedPhotos);
    }

    @Override
    public void startDrag(int position) {
        dragFromIndex = position;
        dragToIndex = position;
    }

    @Override
    public void endDrag() {
        if (dragFromIndex != dragToIndex) {
            view.showTemplateAndPhotos(template, selectedPhotos);
        }
    }

    @Override
    public void movePhoto(int from, int to) {
        selectedPhotos.add(to, selectedPhotos.remove(from));
        dragToIndex = to;
    }

    @Override
    public void confirmSelection() {
        Context context = getContext2();
        // Without an Activity context there is no caller to receive a result, so nothing happens.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            Intent data = new Intent();
            data.putExtra("selected_photo", selectedPhotos);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }

    @Override
    public void openExport() {
        Context context = getContext2();
        Intent intent = new Intent(context, ExportActivity.class);
        intent.putExtra("template", template);
        intent.putParcelableArrayListExtra("selected_photos", selectedPhotos);
        context.startActivity(intent);
    }

    @Override
    public void destroy() {
    }
}
