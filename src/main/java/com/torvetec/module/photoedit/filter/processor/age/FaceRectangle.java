package com.torvetec.module.photoedit.filter.processor.age;

/**
 * The "face_rectangle" body param of the age report: the detected face's box.
 */
public class FaceRectangle {
    public int top;
    public int left;
    public int width;
    public int height;

    public FaceRectangle(int top, int left, int width, int height) {
        this.top = top;
        this.left = left;
        this.width = width;
        this.height = height;
    }
}
