/*
 * Builds the shown text of a static text field by replacing [[type|value]] placeholders. A var
 * placeholder whose value starts with user. is replaced by the string returned from the
 * no-argument method of that name on the user. A link placeholder is replaced by its bare label,
 * and each label is then made clickable with the linked content child at the same position.
 * Replacements are made on a copy, while matching runs over the unchanged input.
 */
package com.jaldevan.balthazar.android.ui.core.forms.views.fields;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import androidx.core.util.Pair;

import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.ContentChildType;
import com.jaldevan.balthazar.android.core.model.user.User;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import timber.log.Timber;

class FormFieldUtils {

    private static final String REPLACE_TYPE_LINK = "link";
    private static final String REPLACE_TYPE_VARIABLE = "var";

    private static final String VARIABLE_USER_PREFIX = "user.";

    private FormFieldUtils() {

    }

    static Spannable createStaticTextSpannable(Spanned spannable, StaticTextView staticTextView, List<ContentChild> linkedContentChildren, User user) {

        SpannableStringBuilder result = new SpannableStringBuilder(spannable);

        List<Pair<Integer, Integer>> labelLinkStartAndLength = new ArrayList<>();

        // Shift between positions in the original text and in the result after previous replacements
        int offset = 0;

        // Matching runs on the input, not on result, so each match start must be moved by offset
        // to land in the edited copy.
        Matcher mat = Pattern.compile("\\[\\[(.*?)\\]\\]").matcher(spannable);
        while (mat.find()) {

            //Find the placeholder [[type|value]]
            String placeholder = mat.group();
            int placeholderStart = mat.start() + offset;

            // Only placeholders that split into exactly two parts are replaced; [[var|]] splits
            // into one part, since trailing empty parts are dropped, and like an unknown type it
            // stays in the text as it is.
            String[] subGroup = mat.group(1).split("\\|");

            if (subGroup.length == 2) {

                String replaceType = subGroup[0];
                String replaceValue = subGroup[1];

                if (REPLACE_TYPE_VARIABLE.equals(replaceType)) {

                    String replaceFinalValue = null;
                    if (replaceValue.startsWith(VARIABLE_USER_PREFIX) && user != null) {

                        String methodName = replaceValue.substring(VARIABLE_USER_PREFIX.length());

                        try {
                            // For [[var|user.firstName]] this looks up a public method named
                            // firstName with no parameters; a missing method, a failing call or a
                            // non-string result is logged and ends in an empty replacement.
                            Method method = user.getClass().getMethod(methodName);
                            Object methodValue = method.invoke(user);

                            replaceFinalValue = (String)methodValue;

                        } catch (Exception e) {
                            Timber.w(e, "Impossible to find variable for %s", replaceValue);
                        }
                    }

                    // A null user, a value without the user. prefix or a null result also ends
                    // here, so the placeholder is removed rather than kept.
                    if (replaceFinalValue == null) {
                        replaceFinalValue = "";
                    }

                    result.replace(placeholderStart, placeholderStart + placeholder.length(), replaceFinalValue);
                    // The offset grows or shrinks by the change in length so later matches still
                    // point at the right place.
                    offset += replaceFinalValue.length() - placeholder.length();

                } else if (REPLACE_TYPE_LINK.equals(replaceType)) {

                    int start = placeholderStart;
                    int length = replaceValue.length();

                    // The start is already shifted, and all later replacements lie after it, so
                    // these stored positions stay valid.
                    labelLinkStartAndLength.add(new Pair<>(start, length));

                    result.replace(start, start + placeholder.length(), replaceValue);
                    // For example, [[link|terms]] has 14 characters and terms has 5, so offset
                    // drops by 9 and the next match start moves 9 places left.
                    offset += replaceValue.length() - placeholder.length();
                }
            }
        }

        int size = linkedContentChildren.size();
        int nbLinks = labelLinkStartAndLength.size();
        // Links pair with linkedContentChildren by order: the i-th link label gets the i-th child,
        // extras on either side are ignored, and only POST children get a clickable span while
        // other types leave their label as plain text.
        for (int i = 0; i < nbLinks
                && i < size; i++
        ) {

            Pair<Integer, Integer> posLabelLink = labelLinkStartAndLength.get(i);
            int start = posLabelLink.first;
            int length = posLabelLink.second;

            ContentChild contentChild = linkedContentChildren.get(i);

            if (ContentChildType.POST.equals(contentChild.type())) {

                result.setSpan(
                        new LabelLinkClickableSpan(staticTextView, contentChild.id()),
                        start,
                        start + length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                );
            }
        }

        return result;
    }
}
