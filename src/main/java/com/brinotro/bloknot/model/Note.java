/*
 * Local note model holding title, content, rubric, color, tags, deleted and favorite flags, a
 * creation stamp and a last-edit time. Identity rests on the creation stamp string alone: equals
 * and hashCode compare only dateCreatedAt, which the no-argument constructor sets to the formatted
 * current time. Each instance owns a Calendar used to trim last-edit times to whole seconds, both
 * in the full constructor and in setDateOfLastRedaction.
 */
package com.brinotro.bloknot.model;

import com.brinotro.bloknot.NoteUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Objects;

/**
 * Локальная модель заметки
 */
public class Note {


    private int noteId;
    private String title = "";
    private String content = "";
    /**
     * Defaults for a new note are rubric 3, color -1 and empty strings, so text getters return ""
     * rather than null until a setter stores null.
     */
    private int rubricId = 3;
    private String dateCreatedAt = "";
    private int color = -1;
    private String tags = "";
    private Date dateOfLastRedaction = new Date();
    private int deleted;
    private int favorite;

    Calendar calendar; //поле синхронизации дат для милисекунд

    public Note() {
        super();
        calendar = GregorianCalendar.getInstance();
        // Two notes created within the finest time unit of this format get the same stamp and so
        // compare equal.
        dateCreatedAt = NoteUtils.getDateFormat().format(new Date());
    }

    public String getContent() {
        return content;
    }

    public String getDateCreatedAt() {
        return dateCreatedAt;
    }

    public Date getDateOfLastRedaction() {
        return dateOfLastRedaction;
    }

    public int getDeleted() {
        return deleted;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Note note = (Note) o;
        // Id, title and content take no part, so a copy with a different noteId still equals a
        // note with the same stamp.
        return      Objects.equals(dateCreatedAt, note.dateCreatedAt);
    }

    @Override
    public int hashCode() {
        return Objects.hash(dateCreatedAt);
    }

    public int getNoteId() {
        return noteId;
    }

    public int getRubricId() {
        return rubricId;
    }

    public int getFavorite() {
        return favorite;
    }

    public String getTags() {
        // Guards against a null stored through setTags, which unlike the full constructor does not
        // replace null with "".
        if (tags == null) return "";
        return tags;
    }

    public String getTitle() {
        return title;
    }

    public boolean isFavorite() {
        // Any value other than 1 counts as not favorite; setFavorite stores only 1 or 0.
        return favorite == 1;
    }

    public void setContent(String content) {
        this.content = content;
    }



    public void setDateOfLastRedaction(Date dateOfLastRedaction) {
        // Milliseconds are zeroed, so 10:15:30.734 becomes 10:15:30.000, and two edit times in the
        // same second compare equal.
        calendar.setTime(dateOfLastRedaction);
        calendar.set(Calendar.MILLISECOND, 0);
        this.dateOfLastRedaction = calendar.getTime();
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite ? 1 : 0;
    }

    public void setNoteId(int noteId) {
        this.noteId = noteId;
    }

    public void setRubricId(int rubricId) {
        this.rubricId = rubricId;
    }


    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "Note{" +
                "\nid=" + noteId +
                "\n, title='" + title + '\'' +
                "\n, content='" + content + '\'' +
                "\n, idRubric=" + rubricId +
                "\n, dateCreatedAt='" + dateCreatedAt + '\'' +
                "\n, color=" + color +
                "\n, tags='" + tags + '\'' +
                "\n, dateOfLastRedaction=" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(dateOfLastRedaction) +
                "\n, deleted=" + deleted +
                "\n, position=" + favorite +
                "\n}\n";
    }

    /**
     * Takes the last-edit time as epoch milliseconds and trims it to the second like the setter
     * does. Null title, content and tags become "", while dateCreatedAt is stored as given.
     */
    public Note(int noteId, String title, String content, int rubricId, int deleted, long dateOfLastRedaction, String dateCreatedAt, int favorite, String tags) {
        calendar = GregorianCalendar.getInstance();
        calendar.setTime(new Date(dateOfLastRedaction));
        calendar.set(Calendar.MILLISECOND, 0);
        this.dateOfLastRedaction = calendar.getTime();
        this.noteId = noteId;
        this.title = (title == null ? "" : title);
        this.content = (content == null ? "" : content);
        this.rubricId = rubricId;
        this.deleted = deleted;
        this.favorite = favorite;
        this.tags = (tags == null ? "" : tags);
        this.dateCreatedAt = dateCreatedAt;
    }
}
