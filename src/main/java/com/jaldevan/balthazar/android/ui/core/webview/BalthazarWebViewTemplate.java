/*
 * Maps each kind of web screen to the HTML template file that
 * BalthazarWebView.loadMustacheTemplate renders for it. Several entries share a file:
 * MATHJAX_DEFAULT and COURSE use template_math.html, and the event, job, sponsor and post screens
 * use template_default.html, so editing a shared file changes every screen that uses it.
 */
package com.jaldevan.balthazar.android.ui.core.webview;

public enum BalthazarWebViewTemplate {
    MATHJAX_DEFAULT("template_math.html"),
    COURSE("template_math.html"),
    COURSE_BRISTOL_OXFORD("template_math_bristol_oxford.html"),
    QUESTION("template_question.html"),
    QUESTION_WORDING("template_question_wording.html"),
    QUESTION_CHOICES("template_question_choices.html"),
    QUESTION_EXPLANATION("template_question_explanation.html"),
    QUIZ_WORDING("template_quiz_wording.html"),
    DEFAULT_IMG("template_default_img.html"),
    EVENT_DETAILS("template_default.html"),
    JOB_DETAILS("template_default.html"),
    @Deprecated SPONSOR_DETAIL("template_default.html"),
    SPONSOR_DETAIL_INFOS_FORMATTED("template_sponsor_info_formatted.html"),
    SPONSOR_DETAIL_INFOS("template_sponsor_info.html"),
    SPONSOR_DETAIL_VIDEO("template_default.html"),
    SINGLE_POST("template_default.html");

    private final String htmlFileName;

    BalthazarWebViewTemplate(String htmlFileName) {
        this.htmlFileName = htmlFileName;
    }

    public String getHtmlFileName() {
        return htmlFileName;
    }
}
