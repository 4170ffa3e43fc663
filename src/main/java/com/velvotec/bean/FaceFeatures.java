/*
 * Mutable holder for one face's age, gender and race, read and written through plain getters and
 * setters over public fields.
 */
package com.velvotec.bean;

/**
 * 人脸特征数据结构
 * 包括年龄、性别和人种。
 */
public class FaceFeatures {

    public Race race;
    public Gender gender;
    /**
     * No range check is applied; until set, age is 0 and race and gender are null.
     */
    public int age;

    public enum Gender {
        Male, Female;
    }

    public enum Race {
        Whites, Black, Asian, Indian, Other;
    }

    public static class Rect2 {
        public Rect2(int left, int top, int right, int bottom) {
        }
    }

    public int getAge() {
        return age;
    }

    public Gender getGender() {
        return gender;
    }

    public Race getRace() {
        return race;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setBounds(Rect2 bounds) {
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public void setRace(Race race) {
        this.race = race;
    }
}
