package com.brinotro.bloknot.storage;

import com.brinotro.bloknot.model.Alarm;
import com.brinotro.bloknot.model.ChecklistItem;
import com.brinotro.bloknot.model.Image;
import com.brinotro.bloknot.model.Note;
import com.brinotro.bloknot.model.Rubric;

import java.util.List;
import java.util.Map;

public interface NoteStorage {
    void saveNote(ChecklistItem item);
    void archiveNote(int noteId);
    void deleteNote(int noteId);

    void restoreNote(int noteId);


    void saveDraft(Note item);
    void deleteHistoryItem(int rubricId);
    List<Rubric>    getAllHistory();
    List<Alarm> getNotesOfRubric(int rubricId);

    void addRubric(String name);
    Rubric   getHistoryItem(int idInBaze);
    void removeRubricByName(String title);
    Image     getRubric(int rubricId);
    Note getDraft(int rubricId);
    List<ChecklistItem> searchNotes(String nameGroup);
    void updateRubric(Image item);
    List<Image> findRubricsByName(String name);

    
    long insertDraft(Note note);
    int countNotes(ChecklistItem item);
    int addNoteToRubric(Alarm arrayList);
    boolean              hasRubric(int id);
    Map<Integer, String> getRubricCounts();
    List<Note> getDrafts(boolean includeManual);
}
