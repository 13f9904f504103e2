/*
 * search records the query, and runSearch runs it either at once or on the next resume. runSearch
 * skips repeats and splits the query into normalized words. It fetches the entries, building them
 * through buildEntries and walk on first use, and keeps those whose text holds every word. The
 * view then gets the grouped list and is told which panel to show. Everything runs on the calling
 * thread. buildEntries reads the menu categories right after getMenuCategories returns, so it sees
 * only what the callback has delivered by then.
 */
package com.jaldevan.balthazar.android.ui.search;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.core.datasources.ContentCallback;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.ILoginDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.CategoryWithIcon;
import com.jaldevan.balthazar.android.core.model.content.Content;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.core.model.content.Post;
import com.jaldevan.balthazar.android.core.model.content.Quiz;
import com.jaldevan.balthazar.android.core.model.events.EventWithLogo;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorWithLogo;
import com.jaldevan.balthazar.android.core.search.SearchManager;
import com.jaldevan.balthazar.android.core.utils.SharedPreferencesUtils;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import timber.log.Timber;

/**
 * Searches the local content: menu categories by title, courses and quizzes by a word of their
 * title or text, sponsors and events by title or text. Results are grouped by kind, in the order of
 * SearchManager.ALLOWED_CONTENT_TYPE, each group under a SearchItemHeader.
 * The searchable entries are collected once, on the first search, and every query then filters
 * them. The presenter starts paused: a query received before resume (the activity issues the one of
 * its launching intent during onCreate, before its list exists) is kept and run on resume.
 */
class SearchPresenter extends BasePresenter<SearchMvp.IView> implements SearchMvp.IPresenter {

    private final IContentDatasource contentDatasource;
    private final ILoginDatasource loginDatasource;
    private final IAnalyticsManager analyticsManager;
    private final SharedPreferencesUtils sharedPreferencesUtils;

    /**
     * Null until the first search builds it.
     */
    private List<SearchEntry> entries;

    /**
     * pause only sets this flag; a search received while paused is recorded and run by the next
     * resume.
     */
    private boolean paused = true;
    /**
     * Last query asked for; null before any. A repeated query is not searched again.
     */
    private String currentQuery;
    /**
     * The query that last actually ran. runSearch compares currentQuery with it to skip repeats,
     * and a failure resets it to null so the same query can be retried.
     */
    private String lastSearchedQuery;

    SearchPresenter(IContentDatasource contentDatasource, ILoginDatasource loginDatasource,
                    IAnalyticsManager analyticsManager, SharedPreferencesUtils sharedPreferencesUtils) {
        this.contentDatasource = contentDatasource;
        this.loginDatasource = loginDatasource;
        this.analyticsManager = analyticsManager;
        this.sharedPreferencesUtils = sharedPreferencesUtils;
    }

    //region Presenter implementation

    @Override
    public void search(String query) {
        // null becomes the empty string, so runSearch can call equals on it, and an empty query
        // reaches the blank-query branch.
        currentQuery = query == null ? "" : query;
        if (!paused) {
            runSearch();
        }
    }

    @Override
    public void pause() {
        paused = true;
    }

    @Override
    public void resume() {
        paused = false;
        // A null currentQuery means search was never called, so a resume before any query does
        // nothing. Otherwise the query reruns only if it changed since it last ran, because
        // runSearch skips a repeat.
        if (currentQuery != null) {
            runSearch();
        }
    }

    @Override
    public void onCategoryClicked(ContentType contentType) {
        // Click handlers forward to the view only while one is attached; with no view, the click
        // is dropped.
        if (view != null) {
            view.startCategoryActivity(contentType);
        }
    }

    @Override
    public void onCourseCLicked(String courseId) {
        if (view != null) {
            view.startCourseActivity(courseId);
        }
    }

    @Override
    public void onQuizCLicked(String quizId) {
        if (view != null) {
            view.startQuizActivity(quizId);
        }
    }

    @Override
    public void onSponsorClicked(String sponsorId) {
        if (view != null) {
            view.startSponsorActivity(sponsorId);
        }
    }

    @Override
    public void onEventClicked(String eventId) {
        if (view != null) {
            view.startEventActivity(eventId);
        }
    }

    //endregion

    //region Under the hood

    private void runSearch() {
        // With no view it returns before updating lastSearchedQuery, so the same query still runs
        // once a view is attached. A second search for an unchanged query also returns here.
        if (view == null || currentQuery.equals(lastSearchedQuery)) {
            return;
        }
        // Recorded before filtering, so a blank query counts as searched too; a failure below
        // clears it again.
        lastSearchedQuery = currentQuery;

        List<String> words = splitWords(currentQuery);
        // A blank query shows an empty list rather than the "no result" view.
        if (words.isEmpty()) {
            view.onSearchDataRetrieved(new ArrayList<>());
            view.displayContentList();
            return;
        }

        // Filtering runs on this same thread, so the progress bar is replaced by the list or the
        // empty view within this same call.
        view.displayProgressBar();
        List<Object> results;
        try {
            // getEntries may build the entries here, so an exception while reading content also
            // lands in the catch.
            results = filter(getEntries(), words);
        } catch (RuntimeException e) {
            Timber.e(e, "Search failed for %s", currentQuery);
            // Dropping the cached entries and the last query makes the next search rebuild
            // everything, even for the same text.
            entries = null;
            lastSearchedQuery = null;
            view.displayErrorResultView();
            return;
        }

        // A query with words but no match is the no-result case, unlike the blank query above,
        // which shows an empty list.
        if (results.isEmpty()) {
            view.onSearchDataRetrieved(results);
            view.displayEmptyResultView();
        } else {
            view.onSearchDataRetrieved(results);
            view.displayContentList();
        }
    }

    /**
     * Keeps the entries holding every word of the query, grouped by type behind their header.
     */
    private List<Object> filter(List<SearchEntry> entries, List<String> words) {
        // Within a group, items keep the order in which buildEntries produced them, and groups are
        // emitted by walking the enum's values in declaration order.
        Map<SearchManager.ALLOWED_CONTENT_TYPE, List<SearchItem>> groups = new EnumMap<>(SearchManager.ALLOWED_CONTENT_TYPE.class);
        for (SearchEntry entry : entries) {
            if (entry.matches(words)) {
                List<SearchItem> group = groups.get(entry.type);
                if (group == null) {
                    group = new ArrayList<>();
                    groups.put(entry.type, group);
                }
                group.add(entry.item);
            }
        }

        List<Object> results = new ArrayList<>();
        // Example: if a quiz and a category match and CATEGORY is declared before QUIZ, the list
        // is the CATEGORY header, its item, the QUIZ header, its item.
        for (SearchManager.ALLOWED_CONTENT_TYPE type : SearchManager.ALLOWED_CONTENT_TYPE.values()) {
            List<SearchItem> group = groups.get(type);
            if (group != null && !group.isEmpty()) {
                results.add(SearchItemHeader.create(type));
                results.addAll(group);
            }
        }
        return results;
    }

    private List<SearchEntry> getEntries() {
        // Built on first use and kept until a failed search clears it, so content changes after
        // that first build do not appear in results.
        if (entries == null) {
            entries = buildEntries();
        }
        return entries;
    }

    /**
     * Walks the content tree from the menu categories down, then adds sponsors and events. A
     * content reached twice (linked from two chapters) is listed once.
     */
    private List<SearchEntry> buildEntries() {
        final List<Category> menuCategories = new ArrayList<>();
        // The callback fills a local list, and the loop below uses whatever it has added by the
        // time getMenuCategories returns.
        contentDatasource.getMenuCategories(new ContentCallback<List<Category>>() {
            @Override
            public void onContentRetrieved(List<Category> content) {
                if (content != null) {
                    menuCategories.addAll(content);
                }
            }
        });

        List<SearchEntry> result = new ArrayList<>();
        Set<String> visited = new HashSet<>();
        for (Category menuCategory : menuCategories) {
            // visited.add returns false for an id already seen, so a repeated menu category is
            // skipped. Menu categories use their bare id as the key, while walk keys children by
            // class name plus id.
            if (menuCategory == null || !visited.add(menuCategory.id())) {
                continue;
            }
            // A menu category is a result of its own, with its icon-bearing version as parent.
            // Only its title is searched, since the null body normalizes to an empty string.
            result.add(new SearchEntry(SearchManager.ALLOWED_CONTENT_TYPE.CATEGORY,
                    SearchItem.create(menuCategory, contentDatasource.getCategoryWithIcon(menuCategory.id())),
                    menuCategory.title(), null));
            // The subtree is walked right away, so this category's courses and quizzes are
            // appended directly after it.
            walk(menuCategory, result, visited);
        }

        // Sponsors and events come from their own lists and bypass the visited set, so duplicates
        // in those lists stay.
        List<SponsorWithLogo> sponsors = contentDatasource.getSponsortList();
        if (sponsors != null) {
            for (SponsorWithLogo sponsor : sponsors) {
                if (sponsor != null && sponsor.sponsor() != null) {
                    // The whole SponsorWithLogo becomes the row content, whereas for events below
                    // only the inner event does.
                    result.add(new SearchEntry(SearchManager.ALLOWED_CONTENT_TYPE.SPONSOR,
                            SearchItem.create(sponsor, null),
                            sponsor.sponsor().title(), sponsor.sponsor().excerpt()));
                }
            }
        }

        List<EventWithLogo> events = contentDatasource.getEventsList();
        if (events != null) {
            for (EventWithLogo event : events) {
                if (event != null && event.event() != null) {
                    result.add(new SearchEntry(SearchManager.ALLOWED_CONTENT_TYPE.EVENT,
                            SearchItem.create(event.event(), null),
                            event.event().title(), event.event().content()));
                }
            }
        }
        return result;
    }

    private void walk(Category category, List<SearchEntry> result, Set<String> visited) {
        // Recursion goes down through child categories only; a null child list ends this branch.
        List<Content> children = contentDatasource.getCategoryChildren(category);
        if (children == null) {
            return;
        }
        for (Content child : children) {
            // The key joins the child's runtime class name and id with a colon. A post and a quiz
            // sharing an id are both kept, while a quiz linked from two chapters is kept once. A
            // category reached again is not walked again, which also ends any loop in the tree.
            if (child == null || !visited.add(child.getClass().getSimpleName() + ":" + child.id())) {
                continue;
            }
            // Nested categories are walked but never listed; only menu categories become category
            // results.
            if (child instanceof Category) {
                walk((Category) child, result, visited);
            } else if (child instanceof Post) {
                Post post = (Post) child;
                // Posts of any other content type are marked visited but not listed.
                if (post.contentType() == ContentType.COURSE) {
                    // The row is headed by the discipline above the post, or by the category being
                    // walked when there is none.
                    CategoryWithIcon parent = parentOf(contentDatasource.getParentDiscipline(post), category);
                    result.add(new SearchEntry(SearchManager.ALLOWED_CONTENT_TYPE.COURSE,
                            SearchItem.create(post, parent), post.title(), post.content()));
                }
            } else if (child instanceof Quiz) {
                Quiz quiz = (Quiz) child;
                CategoryWithIcon parent = parentOf(contentDatasource.getParentDiscipline(quiz), category);
                result.add(new SearchEntry(SearchManager.ALLOWED_CONTENT_TYPE.QUIZ,
                        SearchItem.create(quiz, parent), quiz.title(), quiz.content()));
            }
        }
    }

    /**
     * The row of a course or quiz is headed by its discipline, or by the category it was found in
     * when no discipline is above it.
     */
    @NonNull
    private CategoryWithIcon parentOf(@Nullable Category discipline, @NonNull Category foundIn) {
        Category parent = discipline != null ? discipline : foundIn;
        CategoryWithIcon withIcon = contentDatasource.getCategoryWithIcon(parent.id());
        // When no icon-bearing category exists for that id, one is built without an icon, so the
        // result is never null and SearchItem.icon() returns null.
        return withIcon != null ? withIcon : CategoryWithIcon.create(parent, null);
    }

    private static List<String> splitWords(String query) {
        List<String> words = new ArrayList<>();
        // After normalizing, the text is split on every run of characters that are neither letters
        // nor digits. For example, "L'aire du cercle!" gives [l, aire, du, cercle]. A leading
        // separator yields an empty first piece, which the check below drops.
        for (String word : normalize(query).split("[^\\p{L}\\p{N}]+")) {
            if (!word.isEmpty()) {
                words.add(word);
            }
        }
        return words;
    }

    /**
     * Lower case, without accents and HTML tags, so "Périmètre" is found by "perimetre".
     */
    static String normalize(@Nullable String text) {
        if (text == null) {
            return "";
        }
        // Tags are replaced by a space rather than removed, so "a<br>b" still yields two words.
        String noTags = text.replaceAll("<[^>]*>", " ");
        // NFD splits an accented letter into its base letter plus a combining mark, and \p{M}+
        // then deletes the marks, so "é" becomes "e".
        String decomposed = Normalizer.normalize(noTags, Normalizer.Form.NFD);
        return decomposed.replaceAll("\\p{M}+", "").toLowerCase(Locale.ROOT);
    }

    /**
     * One searchable content with its normalized text.
     */
    private static final class SearchEntry {
        final SearchManager.ALLOWED_CONTENT_TYPE type;
        final SearchItem item;
        final String text;

        SearchEntry(SearchManager.ALLOWED_CONTENT_TYPE type, SearchItem item, @Nullable String title, @Nullable String body) {
            this.type = type;
            this.item = item;
            // Title and body are joined by a space; since query words never contain spaces, a word
            // cannot match across the boundary between them.
            this.text = normalize(title) + " " + normalize(body);
        }

        /**
         * Every word must appear as a substring, in any order. For example, text "aire du cercle"
         * matches [cer, aire] but not [carre]. An empty word list would match everything, but
         * runSearch returns before filtering in that case.
         */
        boolean matches(List<String> words) {
            for (String word : words) {
                if (!text.contains(word)) {
                    return false;
                }
            }
            return true;
        }
    }

    //endregion
}
