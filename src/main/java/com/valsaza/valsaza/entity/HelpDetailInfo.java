package com.valsaza.valsaza.entity;

import java.util.List;

/**
 * One help topic: its images (drawable ids) and its text.
 */
public class HelpDetailInfo {

    /**
     * Both fields stay null until their setters are called; the no-arg constructor sets nothing.
     */
    private List<Integer> img;
    private String txt;

    public HelpDetailInfo() {
    }

    public List<Integer> getImg() {
        return img;
    }

    public void setImg(List<Integer> img) {
        this.img = img;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }
}
