/*
 * Converts progression data in both directions, between flat lists of key/value/id entries and
 * typed Progression objects. Each map method walks the entries and parses the keys it knows, such
 * as "state", "grade", "timeElapsed" or "questionAnswersIndexes". It also records every entry's id
 * under its key in an idsMap. createSimpleProgressionValueList goes the other way: it dispatches
 * on the runtime type and uses that idsMap to put each key's id back on the entries it emits, so
 * read and write must use the same key strings. Unparseable values are logged through Timber and
 * leave defaults in place instead of throwing.
 */
package com.jaldevan.balthazar.android.core.utils;

import androidx.annotation.NonNull;

import com.bluelinelabs.logansquare.LoganSquare;
import com.jaldevan.balthazar.android.core.datasources.model.ProgressionValue;
import com.jaldevan.balthazar.android.core.datasources.model.SimpleProgressionValue;
import com.jaldevan.balthazar.android.core.datasources.network.entities.forms.ApiSponsorFormAppointment;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.forms.ApiSponsorFormAppointmentListMapper;
import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.core.model.content.progression.AnnalsCorrectionProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.ChapterCheckProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.ChapterCheckProgressionStatus;
import com.jaldevan.balthazar.android.core.model.content.progression.CourseProgressionStatus;
import com.jaldevan.balthazar.android.core.model.content.progression.ExamProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.ExamProgressionStatus;
import com.jaldevan.balthazar.android.core.model.content.progression.GoalProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.Progression;
import com.jaldevan.balthazar.android.core.model.content.progression.QuestionProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.QuestionProgressionStatus;
import com.jaldevan.balthazar.android.core.model.content.progression.SponsorFormAppointmentProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.SponsorFormProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.SponsorFormProgressionStatus;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorAppointmentDate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * Holds only static helpers and keeps no state, so its methods can be called in any order.
 */
public class ProgressionMapperUtils {

    /**
     * The private constructor stops the class from being instantiated.
     */
    private ProgressionMapperUtils(){}

    /**
     * Builds a QuestionProgression from entries keyed "state" and "questionAnswersIndexes". Every
     * entry's id is stored under its key, so a repeated key keeps the id of its last entry.
     * Indexes from several "questionAnswersIndexes" entries are appended to one list. If no
     * "state" entry appears, status stays null and is passed on as null.
     */
    public static Progression mapQuestionProgression(List<? extends ProgressionValue> progressionValues, ContentChild qualificationContentChild, ContentChild specialtyContentChild){
        Map<String, String> idsMap = new HashMap<>();
        QuestionProgressionStatus status = null;
        List<Integer> questionsAnsweredIndexes = new ArrayList<>();
        String id;

        for(ProgressionValue progressionValue : progressionValues){
            String key = progressionValue.getKey();
            String value = progressionValue.getValue();

            switch (key){
                case "questionAnswersIndexes" :
                    // Indexes are stored as a ";"-joined string. For example, "0;2;x" yields
                    // tokens 0, 2 and x, and the list gains [0, 2].
                    String[] indexesStrings = value.split(";");
                    for(String str : indexesStrings){
                        try {
                            questionsAnsweredIndexes.add(Integer.parseInt(str));
                        } catch (NumberFormatException ignored) {
                            // The whole value is logged rather than the failing token, and parsing
                            // continues with the tokens that follow.
                            Timber.d("Impossible to read int from the received ApiProgression : %s",value);
                        }
                    }
                    break;
                case "state" :
                    // If there are several "state" entries, the last one decides the status.
                    status = QuestionProgressionStatus.fromApiValue(value);
                    break;
            }

            // Ids are recorded for keys that are not parsed too, so every key's id is kept for
            // this content.
            id = progressionValue.getId();
            idsMap.put(key,id);
        }

        return QuestionProgression.create(qualificationContentChild, specialtyContentChild,idsMap, status, questionsAnsweredIndexes);
    }

    @NonNull
    public static Progression mapChapterCheckProgression(List<? extends ProgressionValue> progressionValues, String contentType, ContentChild qualificationContentChild, ContentChild specialtyContentChild){
        Map<String, String> idsMap = new HashMap<>();
        ChapterCheckProgressionStatus status = null;
        for(ProgressionValue progressionValue : progressionValues){
            String key = progressionValue.getKey();
            String value = progressionValue.getValue();
            if ( "state".equals(key) ){
                status = ChapterCheckProgressionStatus.fromApiValue(value);
            }
            String id = progressionValue.getId();
            idsMap.put(key,id);
        }
        // Falls back to UNCHECKED when no "state" entry exists or fromApiValue yields null. The
        // matching serializer calls status().apiValue() without a null check.
        return ChapterCheckProgression.create(qualificationContentChild, specialtyContentChild, idsMap, status != null ? status : ChapterCheckProgressionStatus.UNCHECKED);
    }

    @NonNull
    public static Progression mapPostProgression(List<? extends ProgressionValue> progressionValues, String contentType, ContentChild qualificationContentChild, ContentChild specialtyContentChild){
        // Only annals corrections are mapped to a progression
        boolean isAnnalsCorrection = ContentType.CORRECTION.apiValue().equals(contentType);
        if ( isAnnalsCorrection ){
            Map<String, String> idsMap = new HashMap<>();
            CourseProgressionStatus status = null;
            Float grade = null;
            for(ProgressionValue progressionValue : progressionValues){
                String key = progressionValue.getKey();
                String value = progressionValue.getValue();
                if ( "state".equals(key) ){
                    // The last "state" entry wins; if none yields a status, the create call below
                    // uses UNREAD.
                    status = CourseProgressionStatus.fromApiValue(value);
                } else if ("grade".equals(key)) {
                    try {
                        // For example, "12.5" gives 12.5f. If the value is absent or cannot be
                        // parsed, grade stays null, and the serializer then leaves out the grade
                        // entry.
                        grade = Float.parseFloat(value);
                    } catch (NumberFormatException e) {
                        Timber.d(e, "Impossible to parse grade: %s", value);
                    }
                }
                String id = progressionValue.getId();
                idsMap.put(key,id);
            }
            // The UNREAD fallback guarantees a non-null status, which the serializer depends on
            // when it writes "state".
            return AnnalsCorrectionProgression.create(qualificationContentChild, specialtyContentChild, idsMap, status != null ? status : CourseProgressionStatus.UNREAD, grade);
        }
        return null;
    }

    /**
     * Builds an ExamProgression. Status starts as NOT_STARTED and timeElapsed starts as 0, and
     * matching entries overwrite them. The serializer writes both values back.
     */
    public static Progression mapCategoryProgression(List<? extends ProgressionValue> progressionValues,
                                                     ContentChild qualificationContentChild, ContentChild specialtyContentChild) {

        Map<String, String> idsMap = new HashMap<>();
        ExamProgressionStatus status = ExamProgressionStatus.NOT_STARTED;
        int timeElapsed = 0;

        for(ProgressionValue progressionValue : progressionValues){
            String key = progressionValue.getKey();
            String value = progressionValue.getValue();

            if ("state".equals(key)){
                // This replaces the NOT_STARTED default with whatever fromApiValue returns for the
                // value.
                status = ExamProgressionStatus.fromApiValue(value);
            } else if ("timeElapsed".equals(key)) {
                try {
                    // For example, "90" gives 90. An unparseable value keeps the previous number:
                    // 0 or an earlier parsed entry.
                    timeElapsed = Integer.parseInt(value);
                } catch (NumberFormatException e) {
                    Timber.d(e, "Impossible to parse time elapsed: %s", value);
                }
            }

            // Ids are stored for every key, including keys this method does not parse.
            idsMap.put(key, progressionValue.getId());
        }

        return ExamProgression.create(qualificationContentChild, specialtyContentChild, idsMap, status, timeElapsed);
    }

    /**
     * Reads only the first entry, so any later entries and their ids are dropped. Status stays
     * NOT_COMPLETED unless that first entry's key is "state".
     */
    public static Progression mapSponsorFormProgression(@NonNull List<? extends ProgressionValue> progressionValues,
                                                     ContentChild qualificationContentChild, ContentChild specialtyContentChild) {

        Map<String, String> idsMap = new HashMap<>();
        SponsorFormProgressionStatus status = SponsorFormProgressionStatus.NOT_COMPLETED;

        if (progressionValues.size() > 0) {
            ProgressionValue progressionValue = progressionValues.get(0);
            String key = progressionValue.getKey();
            String value = progressionValue.getValue();

            if ("state".equals(key)) {
                status = SponsorFormProgressionStatus.fromApiValue(value);
            }

            // The first entry's id is stored even when its key is not "state".
            idsMap.put(key, progressionValue.getId());
        }

        return SponsorFormProgression.create(qualificationContentChild, specialtyContentChild, idsMap, status);
    }

    /**
     * Builds a SponsorFormAppointmentProgression in which the "state" entry carries a JSON list of
     * appointments, not a status name. The status passed on is the NOT_COMPLETED default, because
     * no entry is read into it.
     */
    public static Progression mapSponsorFormAppointmentProgression(@NonNull List<? extends ProgressionValue> progressionValues,
                                                     ContentChild qualificationContentChild, ContentChild specialtyContentChild) {

        Map<String, String> idsMap = new HashMap<>();
        SponsorFormProgressionStatus status = SponsorFormProgressionStatus.NOT_COMPLETED;
        List<SponsorAppointmentDate> appointmentDates = new ArrayList<>();
        String value;

        for(ProgressionValue progressionValue : progressionValues) {
            String key = progressionValue.getKey();

            if ("state".equals(key)) {
                value = progressionValue.getValue();
                try {
                    List<ApiSponsorFormAppointment> apiSponsorAppointmentDates;
                    // LoganSquare parses the JSON array into API objects.
                    // ApiSponsorFormAppointmentListMapper then turns them into
                    // SponsorAppointmentDate values.
                    apiSponsorAppointmentDates = LoganSquare.parseList(value, ApiSponsorFormAppointment.class);
                    if (apiSponsorAppointmentDates != null) {
                        ApiSponsorFormAppointmentListMapper mapper = new ApiSponsorFormAppointmentListMapper();
                        List<SponsorAppointmentDate> mappedAppointmentDates = mapper.map(apiSponsorAppointmentDates);
                        // Dates from several "state" entries are appended in order into one list.
                        appointmentDates.addAll(mappedAppointmentDates);
                    }
                } catch (Exception e) {
                    Timber.d("Impossible to read Appointments list from the received ApiProgression : %s", progressionValue.getValue());
                }
            }

            // Every entry's id is stored by key whether or not its parse succeeded.
            idsMap.put(key, progressionValue.getId());
        }

        return SponsorFormAppointmentProgression.create(qualificationContentChild, specialtyContentChild, idsMap, status, appointmentDates);
    }

    /**
     * Wraps the first entry's key and value unchanged in a GoalProgression, together with its id.
     * It returns null when the list is empty, and any entries after the first are ignored.
     */
    public static Progression mapGoalProgression(@NonNull List<? extends ProgressionValue> progressionValues) {

        Map<String, String> idsMap = new HashMap<>();
        String key, value;

        if (progressionValues.size() > 0) {
            ProgressionValue progressionValue = progressionValues.get(0);
            key = progressionValue.getKey();
            value = progressionValue.getValue();
            idsMap.put(key, progressionValue.getId());
            return GoalProgression.create(idsMap, key, value);
        }

        return null;
    }

    /**
     * Picks the serializer overload that matches the runtime type of progression. A null
     * progression, or a type not listed here, gives an empty mutable list.
     */
    public static List<SimpleProgressionValue> createSimpleProgressionValueList(Progression progression) {
        if (progression instanceof QuestionProgression) {
            return createSimpleProgressionValueListInternal((QuestionProgression) progression);
        } else if (progression instanceof AnnalsCorrectionProgression) {
            return createSimpleProgressionValueListInternal((AnnalsCorrectionProgression) progression);
        } else if (progression instanceof ExamProgression) {
            return createSimpleProgressionValueListInternal((ExamProgression) progression);
        } else if (progression instanceof SponsorFormProgression) {
            return createSimpleProgressionValueListInternal((SponsorFormProgression) progression);
        } else if (progression instanceof GoalProgression) {
            return createSimpleProgressionValueListInternal((GoalProgression) progression);
        } else if (progression instanceof ChapterCheckProgression){
            return createSimpleProgressionValueListInternal((ChapterCheckProgression) progression);
        } else if (progression instanceof SponsorFormAppointmentProgression) {
            return createSimpleProgressionValueListInternal((SponsorFormAppointmentProgression) progression);
        }
        return new ArrayList<>();
    }

    /**
     * Emits "state" only when a status is set, and "questionAnswersIndexes" only when the list has
     * at least one index. Each entry's id comes from idsMap and is null when the map is missing or
     * lacks that key.
     */
    private static List<SimpleProgressionValue> createSimpleProgressionValueListInternal(QuestionProgression progression) {
        List<SimpleProgressionValue> simpleProgressions = new ArrayList<>();

        Map<String, String> idsMap = progression.idsMap();
        SimpleProgressionValue simpleProgressionValue;

        if (progression.status() != null) {
            simpleProgressionValue = new SimpleProgressionValue();
            if (idsMap != null) {
                simpleProgressionValue.setId(idsMap.get("state"));
            }
            simpleProgressionValue.setKey("state");
            simpleProgressionValue.setValue(progression.status().apiValue());
            simpleProgressions.add(simpleProgressionValue);
        }

        List<Integer> questionAnswersIndexes = progression.questionsAnsweredIndexes();
        StringBuilder value;
        // If no indexes were answered, nothing is written for this key.
        if (questionAnswersIndexes.size() > 0) {
            simpleProgressionValue = new SimpleProgressionValue();
            if (idsMap != null) {
                simpleProgressionValue.setId(idsMap.get("questionAnswersIndexes"));
            }
            simpleProgressionValue.setKey("questionAnswersIndexes");
            value = new StringBuilder();
            int size = questionAnswersIndexes.size();
            // The loop produces the ";"-joined form that mapQuestionProgression splits. For
            // example, [0, 2, 5] becomes "0;2;5".
            for (int i = 0; i < size; i++) {
                value.append(String.valueOf(questionAnswersIndexes.get(i)));
                // The separator goes only between items, so the string has no trailing ";".
                if(i < size - 1){
                    value.append(";");
                }
            }
            simpleProgressionValue.setValue(value.toString());
            simpleProgressions.add(simpleProgressionValue);
        }

        return simpleProgressions;
    }

    /**
     * Always emits exactly one "state" entry. The status must be non-null, which
     * mapChapterCheckProgression ensures by falling back to UNCHECKED.
     */
    private static List<SimpleProgressionValue> createSimpleProgressionValueListInternal(ChapterCheckProgression progression) {
        List<SimpleProgressionValue> simpleProgressions = new ArrayList<>();

        Map<String, String> idsMap = progression.idsMap();
        SimpleProgressionValue simpleProgressionValue = new SimpleProgressionValue();
        if (idsMap != null) {
            simpleProgressionValue.setId(idsMap.get("state"));
        }
        simpleProgressionValue.setKey("state");
        simpleProgressionValue.setValue(progression.status().apiValue());
        simpleProgressions.add(simpleProgressionValue);
        return simpleProgressions;
    }

    /**
     * Emits one "state" entry whose value is the appointment dates rendered as JSON by
     * SponsorAppointmentDate. This mirrors how mapSponsorFormAppointmentProgression parses that
     * key, and the progression's status is not written.
     */
    private static List<SimpleProgressionValue> createSimpleProgressionValueListInternal(SponsorFormAppointmentProgression progression) {
        List<SimpleProgressionValue> simpleProgressions = new ArrayList<>();
        Map<String, String> idsMap = progression.idsMap();
        SimpleProgressionValue simpleProgressionValue = new SimpleProgressionValue();
        if (idsMap != null) {
            simpleProgressionValue.setId(idsMap.get("state"));
        }
        simpleProgressionValue.setKey("state");
        simpleProgressionValue.setValue(SponsorAppointmentDate.getAppointmentsAsJSONString(progression.appointmentDates()));

        simpleProgressions.add(simpleProgressionValue);
        return simpleProgressions;
    }

    /**
     * Always emits "state", then emits "grade" only when a grade was parsed or set. The status
     * must be non-null; the mapper's UNREAD fallback ensures this for progressions it built.
     */
    private static List<SimpleProgressionValue> createSimpleProgressionValueListInternal(AnnalsCorrectionProgression progression) {
        List<SimpleProgressionValue> simpleProgressions = new ArrayList<>();
        Map<String, String> idsMap = progression.idsMap();

        SimpleProgressionValue simpleProgressionValue = new SimpleProgressionValue();
        if (idsMap != null) {
            simpleProgressionValue.setId(idsMap.get("state"));
        }
        simpleProgressionValue.setKey("state");
        simpleProgressionValue.setValue(progression.status().apiValue());
        simpleProgressions.add(simpleProgressionValue);

        Float grade = progression.grade();
        if (grade != null) {
            SimpleProgressionValue gradeSimpleProgression = new SimpleProgressionValue();
            if (idsMap != null) {
                gradeSimpleProgression.setId(idsMap.get("grade"));
            }
            gradeSimpleProgression.setKey("grade");
            // String.valueOf on a Float gives, for example, "12.5", which Float.parseFloat in the
            // mapper reads back to the same value.
            gradeSimpleProgression.setValue(String.valueOf(grade));
            simpleProgressions.add(gradeSimpleProgression);
        }
        return simpleProgressions;
    }

    /**
     * Always emits two entries, "state" and "timeElapsed". timeElapsed is written even when it is
     * 0, and the status must be non-null.
     */
    private static List<SimpleProgressionValue> createSimpleProgressionValueListInternal(ExamProgression progression) {
        List<SimpleProgressionValue> simpleProgressions = new ArrayList<>();
        Map<String, String> idsMap = progression.idsMap();

        SimpleProgressionValue simpleProgressionValue = new SimpleProgressionValue();
        if (idsMap != null) {
            simpleProgressionValue.setId(idsMap.get("state"));
        }
        simpleProgressionValue.setKey("state");
        simpleProgressionValue.setValue(progression.status().apiValue());
        simpleProgressions.add(simpleProgressionValue);


        SimpleProgressionValue timeSimpleProgression = new SimpleProgressionValue();
        if (idsMap != null) {
            timeSimpleProgression.setId(idsMap.get("timeElapsed"));
        }
        timeSimpleProgression.setKey("timeElapsed");
        // The int is written in decimal, for example "90", which is the form Integer.parseInt
        // expects in mapCategoryProgression.
        timeSimpleProgression.setValue(String.valueOf(progression.timeElapsed()));
        simpleProgressions.add(timeSimpleProgression);

        return simpleProgressions;
    }

    /**
     * Emits a single "state" entry from the status, which must be non-null.
     * mapSponsorFormProgression defaults it to NOT_COMPLETED.
     */
    private static List<SimpleProgressionValue> createSimpleProgressionValueListInternal(SponsorFormProgression progression) {
        List<SimpleProgressionValue> simpleProgressions = new ArrayList<>();
        Map<String, String> idsMap = progression.idsMap();

        SimpleProgressionValue simpleProgressionValue = new SimpleProgressionValue();
        if (idsMap != null) {
            simpleProgressionValue.setId(idsMap.get("state"));
        }
        simpleProgressionValue.setKey("state");
        simpleProgressionValue.setValue(progression.status().apiValue());
        simpleProgressions.add(simpleProgressionValue);

        return simpleProgressions;
    }

    /**
     * Writes back the stored key and value unchanged. Its id is looked up under that same key
     * rather than "state", so it matches the one entry mapGoalProgression recorded.
     */
    private static List<SimpleProgressionValue> createSimpleProgressionValueListInternal(GoalProgression progression) {
        List<SimpleProgressionValue> simpleProgressions = new ArrayList<>();
        Map<String, String> idsMap = progression.idsMap();
        String key = progression.key();

        SimpleProgressionValue simpleProgressionValue = new SimpleProgressionValue();
        if (idsMap != null) {
            simpleProgressionValue.setId(idsMap.get(key));
        }
        simpleProgressionValue.setKey(key);
        simpleProgressionValue.setValue(progression.value());
        simpleProgressions.add(simpleProgressionValue);

        return simpleProgressions;
    }

}
