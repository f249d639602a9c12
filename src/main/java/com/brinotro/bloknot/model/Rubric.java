/*
 * Holds one rubric's fields: id, parent id, title, password, content and a deleted value. The Gson
 * annotations give the JSON key for id, title, password and deleted. Equality and hash code
 * compare the title alone, so two rubrics with the same title and different ids are equal and
 * collapse into one entry in a hash set.
 */
package com.brinotro.bloknot.model;

import java.util.Objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Rubric {

    @SerializedName("id")
    @Expose
    Integer id;

    @SerializedName("title")
    @Expose
    String title;

    @SerializedName("PWD")
    String pwd;

    int parentId;


    String content = "";


    @SerializedName("deleted")
    @Expose
    Integer deleted;


    public Rubric() {
    }

    /**
     * A null password is stored as an empty string.
     */
    public Rubric(int id, int id_parent, String title, String PWD, int deleted) {
        this.id = id;
        this.parentId = id_parent;
        this.title = title;
        this.pwd = PWD != null ? PWD : "";
        this.deleted = deleted;
        this.content = "";
    }

    public String getContent() {
        return content;
    }

    /**
     * Unboxes the Integer field, so this throws NullPointerException while deleted is null, for
     * example after the no-argument constructor or when JSON lacks the key.
     */
    public int getDeleted() {
        return deleted;
    }


    /**
     * Unboxes too and throws while id is null.
     */
    public int getId() {
        return id;
    }

    public int getParentId() {
        return parentId;
    }

    /**
     * Maps a null password, which setPwd allows, to an empty string.
     */
    public String getPwd() {
        return pwd == null ? "" : pwd;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || Rubric.class != o.getClass()) return false;
        Rubric rubric = (Rubric) o;
        return Objects.equals(title, rubric.title);
    }

    public String getTitle() {
        return title;
    }


    public void setId(int id) {
        this.id = id;
    }

    public void setPwd(String PWD) {
        this.pwd = PWD;
    }

    @Override
    public int hashCode() {
        return Objects.hash(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "Rubric{" +
                "id=" + id +
                ", id_parent=" + parentId +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", deleted=" + deleted +
                ", pwd='" + pwd + '\'' +
                '}';
    }


}
