/*
 * Plain holder pairing an album's display name with its photo Uris; the gallery presenter fills it
 * from the loader's folder map.
 */
package app.story.gallery.model;

import android.net.Uri;

import java.util.List;

public class Album {

    public String name;

    public List<Uri> photos;

    public String getName() {
        return name;
    }

    public List<Uri> getPhotos() {
        return photos;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhotos(List<Uri> photos) {
        this.photos = photos;
    }
}
