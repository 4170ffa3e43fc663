/*
 * Mutable template entry pairing a TemplateInfo with preview image and video URI strings and an
 * available flag.
 */
package app.story.template.model;

import com.torvetec.module.story.core.parser.TemplateInfo;

public class TemplateItem {

    public TemplateInfo templateInfo;
    public String previewImage;
    /**
     * The presenter passes this string to the view's showTitle each time the item becomes
     * selected.
     */
    public String previewVideo;
    /**
     * False unless setAvailable is called with true.
     */
    public boolean available;

    public String getPreviewImage() {
        return previewImage;
    }

    public String getPreviewVideo() {
        return previewVideo;
    }

    public TemplateInfo getTemplateInfo() {
        return templateInfo;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setPreviewImage(String previewImage) {
        this.previewImage = previewImage;
    }

    public void setPreviewVideo(String previewVideo) {
        this.previewVideo = previewVideo;
    }

    public void setTemplateInfo(TemplateInfo templateInfo) {
        this.templateInfo = templateInfo;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }
}
