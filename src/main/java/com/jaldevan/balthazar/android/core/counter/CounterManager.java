package com.jaldevan.balthazar.android.core.counter;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.jaldevan.balthazar.android.core.ratingDialog.RatingDialogManager;
import com.jaldevan.balthazar.android.core.utils.SharedPreferencesUtils;

/**
 * Single access point to the usage counters that decide when reminders, the rating dialog and the
 * school basket are shown. Usage events (home opened, quiz or course finished, job quiz opened)
 * are given here and dispatched to the counters that need them.
 */
public class CounterManager {

    private static volatile CounterManager instance = null;

    private final PodcastCounterManager podcastCounterManager;
    private final SchoolBasketCounterManager schoolBasketCounterManager;
    private final RatingDialogManager ratingDialogManager;
    private final ProfilingRGPDCounterManager profilingRGPDCounterManager;
    private final JobCounterManager jobCounterManager;

    public static CounterManager getInstance(@NonNull Context context) {
        if (instance == null) {
            synchronized (CounterManager.class) {
                if (instance == null) {
                    instance = new CounterManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private CounterManager(@NonNull Context appContext) {
        SharedPreferences sharedPreferences = SharedPreferencesUtils.getSharedPreferences(appContext);
        this.podcastCounterManager = PodcastCounterManager.getInstance(appContext);
        this.schoolBasketCounterManager = SchoolBasketCounterManager.getInstance(appContext);
        this.ratingDialogManager = RatingDialogManager.getInstance(appContext);
        this.profilingRGPDCounterManager = new ProfilingRGPDCounterManager(sharedPreferences);
        this.jobCounterManager = new JobCounterManager(sharedPreferences);
    }

    public PodcastCounterManager podcastCounterManager() {
        return podcastCounterManager;
    }

    public SchoolBasketCounterManager schoolBasketFormManager() {
        return schoolBasketCounterManager;
    }

    public RatingDialogManager ratingManager() {
        return ratingDialogManager;
    }

    public ProfilingRGPDCounterManager profilingRGPDCounterManager() {
        return profilingRGPDCounterManager;
    }

    public JobCounterManager jobCounterManager() {
        return jobCounterManager;
    }

    /**
     * The home screen was shown (after the first synchronization).
     */
    public void addHomeOpened() {
        podcastCounterManager.addHomeOpened();
        ratingDialogManager.addHomeOpened();
    }

    public void addQuizFinished() {
        ratingDialogManager.addContentFinished();
    }

    public void addCourseFinished() {
        ratingDialogManager.addContentFinished();
    }

    public void addJobQuizOpened() {
        jobCounterManager.addJobQuizOpened();
    }

    /**
     * Reminder times for users who did not accept to be contacted by schools. Every stored value is
     * an absolute epoch time in milliseconds, 0 meaning nothing pending.
     */
    public static class ProfilingRGPDCounterManager {

        private static final String KEY_PROFILING_DAY2 = "com.jaldevan.balthazar.android.core.counter.profilingWithoutContact.day2";
        private static final String KEY_PROFILING_DAY4 = "com.jaldevan.balthazar.android.core.counter.profilingWithoutContact.day4";
        private static final String KEY_SPONSOR_VIEW = "com.jaldevan.balthazar.android.core.counter.sponsorViewWithoutContact";

        private static final long ONE_DAY_IN_MS = 24L * 60 * 60 * 1000;

        private final SharedPreferences sharedPreferences;

        ProfilingRGPDCounterManager(SharedPreferences sharedPreferences) {
            this.sharedPreferences = sharedPreferences;
        }

        /**
         * A profiling was submitted without the school contact accepted: reminders are due two and
         * four days later. A later submission moves both reminders.
         */
        public void addProfilingSubmittedWithoutSchoolContactAcceptance() {
            long now = System.currentTimeMillis();
            sharedPreferences.edit()
                    .putLong(KEY_PROFILING_DAY2, now + 2 * ONE_DAY_IN_MS)
                    .putLong(KEY_PROFILING_DAY4, now + 4 * ONE_DAY_IN_MS)
                    .apply();
        }

        /**
         * A sponsor was viewed without the school contact accepted: a reminder is due one day
         * later. Each view moves it.
         */
        public void addSponsorViewWithoutSchoolContactAcceptance() {
            sharedPreferences.edit()
                    .putLong(KEY_SPONSOR_VIEW, System.currentTimeMillis() + ONE_DAY_IN_MS)
                    .apply();
        }

        /**
         * Once the contact is accepted no reminder is needed any more.
         */
        public void clearCountersAfterSchoolContactAccepted() {
            sharedPreferences.edit()
                    .remove(KEY_PROFILING_DAY2)
                    .remove(KEY_PROFILING_DAY4)
                    .remove(KEY_SPONSOR_VIEW)
                    .apply();
        }

        /**
         * Time of the reminder after the last sponsor view, 0 when none.
         */
        public long getLastSponsorViewSchoolContactAcceptance() {
            return sharedPreferences.getLong(KEY_SPONSOR_VIEW, 0L);
        }

        public boolean shouldConsumeCounterDay2() {
            return getLastProfilingWithoutSchoolContactAcceptanceTimestamp2() > 0;
        }

        public boolean shouldConsumeCounterDay4() {
            return getLastProfilingWithoutSchoolContactAcceptanceTimestamp4() > 0;
        }

        /**
         * Time of the reminder two days after the last profiling, 0 when none is pending.
         */
        public long getLastProfilingWithoutSchoolContactAcceptanceTimestamp2() {
            return sharedPreferences.getLong(KEY_PROFILING_DAY2, 0L);
        }

        /**
         * Time of the reminder four days after the last profiling, 0 when none is pending.
         */
        public long getLastProfilingWithoutSchoolContactAcceptanceTimestamp4() {
            return sharedPreferences.getLong(KEY_PROFILING_DAY4, 0L);
        }

        /**
         * The day 2 reminder has been scheduled.
         */
        public void consumeCounterDay2() {
            sharedPreferences.edit().remove(KEY_PROFILING_DAY2).apply();
        }

        /**
         * The day 4 reminder has been scheduled.
         */
        public void consumeCounterDay4() {
            sharedPreferences.edit().remove(KEY_PROFILING_DAY4).apply();
        }
    }

    /**
     * Remembers when a job test quiz was last opened, so a reminder can invite to finish it.
     */
    public static class JobCounterManager {

        private static final String KEY_LAST_OPENED_JOB_QUIZ = "com.jaldevan.balthazar.android.core.counter.lastOpenedJobQuiz";

        private final SharedPreferences sharedPreferences;

        JobCounterManager(SharedPreferences sharedPreferences) {
            this.sharedPreferences = sharedPreferences;
        }

        void addJobQuizOpened() {
            sharedPreferences.edit().putLong(KEY_LAST_OPENED_JOB_QUIZ, System.currentTimeMillis()).apply();
        }

        /**
         * Epoch time of the last job quiz opening, 0 when none since the last consume.
         */
        public long getLastOpenedJobQuizTime() {
            return sharedPreferences.getLong(KEY_LAST_OPENED_JOB_QUIZ, 0L);
        }

        public void consumeQuizCounter() {
            sharedPreferences.edit().remove(KEY_LAST_OPENED_JOB_QUIZ).apply();
        }
    }
}
