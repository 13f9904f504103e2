/*
 * Drives the quiz results activity end to end under Robolectric, after the setup stores three
 * answers to the fractions chapter: two correct and one incorrect. Each test builds the activity
 * from the static starting intent and waits in the background until the mention text is filled. It
 * then moves the main looper clock forward so delayed work runs before the assertions. The first
 * test checks the displayed mention and score text, and the second captures every MediaPlayer
 * created and checks that one plays the mention sound.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.results;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.TextView;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ShadowEventBus;
import com.jaldevan.balthazar.android.TestBackend;
import com.jaldevan.balthazar.android.TestMember;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.model.content.progression.QuestionProgressionStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The results screen after the chapter quiz shows the score and the mention, and after an
 * adventure quiz plays the sound of the mention.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowEventBus.class, instrumentedPackages = "org.greenrobot.eventbus")
public class QuizResultsActivityTest {

    /**
     * Application context, taken again before each test and passed to the login, datasource and
     * intent helpers.
     */
    private Context context;
    /**
     * Content datasource shared by the setup, which writes progression through it, and the tests,
     * which look up the chapter for the starting intent.
     */
    private IContentDatasource content;

    /**
     * Logs in and syncs a member before taking the content datasource, so the question and chapter
     * lookups by id run against a synced member. Progression is written before any activity is
     * built, so the screen finds it when it starts.
     */
    @Before
    public void answerTheChapterQuiz() {
        context = RuntimeEnvironment.getApplication();
        TestMember.loginAndSync(context);
        content = DatasourceFactory.contentDatasource(context);
        content.setNewQuestionState(content.getQuestion("q-fractions-1"), content.getCategory("chap-fractions"), QuestionProgressionStatus.CORRECT, Collections.singletonList(1));
        content.setNewQuestionState(content.getQuestion("q-fractions-2"), content.getCategory("chap-fractions"), QuestionProgressionStatus.CORRECT, Collections.singletonList(1));
        content.setNewQuestionState(content.getQuestion("q-fractions-3"), content.getCategory("chap-fractions"), QuestionProgressionStatus.INCORRECT, Collections.singletonList(0));
    }

    @Test
    public void resultsScreenShowsScoreAndMention() {
        QuizResultsActivity activity = Robolectric.buildActivity(QuizResultsActivity.class,
                QuizResultsActivity.getQuizResultStartingIntent(context, content.getCategory("chap-fractions"), null, true)).setup().get();
        TextView mention = activity.findViewById(R.id.quiz_results_mention);
        // The mention is filled asynchronously, so the test waits for non-empty text instead of
        // asserting right after setup; idleFor then moves the main looper ten seconds forward to
        // run any posted work.
        TestBackend.await(() -> mention.getText().length() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        // Two right out of three is expected to give this mention; the score view comes from the
        // other resource package's R, hence the fully qualified id.
        assertEquals("Appréciation : Bien joué, continue !", mention.getText().toString());
        assertEquals("6/10", ((TextView) activity.findViewById(com.jaldevan.cahiersdevacances.R.id.txt_score)).getText().toString());
    }

    @Test
    public void adventureResultsPlayTheMentionSound() {
        List<MediaPlayer> players = new ArrayList<>();
        // Registered before the activity is built, so every player the screen creates lands in the
        // list.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // The device's media framework: every sound lasts a minute.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));

        // The longer overload of the starting intent is used for the adventure case, with the same
        // chapter as the first test. A minute is longer than the ten-second idle below, so a
        // player started on a mention has not completed when isPlaying is checked.
        QuizResultsActivity activity = Robolectric.buildActivity(QuizResultsActivity.class,
                QuizResultsActivity.getQuizResultStartingIntent(context, content.getCategory("chap-fractions"), null, true, true, 1)).setup().get();
        TextView mention = activity.findViewById(R.id.quiz_results_mention);
        TestBackend.await(() -> mention.getText().length() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        // Passes when any captured player is both playing and loaded from the 40 to 70 mention
        // sound, so other players the screen creates do not fail it.
        assertTrue(players.stream().anyMatch(player -> player.isPlaying()
                && shadowOf(player).getSourceResId() == R.raw.quiz_results_mention_40_70));
    }
}
