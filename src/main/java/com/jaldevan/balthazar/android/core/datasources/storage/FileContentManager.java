/*
 * Keeps the app's downloaded content in memory, backed by a file store. Most store methods replace
 * an id-keyed HashMap cache, or drop a list cache, and then write the same items through
 * FileContentStorage, converted back to their API form by inverse mappers. Read methods mostly
 * load lazily: they read the file only when the cache is null, and for some types also when it is
 * empty, then answer lookups from the map. Categories are read once in the constructor and never
 * reloaded lazily, so category lookups and the tree walks built on them depend on that load or a
 * later storeCategoryList. On top of the caches, the class resolves ContentChild references (an id
 * plus a type) into content objects to answer questions about the content tree, such as counts,
 * course and quiz availability, and job test questions.
 */
package com.jaldevan.balthazar.android.core.datasources.storage;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiQuestion;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiQuiz;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.ApiAppConfigurationInverseMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.ApiApplicationDescriptionInverseMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.ApiCategoryInverseMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.ApiMediaInverseMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.ApiPostInverseMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.ApiQuestionInverseMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.ApiQuestionMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.ApiQuizInverseMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.ApiQuizMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.events.ApiEventMapperInverse;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.forms.ApiSponsorFormMapperInverse;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.job.ApiJobInverseMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.sponsors.ApiSponsorInverseMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.stats.ApiCoachingObjectiveInverseMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.user.ApiGoalInverseMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.user.ApiMemberLevelInverseMapper;
import com.jaldevan.balthazar.android.core.mappers.ListMapper;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.Content;
import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.ContentChildType;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.core.model.content.Post;
import com.jaldevan.balthazar.android.core.model.content.Question;
import com.jaldevan.balthazar.android.core.model.content.Quiz;
import com.jaldevan.balthazar.android.core.model.content.favorite.Favorite;
import com.jaldevan.balthazar.android.core.model.content.job.Job;
import com.jaldevan.balthazar.android.core.model.content.job.Skill;
import com.jaldevan.balthazar.android.core.model.content.media.Media;
import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile;
import com.jaldevan.balthazar.android.core.model.content.podcast.Podcast;
import com.jaldevan.balthazar.android.core.model.events.Event;
import com.jaldevan.balthazar.android.core.model.form.sponsors.SponsorForm;
import com.jaldevan.balthazar.android.core.model.others.AppConfigurations;
import com.jaldevan.balthazar.android.core.model.others.ApplicationDescription;
import com.jaldevan.balthazar.android.core.model.sponsors.Sponsor;
import com.jaldevan.balthazar.android.core.model.stats.CoachingObjective;
import com.jaldevan.balthazar.android.core.model.user.UserGoal;
import com.jaldevan.balthazar.android.core.model.user.UserLevel;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every cache field below starts null except categories, which the constructor fills before the
 * single shared instance is published.
 */
public class FileContentManager implements IStaticContentManager {

    /**
     * The file layer every read and write goes through. It is fixed at construction, so it is
     * always the storage passed to the first getInstance call.
     */
    private final FileContentStorage contentStorage;
    /**
     * Id-keyed caches, one per content type. Null means not yet loaded, and each write*ListIntoMap
     * call replaces the whole map rather than merging into it.
     */
    private Map<String, Media> medias;
    private Map<String, Category> categories;
    private Map<String, Post> posts;
    private Map<String, Question> questions;
    private Map<String, Quiz> quizzes;
    private Map<String, Sponsor> sponsors;
    private Map<String, Event> events;
    private Map<String, ApplicationDescription> applications;
    private Map<String, SponsorForm> sponsorForms;
    private Map<String, Job> jobs;

    /**
     * List caches for goals, levels and coaching objectives, plus the configuration object. Their
     * store methods set them to null so the next getter rereads the file.
     */
    private List<UserGoal> userGoalList;
    private List<UserLevel> userLevelList;
    private List<CoachingObjective> coachingObjectiveList;
    private AppConfigurations appConfigurations;

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile FileContentManager instance;

    /**
     * Returns the one shared instance. The storage argument matters only on the first call; later
     * calls return the existing object and ignore it. The null check is repeated inside the lock
     * so that two threads racing past the first check still build only one instance.
     */
    public static FileContentManager getInstance(@NonNull FileContentStorage contentStorage) {
        if (instance == null) {
            synchronized (FileContentManager.class) {
                if (instance == null) {
                    // Built in a local first and assigned to the field only after the constructor,
                    // including its category file read, has returned.
                    FileContentManager instanceToInit;
                    instanceToInit = new FileContentManager(contentStorage);
                    instance = instanceToInit;
                }
            }
        }
        return instance;
    }

    /**
     * Reads the category file eagerly, because no category getter loads lazily; until this
     * returns, categories is null.
     */
    private FileContentManager(@NonNull FileContentStorage contentStorage) {
        this.contentStorage = contentStorage;
        writeCategoryListIntoMap(this.contentStorage.readCategoryContentFromFile());
    }

    @Override
    public boolean hasStoredContent() {
        // Returns false unconditionally, without looking at the caches or at the storage.
        return false;
    }

    /**
     * Replaces the media cache with a new map sized to the list. Entries are keyed by id, so when
     * two media share an id the later one in the list wins. The other write*ListIntoMap helpers
     * follow the same pattern.
     */
    private void writeMediaListIntoMap(List<Media> mediaList) {
        int size = mediaList.size();
        medias = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            Media media = mediaList.get(i);
            medias.put(media.id(), media);
        }
    }

    /**
     * Called only from the constructor and storeCategoryList, the two places the category cache is
     * ever set.
     */
    private void writeCategoryListIntoMap(List<Category> categoryList) {
        int size = categoryList.size();
        categories = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            Category category = categoryList.get(i);
            categories.put(category.id(), category);
        }
    }

    private void writePostListIntoMap(List<Post> postList) {
        int size = postList.size();
        posts = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            Post post = postList.get(i);
            posts.put(post.id(), post);
        }
    }

    private void writeQuestionListIntoMap(List<Question> questionList) {
        int size = questionList.size();
        questions = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            Question question = questionList.get(i);
            questions.put(question.id(), question);
        }
    }

    private void writeQuizListIntoMap(List<Quiz> quizList) {
        int size = quizList.size();
        quizzes = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            Quiz quiz = quizList.get(i);
            quizzes.put(quiz.id(), quiz);
        }
    }

    private void writeSponsorListIntoMap(List<Sponsor> sponsorList) {
        int size = sponsorList.size();
        sponsors = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            Sponsor sponsor = sponsorList.get(i);
            sponsors.put(sponsor.id(), sponsor);
        }
    }

    private void writeEventListIntoMap(List<Event> eventList) {
        int size = eventList.size();
        this.events = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            Event event = eventList.get(i);
            this.events.put(event.id(), event);
        }
    }

    private void writeApplicationListIntoMap(List<ApplicationDescription> applicationList) {
        int size = applicationList.size();
        applications = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            ApplicationDescription application = applicationList.get(i);
            applications.put(application.id(), application);
        }
    }

    /**
     * Unlike the other helpers, skips null entries in the list instead of dereferencing them.
     */
    private void writeSponsorFormListIntoMap(List<SponsorForm> sponsorFormList) {
        int size = sponsorFormList.size();
        sponsorForms = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            SponsorForm sponsorForm = sponsorFormList.get(i);
            if (sponsorForm != null) {
                sponsorForms.put(sponsorForm.id(), sponsorForm);
            }
        }
    }

    /**
     * Updates the cache before writing, so lookups see the new media at once. The inverse mapper
     * turns each Media back into its API form for the file, and the raw List type carries that
     * mapped list into the storage call.
     */
    @Override
    public void storeMediaList(List<Media> mediaList) {
        writeMediaListIntoMap(mediaList);
        List apiMediaList = new ListMapper<>(new ApiMediaInverseMapper()).map(mediaList);
        contentStorage.writeMediaContentToFile(apiMediaList);
    }

    /**
     * Loads the media file on first use, then copies the map values into a new list. The order
     * follows HashMap iteration, not the order the media were stored in, and changing the returned
     * list does not touch the cache.
     */
    @Override
    public List<Media> getStoredMedias() {
        List<Media> medias = new ArrayList<>();
        if (this.medias == null) {
            List<Media> mediaList = contentStorage.readMediaContentFromFile();
            writeMediaListIntoMap(mediaList);
        }
        if (this.medias != null) {
            for (Map.Entry<String, Media> entry : this.medias.entrySet()) {
                medias.add(entry.getValue());
            }
        }
        return medias;
    }

    /**
     * Loads the media cache lazily, as getStoredMedias does; an unknown id gives null.
     */
    @Override
    public Media getMedium(String mediumId) {
        if (this.medias == null) {
            List<Media> mediaList = contentStorage.readMediaContentFromFile();
            writeMediaListIntoMap(mediaList);
        }
        return this.medias.get(mediumId);
    }

    @Override
    public File getMediumFile(Media media) {
        return contentStorage.getMediumFile(media);
    }

    /**
     * Pairs a media item with its file from the storage; a null media gives null rather than a
     * pair.
     */
    @Override
    public MediaWithFile getMediumWithFile(Media media) {
        if (media == null) {
            return null;
        }
        return MediaWithFile.create(media, getMediumFile(media));
    }

    /**
     * Keeps the input order and size, so a null element in the list yields a null entry. A null
     * list gives an empty list.
     */
    @Override
    public List<MediaWithFile> getMediaWithFileList(List<Media> mediaList) {
        List<MediaWithFile> mediaWithFileList = new ArrayList<>();
        if (mediaList != null) {
            for (int i = 0, size = mediaList.size(); i < size; i++) {
                mediaWithFileList.add(getMediumWithFile(mediaList.get(i)));
            }
        }
        return mediaWithFileList;
    }

    @Override
    public void deleteMediaFiles() {
        contentStorage.deleteMediaFiles();
    }

    @Override
    public File getTemporaryMediumFile(Media media) {
        return contentStorage.getTemporaryMediumFile(media);
    }

    @Override
    public void deleteTemporaryMediaFiles() {
        contentStorage.deleteTemporaryMediaFiles();
    }

    @Override
    public void storeTemporaryFilesAsMedia() {
        contentStorage.storeTemporaryFilesAsMedia();
    }

    @Override
    public void storeCategoryList(List<Category> categoryList) {
        writeCategoryListIntoMap(categoryList);
        List apiCategoryList = new ListMapper<>(new ApiCategoryInverseMapper()).map(categoryList);
        contentStorage.writeCategoryContentToFile(apiCategoryList);
    }

    /**
     * Unlike getStoredMedias, this does not read the file when the cache is null; it returns an
     * empty list instead.
     */
    @Override
    public List<Category> getStoredCategories() {
        List<Category> categories = new ArrayList<>();
        if (this.categories != null) {
            for (Map.Entry<String, Category> entry: this.categories.entrySet()) {
                categories.add(entry.getValue());
            }
        }
        return categories;
    }

    @Override
    public Category getMenuCategory() {
        return getFirstCategoryForContentType(ContentType.MENU);
    }

    @Override
    public Category getCategory(String categoryId) {
        // No lazy load here: the result is null while the cache is null, and also for ids that are
        // not present.
        if (categories == null) {
            return null;
        }
        return categories.get(categoryId);
    }

    @Override
    public Category getCategoryByTitle(String categoryTitle, ContentType contentType) {
        // Matches case-insensitively on a title prefix and requires the given content type. For
        // example, a search for "math" matches a category titled "Mathematics" of that type. When
        // several categories match, the first one met in HashMap iteration order is returned,
        // which is not the order they were stored in.
        if (categories == null || categoryTitle == null) {
            return null;
        }
        for (Category category : categories.values()) {
            if (category != null && category.title() != null
                    && category.title().toLowerCase().startsWith(categoryTitle.toLowerCase())
                    && contentType == category.contentType()) {
                return category;
            }
        }
        return null;
    }

    /**
     * Resolves each podcast's contextId to a category and drops podcasts whose category is
     * unknown. The result has one entry per resolved podcast, so two podcasts in the same category
     * give that category twice.
     */
    @Override
    public List<Category> getPodcastCategories(List<Podcast> podcastList) {
        if (podcastList == null || podcastList.isEmpty()) return new ArrayList<>();
        List<Category> podcastCategoryList = new ArrayList<>();
        for (Podcast podcast : podcastList) {
            Category category = getCategory(podcast.contextId());
            if (category != null) {
                podcastCategoryList.add(category);
            }
        }
        return podcastCategoryList;
    }

    /**
     * Uses the same resolution as getPodcastCategories but keeps each podcast paired with its
     * category; podcasts without a known category are left out.
     */
    @Override
    public List<Pair<Podcast, Category>> getPodcastAndCategories(List<Podcast> podcastList) {
        if (podcastList == null || podcastList.isEmpty()) return new ArrayList<>();
        List<Pair<Podcast, Category>> podcastList2 = new ArrayList<>();
        for (Podcast podcast : podcastList) {
            Category category = getCategory(podcast.contextId());
            if (category != null) {
                podcastList2.add(new Pair<>(podcast, category));
            }
        }
        return podcastList2;
    }

    /**
     * Maps favorites to categories by contextId, skipping ids that do not resolve and keeping
     * duplicates.
     */
    @Override
    public List<Category> getFavoriteCategories(List<Favorite> favoriteList) {
        if (favoriteList == null || favoriteList.isEmpty()) return new ArrayList<>();
        List<Category> favoriteCategoryList = new ArrayList<>();
        for (Favorite favorite : favoriteList) {
            Category category = getCategory(favorite.contextId());
            if (category != null) {
                favoriteCategoryList.add(category);
            }
        }
        return favoriteCategoryList;
    }

    /**
     * True only for CHAPTER categories that have at least one direct POST child with textToSpeech
     * set. Posts inside sub-categories are not checked.
     */
    @Override
    public boolean canBePodcasted(Category category) {
        if (category.contentType() != ContentType.CHAPTER) {
            return false;
        }
        List<Post> postChildren = getCategoryPostChildren(category);
        for (Post post : postChildren) {
            if (post.textToSpeech()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tries each child type in array order and stops at the first that yields a parent, so the
     * array order sets the priority. An empty array gives null.
     */
    @Override
    public Content getContentParent(String postId, ContentChildType[] availableContentTypes) {
        Content parent = null;
        for (int i = 0; i < availableContentTypes.length; i++) {
            parent = getContentParent(postId, availableContentTypes[i]);
            if (parent != null) {
                break;
            }
        }
        return parent;
    }

    @Override
    @Nullable
    public Content getContentParent(String contentId, ContentChildType contentType) {
        if (contentId == null) {
            return null;
        }

        Content parentContent = null;
        switch (contentType) {
            case POST:
                parentContent = getPostParent(contentId);
                break;
            case QUIZ:
                parentContent = getQuizParent(contentId);
                break;
            case QUESTION:
                parentContent = getQuestionParent(contentId);
                break;
            case CATEGORY:
                parentContent = getCategoryParent(contentId);
                break;
        }
        return parentContent;
    }

    @Nullable
    private Content getQuestionParent(@Nullable String contentId) {
        Question question = getQuestion(contentId);
        if (question != null) {
            return getAvailableParent(question.linkedParentsList());
        }
        return null;
    }

    /**
     * Resolves every POST or CATEGORY parent reference of the category, in list order; references
     * of other types are skipped. An unknown category, or one with no parent references, gives an
     * immutable empty list, while the found case returns a new ArrayList.
     */
    @Override
    public List<Content> getCategoryParents(@Nullable String categoryId) {
        Category category = getCategory(categoryId);
        if (category != null) {
            List<Content> parents = new ArrayList<>();
            List<ContentChild> parentListRef = category.linkedParentsList();
            if (parentListRef != null && !parentListRef.isEmpty()) {
                for (ContentChild parentRef : parentListRef) {
                    Content parent;
                    switch (parentRef.type()) {
                        case POST:
                            parent = getPost(parentRef.id());
                            parents.add(parent);
                            break;
                        case CATEGORY:
                            parent = getCategory(parentRef.id());
                            parents.add(parent);
                            break;
                    }
                }
                return parents;
            }
        }
        return Collections.emptyList();
    }

    @Nullable
    private Content getCategoryParent(@Nullable String contentId) {
        Category category = getCategory(contentId);
        if (category != null) {
            return getAvailableParent(category.linkedParentsList());
        }
        return null;
    }

    @Nullable
    private Content getQuizParent(@Nullable String contentId) {
        Quiz quiz = getQuiz(contentId);
        if (quiz != null) {
            return getAvailableParent(quiz.linkedParentsList());
        }
        return null;
    }

    @Nullable
    private Content getPostParent(@Nullable String postId) {
        Post post = getPost(postId);
        if (post != null) {
            return getAvailableParent(post.linkedParentsList());
        }
        return null;
    }

    /**
     * Walks the parent references in order and returns the first one that resolves to a stored
     * post or category. References of other types, and ids missing from the caches, are passed
     * over. For references [QUIZ q1, POST p9, CATEGORY c2] with p9 stored, p9 is returned and c2
     * is never looked up.
     */
    private Content getAvailableParent(List<ContentChild> parentListRef) {
        if (parentListRef == null || parentListRef.size() <= 0) {
            return null;
        }

        Content parent = null;
        for (ContentChild parentRef : parentListRef) {
            switch (parentRef.type()) {
                case POST:
                    parent = getPost(parentRef.id());
                    break;
                case CATEGORY:
                    parent = getCategory(parentRef.id());
                    break;
                default:
                    parent = null;
                    break;
            }
            if (parent != null) {
                break;
            }
        }

        return parent;
    }

    @NonNull
    private List<Post> getCategoryPostChildren(@NonNull Category category) {
        List<Post> postChildList = new ArrayList<>();
        for (ContentChild child : category.childList()) {
            if (child.type() != ContentChildType.POST) {
                continue;
            }
            Post post = getPost(child.id());
            if (post != null) {
                postChildList.add(post);
            }
        }
        return postChildList;
    }

    @Override
    @NonNull
    public List<Content> getCategoryChildren(Category category, EnumSet<ContentChildType> childTypes) {
        List<Content> categoryChildren = new ArrayList<>();
        if (category != null) {
            List<ContentChild> categoryChildrenRefs = category.childList();
            for (int i = 0, size = categoryChildrenRefs.size(); i < size; i++) {
                ContentChild childRef = categoryChildrenRefs.get(i);
                ContentChildType type = childRef.type();
                Content child = null;
                if (childTypes.contains(type)) {
                    String childId = childRef.id();
                    switch (type) {
                        case POST:
                            child = getPost(childId);
                            break;
                        case QUIZ:
                            child = getQuiz(childId);
                            break;
                        case QUESTION:
                            child = getQuestion(childId);
                            break;
                        case CATEGORY:
                            child = getCategory(childId);
                            break;
                        case SPONSOR:
                            child = getSponsor(childId);
                            break;
                        case EVENT:
                            child = getEvent(childId);
                            break;
                        case CATALOG_APPLICATION:
                            child = getApplicationDescription(childId);
                            break;
                    }
                    if (child != null) {
                        categoryChildren.add(child);
                    }
                }
            }
        }

        return categoryChildren;
    }


    @Override
    public List<Category> getCategoriesInMenu() {
        Category menuCategory = getFirstCategoryForContentType(ContentType.MENU);
        List<Content> children = getCategoryChildren(menuCategory, EnumSet.of(ContentChildType.CATEGORY));
        // The cast holds because only CATEGORY children are requested, and those come from
        // getCategory. With no MENU category, getCategoryChildren receives null and the result is
        // empty.
        return (List<Category>) (List<?>) children;
    }

    @Override
    public Pair<Boolean, Boolean> areCourseAndQuizAvailableInDiscipline(Category disciplineCategory) {
        boolean courseAvailable = false;
        boolean quizAvailable = false;

        List<Content> disciplineChildren = getCategoryChildren(disciplineCategory, EnumSet.allOf(ContentChildType.class));
        for (int i = 0, size = disciplineChildren.size(); i < size; i++) {
            Content child = disciplineChildren.get(i);
            if (child instanceof Category) {
                Pair<Boolean, Boolean> parentCategoryResult = areCourseAndQuizAvailableInDiscipline((Category) child);
                // A sub-category's results are OR-ed in, so one true anywhere in the subtree is
                // enough.
                courseAvailable = courseAvailable || parentCategoryResult.first;
                quizAvailable = quizAvailable || parentCategoryResult.second;
            } else if (child instanceof Post) {
                courseAvailable = true;
            } else if (child instanceof Question) {
                quizAvailable = true;
            } else if (child instanceof Quiz && ((Quiz) child).questionList().size() > 0) {
                quizAvailable = true;
            }

            if (courseAvailable && quizAvailable) {
                break;
            }
        }
        return new Pair<>(courseAvailable, quizAvailable);
    }

    @Override
    public boolean isAnnalsAvailableInDiscipline(Category disciplineCategory) {
        boolean annalsAvailable = false;
        List<Content> disciplineChildren = getCategoryChildren(disciplineCategory, EnumSet.allOf(ContentChildType.class));
        for (int i = 0, size = disciplineChildren.size(); i < size; i++) {
            Content child = disciplineChildren.get(i);
            if (child instanceof Category && ContentType.ANNALS == ((Category) child).contentType()) {
                annalsAvailable = true;
            }
        }
        return annalsAvailable;
    }

    @Override
    public void storePostList(List<Post> postList) {
        writePostListIntoMap(postList);
        List apiPostList = new ListMapper<>(new ApiPostInverseMapper()).map(postList);
        contentStorage.writePostContentToFile(apiPostList);
    }

    @Override
    public List<Post> getStoredPosts() {
        List<Post> posts = new ArrayList<>();
        if (this.posts == null) {
            List<Post> postList = contentStorage.readPostContentFromFile();
            writePostListIntoMap(postList);
        }
        if (this.posts != null) {
            for (Map.Entry<String, Post> entry : this.posts.entrySet()) {
                posts.add(entry.getValue());
            }
        }
        return posts;
    }

    @Override
    public Post getPost(String postId) {
        if (posts == null) {
            List<Post> postList = contentStorage.readPostContentFromFile();
            writePostListIntoMap(postList);
        }
        return posts.get(postId);
    }

    @Override
    public void storeQuestionList(List<Question> questionList) {
        writeQuestionListIntoMap(questionList);
        List<ApiQuestion> apiQuestionList = new ListMapper<>(new ApiQuestionInverseMapper()).map(questionList);
        contentStorage.writeQuestionContentToFile(apiQuestionList);
    }

    @Override
    public void storeApiQuestionList(List<ApiQuestion> apiQuestionList) {
        contentStorage.writeQuestionContentToFile(apiQuestionList);

        if (apiQuestionList != null) {
            questions = new HashMap<>(apiQuestionList.size());
            ApiQuestionMapper mapper = new ApiQuestionMapper();
            for (int i = 0, size = apiQuestionList.size(); i < size; i++) {
                Question question = mapper.map(apiQuestionList.get(i));
                questions.put(question.id(), question);
            }
        }
    }

    @Override
    public Question getQuestion(String questionId) {
        if (questions == null) {
            List<Question> questionList = contentStorage.readQuestionContentFromFile();
            writeQuestionListIntoMap(questionList);
        }
        return questions.get(questionId);
    }

    @Override
    public void storeApiQuizList(List<ApiQuiz> apiQuizList) {
        if (apiQuizList != null) {
            List<ApiQuestion> apiQuestionList = getApiQuestionListFromQuizzes(apiQuizList);
            storeApiQuestionList(apiQuestionList);

            quizzes = new HashMap<>(apiQuizList.size());
            ApiQuizMapper mapper = new ApiQuizMapper();
            for (int i = 0, size = apiQuizList.size(); i < size; i++) {
                Quiz quiz = mapper.map(apiQuizList.get(i));
                quizzes.put(quiz.id(), quiz);
            }
            storeQuizList(new ArrayList<>(quizzes.values()));
        }
    }

    /**
     * Collects embedded questions across all quizzes, de-duplicated by id; when two quizzes carry
     * the same question id, the one from the later quiz is kept. The result order follows HashMap
     * iteration.
     */
    private List<ApiQuestion> getApiQuestionListFromQuizzes(List<ApiQuiz> apiQuizList) {
        Map<String, ApiQuestion> questionMap = new HashMap<>();
        if (apiQuizList != null) {
            for (ApiQuiz quiz : apiQuizList) {
                if (quiz.questions != null) {
                    for (ApiQuestion question : quiz.questions) {
                        questionMap.put(question.id, question);
                    }
                }
            }
        }
        return new ArrayList<>(questionMap.values());
    }

    @Override
    public void storeQuizList(List<Quiz> quizList) {
        writeQuizListIntoMap(quizList);
        List<ApiQuiz> apiQuizList = new ListMapper<>(new ApiQuizInverseMapper()).map(quizList);
        contentStorage.writeQuizContentToFile(apiQuizList);
    }

    @Override
    public Quiz getQuiz(String quizId) {
        if (quizzes == null) {
            List<Quiz> quizList = contentStorage.readQuizContentFromFile();
            writeQuizListIntoMap(quizList);
        }
        return quizzes.get(quizId);
    }

    @Override
    public void storeSponsorList(List<Sponsor> sponsorList) {
        writeSponsorListIntoMap(sponsorList);
        List apiSponsorList = new ListMapper<>(new ApiSponsorInverseMapper()).map(sponsorList);
        contentStorage.writeSponsorContentToFile(apiSponsorList);

        // reload map from file
        List<Sponsor> sponsors = contentStorage.readSponsorContentFromFile();
        writeSponsorListIntoMap(sponsors);
    }

    @Override
    public void storeMultiSponsorList(List<Sponsor> sponsorList) {
        List apiSponsorList = new ListMapper<>(new ApiSponsorInverseMapper()).map(sponsorList);
        contentStorage.writeMultiSponsorContentToFile(apiSponsorList);
    }

    @Override
    public Sponsor getSponsor(String sponsorId) {
        if (sponsors == null) {
            return null;
        }
        return sponsors.get(sponsorId);
    }

    @Override
    public Map<String, Sponsor> getSponsorsMap() {
        if (sponsors == null || sponsors.isEmpty()) {
            List<Sponsor> sponsors = contentStorage.readSponsorContentFromFile();
            writeSponsorListIntoMap(sponsors);
        }
        return sponsors;
    }

    @Override
    public List<Sponsor> getMultiSponsorList() {
        return contentStorage.readMultiSponsorContentFromFile();
    }

    @Override
    public void storeEventList(List<Event> eventList) {
        writeEventListIntoMap(eventList);
        List apiEventList = new ListMapper<>(new ApiEventMapperInverse()).map(eventList);
        contentStorage.writeEventContentToFile(apiEventList);
    }

    @Override
    public Event getEvent(String eventId) {
        if (events == null) {
            List<Event> eventList = contentStorage.readEventContentFromFile();
            writeEventListIntoMap(eventList);
        }
        return events.get(eventId);
    }

    @Override
    public Map<String, Event> getEventsMap() {
        if (events == null || events.isEmpty()) {
            List<Event> events = contentStorage.readEventContentFromFile();
            writeEventListIntoMap(events);
        }
        return events;
    }

    @Override
    public void storeApplicationList(List<ApplicationDescription> applicationList) {
        writeApplicationListIntoMap(applicationList);
        List apiApplicationList =
                new ListMapper<>(new ApiApplicationDescriptionInverseMapper()).map(applicationList);
        contentStorage.writeApplicationContentToFile(apiApplicationList);
    }

    @Override
    public ApplicationDescription getApplicationDescription(String applicationId) {
        if (applications == null) {
            List<ApplicationDescription> applications = contentStorage.readApplicationContentFromFile();
            writeApplicationListIntoMap(applications);
        }
        return applications.get(applicationId);
    }

    @Override
    public void storeGoalList(List<UserGoal> goalList) {
        List apiGoalList = new ListMapper<>(new ApiGoalInverseMapper()).map(goalList);
        contentStorage.writeGoalContentToFile(apiGoalList);
        // The cache is dropped instead of set, so the next read reflects the file as written. User
        // levels and coaching objectives are invalidated the same way on store.
        userGoalList = null;
    }

    @Override
    public List<UserGoal> getUserGoalList() {
        if (userGoalList == null || userGoalList.isEmpty()) {
            userGoalList = contentStorage.readGoalContentFromFile();
        }
        return userGoalList;
    }

    @Override
    public void storeUserLevelList(List<UserLevel> userLevelList) {
        List apiMemberLevelList = new ListMapper<>(new ApiMemberLevelInverseMapper()).map(userLevelList);
        contentStorage.writeMemberLevelsContentToFile(apiMemberLevelList);
        this.userLevelList = null;
    }

    @Override
    public List<UserLevel> getUserLevelList() {
        if (userLevelList == null || userLevelList.isEmpty()) {
            userLevelList = contentStorage.readMemberLevelContentFromFile();
        }
        return userLevelList;
    }

    @Override
    public void storeCoachingObjectiveList(List<CoachingObjective> coachingObjectiveList) {
        List apiCoachingObjectives =
                new ListMapper<>(new ApiCoachingObjectiveInverseMapper()).map(coachingObjectiveList);
        contentStorage.writeCoachingObjectiveToFile(apiCoachingObjectives);
        this.coachingObjectiveList = null;
    }

    @Override
    public List<CoachingObjective> getCoachingObjectiveList() {
        if (coachingObjectiveList == null || coachingObjectiveList.isEmpty()) {
            coachingObjectiveList = contentStorage.readCoachingObjective();
        }
        return coachingObjectiveList;
    }

    @Override
    public void storeSponsorFormList(List<SponsorForm> formList) {
        writeSponsorFormListIntoMap(formList);
        List apiSponsorForms = new ListMapper<>(new ApiSponsorFormMapperInverse()).map(formList);
        contentStorage.writeSponsorFormContentToFile(apiSponsorForms);

        // reload object from storage
        List<SponsorForm> formList2 = contentStorage.readSponsorFormContentFromFile();
        writeSponsorFormListIntoMap(formList2);
    }

    @Override
    public SponsorForm getSponsorForm(String formId) {
        if (sponsorForms == null) {
            List<SponsorForm> formList = contentStorage.readSponsorFormContentFromFile();
            writeSponsorFormListIntoMap(formList);
        }
        return sponsorForms.get(formId);
    }

    @Override
    public void deleteStoredContent() {
        contentStorage.deleteStoredContent();
        if (medias != null) {
            medias.clear();
        }
        if (categories != null) {
            categories.clear();
        }
        if (posts != null) {
            posts.clear();
        }
        if (questions != null) {
            questions.clear();
        }
        if (quizzes != null) {
            quizzes.clear();
        }
        if (sponsors != null) {
            sponsors.clear();
        }
        if (events != null) {
            events.clear();
        }
        if (applications != null) {
            applications.clear();
        }
        if (userGoalList != null) {
            userGoalList.clear();
        }
        if (sponsorForms != null) {
            sponsorForms.clear();
        }
        if (jobs != null) {
            jobs.clear();
        }
        appConfigurations = null;
    }

    @Override
    public int getNumberOfCoursesInCategory(Category category) {
        int coursesCount = 0;
        List<Content> categoryChildren = getCategoryChildren(category, EnumSet.allOf(ContentChildType.class));
        for (int i = 0, size = categoryChildren.size(); i < size; i++) {
            Content child = categoryChildren.get(i);
            if (child instanceof Category) {
                Category subCategory = (Category) child;
                coursesCount += getNumberOfCoursesInCategory(subCategory);
            } else if (child instanceof Post) {
                coursesCount += 1;
            }
        }

        return coursesCount;
    }

    @Override
    public int getNumberOfQuestionsInCategory(Category category) {
        int questionsCount = 0;
        List<Content> categoryChildren = getCategoryChildren(category, EnumSet.allOf(ContentChildType.class));
        for (int i = 0, size = categoryChildren.size(); i < size; i++) {
            Content child = categoryChildren.get(i);
            if (child instanceof Category) {
                Category subCategory = (Category) child;
                questionsCount += getNumberOfQuestionsInCategory(subCategory);
            } else if (child instanceof Quiz) {
                Quiz quiz = (Quiz) child;
                List<ContentChild> questionListRef = quiz.questionList();
                for (int j = 0, quizQuestionCount = questionListRef.size(); j < quizQuestionCount; j++) {
                    Question question = getQuestion(questionListRef.get(j).id());
                    if (question != null) {
                        ++questionsCount;
                    }
                }
            } else if (child instanceof Question) {
                ++questionsCount;
            }
        }
        return questionsCount;
    }

    @Override
    @Nullable
    public Category getFirstCategoryForContentType(ContentType contentType) {
        if (this.categories != null) {
            for (Map.Entry<String, Category> entry : this.categories.entrySet()) {
                Category category = entry.getValue();
                if (contentType.equals(category.contentType())) {
                    return category;
                }
            }
        }
        return null;
    }

    @Override
    public void storeJobList(List<Job> jobList) {
        jobs = null;
        List apiJobList = new ListMapper<>(new ApiJobInverseMapper()).map(jobList);
        contentStorage.writeJobContentToFile(apiJobList);
    }

    /**
     * Fills the job cache from file when it is null or empty. If the storage returns null, the
     * field keeps its previous state; an empty file leaves an empty map, which is reread on the
     * next call.
     */
    private void loadJobsIfNeeded() {
        if (jobs == null || jobs.isEmpty()) {
            List<Job> jobList = contentStorage.readJobContentFromFile();
            if (jobList != null) {
                jobs = new HashMap<>();
                for (Job job : jobList) {
                    jobs.put(job.id(), job);
                }
            }
        }
    }

    @Override
    @Nullable
    public List<Job> getJobList() {
        loadJobsIfNeeded();
        if (jobs != null) {
            return new ArrayList<>(jobs.values());
        } else {
            return null;
        }
    }

    @Override
    @Nullable
    public Job getJob(@NonNull String jobId) {
        loadJobsIfNeeded();
        if (jobs != null) {
            return jobs.get(jobId);
        } else {
            return null;
        }
    }

    @Override
    @NonNull
    public List<Question> getJobTestQuestions(Job job) {
        List<Question> questions = new ArrayList<>();

        List<Skill> skills = job.skills();
        if (skills != null && skills.size() > 0) {
            for (Skill skill : skills) {
                List<Question> skillQuestions = getJobSkillQuestionsInternal(skill);
                if (skillQuestions != null) {
                    questions.addAll(skillQuestions);
                }
            }

            // sort quiz questions
            Collections.sort(questions, new Comparator<Question>() {
                @Override
                public int compare(Question question1, Question question2) {
                    // A null index compares greater than any number, which pushes it to the end;
                    // two nulls compare equal.
                    Integer question1Index = question1.indexInQuiz();
                    Integer question2Index = question2.indexInQuiz();
                    if (question1Index == null) {
                        if (question2Index == null) {
                            return 0;
                        }
                        return 1;
                    } else {
                        if (question2Index == null) {
                            return -1;
                        }
                        return question1Index - question2Index;
                    }
                }
            });
        }

        return questions;
    }

    @Nullable
    private List<Question> getJobSkillQuestionsInternal(@NonNull Skill skill) {
        List<ContentChild> skillInnerQuestions = skill.questions();
        if (skillInnerQuestions == null || skillInnerQuestions.size() <= 0) {
            return null;
        }

        List<Question> skillQuestions = new ArrayList<>();
        for (ContentChild question : skillInnerQuestions) {
            Question innerQuestion = getQuestion(question.id());
            if (innerQuestion != null) {
                skillQuestions.add(innerQuestion);
            }
        }
        return skillQuestions;
    }

    @Override
    public AppConfigurations getAppConfigurations() {
        if (this.appConfigurations == null) {
            this.appConfigurations = contentStorage.readAppConfigurationFromFile();
        }
        return this.appConfigurations;
    }

    @Override
    public void storeAppConfigurations(AppConfigurations appConfigurations) {
        contentStorage.writeAppConfigurationToFile(new ApiAppConfigurationInverseMapper().map(appConfigurations));
        this.appConfigurations = null;
    }
}
