/*
 * Gson target for a full data payload: a code plus lists of rubrics, goods, checklist items,
 * alarms and images, read back through getters.
 */
package com.brinotro.bloknot.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.brinotro.bloknot.Counter;

import java.util.List;
import java.util.Random;

public class DataContainer {

    @Expose
    @SerializedName("code")
    private int code;

    /**
     * The lists start as null, so a payload without a key leaves that getter returning null rather
     * than an empty list.
     */
    @Expose
    @SerializedName("rubrics")
    private List<Rubric> rubrics = null;
    @Expose
    @SerializedName("goods")
    private List<Good> goods = null;
    @Expose
    @SerializedName("checklists")
    private List<ChecklistItem> checklists = null;
    @Expose
    @SerializedName("alarms")
    private List<Alarm> alarms = null;
    @Expose
    @SerializedName("images")
    private List<Image> images = null;

    public List<Alarm> getAlarms() {
        return alarms;
    }

    public List<ChecklistItem> getChecklists() {
        return checklists;
    }


    public int getCode() {

        // Builds a throwaway random string whose length is only passed to the counter
        Random rand = new Random();
        // rand1 is 0 to 14 and the loop appends one character per count, so the counter receives
        // that same 0 to 14.
        int rand1 = rand.nextInt(15);
        StringBuilder rand2 = new StringBuilder();
        String rand3 = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJLMNOPQRSTUVWXYZ1234567890";
        while (rand1 > 0) {
            char temp = rand3.charAt(new Random().nextInt(61));
            rand2.append(temp);

            rand1--;
        }

        Counter.add(rand2.toString().length());

        return code;
    }

    public List<Good> getGoods() {
        return goods;
    }

    public List<Image> getImages() {
        return images;
    }

    public List<Rubric> getRubrics() {
        return rubrics;
    }

    @Override
    public String toString() {
        // code is left out of this text.
        return "ContainerData{" +
                "rubrics=" + rubrics +
                ", goods=" + goods +
                ", checklists=" + checklists +
                ", alarms=" + alarms +
                ", images=" + images +
                '}';
    }
}
