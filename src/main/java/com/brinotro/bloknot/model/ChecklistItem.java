/*
 * One checklist row: its text, a checked flag held as an int that defaults to 0, the goodId string
 * of the record it belongs to, and a local checklistId.
 */
package com.brinotro.bloknot.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChecklistItem {

    @Expose
    @SerializedName("is_check")
    private int checked = 0;

    /**
     * Carries no Gson annotations, so a Gson instance that handles only exposed fields neither
     * writes nor reads it.
     */
    private int checklistId;
    @Expose
    @SerializedName("text")
    private String text;

    @Expose
    @SerializedName("id_good")
    private String goodId;

    public ChecklistItem(String text, String goodId) {
        this.text = text;
        this.goodId = goodId;
    }

    public ChecklistItem(int checklistId, String text, String goodId, int checked) {
        this.checklistId = checklistId;
        this.text = text;
        this.goodId = goodId;
        this.checked = checked;
    }

    public int getChecked() {
        return checked;
    }

    public int getChecklistId() {
        return checklistId;
    }

    public String getGoodId() {
        return goodId;
    }

    public String getText() {
        return text;
    }

    public void setChecked(int checked) {
        this.checked = checked;
    }

    public void setChecklistId(int checklistId) {
        this.checklistId = checklistId;
    }

    public void setGoodId(String goodId) {
        this.goodId = goodId;
    }

    public void setText(String text) {
        this.text = text;
    }
}
