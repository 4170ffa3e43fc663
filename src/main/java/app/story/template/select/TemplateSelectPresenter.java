/*
 * Builds a fixed list of four story templates under one All category and drives the selection
 * screen. start() calls loadTemplates, which fills the category list and map, selects the first
 * template and sends the list and that template's preview-video title to the view. selectTemplate
 * changes the selection within the selected category and logs an event. openPhotoPicker launches
 * SelectPhotoActivity with the selected template's info, the photo Uri given at construction and a
 * limit of 10, then logs another event. Both actions read selectedCategory and selectedTemplate,
 * so start must run first.
 */
package app.story.template.select;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.RawRes;

import com.torvetec.module.story.core.parser.TemplateInfo;
import com.torvetec.module.story.photoselector.SelectPhotoActivity;

import app.image.ImageLoader;
import app.statistics.StatisticsEvent;
import app.statistics.StatisticsUpload1560;
import app.photo.core.story.StoryImages;
import app.photo.core.story.StoryRaws;
import app.story.template.TemplateView;
import app.story.template.model.TemplateCategory;
import app.story.template.model.TemplateItem;
import app.mvp.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TemplateSelectPresenter extends BasePresenter<TemplateView> implements TemplateActions {

    public List<TemplateCategory> categories;
    /**
     * Keyed by category identity, so lookups must use the very instance that loadTemplates stored.
     */
    public Map<TemplateCategory, List<TemplateItem>> templatesByCategory;
    public TemplateCategory selectedCategory;
    /**
     * Null until loadTemplates runs; selectTemplate compares it by reference.
     */
    public TemplateItem selectedTemplate;

    /**
     * Handed unchanged to the photo picker as the selected_photo extra.
     */
    public Uri selectedPhotoUri;

    /**
     * Only creates empty collections; no template exists until start() runs.
     */
    public TemplateSelectPresenter(TemplateView view, Uri selectedPhotoUri) {
        super(view);
        this.categories = new ArrayList<>();
        this.templatesByCategory = new HashMap<>();
        this.selectedPhotoUri = selectedPhotoUri;
    }

    @Override
    public void start() {
        loadTemplates();
    }

    @Override
    public void destroy() {
        // do nothing
    }

    @Override
    public void openPhotoPicker() {
        Context context = getContext2();
        Intent intent = new Intent(context, SelectPhotoActivity.class);
        // For this putExtra overload to compile, TemplateInfo must be Parcelable or Serializable.
        intent.putExtra("template", selectedTemplate.getTemplateInfo());
        intent.putExtra("max_select_count", 10);
        intent.putExtra("selected_photo", selectedPhotoUri);
        context.startActivity(intent);

        StatisticsEvent.Builder builder = new StatisticsEvent.Builder(getContext2(), "ed_story_tp_a000");
        builder.setMapId(selectedTemplate.getTemplateInfo().getName());
        StatisticsUpload1560.upload(builder.build());
    }

    @Override
    public void selectTemplate(int index) {
        List<TemplateItem> templates = templatesByCategory.get(selectedCategory);
        // Indices outside 0 to size-1 are ignored: with four templates, index 4 or -1 does
        // nothing.
        if (index >= 0 && index < templates.size()) {
            TemplateItem item = templates.get(index);
            // Choosing the current item again returns before the view refresh and the event, so
            // repeated taps log only once.
            if (item == selectedTemplate) {
                return;
            }
            selectedTemplate = item;
            view.showTitle(item.getPreviewVideo());

            StatisticsEvent.Builder builder = new StatisticsEvent.Builder(getContext2(), "ed_story_tp_c000");
            builder.setMapId(selectedTemplate.getTemplateInfo().getName());
            StatisticsUpload1560.upload(builder.build());
        }
    }

    public final String toResourceUri(Context context, @RawRes int id) {
        return ContentResolver.SCHEME_ANDROID_RESOURCE
                + "://" + context.getPackageName() + "/" + id;
    }

    /**
     * Appends to categories and templatesByCategory without clearing them, so each call adds a new
     * All category instance.
     */
    public final void loadTemplates() {

        Context context = getContext2();

        // All
        TemplateCategory category = new TemplateCategory();
        category.setName("All");
        category.setSelected(false);

        List<TemplateItem> templates = new ArrayList<>();

        TemplateItem item1 = new TemplateItem();
        // Each TemplateInfo gets the package name, a name later used as the statistics map id, its
        // own audio, video and config raws, and a runout video that all four share.
        item1.setTemplateInfo(new TemplateInfo(context.getPackageName(), "PARTYTIME",
                StoryRaws.story_template1_audio, StoryRaws.story_template1_video, StoryRaws.story_runout_video, StoryRaws.story_template1_config));
        // The preview image URI comes from ImageLoader and the preview video URI from
        // toResourceUri; both are kept as strings.
        item1.setPreviewImage(ImageLoader.getResourceUri(context, StoryImages.story_template1_preview));
        item1.setPreviewVideo(toResourceUri(context, StoryRaws.story_template1_preview_video));
        templates.add(item1);

        TemplateItem item2 = new TemplateItem();
        item2.setTemplateInfo(new TemplateInfo(context.getPackageName(), "KEEP",
                StoryRaws.story_template2_audio, StoryRaws.story_template2_video, StoryRaws.story_runout_video, StoryRaws.story_template2_config));
        item2.setPreviewImage(ImageLoader.getResourceUri(context, StoryImages.story_template2_preview));
        item2.setPreviewVideo(toResourceUri(context, StoryRaws.story_template2_preview_video));
        templates.add(item2);

        TemplateItem item3 = new TemplateItem();
        item3.setTemplateInfo(new TemplateInfo(context.getPackageName(), "HEREWEGO",
                StoryRaws.story_template3_audio, StoryRaws.story_template3_video, StoryRaws.story_runout_video, StoryRaws.story_template3_config));
        item3.setPreviewImage(ImageLoader.getResourceUri(context, StoryImages.story_template3_preview));
        item3.setPreviewVideo(toResourceUri(context, StoryRaws.story_template3_preview_video));
        templates.add(item3);

        TemplateItem item4 = new TemplateItem();
        item4.setTemplateInfo(new TemplateInfo(context.getPackageName(), "SUNNYDAY",
                StoryRaws.story_template4_audio, StoryRaws.story_template4_video, StoryRaws.story_runout_video, StoryRaws.story_template4_config));
        item4.setPreviewImage(ImageLoader.getResourceUri(context, StoryImages.story_template4_preview));
        item4.setPreviewVideo(toResourceUri(context, StoryRaws.story_template4_preview_video));
        // Only item4 sets the flag here; the other three keep the field default.
        item4.setAvailable(false);
        templates.add(item4);

        // Must use this same instance as selectedCategory, because selectTemplate looks the list
        // up by that object.
        templatesByCategory.put(category, templates);

        categories.add(category);

        selectedCategory = category;

        // default selected
        selectedTemplate = templates.get(0);

        // Sends the list before the title, and the selected entry is the same object as the first
        // element of that list.
        view.showTemplates(templatesByCategory.get(selectedCategory), selectedTemplate);
        view.showTitle(selectedTemplate.getPreviewVideo());
    }
}
