/*
 * Storage contract for notes and the items attached to them: rubrics, checklist items, images and
 * alarms. Single rows are fetched, updated and deleted by int id. Per-note lists of checklist
 * items and images take a String goodId, while alarm lists take an int noteId.
 */
package com.brinotro.bloknot.storage;

import com.brinotro.bloknot.model.Alarm;
import com.brinotro.bloknot.model.ChecklistItem;
import com.brinotro.bloknot.model.Image;
import com.brinotro.bloknot.model.Note;
import com.brinotro.bloknot.model.Rubric;

import java.util.List;
import java.util.Map;

public interface NoteStorage {
    void updateChecklistItem(ChecklistItem item);
    /**
     * Alarms are scoped by int noteId, while images and checklist items are scoped by String
     * goodId.
     */
    void deleteAlarmsFromNote(int noteId);
    void deleteAlarm(int alarmId);

    void deleteImage(int imageId);


    void updateNote(Note note);
    void deleteChecklistItem(int checklistId);
    List<Rubric>    readAllRubrics();
    List<Alarm> getAlarmsFromNote(int noteId);

    void deleteImagesFromNote(String goodId);
    Rubric   getRubric(int id);
    void deleteChecklistItemsFromNote(String goodId);
    Image     getImage(int imageId);
    Note getNote(int noteId);
    List<ChecklistItem> readChecklistItemsFromNote(String goodId);
    void updateImage(Image image);
    List<Image> readImagesFromNote(String goodId);

    
    /**
     * addNote returns a long, while addChecklistItem and addAlarm return an int. This interface
     * has no add method for images or rubrics.
     */
    long addNote(Note note);
    int addChecklistItem(ChecklistItem item);
    int addAlarm(Alarm alarm);
    /**
     * deleteNote is the only delete method that returns a value.
     */
    boolean              deleteNote(int id);
    Map<Integer, String> getRubricTitles();
    List<Note> getNotes(boolean includeManual);
}
