/*
 * Configures crash reporting, then at creation opens the database, seeds default folders on first
 * start, reads stored data and reschedules alarms. attachBaseContext runs before onCreate, so the
 * crash reporter is set up before the static context, analytics or database exist. The class also
 * holds process-wide static state that other classes read: the application context, a lazily
 * loaded UserState, a first-launch flag and date formatting helpers.
 */
package com.brinotro.bloknot;

import android.app.Application;
import android.content.Context;

import com.analytics.agent.AnalyticsAgent;
import com.apps.best.notepad.writing.R;
import com.brinotro.bloknot.model.Image;
import com.brinotro.bloknot.model.Note;
import com.brinotro.bloknot.model.Rubric;
import com.brinotro.bloknot.prefs.UserState;
import com.brinotro.bloknot.storage.AppSettings;
import com.brinotro.bloknot.storage.DbHandler;
import com.brinotro.bloknot.utils.AlarmScheduler;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.annotation.AcraMailSender;
import org.acra.config.CoreConfigurationBuilder;
import org.acra.data.StringFormat;

@AcraMailSender(mailTo = "crash-reports@mail.example")
public class App extends Application {
    /**
     * Set at the start of onCreate, so getContext returns null for anything that runs before it.
     */
    private static Context appContext = null;
    private static Calendar calendar = null;
    private static SimpleDateFormat dateFormat = null;
    /**
     * True for each new process until setFirstLaunch changes it; nothing here persists it.
     */
    private static boolean firstLaunch = true;
    /**
     * Created on the first getInstance call, which also loads its saved state.
     */
    private static UserState instance = null;
    private DbHandler database;
    private AppSettings settings;

    /**
     * The folder work happens only while AppSettings reports a first start, and the flag is
     * cleared before the work begins. With no rubrics stored it adds three folders titled recycle,
     * favorites and other. Otherwise it retitles rubrics 1, 2 and 3 with the current localized
     * strings, so those ids are expected to hold those three folders.
     */
    private void createDefaultFolders() {
        if (AppSettings.getFirstStart()) {
            AppSettings.setFirstStart(false);
            // A single Rubric object is filled in once and passed to addRubric three times, with
            // only its title changed between calls.
            Rubric rubric = new Rubric(-1, 0, "", "", 0);
            if (this.database.readAllRubrics().isEmpty()) {
                rubric.setTitle(getString(R.string.recycle));
                this.database.addRubric(rubric);
                rubric.setTitle(getString(R.string.favorites));
                this.database.addRubric(rubric);
                rubric.setTitle(getString(R.string.other_folder));
                this.database.addRubric(rubric);
            } else {
                Rubric recycle = this.database.getRubric(1);
                recycle.setTitle(getString(R.string.recycle));
                this.database.updateRubric(recycle);
                Rubric favorites = this.database.getRubric(2);
                favorites.setTitle(getString(R.string.favorites));
                this.database.updateRubric(favorites);
                Rubric other = this.database.getRubric(3);
                other.setTitle(getString(R.string.other_folder));
                this.database.updateRubric(other);
            }
            // Each image is compared with every note. An image whose good id equals a note's
            // numeric id as text, such as "42" for note 42, gets that note's creation timestamp
            // instead. Any exception stops the remaining relinking and is ignored.
            try {
                for (Image image : this.database.readAllImages()) {
                    for (Note note : this.database.readAllNotes()) {
                        if (image.getGoodId().equals("" + note.getNoteId())) {
                            image.setGoodId(note.getDateCreatedAt());
                            this.database.updateImage(image);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * The calendar is built once and shared; the pattern follows lineBreak on every call, with or
     * without the line break.
     */
    public static String formatDate(Date date, boolean lineBreak) {
        if (calendar == null) {
            calendar = GregorianCalendar.getInstance();
        }
        if (lineBreak) {
            // With lineBreak the date and the time sit on separate lines, and a space follows the
            // newline before the hour.
            dateFormat = new SimpleDateFormat("yyyy-MM-dd \n HH:mm:ss");
        } else {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
        dateFormat.setTimeZone(calendar.getTimeZone());
        calendar.setTime(date);
        return dateFormat.format(calendar.getTime());
    }

    /**
     * Parses createdAt with the NoteUtils date format and renders it as two-digit day, month,
     * four-digit year, 24-hour hour and minute, joined by underscores, for use in file names.
     * Seconds are dropped, so two notes created in the same minute produce the same string.
     */
    public static String formatFileNameTimestamp(String createdAt) {
        Date actualDate;
        try {
            actualDate = NoteUtils.getDateFormat().parse(createdAt);
        } catch (ParseException e) {
            e.printStackTrace();
            actualDate = null;
        }
        Calendar calendar2 = GregorianCalendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd_MM_yyyy_HH_mm");
        simpleDateFormat.setTimeZone(calendar2.getTimeZone());
        calendar2.setTime(actualDate);
        return simpleDateFormat.format(calendar2.getTime());
    }

    public static Context getContext() {
        return appContext;
    }

    /**
     * The first caller creates the UserState and loads it from storage, and every later caller
     * gets that same object.
     */
    public static UserState getInstance() {
        if (instance == null) {
            instance = new UserState();
            instance.loadState();
        }
        return instance;
    }

    public static boolean getFirstLaunch() {
        return firstLaunch;
    }

    private void initAnalytics() {
        AnalyticsAgent.Builder builder = new AnalyticsAgent.Builder();
        builder.setLogEnabled(true);
        builder.build(this, "YOUR_ANALYTICS_API_KEY");
    }

    public static void setFirstLaunch(boolean value) {
        firstLaunch = value;
    }

    /**
     * Ensures the state exists, which loads it on first use, then writes it back to storage. The
     * assignment changes nothing when an instance already exists.
     */
    public static void reloadInstance() {
        instance = getInstance();
        instance.saveState();
    }

    @Override // android.app.Application, android.content.ContextWrapper
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // The listed fields are enabled for each report, logcat is set as report content, the
        // build config class is supplied and reports are formatted as JSON. ACRA.init takes this
        // configuration before onCreate, so failures later in startup can be reported.
        CoreConfigurationBuilder builder = new CoreConfigurationBuilder(this);
        builder.setReportField(ReportField.ANDROID_VERSION, true);
        builder.setReportField(ReportField.APP_VERSION_CODE, true);
        builder.setReportField(ReportField.APP_VERSION_NAME, true);
        builder.setReportField(ReportField.APPLICATION_LOG, true);
        builder.setReportField(ReportField.CRASH_CONFIGURATION, true);
        builder.setReportField(ReportField.DEVICE_ID, true);
        builder.setReportField(ReportField.DEVICE_FEATURES, true);
        builder.setReportField(ReportField.PHONE_MODEL, true);
        builder.setReportField(ReportField.CUSTOM_DATA, true);
        builder.setReportContent(ReportField.LOGCAT);
        builder.setBuildConfigClass(BuildConfig.class);
        builder.setReportFormat(StringFormat.JSON);
        ACRA.init(this, builder);
    }

    @Override // android.app.Application
    public void onCreate() {
        super.onCreate();
        appContext = this;
        initAnalytics();
        try {

            // Settings are loaded and the old database migrated before DbHandler.getInstance opens
            // the current one. createDefaultFolders uses the database field, so it must follow
            // that call. An exception anywhere in this block skips its remaining steps and is
            // ignored.
            this.settings = AppSettings.getInstance(this);
            DbHandler.migrateOldDatabase();
            NoteUtils.log("============getInstance============");
            NoteUtils.log("Class: App Method: onCreate database = DbHandler.getInstance(this);");
            this.database = DbHandler.getInstance(this);
            createDefaultFolders();
            // Results are discarded; the data is only read once at startup
            this.database.readAllRubrics();
            this.database.readAllNotes();
            this.database.readAllChecklistItems();
            this.database.readAllAlarms();
            // Runs after all stored alarms have been read.
            AlarmScheduler.rescheduleAll();
        } catch (Exception e) {
        }
        // Sits outside the try, so it runs even when the startup block above failed partway.
        NoteUtils.handleDataDir(new File(getContext().getApplicationInfo().dataDir));

    }

    @Override // android.app.Application
    public void onTerminate() {
        super.onTerminate();
        this.database.close();
    }
}
