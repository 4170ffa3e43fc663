/*
 * Holds an image's key, etag, pixel size and style code in public fields with setters, and can
 * write part of them as a JSON object string.
 */
package com.torvetec.module.photoedit.filter.processor;

import com.torvetec.module.common.base.model.remote.net.bean.IGsonBean;

import org.json.JSONObject;

public class MacaromInfoBean implements IGsonBean {
    public String key;
    public String etag;
    public int image_width;
    public int image_height;
    public String style_code;

    public String getEtag() {
        return etag;
    }

    public String getKey() {
        return key;
    }

    public String getStyle_code() {
        return style_code;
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

    public void setStyle_code(String style_code) {
        this.style_code = style_code;
    }

    /**
     * Only key, etag, image_height and image_width are written, and style_code is left out. A null
     * key or etag drops that name, because JSONObject.put with a null value removes the mapping.
     * Any exception is printed and swallowed, and whatever was already put is returned.
     */
    public String toJsonString() {
        JSONObject params = new JSONObject();
        try {
            params.put("key", key);
            params.put("etag", etag);
            params.put("image_height", image_height);
            params.put("image_width", image_width);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params.toString();
    }
}
