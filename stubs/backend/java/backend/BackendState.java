/*
 * Stand-in for the app's own backend server, which can't be had here: the content read from the
 * data files and the members' state kept in memory while the stand-in runs.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Content lists come from the JSON files of the data directory, where "{{BASE_URL}}" becomes the
 * server's base URL and "{{DATE+N}}" a date N days from now. Members, tokens and everything they
 * post live in memory only.
 */
class BackendState {

    private static final Pattern DATE_PATTERN = Pattern.compile("\\{\\{DATE([+-]\\d+)\\}\\}");
    private static final SecureRandom RANDOM = new SecureRandom();

    final File dataDir;
    private final String baseUrl;
    private final Map<String, JsonElement> content = new LinkedHashMap<>();

    /** Members by lower-cased email. */
    final Map<String, Member> membersByEmail = new LinkedHashMap<>();

    /** One registered account: the user, its member (tokens, profile values) and what it posted. */
    static class Member {
        JsonObject user = new JsonObject();
        JsonObject member = new JsonObject();
        String password;
        final List<JsonObject> progressions = new ArrayList<>();
        final List<JsonObject> favorites = new ArrayList<>();
        final List<JsonObject> podcasts = new ArrayList<>();
        final List<JsonObject> coachingStats = new ArrayList<>();
        final List<JsonObject> sponsorFormAnswers = new ArrayList<>();
        final List<String> multiSponsorIds = new ArrayList<>();
        final List<JsonObject> leads = new ArrayList<>();
        /** The progression rows and values that earned points already ("row id value"). */
        final Set<String> awarded = new HashSet<>();
        /** Profiling and member-field values by field name, as posted. */
        final Map<String, JsonElement> profileValues = new LinkedHashMap<>();
        /**
         * The pair replaced by the last refresh stays usable, so that requests sent in parallel
         * with the old token, and their own refresh attempts, still succeed.
         */
        String previousToken;
        String previousRefreshToken;

        String userId() {
            return user.get("id").getAsString();
        }

        String memberId() {
            return member.get("id").getAsString();
        }

        int points() {
            return member.get("points").getAsInt();
        }
    }

    BackendState(File dataDir, String baseUrl) throws IOException {
        this.dataDir = dataDir;
        this.baseUrl = baseUrl;
        File[] files = dataDir.listFiles((dir, name) -> name.endsWith(".json"));
        if (files == null) {
            throw new IOException("No data directory: " + dataDir);
        }
        for (File file : files) {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            content.put(file.getName().substring(0, file.getName().length() - 5), JsonParser.parseString(expand(text)));
        }
        // The accounts that exist from the start (members.json), e.g. for signing in.
        for (JsonElement account : data("members").getAsJsonArray()) {
            JsonObject fields = account.getAsJsonObject();
            register(string(fields, "email"), string(fields, "password"), string(fields, "firstname"), string(fields, "lastname"), null);
        }
    }

    private String expand(String text) {
        text = text.replace("{{BASE_URL}}", baseUrl);
        Matcher matcher = DATE_PATTERN.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            long days = Long.parseLong(matcher.group(1));
            Date date = new Date(System.currentTimeMillis() + days * 24L * 3600L * 1000L);
            matcher.appendReplacement(sb, isoDate(date));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    /** A copy of a data file's JSON, or an empty array when the file is absent. */
    JsonElement data(String name) {
        JsonElement element = content.get(name);
        return element == null ? new JsonArray() : element.deepCopy();
    }

    /** The data file's live JSON, for changes a test makes (e.g. setting a timebomb). */
    JsonElement liveData(String name) {
        return content.get(name);
    }

    void putData(String name, JsonElement element) {
        content.put(name, element);
    }

    /** The element with this id in the named list files, or null. */
    JsonObject findById(String id, String... names) {
        for (String name : names) {
            JsonElement list = content.get(name);
            if (list != null && list.isJsonArray()) {
                for (JsonElement element : list.getAsJsonArray()) {
                    if (element.isJsonObject() && id.equals(string(element.getAsJsonObject(), "id"))) {
                        return element.getAsJsonObject().deepCopy();
                    }
                }
            }
        }
        return null;
    }

    Member memberByToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        for (Member m : membersByEmail.values()) {
            if (token.equals(string(m.member, "token")) || token.equals(m.previousToken)) {
                return m;
            }
        }
        return null;
    }

    /**
     * Refreshes the member's tokens: a current refresh token gives a new pair, the one replaced
     * last gives the current pair again. Null for an unknown refresh token.
     */
    Member refresh(String refreshToken) {
        for (Member m : membersByEmail.values()) {
            if (refreshToken != null && refreshToken.equals(string(m.member, "refreshToken"))) {
                m.previousToken = string(m.member, "token");
                m.previousRefreshToken = refreshToken;
                newTokens(m);
                return m;
            } else if (refreshToken != null && refreshToken.equals(m.previousRefreshToken)) {
                return m;
            }
        }
        return null;
    }

    /** Ends every session of the member: new tokens, and the previous pair forgotten. */
    void logout(Member m) {
        m.previousToken = null;
        m.previousRefreshToken = null;
        newTokens(m);
    }

    Member memberByUserId(String userId) {
        for (Member m : membersByEmail.values()) {
            if (m.userId().equals(userId)) {
                return m;
            }
        }
        return null;
    }

    Member memberByMemberId(String memberId) {
        for (Member m : membersByEmail.values()) {
            if (m.memberId().equals(memberId)) {
                return m;
            }
        }
        return null;
    }

    Member register(String email, String password, String firstname, String lastname, String birthdate) {
        Member m = new Member();
        String now = isoDate(new Date());
        m.password = password;
        m.user.addProperty("id", newId());
        m.user.addProperty("email", email);
        m.user.addProperty("username", email);
        m.user.addProperty("firstname", firstname == null ? "" : firstname);
        m.user.addProperty("lastname", lastname == null ? "" : lastname);
        if (birthdate != null) {
            m.user.addProperty("birthdate", birthdate);
        }
        m.user.addProperty("createdAt", now);
        m.user.addProperty("updatedAt", now);
        m.member.addProperty("id", newId());
        m.member.addProperty("user", m.userId());
        m.member.addProperty("points", 0);
        m.member.addProperty("createdAt", now);
        m.member.addProperty("updatedAt", now);
        m.user.addProperty("memberId", m.memberId());
        newTokens(m);
        membersByEmail.put(email.toLowerCase(Locale.ROOT), m);
        return m;
    }

    void newTokens(Member m) {
        m.member.addProperty("token", newToken());
        m.member.addProperty("refreshToken", newToken());
    }

    /** The user as the login, register and user calls return it, with its member and tokens. */
    JsonObject userJson(Member m) {
        JsonObject user = m.user.deepCopy();
        user.add("member", m.member.deepCopy());
        return user;
    }

    /**
     * Keeps profiling or member-field values on the member; values under the names the member
     * itself carries (levelOfEducation, major, ...) are copied onto it as strings.
     */
    void storeProfileValues(Member m, JsonObject values) {
        for (Map.Entry<String, JsonElement> entry : values.entrySet()) {
            String name = entry.getKey();
            if ("profilingId".equals(name)) {
                continue;
            }
            m.profileValues.put(name, entry.getValue());
            JsonElement value = entry.getValue();
            String asString = null;
            if (value.isJsonPrimitive()) {
                asString = value.getAsString();
            } else if (value.isJsonObject() && value.getAsJsonObject().has("id")) {
                asString = value.getAsJsonObject().get("id").getAsString();
            }
            if (asString != null && MEMBER_STRING_FIELDS.contains(name)) {
                m.member.addProperty(name, asString);
                if ("levelOfEducation".equals(name)) {
                    m.user.addProperty("levelOfEducation", asString);
                }
            } else if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isBoolean() && MEMBER_BOOLEAN_FIELDS.contains(name)) {
                m.member.addProperty(name, value.getAsBoolean());
            }
        }
        m.member.addProperty("updatedAt", isoDate(new Date()));
    }

    private static final List<String> MEMBER_STRING_FIELDS = java.util.Arrays.asList(
            "phone", "levelOfEducation", "level", "currentDegree", "branch", "major", "minor", "state", "lv1");
    private static final List<String> MEMBER_BOOLEAN_FIELDS = java.util.Arrays.asList(
            "currentAlternance", "wishedAlternance", "payForStudies", "lookingForStudies", "lookingForJobs");

    /**
     * Adds a progression row, or updates the row with the same id, or the same content, context
     * and key, so that repeated posts of one answer do not pile up.
     */
    JsonObject upsertProgression(Member m, JsonObject posted, String forcedId) {
        String now = isoDate(new Date());
        String id = forcedId != null ? forcedId : string(posted, "id");
        JsonObject existing = null;
        for (JsonObject p : m.progressions) {
            if (id != null && id.equals(string(p, "id"))) {
                existing = p;
                break;
            }
        }
        if (existing == null) {
            for (JsonObject p : m.progressions) {
                if (sameSlot(p, posted)) {
                    existing = p;
                    break;
                }
            }
        }
        if (existing == null) {
            existing = new JsonObject();
            existing.addProperty("id", id != null && !id.isEmpty() ? id : newId());
            existing.addProperty("createdAt", now);
            m.progressions.add(existing);
        }
        for (String key : new String[]{"contentId", "contentType", "contentModel", "contextId", "contextType", "contextModel", "key", "value", "appId"}) {
            if (posted.has(key) && !posted.get(key).isJsonNull()) {
                existing.add(key, posted.get(key));
            }
        }
        existing.addProperty("member", m.memberId());
        existing.addProperty("owner", m.userId());
        existing.addProperty("createdBy", m.userId());
        existing.addProperty("updatedAt", now);
        awardPoints(m, existing);
        return existing;
    }

    /**
     * Adds to the member's points those of the rule of points.json that the row matches (its
     * contentType, key and value), once per row and value: the same answer posted again earns none.
     */
    private void awardPoints(Member m, JsonObject row) {
        for (JsonElement element : content.get("points").getAsJsonArray()) {
            JsonObject rule = element.getAsJsonObject();
            boolean matches = true;
            for (String key : new String[]{"contentType", "key", "value"}) {
                matches &= string(rule, key).equals(string(row, key));
            }
            if (matches && m.awarded.add(string(row, "id") + " " + string(row, "value"))) {
                m.member.addProperty("points", m.points() + rule.get("points").getAsInt());
            }
        }
    }

    /** The id of the highest level of memberLevels.json whose minimumPoints the points reach, or null. */
    String levelId(int points) {
        String id = null;
        int reached = -1;
        for (JsonElement element : content.get("memberLevels").getAsJsonArray()) {
            JsonObject level = element.getAsJsonObject();
            int minimum = level.get("minimumPoints").getAsInt();
            if (minimum <= points && minimum > reached) {
                reached = minimum;
                id = string(level, "id");
            }
        }
        return id;
    }

    private static boolean sameSlot(JsonObject a, JsonObject b) {
        for (String key : new String[]{"contentId", "contentModel", "contentType", "contextId", "key"}) {
            String va = string(a, key);
            String vb = string(b, key);
            if (va == null ? vb != null : !va.equals(vb)) {
                return false;
            }
        }
        return true;
    }

    static String string(JsonObject object, String key) {
        if (object == null) {
            return null;
        }
        JsonElement element = object.get(key);
        return element == null || element.isJsonNull() || !element.isJsonPrimitive() ? null : element.getAsString();
    }

    static String newId() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 24; i++) {
            sb.append(Character.forDigit(RANDOM.nextInt(16), 16));
        }
        return sb.toString();
    }

    private static String newToken() {
        return newId() + newId();
    }

    static String isoDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }
}
