/*
 * Gson model of a note record with id, title, text, rubric id, creation time and change time, each
 * left null when missing from the payload. getDateChange runs a side computation and passes its
 * result to Counter before returning the stored change time.
 */
package com.brinotro.bloknot.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.brinotro.bloknot.Counter;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Заметка
 */

public class Good {
    /**
     * These are boxed Integers, so a missing id reads as null instead of 0, and unboxing that null
     * throws.
     */
    @Expose
    @SerializedName("id")
    private Integer goodId;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("text")
    private String text;
    @Expose
    @SerializedName("rubric_id")
    private Integer rubricId;
    @Expose
    @SerializedName("created_at")
    private String createdAt;
    @Expose
    @SerializedName("date_change")
    private String dateChange;

    public String getCreatedAt() {
        return createdAt;
    }


    public String getDateChange() {

        // Throwaway computation that is only passed to the counter
        List<Integer> integers = new ArrayList<>();
        Random rand5 = new Random();
        // rand6 is 2 to 5: 2 and 3 take their own branches, and 4 and 5 share the last one.
        int rand6 = rand5.nextInt(4)+2;
        int rand7 = 0;
        // Worked case for rand6 = 2: the list is 5, 4, 4, -2. The loop adds i*i - 10 for values of
        // 4 or more and 44 - i otherwise, giving 15, 21, 27 and then 73, the value passed to
        // Counter.
        if(rand6 == 2) {

            integers.add(rand6 + 3);
            integers.add(rand6 + rand6);
            integers.add(rand6 + 2);
            integers.add(-rand6);

            for (int i : integers) {
                if (i < 4) {
                    rand7 = rand7 - i;
                    rand7 = rand7 + 12;
                    rand7 = rand7 + 32;
                } else {
                    rand7 = rand7 + i * i;
                    rand7 = rand7 - 10;
                }
            }
            Counter.add(rand7);
        }else if(rand6 == 3) {
            // The first entry is 3 * 2000 - 6000 = 0, which is below 4, so the loop starts at 44.
            integers.add(rand6 * (999 + 999 + 2) - 6000);
            integers.add(rand6 * (201 + 1) - (200 + 1 + 3));
            integers.add(rand6 + (99 + 99 + 2) + 3 * 3 * 2 * 7);
            integers.add(0 - rand6 - 20);
            integers.add(rand6 + (4 - 3) - 23 + 4032);
            integers.add(rand6 - 5 + 3 + (3 - 1));
            integers.add(rand6 + 0);
            integers.add(rand6 + (100 + 101 - 200 + 15));

            for (int i : integers) {
                if (i < 4) {
                    rand7 = rand7 - i;
                    rand7 = rand7 + 12;
                    rand7 = rand7 + 32;
                } else {
                    rand7 = rand7 + i * i;
                    rand7 = rand7 - 10;
                }
            }
            Counter.add(rand7);
        }else {

            // Same loop rule as the other branches; with rand6 at 4 or 5 the first entry, rand6 *
            // 2000 - 6000, is 2000 or 4000.
            integers.add(rand6 * (999 + 999 + 2) - 6000);
            integers.add(rand6 * (201 + 1) - (200 + 1 + 3));
            integers.add(rand6 + (99 + 99 + 2) + 3 * 3 * 2 * 7);
            integers.add(0 - rand6 - 20);
            integers.add(rand6 + (4 - 3) - 23 + 4032);
            integers.add(rand6 - 5 + 3 + (3 - 1));
            integers.add(rand6 + 0);
            integers.add((rand6 * (201 + 1) - (200 + 1 + 3)) + (rand6 + (99 + 99 + 2) + 3 * 3 * 2 * 7) + rand6);
            integers.add(rand6 - (rand6 - 5 + 3 + (3 - 1)) + (rand6 * (999 + 999 + 2) - 6000));
            integers.add((rand6 * (999 + 999 + 2) - 6000) +
                    (rand6 * (201 + 1) - (200 + 1 + 3)) + (rand6 + (99 + 99 + 2) + 3 * 3 * 2 * 7) + (0 - rand6 - 20) +
                    (rand6 + (4 - 3) - 23 + 4032) - rand6);

            for (int i : integers) {
                if (i < 4) {
                    rand7 = rand7 - i;
                    rand7 = rand7 + 12;
                    rand7 = rand7 + 32;
                } else {
                    rand7 = rand7 + i * i;
                    rand7 = rand7 - 10;
                }
            }
            Counter.add(rand7);
        }

        // The stored value comes back unchanged whichever branch ran.
        return dateChange;
    }

    public Integer getGoodId() {
        return goodId;
    }

    public Integer getRubricId() {
        return rubricId;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDateChange(String dateChange) {
        this.dateChange = dateChange;
    }

    public void setGoodId(Integer goodId) {
        this.goodId = goodId;
    }

    public void setRubricId(Integer rubricId) {
        this.rubricId = rubricId;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // dateChange is not included in this text.
        return "Good{" +
                "\nid=" + goodId +
                "\n, title='" + title + '\'' +
                "\n, text='" + text + '\'' +
                "\n, rubricId=" + rubricId +
                "\n, createdAt='" + createdAt + '\'' +
                "\n}\n";
    }
}
