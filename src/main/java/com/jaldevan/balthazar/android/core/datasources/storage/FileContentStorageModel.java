/*
 * Lists each kind of cached content and pairs the JSON file name it is stored under in the content
 * cache folder with the class of the entities held in that file. FileContentStorage builds file
 * paths from storageFileName and passes the constant itself to FileUtils, and deleteStoredContent
 * walks all values. USER and USER_PARENT both hold FileUser, and SPONSOR and MULTI_SPONSOR_INFO
 * both hold ApiSponsor; each pair is kept apart only by its file name.
 */
package com.jaldevan.balthazar.android.core.datasources.storage;

import com.jaldevan.balthazar.android.core.datasources.network.entities.ApiApplicationDescription;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiCategory;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiJob;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiMedia;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiPost;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiQuestion;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiQuiz;
import com.jaldevan.balthazar.android.core.datasources.network.entities.events.ApiEvent;
import com.jaldevan.balthazar.android.core.datasources.network.entities.forms.ApiSponsorForm;
import com.jaldevan.balthazar.android.core.datasources.network.entities.others.ApiAppConfigurations;
import com.jaldevan.balthazar.android.core.datasources.network.entities.sponsors.ApiSponsor;
import com.jaldevan.balthazar.android.core.datasources.network.entities.stats.ApiCoachingObjective;
import com.jaldevan.balthazar.android.core.datasources.network.entities.user.ApiGoal;
import com.jaldevan.balthazar.android.core.datasources.network.entities.user.ApiMemberLevel;
import com.jaldevan.balthazar.android.core.datasources.storage.files.entities.FileUser;

public enum FileContentStorageModel {

    /**
     * User entries are stored as FileUser rather than an API type, and FileContentStorage converts
     * them with the key-based user mappers.
     */
    USER("loggedUser.json", FileUser.class),

    USER_PARENT("parentUser.json", FileUser.class),

    MEDIA("medias.json", ApiMedia.class),

    CATEGORY("categories.json", ApiCategory.class),

    JOB("jobs.json", ApiJob.class),

    POST("posts.json", ApiPost.class),

    QUESTION("questions.json", ApiQuestion.class),

    QUIZ("quizzes.json", ApiQuiz.class),

    SPONSOR("sponsors.json", ApiSponsor.class),

    MULTI_SPONSOR_INFO("multiSponsorInfos.json", ApiSponsor.class),

    EVENT("events.json", ApiEvent.class),

    APPLICATION_DESCRIPTION("catalogapps.json", ApiApplicationDescription.class),

    GOAL("goals.json", ApiGoal.class),

    LEVELS("levels.json", ApiMemberLevel.class),

    SPONSOR_FORM("sponsorforms.json", ApiSponsorForm.class),

    APP_CONFIGURATION("appconfiguration.json", ApiAppConfigurations.class),

    COACHING_OBJECTIVES("coachingObjectives.json", ApiCoachingObjective.class);

    /**
     * File names must stay unique across constants, because two constants with the same name would
     * read and write one file.
     */
    private final String storageFileName;
    /**
     * Raw Class of the entity type stored in the file, returned by jsonStorageClass().
     */
    private final Class jsonStorageClass;

    FileContentStorageModel(String storageFileName, Class jsonStorageClass) {
        this.storageFileName = storageFileName;
        this.jsonStorageClass = jsonStorageClass;
    }

    public String storageFileName() {
        return storageFileName;
    }

    public Class jsonStorageClass() {
        return jsonStorageClass;
    }
}
