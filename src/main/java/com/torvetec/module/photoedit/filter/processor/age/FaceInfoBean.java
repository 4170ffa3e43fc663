package com.torvetec.module.photoedit.filter.processor.age;

/**
 * One face of the detector's "face_info" list: its box in the uploaded image and what was read
 * from it. Filled by Gson.
 */
public class FaceInfoBean {
    public int top;
    public int left;
    public int width;
    public int height;
    public String gender;
    public int age;
    public int ethnicity;

    public int getTop() {
        return top;
    }

    public int getLeft() {
        return left;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getGender() {
        return gender;
    }

    public int getAge() {
        return age;
    }

    public int getEthnicity() {
        return ethnicity;
    }
}
