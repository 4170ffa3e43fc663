package com.torvetec.module.common.base.model.bean;

import com.torvetec.module.common.base.model.remote.net.bean.IGsonBean;

import java.io.Serializable;

/**
 * A label of the store: id, name, picture, description and its counts (resources, likes, downloads).
 */
public class TagBean implements Serializable, IGsonBean {

    public int id;
    public String name;
    public String pic;
    public String description;
    public CountBean count;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getDescription() {
        return description;
    }

    public CountBean getCount() {
        return count;
    }
}
