/*
 * Turns custom-scheme links from question pages into listener calls: a clicked choice with its
 * index and selection count, the final list of selected indexes, or a back action. Query
 * parameters are parsed by hand from the URL text. After any question action, the URL still goes
 * to the base client, which sets the return value and may also handle image or web links.
 */
package com.jaldevan.balthazar.android.ui.core.webview;

import android.webkit.WebView;

import com.jaldevan.balthazar.android.core.utils.TextUtils;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class BalthazarQuestionWebViewClient extends BalthazarWebViewClient {

    public interface QuestionChoiceSelectionListener extends BalthazarWebViewClient.WebViewClientListener {

        void onChoiceClicked(int index, int nbSelectedNodes);

        void onChoiceSelected(List<Integer> selectedIndexes);

        void onBackClicked();
    }

    private static final String QUESTION_CHOICE_CLICKED_PATH = "question/choiceClicked?";
    private static final String QUESTION_CHOICE_SELECTED_PATH = "question/choicesSelected?id=";
    private static final String QUESTION_BACK_PATH = "question/back";

    public BalthazarQuestionWebViewClient(QuestionChoiceSelectionListener choiceSelectionListener) {
        super(choiceSelectionListener);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        if (url.startsWith(NOMAD_EDUCATION_SCHEME)) {

            String action = url.substring(NOMAD_EDUCATION_SCHEME.length());

            QuestionChoiceSelectionListener choiceSelectionListener = (QuestionChoiceSelectionListener) this.webViewClientListener.get();

            // When the listener is absent, no question action is dispatched, but the base handling
            // below still runs.
            if (choiceSelectionListener != null) {
                if (action.startsWith(QUESTION_CHOICE_CLICKED_PATH)) {

                    String params = action.substring(QUESTION_CHOICE_CLICKED_PATH.length());
                    String[] keyValuePairs = params.split("&");
                    // -1 marks a value that was missing or could not be parsed, and the listener
                    // receives it unchanged; "id=3&nbSelectedNodes=x" gives index 3 and
                    // nbSelectedNodes -1.
                    int index = -1;
                    int nbSelectedNodes = -1;
                    for (String keyValuePair : keyValuePairs) {
                        String[] keyValue = keyValuePair.split("=");
                        // A pair without exactly one "=" is skipped, as with "id", "id=" or
                        // "id=1=2". Unknown keys are ignored, and a repeated key keeps the last
                        // value that parses.
                        if (keyValue.length == 2) {
                            String key = keyValue[0];
                            String value = keyValue[1];
                            if ("id".equals(key)) {
                                try {
                                    index = Integer.parseInt(value);
                                } catch (NumberFormatException e) {
                                    Timber.w("Impossible to parse index clicked with url : %s", url);
                                }
                            } else if ("nbSelectedNodes".equals(key)) {
                                try {
                                    nbSelectedNodes = Integer.parseInt(value);
                                } catch (NumberFormatException e) {
                                    Timber.w("Impossible to parse number of selected nodes with url : %s", url);
                                }
                            }
                        }
                    }
                    choiceSelectionListener.onChoiceClicked(index, nbSelectedNodes);

                } else if (action.startsWith(QUESTION_CHOICE_SELECTED_PATH)) {

                    // The comma-separated indexes are parsed one by one; "id=1,4,x" yields [1, 4]
                    // and logs a warning for "x".
                    String indexListString = action.substring(QUESTION_CHOICE_SELECTED_PATH.length());
                    List<Integer> indexList = new ArrayList<>();
                    if (!TextUtils.isEmpty(indexListString)) {
                        String[] indexes = indexListString.split(",");
                        for (String indexString : indexes) {
                            try {
                                indexList.add(Integer.parseInt(indexString));
                            } catch (NumberFormatException e) {
                                Timber.w("Impossible to parse index selected with string : %s", indexString);
                            }
                        }
                    }
                    choiceSelectionListener.onChoiceSelected(indexList);

                } else if (action.startsWith(QUESTION_BACK_PATH)) {

                    choiceSelectionListener.onBackClicked();
                }
            }
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
