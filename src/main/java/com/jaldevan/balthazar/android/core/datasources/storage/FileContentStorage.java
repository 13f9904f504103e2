/*
 * Caches downloaded content as JSON files under the app's private files directory, one file per
 * FileContentStorageModel constant, and keeps media binaries in sibling folders. Each write hands
 * a list of API entities, together with the target file and module, to FileUtils. Each read loads
 * the API list back through FileUtils and converts it to model objects with a ListMapper wrapped
 * around the matching per-item API mapper. Single objects such as the app configuration and the
 * logged or parent user are stored as one-element lists and read back as their first element. User
 * objects pass through file mappers built with a key taken from shared preferences, and media move
 * from a temporary folder into the permanent one in a separate step.
 */
package com.jaldevan.balthazar.android.core.datasources.storage;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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
import com.jaldevan.balthazar.android.core.datasources.network.mappers.ApiAppConfigurationMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.ApiApplicationDescriptionMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.ApiCategoryMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.ApiMediaMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.ApiPostMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.ApiQuestionMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.ApiQuizMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.events.ApiEventMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.forms.ApiSponsorFormMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.job.ApiJobMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.sponsors.ApiSponsorMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.stats.ApiCoachingObjectiveMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.user.ApiGoalMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.user.ApiMemberLevelMapper;
import com.jaldevan.balthazar.android.core.datasources.storage.files.entities.FileUser;
import com.jaldevan.balthazar.android.core.datasources.storage.files.mappers.FileUserMapper;
import com.jaldevan.balthazar.android.core.datasources.storage.files.mappers.FileUserMapperInverse;
import com.jaldevan.balthazar.android.core.mappers.ListMapper;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.Post;
import com.jaldevan.balthazar.android.core.model.content.Question;
import com.jaldevan.balthazar.android.core.model.content.Quiz;
import com.jaldevan.balthazar.android.core.model.content.job.Job;
import com.jaldevan.balthazar.android.core.model.content.media.Media;
import com.jaldevan.balthazar.android.core.model.events.Event;
import com.jaldevan.balthazar.android.core.model.form.sponsors.SponsorForm;
import com.jaldevan.balthazar.android.core.model.others.AppConfigurations;
import com.jaldevan.balthazar.android.core.model.others.ApplicationDescription;
import com.jaldevan.balthazar.android.core.model.sponsors.Sponsor;
import com.jaldevan.balthazar.android.core.model.stats.CoachingObjective;
import com.jaldevan.balthazar.android.core.model.user.User;
import com.jaldevan.balthazar.android.core.model.user.UserGoal;
import com.jaldevan.balthazar.android.core.model.user.UserLevel;
import com.jaldevan.balthazar.android.core.utils.FileUtils;
import com.jaldevan.balthazar.android.core.utils.SharedPreferencesUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FileContentStorage {

    /**
     * Root folder name below Context.getFilesDir(); every JSON cache file and the medias,
     * mediasTemp and bundle folders live inside it.
     */
    private static final String CONTENT_CACHE_DIRECTORY = "contentCache";

    private final Context context;

    public FileContentStorage(Context context) {
        // Only the application context is kept, so a long-lived instance does not keep an Activity
        // or other short-lived context alive.
        this.context = context.getApplicationContext();
    }

    /**
     * Resolves a module's cache file as <filesDir>/contentCache/<storageFileName>; for example,
     * POST gives contentCache/posts.json.
     */
    private static File getContentCacheFile(Context context, FileContentStorageModel module) {
        File contentCacheDir = getFileDir(context, CONTENT_CACHE_DIRECTORY);
        return new File(contentCacheDir, module.storageFileName());
    }

    private static File getTemporaryMediaFilesDir(Context context) {
        return getFileDir(context, CONTENT_CACHE_DIRECTORY + "/mediasTemp");
    }

    public static File getMediaFilesDir(Context context) {
        return getFileDir(context, CONTENT_CACHE_DIRECTORY + "/medias");
    }

    public static File getBundleFilesDir(Context context) {
        return getFileDir(context, CONTENT_CACHE_DIRECTORY + "/bundle");
    }

    /**
     * Returns <filesDir>/<dirKey> and creates the folder when it is absent. mkdir creates only the
     * last path segment and its result is not checked, so a nested key such as contentCache/medias
     * becomes a real folder only once contentCache exists; the File object is returned in every
     * case.
     */
    @NonNull
    public static File getFileDir(Context context, String dirKey) {
        File dir = new File(context.getFilesDir(), dirKey);
        if (!dir.exists()) {
            dir.mkdir();
        }
        return dir;
    }

    public File getBundleDir() {
        return getBundleFilesDir(context);
    }

    /**
     * JSON CONTENT
     */

    public List<Media> readMediaContentFromFile() {
        return readContentFromFile(FileContentStorageModel.MEDIA, new ApiMediaMapper());
    }

    public void writeMediaContentToFile(List<ApiMedia> mediaList) {
        writeContentToFile(mediaList, FileContentStorageModel.MEDIA);
    }

    /**
     * Builds <medias folder>/<mediaId> and returns that path only when a file already exists
     * there, so a null result means the medium is not on disk.
     */
    @Nullable
    public static String getMediaFilePath(Context context, String mediaId) {
        String mediaFilePath = FileContentStorage.getMediaFilesDir(context) + "/" + mediaId;
        File mediaFile = new File(mediaFilePath);
        return mediaFile.exists() ? mediaFilePath : null;
    }


    public List<Category> readCategoryContentFromFile() {
        return readContentFromFile(FileContentStorageModel.CATEGORY, new ApiCategoryMapper());
    }

    public void writeCategoryContentToFile(List<ApiCategory> apiCategories) {
        writeContentToFile(apiCategories, FileContentStorageModel.CATEGORY);
    }

    /**
     * Jobs, posts, questions, quizzes and events are written through the LoganSquare variant of
     * the JSON writer, while every read, these included, goes through readContentFromFile.
     */
    public void writeJobContentToFile(List<ApiJob> apiJobs) {
        writeJSONContentToFileWithLoganSquare(apiJobs, FileContentStorageModel.JOB);
    }


    public List<Post> readPostContentFromFile() {
        return readContentFromFile(FileContentStorageModel.POST, new ApiPostMapper());
    }

    public void writePostContentToFile(List<ApiPost> apiPostList) {
        writeJSONContentToFileWithLoganSquare(apiPostList, FileContentStorageModel.POST);
    }

    public List<Question> readQuestionContentFromFile() {
        return readContentFromFile(FileContentStorageModel.QUESTION, new ApiQuestionMapper());
    }

    public void writeQuestionContentToFile(List<ApiQuestion> apiQuestionList) {
        writeJSONContentToFileWithLoganSquare(apiQuestionList, FileContentStorageModel.QUESTION);
    }

    public List<Quiz> readQuizContentFromFile() {
        return readContentFromFile(FileContentStorageModel.QUIZ, new ApiQuizMapper());
    }

    public void writeQuizContentToFile(List<ApiQuiz> apiQuizList) {
        writeJSONContentToFileWithLoganSquare(apiQuizList, FileContentStorageModel.QUIZ);
    }

    public List<Sponsor> readSponsorContentFromFile() {
        return readContentFromFile(FileContentStorageModel.SPONSOR, new ApiSponsorMapper());
    }

    /**
     * Uses the same ApiSponsor mapping as readSponsorContentFromFile but reads the separate
     * multiSponsorInfos.json file.
     */
    public List<Sponsor> readMultiSponsorContentFromFile() {
        return readContentFromFile(FileContentStorageModel.MULTI_SPONSOR_INFO, new ApiSponsorMapper());
    }

    public void writeSponsorContentToFile(List<ApiSponsor> sponsorList) {
        writeContentToFile(sponsorList, FileContentStorageModel.SPONSOR);
    }

    public void writeMultiSponsorContentToFile(List<ApiSponsor> sponsorList) {
        writeContentToFile(sponsorList, FileContentStorageModel.MULTI_SPONSOR_INFO);
    }

    public List<Event> readEventContentFromFile() {
        return readContentFromFile(FileContentStorageModel.EVENT, new ApiEventMapper());
    }

    public void writeEventContentToFile(List<ApiEvent> eventList) {
        writeJSONContentToFileWithLoganSquare(eventList, FileContentStorageModel.EVENT);
    }

    public List<ApplicationDescription> readApplicationContentFromFile() {
        return readContentFromFile(FileContentStorageModel.APPLICATION_DESCRIPTION, new ApiApplicationDescriptionMapper());
    }

    public void writeApplicationContentToFile(List<ApiApplicationDescription> applicationDescriptionList) {
        writeContentToFile(applicationDescriptionList, FileContentStorageModel.APPLICATION_DESCRIPTION);
    }

    public List<UserGoal> readGoalContentFromFile() {
        return readContentFromFile(FileContentStorageModel.GOAL, new ApiGoalMapper());
    }

    public void writeGoalContentToFile(List<ApiGoal> goalList) {
        writeContentToFile(goalList, FileContentStorageModel.GOAL);
    }

    public List<UserLevel> readMemberLevelContentFromFile() {
        return readContentFromFile(FileContentStorageModel.LEVELS, new ApiMemberLevelMapper());
    }

    public void writeMemberLevelsContentToFile(List<ApiMemberLevel> levelList) {
        writeContentToFile(levelList, FileContentStorageModel.LEVELS);
    }

    public List<SponsorForm> readSponsorFormContentFromFile() {
        return readContentFromFile(FileContentStorageModel.SPONSOR_FORM, new ApiSponsorFormMapper());
    }

    public void writeSponsorFormContentToFile(List<ApiSponsorForm> sponsorFormList) {
        writeContentToFile(sponsorFormList, FileContentStorageModel.SPONSOR_FORM);
    }

    public List<Job> readJobContentFromFile() {
        return readContentFromFile(FileContentStorageModel.JOB, new ApiJobMapper());
    }

    public AppConfigurations readAppConfigurationFromFile() {
        List<AppConfigurations> configurations = readContentFromFile(FileContentStorageModel.APP_CONFIGURATION, new ApiAppConfigurationMapper());
        // The configuration is stored as a one-element list; this returns its first element, or
        // null when the read yields null or an empty list.
        return configurations != null && !configurations.isEmpty() ? configurations.get(0) : null;
    }

    public void writeAppConfigurationToFile(ApiAppConfigurations appConfiguration) {
        // Wraps the single configuration in a one-element list so it can go through the list-based
        // writer; readAppConfigurationFromFile unwraps it again.
        writeContentToFile(Collections.singletonList(appConfiguration), FileContentStorageModel.APP_CONFIGURATION);
    }

    public List<CoachingObjective> readCoachingObjective() {
        return readContentFromFile(FileContentStorageModel.COACHING_OBJECTIVES, new ApiCoachingObjectiveMapper());
    }

    public void writeCoachingObjectiveToFile(List<ApiCoachingObjective> apiCoachingObjectives) {
        writeContentToFile(apiCoachingObjectives, FileContentStorageModel.COACHING_OBJECTIVES);
    }

    /**
     * Template method to read json content from a file
     *
     * @param module        : one of the content templates
     * @param mapApiToModel : a mapper from API to Model
     * @param <API>         : the API entity
     * @param <MODEL>       : the model the api entity will be mapped into
     * @return the list with the given model
     */
    private <API, MODEL> List<MODEL> readContentFromFile(FileContentStorageModel module, Mapper<API, MODEL> mapApiToModel) {
        File contentCacheFile = getContentCacheFile(context, module);

        // FileUtils receives the module as well as the file and returns the entries as API
        // entities of the caller's chosen type.
        List<API> apiList = FileUtils.readJsonContentFile(context, contentCacheFile, module);

        // Wraps the per-item mapper so the whole API list is converted into models in one call.
        ListMapper<API, MODEL> mapper = new ListMapper<>(mapApiToModel);
        return mapper.map(apiList);
    }

    /**
     * Template method to write json content in a file
     *
     * @param modelList : a list of API entities to write
     * @param module    : one of the content templates
     * @param <API>     : the API entity that will be written in a file
     */
    private <API> void writeContentToFile(List<API> modelList, FileContentStorageModel module) {
        File contentCacheFile = getContentCacheFile(context, module);

        FileUtils.writeJsonContentFile(context, contentCacheFile, module, modelList);
    }

    /**
     * Targets the same file as writeContentToFile and differs only in the FileUtils writer it
     * calls; files written here are read back by the same readContentFromFile as the others.
     */
    private <API> void writeJSONContentToFileWithLoganSquare(List<API> modelList, FileContentStorageModel module) {
        File contentCacheFile = getContentCacheFile(context, module);

        FileUtils.writeJsonContentFileFasterWithLoganSquare(context, contentCacheFile, module, modelList);
    }

    /**
     * Deletes every cached content file except the logged user, the parent user and the app
     * configuration, so these survive a content reset. The loop covers all enum values, so any
     * constant added to FileContentStorageModel is deleted here unless it is added to this
     * exclusion. Media files and the bundle folder are left untouched.
     */
    public void deleteStoredContent() {
        for (FileContentStorageModel contentType : FileContentStorageModel.values()) {
            if (!FileContentStorageModel.USER_PARENT.equals(contentType)
                    && !FileContentStorageModel.USER.equals(contentType)
                    && !FileContentStorageModel.APP_CONFIGURATION.equals(contentType)) {
                FileUtils.deleteJsonContentFile(getContentCacheFile(context, contentType));
            }
        }
    }

    /**
     * MEDIA FILES
     */
    public File getMediumFile(Media media) {
        // A null medium gives null rather than a path.
        if (media == null) {
            return null;
        }

        File mediaFilesDir = getMediaFilesDir(context);
        // The path is <medias folder>/<media id>; unlike getMediaFilePath, this does not check
        // whether the file exists.
        return new File(mediaFilesDir, media.id());
    }

    /**
     * Uses the same naming as getMediumFile but inside mediasTemp, and has no null check, so media
     * must be non-null.
     */
    public File getTemporaryMediumFile(Media media) {
        File tempMediaFilesDir = getTemporaryMediaFilesDir(context);
        return new File(tempMediaFilesDir, media.id());
    }

    /**
     * Clears mediasTemp through FileUtils.deleteFilesInDir; the permanent medias folder is not
     * touched.
     */
    public void deleteTemporaryMediaFiles() {
        FileUtils.deleteFilesInDir(getTemporaryMediaFilesDir(context));
    }

    public void deleteMediaFiles() {
        FileUtils.deleteFilesInDir(getMediaFilesDir(context));
    }

    /**
     * Moves each file from mediasTemp into medias under the same name, which makes it reachable
     * through getMediumFile and getMediaFilePath.
     */
    public void storeTemporaryFilesAsMedia() {
        File mediaFilesDir = getMediaFilesDir(context);
        File tempMediaFilesDir = getTemporaryMediaFilesDir(context);
        File[] tempMediaFiles = tempMediaFilesDir.listFiles();
        // listFiles returns null when the temporary folder cannot be listed, for example when it
        // is not a directory; in that case nothing moves.
        if (tempMediaFiles == null) {
            return;
        }
        for (File file : tempMediaFiles) {
            // If a rename fails, that file stays in mediasTemp and the loop carries on with the
            // next file.
            file.renameTo(new File(mediaFilesDir, file.getName()));
        }
    }

    /**
     * CONNECTED USER
     */
    public User readLoggedUser() {
        // The mapper is built with the key from EncryptionUtils.getGeneratedKey over the app's
        // shared preferences, and writeLoggedUser builds its inverse mapper from the same call. A
        // file is therefore read with the same key it was written with, as long as that call keeps
        // returning the same key.
        FileUserMapper mapper = new FileUserMapper(EncryptionUtils.getGeneratedKey(SharedPreferencesUtils.getSharedPreferences(context)));
        List<User> userList = readContentFromFile(FileContentStorageModel.USER, mapper);
        // The file holds a one-element list; its first entry is the user, and a null or empty list
        // means there is no logged user.
        if (userList != null && userList.size() > 0) {
            return userList.get(0);
        }
        return null;
    }

    public void writeLoggedUser(User user) {
        List<FileUser> fileUserList = new ArrayList<>(1);

        FileUserMapperInverse mapper = new FileUserMapperInverse(EncryptionUtils.getGeneratedKey(SharedPreferencesUtils.getSharedPreferences(context)));
        // Converts the model into a FileUser with the key-bearing inverse mapper, then stores it
        // as the only element of the list written to loggedUser.json.
        FileUser fileUser = mapper.map(user);
        fileUserList.add(fileUser);

        writeContentToFile(fileUserList, FileContentStorageModel.USER);
    }

    public void deleteLoggedUser() {
        // Deletes only loggedUser.json; deleteStoredContent skips this file, so within this class
        // it is removed only here.
        FileUtils.deleteJsonContentFile(getContentCacheFile(context, FileContentStorageModel.USER));
    }

    /**
     * PARENT USER
     */
    public User readParentUser() {
        // Mirrors readLoggedUser over parentUser.json with the same key-based mapper, returning
        // the first entry or null.
        FileUserMapper mapper = new FileUserMapper(EncryptionUtils.getGeneratedKey(SharedPreferencesUtils.getSharedPreferences(context)));
        List<User> userList = readContentFromFile(FileContentStorageModel.USER_PARENT, mapper);
        if (userList != null && userList.size() > 0) {
            return userList.get(0);
        }
        return null;
    }

    /**
     * Mirrors writeLoggedUser but writes parentUser.json, so a parent user and a logged user can
     * be stored at the same time.
     */
    public void writeParentUser(User user) {
        List<FileUser> fileUserList = new ArrayList<>(1);

        FileUserMapperInverse mapper = new FileUserMapperInverse(EncryptionUtils.getGeneratedKey(SharedPreferencesUtils.getSharedPreferences(context)));
        FileUser fileUser = mapper.map(user);
        fileUserList.add(fileUser);

        writeContentToFile(fileUserList, FileContentStorageModel.USER_PARENT);
    }

    public void deleteParentUser() {
        // Deletes only parentUser.json; the logged user file stays.
        FileUtils.deleteJsonContentFile(getContentCacheFile(context, FileContentStorageModel.USER_PARENT));
    }

}
