/*
 * Carries an uploaded image's storage key, etag, pixel size and clound_tag. getOldImage requires a
 * non-empty key, and the bean is sent as the image parameter of both face requests.
 */
package com.torvetec.module.photoedit.filter.processor.age;

import com.torvetec.module.common.base.model.remote.net.bean.IGsonBean;

import org.json.JSONObject;

public class S3InfoBean implements IGsonBean {
    public String key;

    public String etag;

    public int image_width;

    public int image_height;

    public int clound_tag;

    public int getClound_tag() {
        return clound_tag;
    }

    public String getEtag() {
        return etag;
    }

    public int getImage_height() {
        return image_height;
    }

    public int getImage_width() {
        return image_width;
    }

    public String getKey() {
        return key;
    }

    public void setClound_tag(int clound_tag) {
        this.clound_tag = clound_tag;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    public void setImage_height(int image_height) {
        this.image_height = image_height;
    }

    public void setImage_width(int image_width) {
        this.image_width = image_width;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Writes key, etag, image_height and image_width, but not clound_tag. A null key or etag is
     * left out, because JSONObject.put removes the name for a null value. Errors are printed, and
     * the object holding whatever was written is returned as a string.
     */
    public String toJsonString() {
        JSONObject object = new JSONObject();
        try {
            object.put("key", key);
            object.put("etag", etag);
            object.put("image_height", image_height);
            object.put("image_width", image_width);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object.toString();
    }
}
