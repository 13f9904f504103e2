/*
 * Tests search over the catalogue that the @Before step syncs, in two ways. The first opens
 * SearchActivity with an ACTION_SEARCH intent carrying a query. The second calls
 * SearchPresenter.search directly with a recording view. The activity test reads the
 * RecyclerView's SearchAdapter, where a header row for a content type comes before its matching
 * items. The presenter test collects the Post ids of SearchItem rows and the last display state
 * the view was given.
 */
package com.jaldevan.balthazar.android.ui.search;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.TestBackend;
import com.jaldevan.balthazar.android.TestMember;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.core.model.content.Post;
import com.jaldevan.balthazar.android.core.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Search over the synced catalogue. The flavor shows no search entry, so the screen is opened from
 * its own ACTION_SEARCH intent.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * This field is set before each test by loginAndSync, so every test starts from a logged-in
     * and synced member.
     */
    private Context context;

    @Before
    public void loginAndSync() {
        context = RuntimeEnvironment.getApplication();
        TestMember.loginAndSync(context);
    }

    @Test
    public void searchIntentFindsTheCourseByAWordInIt() {
        Intent intent = new Intent(context, SearchActivity.class)
                .setAction(Intent.ACTION_SEARCH)
                .putExtra(SearchManager.QUERY, "fraction");
        // setup() takes the activity through create to resume, so the intent's query has been
        // handed over before the adapter is read.
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.content_list);
        SearchAdapter adapter = (SearchAdapter) list.getAdapter();
        // Results may be filled in later, hence the wait on the item count before any row is read.
        TestBackend.await(() -> adapter.getItemCount() > 0);

        // Row 0 must be a header whose type is the app's own SearchManager COURSE value, which
        // needs the full name because android.app.SearchManager is imported. Row 1 is the first
        // matching item.
        assertEquals(com.jaldevan.balthazar.android.core.search.SearchManager.ALLOWED_CONTENT_TYPE.COURSE,
                ((SearchItemHeader) adapter.getItemAt(0)).type());
        Post course = (Post) ((SearchItem) adapter.getItemAt(1)).content();
        assertEquals("post-cours-fractions", course.id());
        assertEquals(ContentType.COURSE, course.contentType());
    }

    @Test
    public void wordsMatchWithoutCaseOrAccentsAndEveryWordMustMatch() {
        SearchPresenter presenter = new SearchPresenter(DatasourceFactory.contentDatasource(context),
                DatasourceFactory.loginDatasource(context), DatasourceFactory.analyticsManager(context),
                SharedPreferencesUtils.getInstance(context));
        RecordingView view = new RecordingView();
        presenter.attachView(view);
        // The test reads view.results right after each search call without waiting, so it expects
        // the presenter to deliver results synchronously once resumed.
        presenter.resume();

        // Upper case and missing accents in the query still have to match, and both words must
        // match the same post, so exactly one id is expected.
        presenter.search("PERIMETRE calculer");
        List<String> ids = new ArrayList<>();
        // Header rows and non-Post items are skipped, so ids holds only post results, in list
        // order.
        for (Object row : view.results) {
            if (row instanceof SearchItem && ((SearchItem) row).content() instanceof Post) {
                ids.add(((Post) ((SearchItem) row).content()).id());
            }
        }
        assertEquals("[post-cours-perimetre]", ids.toString());
        assertEquals("list", view.state);

        // A single unmatched word is enough to leave no results and switch the view to the empty
        // state.
        presenter.search("perimetre zzzz");
        assertTrue(view.results.isEmpty());
        assertEquals("empty", view.state);

        // A blank query clears the list without the "no result" view.
        presenter.search("  ");
        assertTrue(view.results.isEmpty());
        // The state returns to "list" here, so the blank query must replace the earlier "empty"
        // state and not just leave it.
        assertEquals("list", view.state);
        presenter.detachView();
    }

    private static class RecordingView implements SearchMvp.IView {
        List<Object> results;
        String state;

        @Override
        public void startCourseActivity(String courseId) {
        }

        @Override
        public void startQuizActivity(String quizId) {
        }

        @Override
        public void startCategoryActivity(ContentType contentType) {
        }

        @Override
        public void startSponsorActivity(String sponsorId) {
        }

        @Override
        public void startEventActivity(String eventId) {
        }

        /**
         * Both error callbacks write "error", so the test cannot tell them apart; it only asserts
         * the list and empty states.
         */
        @Override
        public void displayContentList() {
            state = "list";
        }

        @Override
        public void displayProgressBar() {
        }

        @Override
        public void displayErrorView() {
            state = "error";
        }

        @Override
        public void displayEmptyResultView() {
            state = "empty";
        }

        @Override
        public void displayErrorResultView() {
            state = "error";
        }

        @Override
        public void onSearchDataRetrieved(List<Object> searchList) {
            results = searchList;
        }

        @Override
        public void hideContentList() {
        }
    }
}
