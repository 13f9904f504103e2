/*
 * Stores course progressions, podcasts, favorites, local notifications, coaching day stats, forms
 * and sponsor id lists in the default Realm, along with queues of local changes still to
 * synchronize. Each public method opens the thread's default Realm and either reads or runs one
 * write transaction. It converts between Realm and model objects through the mapper classes, then
 * closes the Realm. Most methods catch and log any exception, so the caller gets an empty list,
 * null or false. Progression rows are scoped to the logged user id or to no user, and coaching
 * stats to the logged member id. The other kinds carry no user scope here.
 */
package com.jaldevan.balthazar.android.core.datasources.storage.database;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiFavorite;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiPodcast;
import com.jaldevan.balthazar.android.core.datasources.storage.IDynamicContentManager;
import com.jaldevan.balthazar.android.core.datasources.storage.database.databaseModel.RealmCoachingDayStats;
import com.jaldevan.balthazar.android.core.datasources.storage.database.databaseModel.RealmCoachingDayStatsToSynchronize;
import com.jaldevan.balthazar.android.core.datasources.storage.database.databaseModel.RealmFavorite;
import com.jaldevan.balthazar.android.core.datasources.storage.database.databaseModel.RealmFavoriteToSynchronize;
import com.jaldevan.balthazar.android.core.datasources.storage.database.databaseModel.RealmFormToSynchronize;
import com.jaldevan.balthazar.android.core.datasources.storage.database.databaseModel.RealmLocalNotification;
import com.jaldevan.balthazar.android.core.datasources.storage.database.databaseModel.RealmPodcast;
import com.jaldevan.balthazar.android.core.datasources.storage.database.databaseModel.RealmPodcastToSynchronize;
import com.jaldevan.balthazar.android.core.datasources.storage.database.databaseModel.RealmProgression;
import com.jaldevan.balthazar.android.core.datasources.storage.database.databaseModel.RealmProgressionToSynchronize;
import com.jaldevan.balthazar.android.core.datasources.storage.database.databaseModel.RealmProgressionValue;
import com.jaldevan.balthazar.android.core.datasources.storage.database.databaseModel.RealmSponsorToSynchronize;
import com.jaldevan.balthazar.android.core.datasources.storage.database.mappers.RealmCoachingStatMapper;
import com.jaldevan.balthazar.android.core.datasources.storage.database.mappers.RealmCoachingStatMapperInverse;
import com.jaldevan.balthazar.android.core.datasources.storage.database.mappers.RealmFavoriteMapper;
import com.jaldevan.balthazar.android.core.datasources.storage.database.mappers.RealmFavoriteMapperInverse;
import com.jaldevan.balthazar.android.core.datasources.storage.database.mappers.RealmFavoriteToSynchronizeMapper;
import com.jaldevan.balthazar.android.core.datasources.storage.database.mappers.RealmFormToSynchronizeInverseMapper;
import com.jaldevan.balthazar.android.core.datasources.storage.database.mappers.RealmFormToSynchronizeMapper;
import com.jaldevan.balthazar.android.core.datasources.storage.database.mappers.RealmLocalNotificationMapper;
import com.jaldevan.balthazar.android.core.datasources.storage.database.mappers.RealmLocalNotificationMapperInverse;
import com.jaldevan.balthazar.android.core.datasources.storage.database.mappers.RealmPodcastMapper;
import com.jaldevan.balthazar.android.core.datasources.storage.database.mappers.RealmPodcastMapperInverse;
import com.jaldevan.balthazar.android.core.datasources.storage.database.mappers.RealmPodcastToSynchronizeMapper;
import com.jaldevan.balthazar.android.core.datasources.storage.database.mappers.RealmProgressionMapper;
import com.jaldevan.balthazar.android.core.datasources.storage.database.mappers.RealmProgressionMapperInverse;
import com.jaldevan.balthazar.android.core.datasources.storage.database.mappers.RealmSponsorToSynchronizeMapper;
import com.jaldevan.balthazar.android.core.datasources.storage.database.mappers.RealmSponsorToSynchronizeMapperInverse;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.core.model.content.favorite.Favorite;
import com.jaldevan.balthazar.android.core.model.content.favorite.FavoriteToSynchronize;
import com.jaldevan.balthazar.android.core.model.content.podcast.Podcast;
import com.jaldevan.balthazar.android.core.model.content.podcast.PodcastToSynchonize;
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
import com.jaldevan.balthazar.android.core.model.form.FormToSynchronize;
import com.jaldevan.balthazar.android.core.model.notifications.LocalNotification;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorAppointmentDate;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorToSynchronize;
import com.jaldevan.balthazar.android.core.model.stats.CoachingDayStats;
import com.jaldevan.balthazar.android.core.model.user.User;
import com.jaldevan.balthazar.android.core.session.UserSessionManager;
import com.jaldevan.balthazar.android.core.utils.ContentManagerUtils;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class RealmManager implements IDynamicContentManager {

    public static final String TAG = "RealmManager";

    // Database configuration //////////////////////////////////////////////////////////////////////

    public static final boolean DEBUG = false;

    /**
     * Neither constant is read inside this class; every method here works on whatever
     * Realm.getDefaultInstance returns.
     */
    public final static int REALM_DATABASE_SCHEMA_VERSION = 4;
    public final static String REALM_DATABASE_NAME = "balthazar.realm";

    /**
     * volatile is what makes the double-checked locking in getInstance work: another thread
     * reading a non-null value also sees the fully built object and its session manager.
     */
    private static volatile RealmManager instance = null;

    /**
     * Set once, on the first getInstance call. It feeds the user and member scoping used by every
     * progression and coaching stats query.
     */
    private UserSessionManager userSessionManager;

    private RealmManager() {
    }

    /**
     * Lazily creates the single instance under a class lock, checking null again inside the lock
     * so two racing threads build only one. The session manager given on the first call is kept
     * for the life of the process. Arguments on later calls are ignored, so a second call with a
     * different manager still returns an instance wired to the first.
     */
    public static RealmManager getInstance(UserSessionManager userSessionManager) {
        if (instance == null) {
            synchronized (RealmManager.class) {
                if (instance == null) {
                    instance = new RealmManager();
                    instance.userSessionManager = userSessionManager;
                }
            }
        }
        return instance;
    }

    /**
     * Returns null when there is no session manager or no logged user. Passed to equalTo("userId",
     * ...), a null id makes the user filters below match only rows whose userId is null.
     * createOrUpdateRealmProgression then stamps new rows with a null user.
     */
    private String getLoggedUserId() {
        String loggedUserId = null;
        if (userSessionManager != null) {
            User loggedUser = userSessionManager.getLoggedUser();
            if (loggedUser != null) {
                loggedUserId = loggedUser.id();
            }
        }
        return loggedUserId;
    }

    /**
     * Unlike getLoggedUserId, there is no null check on userSessionManager here. The member id
     * scopes every coaching stats query and write.
     */
    private String getLoggedMemberId(){
        return userSessionManager.getLoggedMemberId();
    }


    /**
     * Replaces the logged user's progressions with the given list in one transaction. Rows for
     * this user and rows with no user are deleted first, together with their value rows. Then each
     * progression is mapped to a row plus its value list and inserted. Queued progression entries
     * are not touched here.
     */
    @Override
    public void storeProgression(List<Progression> progressionList) {
        Realm realm = null;
        try {
            //Store in Realm database
            realm = Realm.getDefaultInstance();

            realm.beginTransaction();

            // The begin/end group makes the OR apply only to the two user tests. Realm deletes do
            // not cascade to linked objects, so the value rows are cleared by their own query on
            // the next line.
            realm.where(RealmProgression.class).beginGroup().equalTo("userId", getLoggedUserId()).or().isNull("userId").endGroup().findAll().deleteAllFromRealm();

            realm.where(RealmProgressionValue.class).beginGroup().equalTo("userId", getLoggedUserId()).or().isNull("userId").endGroup().findAll().deleteAllFromRealm();

            // The inverse mapper yields the row and its values separately, because the values must
            // be copied into Realm one by one before they can sit in the row's list.
            Mapper<Progression, Pair<RealmProgression, List<RealmProgressionValue>>> realmProgressionMapperInverse = new RealmProgressionMapperInverse();
            for (int i = 0, recipesSize = progressionList.size(); i < recipesSize; i++) {
                Pair<RealmProgression, List<RealmProgressionValue>> realmProgressionPair = realmProgressionMapperInverse.map(progressionList.get(i));
                // createOrUpdateRealmProgression copies each value into Realm, appends it and sets
                // the user id. Only then does insertOrUpdate write the row itself.
                realm.insertOrUpdate(createOrUpdateRealmProgression(realm, realmProgressionPair.first, realmProgressionPair.second));
            }

            realm.commitTransaction();

            //Close database (Free resources)
            realm.close();

        } catch (Exception e) {
            Timber.e("Could not storeProgression");
        }
    }

    /**
     * Replaces every stored podcast, for all users, with the given list. Entries the mapper turns
     * into null are skipped. The podcast sync queue is left as is, so pending adds and removals
     * survive a refresh from this list.
     */
    @Override
    public void storeProdcast(List<Podcast> podcastList) {
        Realm realm = null;
        try {
            //Store in Realm database
            realm = Realm.getDefaultInstance();

            realm.beginTransaction();
            realm.delete(RealmPodcast.class);

            RealmPodcastMapperInverse realmPodcastMapperInverse = new RealmPodcastMapperInverse();
            for (int i = 0, recipesSize = podcastList.size(); i < recipesSize; i++) {
                RealmPodcast realmPodcast = realmPodcastMapperInverse.map(podcastList.get(i));
                if (realmPodcast != null)
                    createOrUpdateRealmPodcast(realm, realmPodcast);
            }

            realm.commitTransaction();

            //Close database (Free resources)
            realm.close();

        } catch (Exception e) {
            Timber.e("Could not storePodcast");
        }
    }

    /**
     * Same replace-all as storeProdcast, applied to favorites. The favorite sync queue is kept.
     */
    @Override
    public void storeFavorite(List<Favorite> favoriteList) {
        Realm realm = null;
        try {
            //Store in Realm database
            realm = Realm.getDefaultInstance();

            realm.beginTransaction();
            realm.delete(RealmFavorite.class);

            RealmFavoriteMapperInverse realmProgressionMapperInverse = new RealmFavoriteMapperInverse();
            for (int i = 0, recipesSize = favoriteList.size(); i < recipesSize; i++) {
                RealmFavorite realmFavorite = realmProgressionMapperInverse.map(favoriteList.get(i));
                if (realmFavorite != null)
                    createOrUpdateRealmFavorite(realm, realmFavorite);
            }

            realm.commitTransaction();

            //Close database (Free resources)
            realm.close();

        } catch (Exception e) {
            Timber.e("Could not storeFavorite");
        }
    }

    /**
     * Returns the object it was given after writing it. The caller in storeFavorite ignores the
     * result.
     */
    private RealmFavorite createOrUpdateRealmFavorite(Realm realm, RealmFavorite realmObject) {
        realm.insertOrUpdate(realmObject);
        return realmObject;
    }


    /**
     * Lists every progression of the logged user, or of no user, recorded inside the given
     * context. It matches on both context id and context model. A null context gives an empty list
     * without opening Realm.
     */
    @Override
    public List<Progression> getProgressionForContext(ContentChild context) {
        List<Progression> results = new ArrayList<>();
        if (context != null) {
            Realm realm = null;
            try {
                realm = Realm.getDefaultInstance();

                RealmResults<RealmProgression> realmResults =
                        realm.where(RealmProgression.class)
                                .beginGroup().equalTo("userId", getLoggedUserId()).or().isNull("userId").endGroup()
                                .equalTo("contextId", context.id())
                                .equalTo("contextModel", context.type().apiValue())
                                .findAll();
                Mapper<RealmProgression, Progression> mapper = new RealmProgressionMapper();
                for (RealmProgression realmObject : realmResults) {
                    results.add(mapper.map(realmObject));
                }

                realm.close();

            } catch (Exception e) {
                Timber.e("Could not getRealmCoachingStat ", e);
            }

        }
        return results;
    }

    /**
     * Finds the first progression for one content item and one content type. A context narrows the
     * match only by id, not by model. With a null context no context filter is added, so a row
     * from any context can match. findFirst gives null when nothing matches, and that null is
     * passed to the mapper as is.
     */
    @Override
    public Progression getProgressionForContentType(ContentChild content, @Nullable ContentChild context, ContentType contentType) {
        Progression progression = null;
        if (content != null) {
            Realm realm = null;
            try {
                realm = Realm.getDefaultInstance();

                RealmQuery<RealmProgression> realmQuery = realm.where(RealmProgression.class)
                        .beginGroup().equalTo("userId", getLoggedUserId()).or().isNull("userId").endGroup()
                        .equalTo("contentId", content.id()).equalTo("contentModel", content.type().apiValue());
                if (context != null) {
                    realmQuery.equalTo("contextId", context.id());
                }
                realmQuery.equalTo("contentType", contentType.apiValue());
                RealmProgression realmProgression = realmQuery.findFirst();

                Mapper<RealmProgression, Progression> mapper = new RealmProgressionMapper();
                progression = mapper.map(realmProgression);

                realm.close();
            } catch (Exception e) {
                Timber.e("Could not getRealmCoachingStat ", e);
            }
        }
        return progression;
    }

    /**
     * Like getProgressionForContentType but without a content type filter. When one content item
     * has rows of several types, whichever row Realm returns first is used. A given context is
     * matched on id and model.
     */
    @Override
    public Progression getProgressionForContent(ContentChild content, ContentChild context) {
        Progression progression = null;
        if (content != null) {
            Realm realm = null;
            try {
                realm = Realm.getDefaultInstance();

                RealmQuery<RealmProgression> realmQuery = realm.where(RealmProgression.class)
                        .beginGroup().equalTo("userId", getLoggedUserId()).or().isNull("userId").endGroup()
                        .equalTo("contentId", content.id()).equalTo("contentModel", content.type().apiValue());

                if (context != null) {
                    realmQuery.equalTo("contextId", context.id()).equalTo("contextModel", context.type().apiValue());
                }
                RealmProgression realmProgression = realmQuery.findFirst();

                Mapper<RealmProgression, Progression> mapper = new RealmProgressionMapper();
                progression = mapper.map(realmProgression);

                realm.close();
            } catch (Exception e) {
                Timber.e("Could not getRealmCoachingStat ", e);
            }
        }
        return progression;
    }


    /**
     * Groups the user's progressions of one content type by context id. Example: rows (A in C1),
     * (B in C1) and (D in C2) give {C1: [A, B], C2: [D]}. A row whose mapped context is null is
     * left out of the map entirely.
     */
    @Override
    public Map<String, List<Progression>> getAllProgressionsForContentType(ContentType contentType) {
        Map<String, List<Progression>> results = new HashMap<>();
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();

            RealmQuery<RealmProgression> query = realm.where(RealmProgression.class)
                    .beginGroup().equalTo("userId", getLoggedUserId()).or().isNull("userId").endGroup()
                    .equalTo("contentType", contentType.apiValue());

            // The count check skips findAll and the mapper when nothing matches, leaving the empty
            // map.
            if (query.count() > 0) {
                RealmResults<RealmProgression> realmResults = query.findAll();
                Mapper<RealmProgression, Progression> mapper = new RealmProgressionMapper();
                for (RealmProgression realmObject : realmResults) {
                    Progression progression = mapper.map(realmObject);
                    if (progression.context() != null) {
                        if (!results.containsKey(progression.context().id())) {
                            results.put(progression.context().id(), new ArrayList<Progression>());
                        }
                        results.get(progression.context().id()).add(progression);
                    }
                }
            }

            realm.close();

        } catch (Exception e) {
            Timber.e("Could not getRealmCoachingStat ");
        }

        return results;
    }


    /**
     * Same grouping by context id as getAllProgressionsForContentType, but filtered on the raw
     * content model string instead of a content type.
     */
    @Override
    public Map<String, List<Progression>> getAllProgressionsForContentModel(String contentModel) {
        Map<String, List<Progression>> results = new HashMap<>();
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();

            RealmQuery<RealmProgression> query = realm.where(RealmProgression.class)
                    .beginGroup().equalTo("userId", getLoggedUserId()).or().isNull("userId").endGroup()
                    .equalTo("contentModel", contentModel);

            if (query.count() > 0) {
                RealmResults<RealmProgression> realmResults = query.findAll();
                Mapper<RealmProgression, Progression> mapper = new RealmProgressionMapper();
                for (RealmProgression realmObject : realmResults) {
                    Progression progression = mapper.map(realmObject);
                    if (progression.context() != null) {
                        if (!results.containsKey(progression.context().id())) {
                            results.put(progression.context().id(), new ArrayList<Progression>());
                        }
                        results.get(progression.context().id()).add(progression);
                    }

                }
            }

            realm.close();

        } catch (Exception e) {
            Timber.e("Could not getRealmCoachingStat ");
        }

        return results;
    }


    /**
     * Same grouping, limited to rows of the content type that have at least one linked value whose
     * key contains the given string. contains is a substring test, so key "state" also matches a
     * stored key such as "states".
     */
    @Override
    public Map<String, List<Progression>> getAllProgressionsForContentTypeWithKeyValue(ContentType contentType, String key) {
        Map<String, List<Progression>> results = new HashMap<>();
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();

            RealmQuery<RealmProgression> query = realm.where(RealmProgression.class)
                    .beginGroup().equalTo("userId", getLoggedUserId()).or().isNull("userId").endGroup()
                    .equalTo("contentType", contentType.apiValue())
                    .contains("values.key", key);

            if (query.count() > 0) {
                RealmResults<RealmProgression> realmResults = query.findAll();
                Mapper<RealmProgression, Progression> mapper = new RealmProgressionMapper();
                for (RealmProgression realmObject : realmResults) {
                    Progression progression = mapper.map(realmObject);
                    if (progression.context() != null) {
                        if (!results.containsKey(progression.context().id())) {
                            results.put(progression.context().id(), new ArrayList<Progression>());
                        }
                        results.get(progression.context().id()).add(progression);
                    }
                }
            }

            realm.close();

        } catch (Exception e) {
            Timber.e("Could not getRealmCoachingStat ", e);
        }

        return results;
    }

    /**
     * Each set* method follows one pattern. It looks up the stored row for the content, the
     * context and that method's content type, and maps it (null when absent). It then passes the
     * result to a ContentManagerUtils helper together with this manager, and returns what the
     * helper builds. The Realm opened here keeps the row from getRealmProgression readable after
     * that method closes its own instance, because Realm counts getDefaultInstance calls per
     * thread.
     */
    @Override
    public Progression setNewChapterProgression(ContentChild content, ContentChild context, ChapterCheckProgressionStatus state) {
        Progression progression = null;
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            RealmProgression realmProgression = this.getRealmProgression(content, context, ChapterCheckProgression.CONTENT_TYPE);
            progression = ContentManagerUtils.setNewChapterCheckProgression(this, content, context, state, new RealmProgressionMapper().map(realmProgression));
            realm.close();
        } catch (Exception e) {
            Timber.e("Could not set Progression ", e);
        }
        return progression;
    }

    /**
     * Question variant: the choice indexes are passed to the helper unchanged, after the mapped
     * stored row.
     */
    @Override
    public Progression setNewQuestionProgression(ContentChild content, ContentChild context, QuestionProgressionStatus status, List<Integer> choices) {
        Progression progression = null;
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            RealmProgression realmProgression = this.getRealmProgression(content, context, QuestionProgression.CONTENT_TYPE);

            progression = ContentManagerUtils.setNewQuestionProgression(this, content, context, status, choices, new RealmProgressionMapper().map(realmProgression));
            realm.close();
        } catch (Exception e) {
            Timber.e("Could not set Progression ", e);
        }
        return progression;
    }

    /**
     * Correction state and correction grade share the AnnalsCorrectionProgression content type, so
     * both look up, and build on, the same stored row.
     */
    @Override
    public Progression setNewCorrectionState(ContentChild content, ContentChild context, CourseProgressionStatus state) {
        Progression progression = null;
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            RealmProgression realmProgression = this.getRealmProgression(content, context, AnnalsCorrectionProgression.CONTENT_TYPE);
            progression = ContentManagerUtils.setNewCorrectionState(this, content, context, state, new RealmProgressionMapper().map(realmProgression));
            realm.close();
        } catch (Exception e) {
            Timber.e("Could not set Progression ", e);
        }
        return progression;
    }

    /**
     * Unlike setNewCorrectionState, there is no try/catch here. An exception from Realm, the
     * mapper or the helper reaches the caller instead of yielding null.
     */
    @Override
    public Progression setNewCorrectionGrade(ContentChild content, ContentChild context, float grade) {
        Progression progression = null;
        Realm realm = null;
        realm = Realm.getDefaultInstance();
        RealmProgression realmProgression = this.getRealmProgression(content, context, AnnalsCorrectionProgression.CONTENT_TYPE);
        progression = ContentManagerUtils.setNewCorrectionGrade(this, content, context, grade, new RealmProgressionMapper().map(realmProgression));
        realm.close();
        return progression;
    }


    /**
     * Also without try/catch, so exceptions reach the caller. The exam state and result status go
     * to the annals helper, with the stored exam row mapped last.
     */
    @Override
    public Progression setNewExamProgression(ContentChild content, ContentChild context, ExamProgressionStatus state, int resultStatus) {
        Progression progression = null;
        Realm realm = null;
        realm = Realm.getDefaultInstance();
        RealmProgression realmProgression = this.getRealmProgression(content, context, ExamProgression.CONTENT_TYPE);
        progression = ContentManagerUtils.setNewAnnalsProgression(this, content, context, state, resultStatus, new RealmProgressionMapper().map(realmProgression));
        realm.close();
        return progression;
    }

    /**
     * The lookup passes null instead of the context, so it matches only the row stored without a
     * context, whatever context is given. The helper still receives the real context.
     */
    @Override
    public Progression setNewSponsorFormProgression(ContentChild content, ContentChild context, SponsorFormProgressionStatus state) {
        Progression progression = null;
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            RealmProgression realmProgression = this.getRealmProgression(content, null, SponsorFormProgression.CONTENT_TYPE);
            progression = ContentManagerUtils.setNewSponsorFormProgression(this, content, context, state, new RealmProgressionMapper().map(realmProgression));
            realm.close();
        } catch (Exception e) {
            Timber.e("Could not set SponsorFormProgression ", e);
        }
        return progression;
    }

    /**
     * Same context-free lookup as setNewSponsorFormProgression, under the appointment content
     * type. The chosen dates go to the helper as its last argument.
     */
    @Override
    public Progression setNewSponsorFormAppointmentProgression(ContentChild content, ContentChild context, SponsorFormProgressionStatus state, List<SponsorAppointmentDate> choices) {
        Progression progression = null;
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            RealmProgression realmProgression = this.getRealmProgression(content, null, SponsorFormAppointmentProgression.CONTENT_TYPE);
            progression = ContentManagerUtils.setNewSponsorFormApppointmentProgression(this, content, context, state, new RealmProgressionMapper().map(realmProgression), choices);
            realm.close();
        } catch (Exception e) {
            Timber.e("Could not set SponsorFormProgression ", e);
        }
        return progression;
    }

    /**
     * Goal progressions are keyed by the goal key in the content id column, the literal "goal" as
     * content model, and the UNKNOWN type's api value, with no context.
     * getRealmProgression(Progression) looks goals up with the progression's own content type. A
     * stored goal is found by both paths only when that type gives the same api value.
     */
    @Override
    public Progression setNewGoalProgression(String key, String value) {
        Progression progression = null;
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            RealmProgression realmProgression = this.getRealmProgression(key,"goal", ContentType.UNKNOWN.apiValue(), null, null);
            progression = ContentManagerUtils.setNewGoalProgression(this, key, value, new RealmProgressionMapper().map(realmProgression));
            realm.close();
        } catch (Exception e) {
            Timber.e("Could not set Goal Progression ", e);
        }
        return progression;
    }


    /**
     * Writes one progression and replaces its value list. An existing row keeps its identity, but
     * its old values are deleted and the newly mapped ones are attached. With no existing row, the
     * mapped row is written. Example: a stored row with {state: a}, updated with {state: b, grade:
     * 12}, ends with exactly those two values, both stamped with the logged user id.
     */
    @Override
    public void updateProgression(Progression progression) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();

            // The lookup runs before the transaction starts. The managed row it returns is then
            // changed only inside the transaction below, as Realm requires for writes.
            RealmProgression realmProgression = this.getRealmProgression(progression);
            Mapper<Progression, Pair<RealmProgression, List<RealmProgressionValue>>> mapper = new RealmProgressionMapperInverse();
            Pair<RealmProgression, List<RealmProgressionValue>> realmProgressionPair = mapper.map(progression);

            realm.beginTransaction();
            if (realmProgression == null) {
                realmProgression = realmProgressionPair.first;
            } else {
                // A row or list deleted since the lookup reports isValid false. Touching its
                // values then would throw, so the delete is skipped.
                if (realmProgression.isValid()) {
                    RealmList<RealmProgressionValue> realmProgressionValuesList = realmProgression.getValues();
                    if (realmProgressionValuesList.isValid()) {
                        realmProgressionValuesList.deleteAllFromRealm();
                    }
                }
            }

            // createOrUpdateRealmProgression appends to the row's list, which is why the old
            // values are deleted first. Without that step the list would hold both old and new
            // values.
            realm.insertOrUpdate(createOrUpdateRealmProgression(realm, realmProgression, realmProgressionPair.second));

            realm.commitTransaction();

            //Close database (Free resources)
            realm.close();
        } catch (Exception e) {
            Timber.e("Could not update Progression ", e);
        }
    }

    /**
     * Delete stored podcasts, favorites, local notifications and pending synchronizations
     */
    @Override
    public void deleteStoredContent() {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.beginTransaction();

            // The inner catch ignores an IllegalStateException from any of these deletes. The
            // commit below then keeps the deletions made before it. Progressions and coaching
            // stats are not cleared here; deleteAllProgressions handles progressions.
            try {
                realm.delete(RealmPodcast.class);
                realm.delete(RealmPodcastToSynchronize.class);
                realm.delete(RealmFavorite.class);
                realm.delete(RealmFavoriteToSynchronize.class);
                realm.delete(RealmLocalNotification.class);
                realm.delete(RealmFormToSynchronize.class);
                realm.delete(RealmSponsorToSynchronize.class);
            } catch (IllegalStateException ignored) {
            }
            realm.commitTransaction();
            realm.close();
        } catch (Exception e) {
            Timber.e("Could not deleteStoredContent ", e);
        }
    }

    /**
     * Queues a progression for synchronization by linking a new entry to its stored row. A
     * progression with no stored row is skipped without notice, since there is nothing to link.
     * createObject adds a new entry on every call, so the same progression can be queued several
     * times. getProgressionToSynchronizeList removes the extras.
     */
    @Override
    public void addProgressionToSynchronize(Progression progression) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();

            RealmProgression realmProgression = this.getRealmProgression(progression);

            // The static isValid check covers both a null result and a row no longer in Realm.
            if (RealmProgression.isValid(realmProgression)) {
                realm.beginTransaction();
                RealmProgressionToSynchronize realmSynchronization = realm.createObject(RealmProgressionToSynchronize.class);
                realmSynchronization.setProgression(realmProgression);
                realmSynchronization.setCreatedAt(new Date());
                realmSynchronization.setUserId(this.getLoggedUserId());
                realm.commitTransaction();
            }
            realm.close();
        } catch (Exception e) {
            Timber.e("Could not add Progression ", e);
        }

    }

    /**
     * Returns queued progressions oldest first, by createdAt. An entry that maps to a progression
     * already in the list, by equals, is deleted as a duplicate in its own short transaction.
     * Example: a queue of [P at t1, Q at t2, P at t3] returns [P, Q] and deletes the t3 entry. The
     * user filter has no begin/end group, but with only those two terms before the sort it reads
     * the same.
     */
    @Override
    public List<Progression> getProgressionToSynchronizeList() {
        List<Progression> progressionList = new ArrayList<>();
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();

            RealmResults<RealmProgressionToSynchronize> realmResults =
                    realm.where(RealmProgressionToSynchronize.class)
                            .equalTo("userId", this.getLoggedUserId()).or().isNull("userId")
                            .sort("createdAt")
                            .findAll();
            Mapper<RealmProgression, Progression> mapper = new RealmProgressionMapper();
            for (RealmProgressionToSynchronize entry : realmResults) {
                Progression progression = mapper.map(entry.getProgression());
                if (!progressionList.contains(progression)) {
                    progressionList.add(progression);
                } else {
                    realm.beginTransaction();
                    entry.deleteFromRealm();
                    realm.commitTransaction();
                }
            }

            realm.close();
        } catch (Exception e) {
            Timber.e("Could not getFormToSynchronizeList");
        }
        return progressionList;

    }

    /**
     * Removes one queued entry per given progression. The linked row is matched on content id and
     * model, context id and model, and content type, using only the parts that are not null.
     * Failures for one progression are logged and the loop goes on. Everything runs in one
     * transaction committed at the end. When the same progression is queued twice, only the first
     * matching entry is removed.
     */
    @Override
    public void deleteProgressionToSynchronize(List<Progression> progressionList) {
        if (progressionList == null) {
            return;
        }
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            for (Progression progression : progressionList) {
                try {
                    RealmQuery<RealmProgressionToSynchronize> query = realm.where(RealmProgressionToSynchronize.class);
                    // Entries with the logged user id or with no user id match here, as in
                    // getProgressionToSynchronizeList.
                    query.beginGroup().equalTo("userId", this.getLoggedUserId()).or().isNull("userId").endGroup();

                    // A missing content, context or type simply drops that filter, so the match
                    // becomes looser rather than failing.
                    if (progression.content() != null) {
                        query.equalTo("progression.contentId", progression.content().id());
                        if (progression.content().type() != null) {
                            query.equalTo("progression.contentModel", progression.content().type().apiValue());
                        }
                    }
                    if (progression.context() != null) {
                        query.equalTo("progression.contextId", progression.context().id());
                        if (progression.context().type() != null) {
                            query.equalTo("progression.contextModel", progression.context().type().apiValue());
                        }
                    }
                    if (progression.contentType() != null) {
                        query.equalTo("progression.contentType", progression.contentType().apiValue());
                    }
                    RealmProgressionToSynchronize realmProgressionToSynchronize = query.findFirst();
                    if (realmProgressionToSynchronize != null) {
                        realmProgressionToSynchronize.deleteFromRealm();
                    }
                } catch (Exception e) {
                    Timber.e("Could not delete progression");
                }
            }
            realm.commitTransaction();
            realm.close();
        } catch (Exception e) {
            Timber.e("Could not delete progressions at all ");
        }

    }

    /**
     * Stores a pending form as mapped, without user scoping. A null form returns before Realm is
     * opened.
     */
    @Override
    public void addFormToSynchronize(FormToSynchronize form) {
        if (form == null) {
            return;
        }

        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.beginTransaction();

            Mapper<FormToSynchronize, RealmFormToSynchronize> mapperInverse = new RealmFormToSynchronizeInverseMapper();
            RealmFormToSynchronize realmForm = mapperInverse.map(form);

            realm.insertOrUpdate(realmForm);

            realm.commitTransaction();
            realm.close();
        } catch (Exception e) {
            Timber.e("Could not add Form ", e);
        }
    }

    /**
     * Returns every queued form, whichever user queued it, oldest first.
     */
    @Override
    public List<FormToSynchronize> getFormToSynchronizeList() {
        List<FormToSynchronize> formToSynchronizeList = new ArrayList<>();
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();

            RealmResults<RealmFormToSynchronize> realmResults =
                    realm.where(RealmFormToSynchronize.class)
                            .sort("createdAt")
                            .findAll();
            Mapper<RealmFormToSynchronize, FormToSynchronize> mapper = new RealmFormToSynchronizeMapper();
            for (RealmFormToSynchronize realmObject : realmResults) {
                formToSynchronizeList.add(mapper.map(realmObject));
            }

            realm.close();
        } catch (Exception e) {
            Timber.e("Could not getFormToSynchronizeList");
        }
        return formToSynchronizeList;
    }

    /**
     * Deletes every queued form with the same formId, not just one. A null form throws inside the
     * try and is only logged.
     */
    @Override
    public void deleteFormToSynchronize(FormToSynchronize form) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();

            RealmResults<RealmFormToSynchronize> realmResults =
                    realm.where(RealmFormToSynchronize.class)
                            .equalTo("formId", form.formId())
                            .findAll();
            realm.beginTransaction();
            realmResults.deleteAllFromRealm();
            realm.commitTransaction();
            realm.close();
        } catch (Exception e) {
            Timber.e("Could not delete form ", e);
        }

    }

    /**
     * Goal progressions are looked up by key and the "goal" model with no context. Every other
     * kind is looked up by its content, context and content type.
     */
    @Nullable
    private RealmProgression getRealmProgression(Progression progression) {
        if (progression instanceof GoalProgression) {
            return this.getRealmProgression(((GoalProgression) progression).key(), "goal", progression.contentType().apiValue(), null, null);
        } else {
            return this.getRealmProgression(progression.content(), progression.context(), progression.contentType());
        }
    }

    /**
     * Converts the arguments to the five column values. A null content type or context becomes a
     * null column value, which matches only rows holding null there. So a null context finds the
     * row stored without a context. Content and its type are dereferenced unconditionally and must
     * not be null.
     */
    @Nullable
    private RealmProgression getRealmProgression(ContentChild content, ContentChild context, ContentType contentType) {
        String contentType_ = null;
        String contextId = null;
        String contextModel = null;

        if (contentType != null) {
            contentType_ = contentType.apiValue();
        }
        if (context != null) {
            contextId = context.id();
            contextModel = context.type().apiValue();
        }
        return getRealmProgression(content.id(), content.type().apiValue(), contentType_, contextId, contextModel);
    }

    /**
     * Requires an exact match on all five columns plus the user scope, with every value used as
     * given, null included. It opens and closes its own instance. Each caller already holds one on
     * this thread, and Realm's per-thread reference count keeps the returned managed row readable
     * after this close.
     */
    @Nullable
    private RealmProgression getRealmProgression(@NonNull String contentId, @NonNull String contentModel,
                                                 String contentType,
                                                 String contextId, String contextModel) {
        Realm realm = null;
        realm = Realm.getDefaultInstance();
        RealmProgression realmProgression = realm.where(RealmProgression.class)
                .beginGroup().equalTo("userId", this.getLoggedUserId()).or().isNull("userId").endGroup()
                .equalTo("contentId", contentId)
                .equalTo("contentModel", contentModel)
                .equalTo("contentType", contentType)
                .equalTo("contextId", contextId)
                .equalTo("contextModel", contextModel)
                .findFirst();
        realm.close();
        return realmProgression;
    }

    /**
     * Returns true when the user has at least one chapter-check progression whose "state" value
     * equals CHECKED. The contains on values.value only narrows the rows, since it is a substring
     * test over any value. Each candidate is rechecked through its own value list for that exact
     * key and value pair, stopping at the first hit. There is no try/catch, so exceptions reach
     * the caller.
     */
    @Override
    public boolean isChapterCheckProgressionExists() {

        boolean progressionValid = false;
        Realm realm = null;
        realm = Realm.getDefaultInstance();

        RealmQuery<RealmProgression> query = realm.where(RealmProgression.class);
        query.beginGroup().equalTo("userId", this.getLoggedUserId()).or().isNull("userId").endGroup()
                .equalTo("contentType", ChapterCheckProgression.CONTENT_TYPE.apiValue())
                .contains("values.value", ChapterCheckProgressionStatus.CHECKED.apiValue());

        if (query.count() > 0) {
            for (RealmProgression realmProgression : query.findAll()) {
                RealmQuery<RealmProgressionValue> innerQuery = realmProgression.getValues().where();
                innerQuery.equalTo("key", "state").equalTo("value", ChapterCheckProgressionStatus.CHECKED.apiValue());
                if (innerQuery.count() > 0) {
                    progressionValid = true;
                } else {
                    progressionValid = false;
                }
                if (progressionValid) {
                    break;
                }
            }
        }
        realm.close();
        return progressionValid;
    }

    /**
     * Must run inside an open transaction, because copyToRealm writes. It copies each value into
     * Realm, stamps it with the logged user id and appends it to the row's list, then stamps the
     * row too. A null valuesList leaves the list untouched. Values are only ever appended here,
     * never replaced.
     */
    private RealmProgression createOrUpdateRealmProgression(Realm realm, RealmProgression realmObject, List<RealmProgressionValue> valuesList) {
        if (valuesList != null) {
            RealmList<RealmProgressionValue> realmProgressionValueRealmList = realmObject.getValues();
            for (int i = 0, recipesSize = valuesList.size(); i < recipesSize; i++) {
                RealmProgressionValue value = realm.copyToRealm(valuesList.get(i));
                value.setUserId(this.getLoggedUserId());
                realmProgressionValueRealmList.add(value);
            }
        }
        realmObject.setUserId(this.getLoggedUserId());
        return realmObject;
    }

    /**
     * Returns every queued podcast change, for any user, in Realm's default order. Entries the
     * mapper turns into null are left out.
     */
    @Override
    public List<PodcastToSynchonize> getPodcastToSynchronizeList() {
        List<PodcastToSynchonize> realmToPodcastList = new ArrayList<>();
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();

            RealmResults<RealmPodcastToSynchronize> realmResults = realm.where(RealmPodcastToSynchronize.class).findAll();

            RealmPodcastToSynchronizeMapper realmPodcastToSynchronizeMapper = new RealmPodcastToSynchronizeMapper();
            for (RealmPodcastToSynchronize realmPodcastToSynchronize : realmResults) {
                PodcastToSynchonize podcastToSynchonize = realmPodcastToSynchronizeMapper.map(realmPodcastToSynchronize);
                if (podcastToSynchonize != null)
                    realmToPodcastList.add(podcastToSynchonize);
            }
            realm.close();
        } catch (Exception e) {
            Timber.e("Could not getPodcastToSynchronizeList");
        }
        return realmToPodcastList;
    }

    private RealmPodcast createOrUpdateRealmPodcast(Realm realm, RealmPodcast realmObject) {
        realm.insertOrUpdate(realmObject);
        return realmObject;
    }

    /**
     * Clears the whole podcast queue. removePodcastToSynchronize removes a single entry by context
     * id.
     */
    @Override
    public void deletePodcastToSynchronize() {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();

            realm.beginTransaction();
            realm.delete(RealmPodcastToSynchronize.class);
            realm.commitTransaction();
            realm.close();
        } catch (Exception e) {
            Timber.e("Could not delete Podcast ", e);
        }
    }

    /**
     * Returns all stored podcasts, with null mapper results left out.
     */
    @Override
    public List<Podcast> getPodcastList() {
        List<Podcast> podcastList = new ArrayList<>();
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();

            RealmResults<RealmPodcast> realmResults = realm.where(RealmPodcast.class).findAll();
            RealmPodcastMapper mapper = new RealmPodcastMapper();
            for (RealmPodcast realmObject : realmResults) {
                Podcast podcast = mapper.map(realmObject);
                if (podcast != null)
                    podcastList.add(podcast);
            }
            realm.close();
        } catch (Exception e) {
            Timber.e("Could not get Podcast ", e);
        }
        return podcastList;
    }

    /**
     * Copies the id from the ApiPodcast onto the stored podcast with the same context id. Nothing
     * is written when no podcast matches.
     */
    @Override
    public void updatePodcastId(ApiPodcast podcast) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();

            realm.beginTransaction();
            RealmPodcast realmPodcast = realm.where(RealmPodcast.class).equalTo("contextId", podcast.contextId).findFirst();
            if (realmPodcast != null) {
                realmPodcast.setContentId(podcast.id);
                realm.insertOrUpdate(realmPodcast);
            }
            realm.commitTransaction();
            realm.close();

        } catch (Exception e) {
            Timber.e("Could not update Podcast Id ", e);
        }
    }

    /**
     * Removes the first queued podcast entry for the context id. The empty transaction still
     * commits when none is queued.
     */
    @Override
    public void removePodcastToSynchronize(String contextId) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();

            realm.beginTransaction();
            RealmPodcastToSynchronize realmPodcastToSynchronize = realm.where(RealmPodcastToSynchronize.class).equalTo("contextId", contextId).findFirst();
            if (realmPodcastToSynchronize != null) {
                realmPodcastToSynchronize.deleteFromRealm();
            }
            realm.commitTransaction();
            realm.close();
        } catch (Exception e) {
            Timber.e("Could not remove Podcast ", e);
        }

    }

    /**
     * Marks a podcast as added. The stored podcast is created unless one with that context id
     * already exists. If a queued entry exists with a non-empty content id, the add cancels it:
     * the entry is deleted and its content id is moved onto the podcast. If no entry exists, a new
     * one carrying item.id() is queued. An existing entry with an empty content id is left as is.
     */
    @Override
    public void addPodcast(Podcast item) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();

            realm.beginTransaction();
            RealmPodcastMapperInverse realmPodcastMapperInverse = new RealmPodcastMapperInverse();
            RealmPodcast realmPodcast = realm.where(RealmPodcast.class).equalTo("contextId", item.contextId()).findFirst();
            if (realmPodcast == null) {
                realmPodcast = realmPodcastMapperInverse.map(item);
                realm.insertOrUpdate(realmPodcast);
            }

            // Example: removing a podcast whose content id is "p1" queues an entry with "p1".
            // Adding it back recreates the row, finds that entry, deletes it and puts "p1" back on
            // the row, leaving the queue empty.
            RealmPodcastToSynchronize realmPodcastToSynchronize = realm.where(RealmPodcastToSynchronize.class).equalTo("contextId", item.contextId()).findFirst();
            if (realmPodcastToSynchronize != null) {
                String contentId = realmPodcastToSynchronize.getContentId();
                if (!TextUtils.isEmpty(contentId)) {
                    realmPodcastToSynchronize.deleteFromRealm();
                    if (realmPodcast != null) {
                        realmPodcast.setContentId(contentId);
                        realm.insertOrUpdate(realmPodcast);
                    }
                }
            }
            // After the delete above, the variable still points to the deleted entry rather than
            // null. This block therefore runs only when no entry was queued at all, so a cancelled
            // removal is not replaced by a new add entry.
            if (realmPodcastToSynchronize == null) {
                realmPodcastToSynchronize = new RealmPodcastToSynchronize();
                realmPodcastToSynchronize.setContentType(item.contentType());
                realmPodcastToSynchronize.setContentId(item.id());
                realmPodcastToSynchronize.setContextId(item.contextId());
                realm.insertOrUpdate(realmPodcastToSynchronize);
            }
            realm.commitTransaction();
            realm.close();
        } catch (Exception e) {
            Timber.e("Could not add Podcast ", e);
        }
    }

    /**
     * Deletes the stored podcast and any queued entry for its context id. If the deleted podcast
     * had a non-empty content id, it then queues an entry carrying that id. Example: a podcast
     * never given a content id leaves nothing queued after removal, while one with content id "p1"
     * leaves a single entry with "p1".
     */
    @Override
    public void removePodcast(Podcast podcast) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();

            realm.beginTransaction();

            String contentId = null;
            // The content id is read before deleteFromRealm, because the row cannot be read after
            // it is deleted.
            RealmPodcast realmPodcast = realm.where(RealmPodcast.class).equalTo("contextId", podcast.contextId()).findFirst();
            if (realmPodcast != null) {
                contentId = realmPodcast.getContentId();
                realmPodcast.deleteFromRealm();
            }


            RealmPodcastToSynchronize realmPodcastToSynchronize = realm.where(RealmPodcastToSynchronize.class).equalTo("contextId", podcast.contextId()).findFirst();
            if (realmPodcastToSynchronize != null) {
                realmPodcastToSynchronize.deleteFromRealm();
            }

            if (!TextUtils.isEmpty(contentId)) {
                realmPodcastToSynchronize = new RealmPodcastToSynchronize();
                realmPodcastToSynchronize.setContentType(podcast.contentType());
                realmPodcastToSynchronize.setContentId(contentId);
                realmPodcastToSynchronize.setContextId(podcast.contextId());
                realm.insertOrUpdate(realmPodcastToSynchronize);
            }


            realm.commitTransaction();
            realm.close();
        } catch (Exception e) {
            Timber.e("Could not delete Podcast ", e);
        }
    }

    /**
     * Only stored podcast rows count; the queue is not consulted. Any exception gives false.
     */
    @Override
    public boolean isPodcasted(String contextId) {
        Realm realm;
        try {
            realm = Realm.getDefaultInstance();
            RealmPodcast realmPodcast = realm.where(RealmPodcast.class).equalTo("contextId", contextId).findFirst();
            realm.close();
            return realmPodcast != null;
        } catch (Exception e) {
            Timber.e("Could not check Podcast status ");
        }
        return false;
    }

    /**
     * Returns all stored favorites, sorted by content type, with null mapper results left out.
     */
    @Override
    public List<Favorite> getFavoriteList() {
        List<Favorite> favoriteList = new ArrayList<>();
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();

            RealmResults<RealmFavorite> realmResults = realm.where(RealmFavorite.class).sort("contentType").findAll();
            RealmFavoriteMapper mapper = new RealmFavoriteMapper();
            for (RealmFavorite realmObject : realmResults) {
                Favorite favorite = mapper.map(realmObject);
                if (favorite != null)
                    favoriteList.add(favorite);
            }
            realm.close();
        } catch (Exception e) {
            Timber.e("Could not get Favorites ", e);
        }
        return favoriteList;
    }

    /**
     * Same add logic as addPodcast, but keyed by context id and content type together, and the
     * queued entry's id moves onto the favorite. A new favorite is added with copyToRealm, so it
     * is managed and the setId below is saved without another insert.
     */
    @Override
    public void addFavorite(Favorite item) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();

            realm.beginTransaction();
            RealmFavoriteMapperInverse realmFavoriteMapperInverse = new RealmFavoriteMapperInverse();
            RealmFavorite realmFavorite = realm.where(RealmFavorite.class).equalTo("contextId", item.contextId()).equalTo("contentType", item.contentType()).findFirst();
            if (realmFavorite == null) {
                realmFavorite = realm.copyToRealm(realmFavoriteMapperInverse.map(item));
            }

            RealmFavoriteToSynchronize realmFavoriteToSynchronize = realm.where(RealmFavoriteToSynchronize.class)
                    .equalTo("contextId", item.contextId())
                    .equalTo("contentType", item.contentType())
                    .findFirst();
            if (realmFavoriteToSynchronize != null) {
                String id = realmFavoriteToSynchronize.getId();
                if (!TextUtils.isEmpty(id)) {
                    realmFavoriteToSynchronize.deleteFromRealm();
                    // realmFavorite is managed here (found by the query or copied in above), so
                    // the id set on it is stored.
                    if (realmFavorite != null) {
                        realmFavorite.setId(id);
                    }
                }
            }
            // As in addPodcast, a deleted entry leaves this variable non-null, so a new entry is
            // queued only when none existed.
            if (realmFavoriteToSynchronize == null) {
                realmFavoriteToSynchronize = new RealmFavoriteToSynchronize();
                realmFavoriteToSynchronize.setContentType(item.contentType());
                realmFavoriteToSynchronize.setId(item.id());
                realmFavoriteToSynchronize.setContextId(item.contextId());
                realm.insertOrUpdate(realmFavoriteToSynchronize);
            }
            realm.commitTransaction();
            realm.close();
        } catch (Exception e) {
            Timber.e("Could not add Favorite ", e);
        }
    }


    /**
     * Mirrors removePodcast, keyed by context id plus content type. The favorite's id is read
     * before its row is deleted, and a removal entry is queued only for a non-empty id.
     */
    @Override
    public void removeFavorite(Favorite favorite) {
        Realm realm;
        try {
            realm = Realm.getDefaultInstance();

            realm.beginTransaction();

            String favoriteId = null;
            RealmFavorite realmFavorite = realm.where(RealmFavorite.class).equalTo("contextId", favorite.contextId()).equalTo("contentType", favorite.contentType()).findFirst();
            if (realmFavorite != null) {
                favoriteId = realmFavorite.getId();
                realmFavorite.deleteFromRealm();
            }


            RealmFavoriteToSynchronize realmFavoriteToSynchronize = realm.where(RealmFavoriteToSynchronize.class).equalTo("contextId", favorite.contextId()).equalTo("contentType", favorite.contentType()).findFirst();
            if (realmFavoriteToSynchronize != null) {
                realmFavoriteToSynchronize.deleteFromRealm();
            }

            if (!TextUtils.isEmpty(favoriteId)) {
                realmFavoriteToSynchronize = new RealmFavoriteToSynchronize();
                realmFavoriteToSynchronize.setContentType(favorite.contentType());
                realmFavoriteToSynchronize.setId(favoriteId);
                realmFavoriteToSynchronize.setContextId(favorite.contextId());
                realm.insertOrUpdate(realmFavoriteToSynchronize);
            }

            realm.commitTransaction();
            realm.close();
        } catch (Exception e) {
            Timber.e("Could not remove Favorite ", e);
        }
    }


    /**
     * For "course", "quiz" and "chapter", compared ignoring case, a favorite stored under any of
     * the three counts. Example: isFavorite("c1", "Quiz") is true when c1 is stored as "chapter".
     * Any other type needs an exact, case-sensitive match. Exceptions give false.
     */
    @Override
    public boolean isFavorite(String contextId, String contentType) {
        Realm realm;
        try {
            realm = Realm.getDefaultInstance();
            RealmQuery<RealmFavorite> realmFavoriteRealmQuery = realm.where(RealmFavorite.class).equalTo("contextId", contextId);
            if ("course".equalsIgnoreCase(contentType) || "quiz".equalsIgnoreCase(contentType) || "chapter".equalsIgnoreCase(contentType)) {
                realmFavoriteRealmQuery.beginGroup().equalTo("contentType", "chapter").or().equalTo("contentType", "course").or().equalTo("contentType", "quiz").endGroup();
            } else {
                realmFavoriteRealmQuery.equalTo("contentType", contentType);
            }

            RealmFavorite realmFavorite = realmFavoriteRealmQuery.findFirst();
            realm.close();
            return realmFavorite != null;
        } catch (Exception e) {
            Timber.e("Impossible to  check if favorite");

        }
        return false;
    }

    /**
     * Returns every queued favorite change, for any user, with null mapper results left out.
     */
    @Override
    public List<FavoriteToSynchronize> getFavoriteToSynchronizeList() {
        List<FavoriteToSynchronize> realmToFavoriteList = new ArrayList<>();
        Realm realm;
        try {
            realm = Realm.getDefaultInstance();

            RealmResults<RealmFavoriteToSynchronize> realmResults = realm.where(RealmFavoriteToSynchronize.class).findAll();

            RealmFavoriteToSynchronizeMapper realmFavoriteToSynchronizeMapper = new RealmFavoriteToSynchronizeMapper();
            for (RealmFavoriteToSynchronize realmFavoriteToSynchronize : realmResults) {
                FavoriteToSynchronize favoriteToSynchronize = realmFavoriteToSynchronizeMapper.map(realmFavoriteToSynchronize);
                if (favoriteToSynchronize != null)
                    realmToFavoriteList.add(favoriteToSynchronize);
            }
            realm.close();
        } catch (Exception e) {
            Timber.e("Impossible to  getFavoriteToSynchronizeList");
        }
        return realmToFavoriteList;
    }


    /**
     * Copies the id from the ApiFavorite onto the stored favorite with the same context id and
     * content type, if one exists.
     */
    @Override
    public void updateFavoriteId(ApiFavorite favorite) {
        Realm realm;
        try {
            realm = Realm.getDefaultInstance();

            realm.beginTransaction();
            RealmFavorite realmFavorite = realm.where(RealmFavorite.class).equalTo("contextId", favorite.contextId).equalTo("contentType", favorite.contentType).findFirst();
            if (realmFavorite != null) {
                realmFavorite.setId(favorite.id);
                realm.insertOrUpdate(realmFavorite);
            }
            realm.commitTransaction();

            realm.close();

        } catch (Exception e) {
            Timber.e("Could not update favorite  ", e);
        }
    }

    /**
     * Removes the first queued favorite entry matching both context id and content type.
     */
    @Override
    public void removeFavoriteToSynchronize(String contextId, String contentType) {
        Realm realm;
        try {
            realm = Realm.getDefaultInstance();

            realm.beginTransaction();
            RealmFavoriteToSynchronize realmFavoriteToSynchronize = realm.where(RealmFavoriteToSynchronize.class).equalTo("contextId", contextId).equalTo("contentType", contentType).findFirst();
            if (realmFavoriteToSynchronize != null) {
                realmFavoriteToSynchronize.deleteFromRealm();
            }
            realm.commitTransaction();
            realm.close();
        } catch (Exception e) {
            Timber.e("Could not remove favorite  ", e);
        }

    }

    /**
     * A throwaway LocalNotification built from the id, time and uniquePerHour flag supplies the id
     * to look up; that object itself is never stored. Without a label, the first row with that id
     * is deleted whatever its label. With a label, both must match. At most one row is removed.
     */
    public void deleteLocalNotification(int notifId, long when, boolean uniquePerHour, @Nullable String label) {
        Realm realm;
        try {
            realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            LocalNotification notification = new LocalNotification(String.valueOf(notifId), when);
            notification.setUniquePerHour(uniquePerHour);
            RealmLocalNotification realmLocalNotification;
            if (label == null) {
                realmLocalNotification = realm.where(RealmLocalNotification.class).equalTo(RealmLocalNotification.FIELD_ID, notification.getId()).findFirst();
            } else {
                realmLocalNotification = realm.where(RealmLocalNotification.class).equalTo(RealmLocalNotification.FIELD_ID, notification.getId()).equalTo(RealmLocalNotification.FIELD_PARAM_LABEL, label).findFirst();
            }
            if (realmLocalNotification != null) {
                realmLocalNotification.deleteFromRealm();
            }
            realm.commitTransaction();
            realm.close();
        } catch (Exception e) {
            Timber.e("Could not delete local notif ", e);
        }
    }

    /**
     * Uses the same lookup as deleteLocalNotification. The row, or null, goes to the mapper as is.
     * The method returns null after any exception.
     */
    @Nullable
    public LocalNotification getLocalNotification(int notifId, long when, boolean uniquePerHour, @Nullable String label) {
        LocalNotification notification = null;
        Realm realm;
        try {
            realm = Realm.getDefaultInstance();
            LocalNotification localNotification = new LocalNotification(String.valueOf(notifId), when);
            localNotification.setUniquePerHour(uniquePerHour);
            RealmLocalNotification realmLocalNotification;
            if(label == null) {
                realmLocalNotification = realm.where(RealmLocalNotification.class).equalTo(RealmLocalNotification.FIELD_ID, localNotification.getId()).findFirst();
            } else {
                realmLocalNotification = realm.where(RealmLocalNotification.class).equalTo(RealmLocalNotification.FIELD_ID, localNotification.getId()).equalTo(RealmLocalNotification.FIELD_PARAM_LABEL, label).findFirst();
            }
            RealmLocalNotificationMapper realmCoachingStatToSynchronizeMapper = new RealmLocalNotificationMapper();
            notification = realmCoachingStatToSynchronizeMapper.map(realmLocalNotification);
            realm.close();
        } catch (Exception e) {
            Timber.e("Impossible to find local notification");
        }
        return notification;
    }

    /**
     * Maps the notification and writes it with insertOrUpdate in its own transaction.
     */
    public void storeLocalNotiication(LocalNotification localNotification) {
        Realm realm;
        try {
            realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            RealmLocalNotificationMapperInverse realmFavoriteToSynchronizeMapperInverse = new RealmLocalNotificationMapperInverse();
            RealmLocalNotification realmLocalNotification = realmFavoriteToSynchronizeMapperInverse.map(localNotification);
            realm.insertOrUpdate(realmLocalNotification);
            realm.commitTransaction();
            realm.close();
        } catch (Exception e) {
            Timber.e("Could not store local notification");
        }
    }

    /**
     * Returns all stored notifications sorted by id, with null mapper results left out.
     */
    public List<LocalNotification> getLocalNotificationList() {
        List<LocalNotification> realmToLocalNotificationList = new ArrayList<>();
        Realm realm;
        try {
            realm = Realm.getDefaultInstance();

            RealmResults<RealmLocalNotification> realmResults = realm.where(RealmLocalNotification.class).sort(RealmLocalNotification.FIELD_ID).findAll();
            RealmLocalNotificationMapper realmCoachingStatToSynchronizeMapper = new RealmLocalNotificationMapper();
            for (RealmLocalNotification realmCoachingStatToSynchronize : realmResults) {
                LocalNotification localNotification = realmCoachingStatToSynchronizeMapper.map(realmCoachingStatToSynchronize);
                if (localNotification != null)
                    realmToLocalNotificationList.add(localNotification);
            }
            realm.close();
        } catch (Exception e) {
            Timber.e("Could not get local notifications");
        }
        return realmToLocalNotificationList;
    }

    /**
     * Deletes every notification whose when field is below System.currentTimeMillis() at the time
     * of the query. A row equal to that time stays.
     */
    public void deleteOldNotifications() {
        Realm realm;
        try {
            realm = Realm.getDefaultInstance();

            RealmResults<RealmLocalNotification> realmResults =
                    realm.where(RealmLocalNotification.class).lessThan(RealmLocalNotification.FIELD_WHEN, System.currentTimeMillis()).findAll();
            realm.beginTransaction();
            realmResults.deleteAllFromRealm();
            realm.commitTransaction();
            realm.close();
        } catch (Exception e) {
            Timber.e("Impossible to delete old notifications");
        }
    }

    /**
     * The sponsor ids are held in one record. Only the first record is read, and its ids are
     * copied into a new list, which stays empty when nothing is stored.
     */
    @Override
    public List<String> getMultiSponsorToSynchronizeList() {
        List<String> ids = new ArrayList<>();
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();

            RealmSponsorToSynchronize realmSponsorToSynchronize = realm.where(RealmSponsorToSynchronize.class).findFirst();
            RealmSponsorToSynchronizeMapper realmSponsorToSynchronizeMapper = new RealmSponsorToSynchronizeMapper();
            SponsorToSynchronize sponsorToSynchronize = null;
            if (realmSponsorToSynchronize != null) {
                sponsorToSynchronize = realmSponsorToSynchronizeMapper.map(realmSponsorToSynchronize);
            }
            if (sponsorToSynchronize != null && sponsorToSynchronize.ids() != null) {
                ids.addAll(sponsorToSynchronize.ids());
            }
            realm.close();
        } catch (Exception e) {
            Timber.e("Could not getMultiSponsorToSynchronizeList");
        }
        return ids;
    }

    /**
     * Deletes only the first sponsor record, the same one getMultiSponsorToSynchronizeList reads.
     */
    @Override
    public void removeMultiSponsorToSynchronizeList() {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();

            realm.beginTransaction();
            RealmSponsorToSynchronize realmSponsorToSynchronize = realm.where(RealmSponsorToSynchronize.class).findFirst();
            if (realmSponsorToSynchronize != null) {
                realmSponsorToSynchronize.deleteFromRealm();
            }
            realm.commitTransaction();
            realm.close();
        } catch (Exception e) {
            Timber.e("Could not removeMultiSponsorToSynchronizeList");
        }
    }

    /**
     * Maps the given ids to a record and writes it with insertOrUpdate in its own transaction.
     */
    @Override
    public void addMultiSponsorToSynchronizeList(SponsorToSynchronize sponsorToSynchronize) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            RealmSponsorToSynchronizeMapperInverse realmSponsorToSynchronizeMapperInverse = new RealmSponsorToSynchronizeMapperInverse();
            RealmSponsorToSynchronize realmSponsorToSynchronize = realmSponsorToSynchronizeMapperInverse.map(sponsorToSynchronize);
            realm.insertOrUpdate(realmSponsorToSynchronize);
            realm.commitTransaction();
            realm.close();
        } catch (Exception e) {
            Timber.e("Could not add MultiSponsorToSynchronizeList");
        }

    }

    /**
     * Keeps one stats record per member and day: records for that day are deleted before the new
     * one is written. The day is queued for synchronization only after this transaction commits,
     * because addCoachingStatsToSynchronize looks up the stored record. That call sits outside the
     * try, so it also runs when storing failed, and then finds nothing to queue.
     */
    @Override
    public void addCoachingStat(CoachingDayStats coachingDayStats) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            RealmCoachingStatMapperInverse realmCoachingStatMapperInverse = new RealmCoachingStatMapperInverse();

            //Coaching day stats are unique per day don t bother user's local data
            RealmResults<RealmCoachingDayStats> realmResults =
                    realm.where(RealmCoachingDayStats.class)
                            .equalTo("memberId", this.getLoggedMemberId())
                            .equalTo("date", coachingDayStats.getDay()).findAll();

            if (null != realmResults) {
                realmResults.deleteAllFromRealm();
            }

            // The member id is set after mapping, so the stored record always carries the logged
            // member's id, whatever the model held.
            RealmCoachingDayStats realmCoachingDayStats = realmCoachingStatMapperInverse.map(coachingDayStats);
            realmCoachingDayStats.setMemberId(this.getLoggedMemberId());

            realm.insertOrUpdate(realmCoachingDayStats);

            realm.commitTransaction();
            realm.close();
        } catch (Exception e) {
            Timber.e("Could not add CoachingStat ");
        }
        this.addCoachingStatsToSynchronize(coachingDayStats);
    }

    /**
     * Returns the logged member's stats sorted by date, with null mapper results left out.
     */
    @Override
    public List<CoachingDayStats> getCoachingStats() {
        List<CoachingDayStats> coachingDayStatsList = new ArrayList<>();
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();

            RealmResults<RealmCoachingDayStats> realmResults = realm.where(RealmCoachingDayStats.class).equalTo("memberId", this.getLoggedMemberId()).sort("date").findAll();
            RealmCoachingStatMapper realmCoachingStatMapper = new RealmCoachingStatMapper();
            for (RealmCoachingDayStats realmCoachingStat : realmResults) {
                CoachingDayStats coachingDayStats = realmCoachingStatMapper.map(realmCoachingStat);
                if (coachingDayStats != null)
                    coachingDayStatsList.add(coachingDayStats);
            }
            realm.close();
        } catch (Exception e) {
            Timber.e("Could not getCoachingStats");
        }
        return coachingDayStatsList;
    }

    /**
     * Replaces all of the logged member's stats with the given list. The stats sync queue is left
     * untouched, and null mapper results are skipped.
     */
    @Override
    public void storeCoachingStats(List<CoachingDayStats> coachingDayStatsList) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            //Remove all stats stored for user
            realm.where(RealmCoachingDayStats.class).equalTo("memberId", this.getLoggedMemberId()).findAll().deleteAllFromRealm();

            RealmCoachingStatMapperInverse realmCoachingStatMapperInverse = new RealmCoachingStatMapperInverse();
            for (int i = 0, recipesSize = coachingDayStatsList.size(); i < recipesSize; i++) {
                RealmCoachingDayStats realmCoachingDayStats = realmCoachingStatMapperInverse.map(coachingDayStatsList.get(i));
                if (realmCoachingDayStats != null) {
                    realmCoachingDayStats.setMemberId(this.getLoggedMemberId());
                    realm.insertOrUpdate(realmCoachingDayStats);
                }
            }

            realm.commitTransaction();
            realm.close();
        } catch (Exception e) {
            Timber.e("Could not storeCoachingStats");
        }
    }

    /**
     * Links a queue entry to the stored record for that day and the logged member. Nothing is
     * queued when there is no valid stored record.
     */
    @Override
    public void addCoachingStatsToSynchronize(CoachingDayStats coachingDayStats) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();

            RealmCoachingDayStats realmCoachingDayStats = realm.where(RealmCoachingDayStats.class).equalTo("memberId", this.getLoggedMemberId())
                    .equalTo("date", coachingDayStats.getDay()).findFirst();
            if (RealmProgression.isValid(realmCoachingDayStats)) {
                // This call opens and commits its own transaction, so it must run before
                // beginTransaction below. Realm does not allow a transaction to begin while
                // another is open on the same thread. It also leaves at most one queued entry per
                // day.
                this.removeCoachingStatsToSynchronize(coachingDayStats);
                realm.beginTransaction();
                RealmCoachingDayStatsToSynchronize realmCoachingDayStatsToSynchronize = realm.createObject(RealmCoachingDayStatsToSynchronize.class);
                realmCoachingDayStatsToSynchronize.setRealmCoachingStat(realmCoachingDayStats);
                realmCoachingDayStatsToSynchronize.setCreatedAt(new Date());
                realmCoachingDayStatsToSynchronize.setMemberId(this.getLoggedMemberId());
                realm.commitTransaction();
            }
            realm.close();
        } catch (Exception e) {
            Timber.e("Could not add Coaching Stats to Synchronize ");
        }
    }

    /**
     * Returns the member's queued stats, oldest first. An entry whose stats map to null, or to
     * stats already listed by equals, is deleted instead of returned.
     */
    @Override
    public List<CoachingDayStats> getCoachingStatsToSynchronizeList() {
        List<CoachingDayStats> coachingDayStatsList = new ArrayList<>();
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            RealmQuery<RealmCoachingDayStatsToSynchronize> query = realm.where(RealmCoachingDayStatsToSynchronize.class)
                    .equalTo("memberId", this.getLoggedMemberId())
                    .sort("createdAt");
            if (query.count() > 0) {
                RealmResults<RealmCoachingDayStatsToSynchronize> realmResults = query.findAll();

                Mapper<RealmCoachingDayStats, CoachingDayStats> mapper = new RealmCoachingStatMapper();
                for (RealmCoachingDayStatsToSynchronize realmCoachingDayStatsToSynchronize : realmResults) {
                    CoachingDayStats coachingDayStats = mapper.map(realmCoachingDayStatsToSynchronize.getRealmCoachingStat());
                    if (coachingDayStats != null && !coachingDayStatsList.contains(coachingDayStats)) {
                        coachingDayStatsList.add(coachingDayStats);
                    } else {
                        realm.beginTransaction();
                        realmCoachingDayStatsToSynchronize.deleteFromRealm();
                        realm.commitTransaction();
                    }
                }
            }
            realm.close();
        } catch (Exception e) {
            Timber.e("Could not getCoachingStatsToSynchronizeList");
        }
        return coachingDayStatsList;
    }

    /**
     * Removes every queued entry for the member whose linked stats record has the given day.
     */
    @Override
    public void removeCoachingStatsToSynchronize(CoachingDayStats coachingDayStats) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            RealmResults<RealmCoachingDayStatsToSynchronize> realmResults =
                    realm.where(RealmCoachingDayStatsToSynchronize.class)
                            .equalTo("memberId", this.getLoggedMemberId())
                            .equalTo("realmCoachingDayStats.date", coachingDayStats.getDay())
                            .findAll();
            realmResults.deleteAllFromRealm();
            realm.commitTransaction();
            realm.close();
        } catch (Exception e) {
            Timber.e("Could not removeCoachingStatsToSynchronizeList");
        }
    }

    /**
     * Clears the logged member's whole stats queue; entries for other members stay.
     */
    @Override
    public void removeCoachingStatsToSynchronizeList() {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            RealmResults<RealmCoachingDayStatsToSynchronize> realmResults =
                    realm.where(RealmCoachingDayStatsToSynchronize.class)
                            .equalTo("memberId", this.getLoggedMemberId())
                            .findAll();
            realmResults.deleteAllFromRealm();

            realm.commitTransaction();
            realm.close();
        } catch (Exception e) {
            Timber.e("Could not removeCoachingStatsToSynchronizeList");
        }
    }



    /**
     * Deletes progressions, their values and queued progression entries for every user.
     * storeProgression, by contrast, clears only the logged user's rows and rows with no user.
     */
    @Override
    public void deleteAllProgressions() {
        try {
            Realm realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            realm.delete(RealmProgression.class);
            realm.delete(RealmProgressionValue.class);
            realm.delete(RealmProgressionToSynchronize.class);
            realm.commitTransaction();
            realm.close();
        } catch (Exception e){
            Timber.e(e, "Could not deleteAllProgressions");
        }
    }

}
