/*
 * Plain mutable holder for an id string, two other strings and an int count; the setters store
 * values as given with no checks, so strings stay null and the count stays zero until set.
 */
package com.valsaza.valsaza.Beas;

public class ImageBean {

    private String _id;
    private String imgTop;
    private String imgParentPath;
    private int imgCount;

    public String getImgTop() {
        return imgTop;
    }

    public void setImgTop(String imgTop) {
        this.imgTop = imgTop;
    }

    public String getImgParentPath() {
        return imgParentPath;
    }

    public void setImgParentPath(String imgParentPath) {
        this.imgParentPath = imgParentPath;
    }

    public int getImgCount() {
        return imgCount;
    }

    public void setImgCount(int imgCount) {
        this.imgCount = imgCount;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

}
