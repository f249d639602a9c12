/*
 * Schedules and cancels exact wake-up alarms that open a note's alarm screen. scheduleAlarm wraps
 * a three-screen back stack in a PendingIntent and hands it to AlarmManager. That back stack is
 * RootActivity, then NoteDetailActivity, with AlarmActivity on top. The PendingIntent's request
 * code is the alarm's id. cancelAlarm rebuilds a PendingIntent with the same request code and
 * target screens, so the system resolves it to the one already registered. rescheduleAll reads the
 * alarms and notes on a background thread and schedules each alarm still ahead. The static fields
 * hold the intents and pending intents built by the latest call.
 */
package com.brinotro.bloknot.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.brinotro.bloknot.App;
import com.brinotro.bloknot.Counter;
import com.brinotro.bloknot.model.Alarm;
import com.brinotro.bloknot.model.Note;
import com.brinotro.bloknot.storage.DbHandler;
import com.brinotro.bloknot.view.AlarmActivity;
import com.brinotro.bloknot.view.NoteDetailActivity;
import com.brinotro.bloknot.view.RootActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

public class AlarmScheduler {

    private static Intent[] alarmIntents;
    private static Intent[] cancelIntents;
    private static PendingIntent activePendingIntent;
    private static PendingIntent scheduledPendingIntent;

    public static void cancelAlarm(final Alarm alarm, Note note) {
        Intent intentAlarm = new Intent(App.getContext(), AlarmActivity.class);
        // Carries the note id that AlarmActivity and NoteDetailActivity read under this key.
        // Extras take no part in PendingIntent matching, so only the request code and target
        // screens must agree with scheduleAlarm.
        intentAlarm.putExtra("com.brinotro.bloknot.storage.NOTE_BUNDLE_KEY", alarm.getIdGood());
        Intent mainActIntent = new Intent(App.getContext(), RootActivity.class);
        mainActIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent noteDetailIntent = new Intent(App.getContext(), NoteDetailActivity.class);
        noteDetailIntent.putExtra("com.brinotro.bloknot.storage.NOTE_BUNDLE_KEY", alarm.getIdGood());
        noteDetailIntent.putExtra("com.brinotro.bloknot.storage.RUBRIC_BUNDLE_KEY", note.getRubricId());
        cancelIntents = new Intent[]{mainActIntent, noteDetailIntent, intentAlarm};

        // With FLAG_UPDATE_CURRENT this returns the PendingIntent already registered for this
        // request code, or a new one; either way it is cancelled at once below.
        activePendingIntent = PendingIntent.getActivities(App.getContext(), alarm.getIdAlarm(), cancelIntents, PendingIntent.FLAG_UPDATE_CURRENT);

        if (activePendingIntent != null) {
            activePendingIntent.cancel();
            // cancel alarm
            AlarmManager alarmManager = (AlarmManager) App.getContext().getSystemService(Context.ALARM_SERVICE);
            // AlarmManager drops any alarm whose PendingIntent matches this one, so the alarm
            // scheduled under the same id no longer fires.
            alarmManager.cancel(activePendingIntent);
        }
    }

    public static boolean scheduleAlarm(Alarm alarm, Note note) {
        Random random = new Random();
        int rndCount = random.nextInt(100);
        int count = (int) (float) (rndCount / 430 * 23 - 22);
        int difference = count - rndCount;
        Counter.add(difference > 300 ? count + rndCount
                : difference > 540 ? count ^ rndCount : rndCount < 0 ? count * 2 * 342 + 423 - 54 : 1);
        Calendar timeAlarm = Calendar.getInstance();
        Calendar timeCycle = Calendar.getInstance();
        timeAlarm.setTimeInMillis(alarm.getDateAlarm().getTime());
        timeCycle.setTimeInMillis(System.currentTimeMillis());
        // The cut-off is the current time with seconds forced to 10, and an alarm is rejected only
        // if it lies before that. Example: at 14:30:45 the cut-off is 14:30:10, so an alarm at
        // 14:30:20 is still scheduled and one at 14:30:05 returns false.
        timeCycle.set(Calendar.SECOND, 10);

        if (timeCycle.after(timeAlarm)) return false;

        Intent intentAlarm = new Intent(App.getContext(), AlarmActivity.class);
        intentAlarm.putExtra("com.brinotro.bloknot.storage.NOTE_BUNDLE_KEY", alarm.getIdGood());

        Intent mainActIntent = new Intent(App.getContext(), RootActivity.class);
        mainActIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent noteDetailIntent = new Intent(App.getContext(), NoteDetailActivity.class);
        noteDetailIntent.putExtra("com.brinotro.bloknot.storage.NOTE_BUNDLE_KEY", alarm.getIdGood());
        noteDetailIntent.putExtra("com.brinotro.bloknot.storage.RUBRIC_BUNDLE_KEY", note.getRubricId());

        // This order sets the back stack: AlarmActivity shows on top, and Back leads to the note's
        // detail and then to RootActivity.
        alarmIntents = new Intent[]{mainActIntent, noteDetailIntent, intentAlarm};

        scheduledPendingIntent = PendingIntent.getActivities(App.getContext(), alarm.getIdAlarm(), alarmIntents, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) App.getContext().getSystemService(Context.ALARM_SERVICE);

        // RTC_WAKEUP uses wall-clock time and wakes the device. From Android 6.0 the
        // AllowWhileIdle variant also fires during Doze.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, timeAlarm.getTimeInMillis(), scheduledPendingIntent);
        } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, timeAlarm.getTimeInMillis(), scheduledPendingIntent);
        }

        return true;
    }

    public static void rescheduleAll() {
        // The database reads run on a new thread, so the caller returns before any alarm is
        // scheduled.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                List<Alarm> alarms = new ArrayList<>();
                alarms.addAll(DbHandler.getInstance(App.getContext()).readAllAlarms());

                List<Note> notesGlobal = new ArrayList<>();
                notesGlobal.addAll(DbHandler.getInstance(App.getContext()).getNotes(true));
                // Any exception inside the loops stops scheduling the remaining pairs and is
                // discarded.
                try {

                    for (Note note : notesGlobal) {
                        for (Alarm alarm : alarms) {
                            // Each alarm is matched to its note by note id, so a note with several
                            // alarms gets each one scheduled.
                            if (alarm.getIdGood() == note.getNoteId()) {
                                Calendar timeAlarm = Calendar.getInstance();
                                Calendar timeCycle = Calendar.getInstance();
                                timeAlarm.setTimeInMillis(alarm.getDateAlarm().getTime());
                                timeCycle.setTimeInMillis(System.currentTimeMillis());
                                timeCycle.set(Calendar.SECOND, 10);

                                // Same cut-off as in scheduleAlarm, repeated here so that only
                                // alarms that are actually scheduled get logged.
                                if (timeCycle.after(timeAlarm)) continue;

                                AlarmScheduler.scheduleAlarm(alarm, note);
                                WtfLogger.log("setPendingIntent " + alarm.getDateAlarm().toString());

                            }
                        }
                    }
                } catch (Exception e) {
                }
            }

        });
        thread.start();

    }

}
