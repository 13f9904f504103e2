/*
 * Renders asset HTML templates against an item and points their img sources at media files that
 * have already been downloaded. computeHtmlString reads the template and seeds a scope stack with
 * the item. render then walks the tags, handing off to findSectionEnd for each section body and
 * recursing into it. It pushes each section value onto the shared stack and pops it again
 * afterwards, so the stack must stay balanced. lookup resolves names through property, which
 * reflects on maps, accessors and fields. useImgsFromCache is independent of the rendering and
 * rewrites src attributes only.
 */
package com.jaldevan.balthazar.android.utils;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.core.datasources.storage.FileContentStorage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Deque;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import timber.log.Timber;

/**
 * Fills the HTML templates of the assets with a content item, in the Mustache syntax: {{name}}
 * (HTML-escaped), {{{name}}} and {{&name}} (raw), {{#name}}…{{/name}} sections (repeated for
 * lists, shown for true or non-empty values) and {{^name}}…{{/name}} inverted sections. A name is
 * looked up on the current item and then on the enclosing ones, as a map key, an accessor
 * (name(), getName(), isName()) or a field; dotted names walk down the items.
 */
public class MustacheUtils {

    /**
     * Group 1 is the optional sigil and group 2 the trimmed name, which cannot contain '}'; the
     * optional extra brace lets {{{name}}} match with '{' as its sigil.
     */
    private static final Pattern TAG = Pattern.compile("\\{\\{(\\{|&|#|\\^|/|!)?\\s*([^}]*?)\\s*\\}?\\}\\}");
    /**
     * Group 1 keeps everything up to and including the opening quote, group 2 is the URL and group
     * 3 the closing quote, so the tag can be rebuilt around a new URL.
     */
    private static final Pattern IMG_SRC = Pattern.compile("(<img[^>]*?\\ssrc\\s*=\\s*[\"'])([^\"']+)([\"'])", Pattern.CASE_INSENSITIVE);

    private MustacheUtils() {
    }

    /**
     * Reads the template at assetPath and renders it with item; a template that can not be read
     * gives an empty page.
     */
    @NonNull
    public static String computeHtmlString(@NonNull Context context, @NonNull String assetPath, @Nullable Object item) {
        String template;
        try {
            template = readAsset(context, assetPath);
        } catch (IOException e) {
            Timber.e(e, "Could not read template %s", assetPath);
            return "";
        }
        // A null item leaves the stack empty, so every lookup gives null: variables render empty
        // and only inverted sections show.
        Deque<Object> scopes = new ArrayDeque<>();
        if (item != null) {
            scopes.push(item);
        }
        return render(template, scopes);
    }

    /**
     * Points the img tags whose picture was already downloaded with the synchronized media (a file
     * named after the last path segment of the URL, without extension, in the media directory) to
     * that local file; other pictures keep their URL.
     */
    @NonNull
    public static String useImgsFromCache(@NonNull Context context, @Nullable String html) {
        if (html == null) {
            return "";
        }
        File mediaDir = FileContentStorage.getMediaFilesDir(context);
        Matcher matcher = IMG_SRC.matcher(html);
        // appendReplacement here is given a StringBuffer.
        StringBuffer buffer = new StringBuffer();
        while (matcher.find()) {
            String src = matcher.group(2);
            String replacement = src;
            File cached = cachedFileFor(mediaDir, src);
            if (cached != null) {
                replacement = Uri.fromFile(cached).toString();
            }
            // quoteReplacement keeps '$' or '\' in a URL from being read as group references.
            matcher.appendReplacement(buffer, Matcher.quoteReplacement(matcher.group(1) + replacement + matcher.group(3)));
        }
        matcher.appendTail(buffer);
        return buffer.toString();
    }

    @Nullable
    private static File cachedFileFor(File mediaDir, String src) {
        // Relative, data and other non-http sources are never looked up and keep their src.
        if (src == null || !(src.startsWith("http://") || src.startsWith("https://"))) {
            return null;
        }
        String lastSegment = Uri.parse(src).getLastPathSegment();
        if (lastSegment == null || lastSegment.isEmpty()) {
            return null;
        }
        int dot = lastSegment.lastIndexOf('.');
        // For a last segment of "photo.v2.png" this gives "photo.v2"; dot > 0 keeps a name such as
        // ".jpg" whole instead of making it empty.
        String name = dot > 0 ? lastSegment.substring(0, dot) : lastSegment;
        File file = new File(mediaDir, name);
        return file.isFile() ? file : null;
    }

    private static String readAsset(Context context, String assetPath) throws IOException {
        try (InputStream inputStream = context.getAssets().open(assetPath)) {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
            // Decoding only after every byte is collected keeps multi-byte characters that
            // straddle two reads intact.
            return outputStream.toString("UTF-8");
        }
    }

    //region Rendering

    private static String render(String template, Deque<Object> scopes) {
        StringBuilder out = new StringBuilder();
        Matcher matcher = TAG.matcher(template);
        int position = 0;
        // find(position) searches again from position, which jumps past whole section bodies so
        // their inner tags are rendered only by the recursive call.
        while (matcher.find(position)) {
            out.append(template, position, matcher.start());
            String type = matcher.group(1);
            String name = matcher.group(2);
            position = matcher.end();

            // Comments are dropped; closing tags reach here only when no open section consumed
            // them, and they are dropped too.
            if ("!".equals(type) || "/".equals(type)) {
                continue;
            }
            if ("#".equals(type) || "^".equals(type)) {
                int[] section = findSectionEnd(template, position, name);
                String inner = template.substring(position, section[0]);
                // The body runs from the end of the opening tag to the start of its closing tag,
                // and scanning resumes after the closing tag.
                position = section[1];
                Object value = lookup(scopes, name);
                if ("^".equals(type)) {
                    if (isFalsy(value)) {
                        out.append(render(inner, scopes));
                    }
                } else if (value instanceof Collection) {
                    // Each element is pushed so names resolve on it first and then on the
                    // enclosing items; the pop after each pass keeps the stack balanced.
                    for (Object element : (Collection<?>) value) {
                        scopes.push(element);
                        out.append(render(inner, scopes));
                        scopes.pop();
                    }
                } else if (value != null && value.getClass().isArray() && value instanceof Object[]) {
                    for (Object element : (Object[]) value) {
                        scopes.push(element);
                        out.append(render(inner, scopes));
                        scopes.pop();
                    }
                } else if (!isFalsy(value)) {
                    // A true Boolean is not pushed, so "." and names inside still refer to the
                    // enclosing item; any other truthy value, including the number 0, becomes the
                    // scope.
                    boolean pushed = !(value instanceof Boolean);
                    if (pushed) scopes.push(value);
                    out.append(render(inner, scopes));
                    if (pushed) scopes.pop();
                }
                continue;
            }
            Object value = lookup(scopes, name);
            String text = value == null ? "" : String.valueOf(value);
            out.append("{".equals(type) || "&".equals(type) ? text : escapeHtml(text));
        }
        out.append(template.substring(position));
        return out.toString();
    }

    /**
     * Start of the matching {{/name}} and the index just after it, nested sections of the same
     * name counted; an unclosed section runs to the end of the template.
     */
    private static int[] findSectionEnd(String template, int from, String name) {
        // A fresh matcher over the whole template; position advances past every tag examined.
        Matcher matcher = TAG.matcher(template);
        int depth = 1;
        int position = from;
        while (matcher.find(position)) {
            position = matcher.end();
            String type = matcher.group(1);
            // Only tags with the same name change the depth, so for "{{#a}}{{#a}}x{{/a}}{{/a}}"
            // depth goes 1, 2, 1, 0 and the second closing tag is returned.
            if (!name.equals(matcher.group(2))) {
                continue;
            }
            if ("#".equals(type) || "^".equals(type)) {
                depth++;
            } else if ("/".equals(type) && --depth == 0) {
                return new int[]{matcher.start(), matcher.end()};
            }
        }
        return new int[]{template.length(), template.length()};
    }

    private static boolean isFalsy(Object value) {
        // Numbers, including 0, and empty arrays are not falsy here.
        return value == null
                || Boolean.FALSE.equals(value)
                || (value instanceof Collection && ((Collection<?>) value).isEmpty())
                || (value instanceof CharSequence && ((CharSequence) value).length() == 0);
    }

    @Nullable
    private static Object lookup(Deque<Object> scopes, String name) {
        if (".".equals(name)) {
            // The innermost item, or null when the stack is empty.
            return scopes.peek();
        }
        // "a.b" gives ["a", "b"]; an empty name gives [""], which property rejects, so the lookup
        // yields null.
        String[] parts = name.split("\\.");
        // ArrayDeque iterates from the last pushed item, so inner scopes shadow outer ones.
        for (Object scope : scopes) {
            Holder first = property(scope, parts[0]);
            // Only the first segment is searched through the scopes; once it is found, a missing
            // later segment gives null and outer scopes are not tried.
            if (first != null) {
                Object value = first.value;
                for (int i = 1; i < parts.length && value != null; i++) {
                    Holder next = property(value, parts[i]);
                    value = next != null ? next.value : null;
                }
                return value;
            }
        }
        return null;
    }

    /**
     * The property found on target, or null when target has no such name at all (a found
     * property whose value is null gives a Holder of null).
     */
    @Nullable
    private static Holder property(Object target, String name) {
        if (target == null || name.isEmpty()) {
            return null;
        }
        if (target instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) target;
            // containsKey lets a key mapped to null stop the search instead of falling through to
            // outer scopes.
            return map.containsKey(name) ? new Holder(map.get(name)) : null;
        }
        String capitalized = Character.toUpperCase(name.charAt(0)) + name.substring(1);
        // For "title" the order is title(), getTitle(), isTitle(); the first no-argument method
        // that does not return void wins.
        for (String methodName : new String[]{name, "get" + capitalized, "is" + capitalized}) {
            Method method = findMethod(target.getClass(), methodName);
            if (method != null) {
                try {
                    method.setAccessible(true);
                    return new Holder(method.invoke(target));
                } catch (Exception e) {
                    Timber.d(e, "Could not read %s", name);
                    // A failing call counts as found with a null value, so outer scopes are not
                    // consulted.
                    return new Holder(null);
                }
            }
        }
        // Fields are tried only after every accessor name, walking up the class chain because
        // getDeclaredField sees one class at a time.
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return new Holder(field.get(target));
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (Exception e) {
                return new Holder(null);
            }
        }
        return null;
    }

    @Nullable
    private static Method findMethod(Class<?> type, String name) {
        // getDeclaredMethod sees only one class and only no-argument methods here; a void match is
        // skipped and the search continues in the superclass.
        for (Class<?> current = type; current != null; current = current.getSuperclass()) {
            try {
                Method method = current.getDeclaredMethod(name);
                if (method.getReturnType() != void.class) {
                    return method;
                }
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        return null;
    }

    private static String escapeHtml(String text) {
        StringBuilder builder = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': builder.append("&amp;"); break;
                case '<': builder.append("&lt;"); break;
                case '>': builder.append("&gt;"); break;
                case '"': builder.append("&quot;"); break;
                case '\'': builder.append("&#39;"); break;
                default: builder.append(c);
            }
        }
        return builder.toString();
    }

    /**
     * Wraps a found value so that a property holding null can be told apart from a property that
     * does not exist, for which property returns null itself.
     */
    private static final class Holder {
        final Object value;

        Holder(Object value) {
            this.value = value;
        }
    }
    //endregion
}
