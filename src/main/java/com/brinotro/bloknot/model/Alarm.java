package com.brinotro.bloknot.model;

import java.util.Date;
import java.util.Objects;

/**
 * Напоминание
 */
public class Alarm {

    @c.i.d.y.a_2
    @c.i.d.y.c_2("id_alarm")
    private int idAlarm;

    @c.i.d.y.a_2
    @c.i.d.y.c_2("id_good")
    private int idGood;

    @c.i.d.y.a_2
    @c.i.d.y.c_2("text")
    private String text;

    @c.i.d.y.a_2
    @c.i.d.y.c_2("date_alarm")
    private Date dateAlarm;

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
