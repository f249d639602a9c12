/*
 * Image attached to a record: a file name, the goodId string it belongs to, and a local numeric
 * id.
 */
package com.brinotro.bloknot.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Изображение
 */
public class Image {

    /**
     * Not exposed to Gson, so a Gson instance that handles only exposed fields leaves it out; it
     * is set through the constructor or setImageId.
     */
    int imageId;

    @Expose
    @SerializedName("file")
    String file;

    @Expose
    @SerializedName("good_id")
    String goodId;

    public Image(int imageId, String goodId, String file) {
        this.imageId = imageId;
        this.goodId = goodId;
        this.file = file;
    }

    public String getFile() {
        return file;
    }

    public int getImageId() {
        return imageId;
    }

    public String getGoodId() {
        return goodId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public void setGoodId(String goodId) {
        this.goodId = goodId;
    }

    @Override
    public String toString() {
        return "Image{" +
                "id=" + imageId +
                ", idNoteDateCreate='" + goodId + '\'' +
                ", filename='" + file + '\'' +
                '}';
    }
}
