/*
 * Reminder record tied to a note through idGood, carrying text and a time, with Gson names for its
 * serialized fields.
 */
package com.brinotro.bloknot.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.Objects;

/**
 * Напоминание
 */
public class Alarm {

    @Expose
    @SerializedName("id_alarm")
    private int idAlarm;

    @Expose
    @SerializedName("id_good")
    private int idGood;

    @Expose
    @SerializedName("text")
    private String text;

    @Expose
    @SerializedName("date_alarm")
    private Date dateAlarm;

    /**
     * idAlarm stays 0 until setIdAlarm assigns one, so until then two reminders with the same
     * idGood compare equal.
     */
    public Alarm(String text, int idGood, Date dateAlarm) {
        this.text = text;
        this.idGood = idGood;
        this.dateAlarm = dateAlarm;
    }

    public Alarm(int idAlarm, String text, int idGood, Date dateAlarm) {
        this.idAlarm = idAlarm;
        this.text = text;
        this.idGood = idGood;
        this.dateAlarm = dateAlarm;
    }


    public Date getDateAlarm() {
        return dateAlarm;
    }

    public int getIdAlarm() {
        return idAlarm;
    }

    public int getIdGood() {
        return idGood;
    }

    public String getText() {
        return text;
    }


    public void setIdAlarm(int idAlarm) {
        this.idAlarm = idAlarm;
    }

    /**
     * Identity is the pair idAlarm and idGood, and text and time are ignored. hashCode hashes the
     * same two fields, which keeps equal reminders interchangeable as set members and map keys.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Alarm alarm = (Alarm) o;
        return idAlarm == alarm.idAlarm &&
                idGood == alarm.idGood;
    }

    public void setIdGood(int idGood) {
        this.idGood = idGood;
    }

    @Override
    public int hashCode() {
        return Objects.hash(idAlarm, idGood);
    }


}
