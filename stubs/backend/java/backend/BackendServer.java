/*
 * Stand-in for the app's own backend server, which can't be had here. It serves, on 127.0.0.1,
 * the endpoints that the app's Retrofit services (DataService, LoginService, UserService) and its
 * file downloads call, with the JSON shapes of the app's Api* entities, from the data files in
 * stubs/backend/data, and keeps in memory what members post while it runs.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Start with {@link #start(File)}, point the app at {@link #baseUrl()} and {@link #stop()} at the
 * end. Requests need the app's "Authorization: Basic ..." header (file downloads excepted); member
 * calls need a valid "AdamMemberToken" header and answer 401 without one. Content lists honour
 * "X-Json-MD5": a request carrying the hash of the current list gets 304 with no body.
 */
public class BackendServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String MD5_HEADER = "X-Json-MD5";
    private static final String TOKEN_HEADER = "AdamMemberToken";
    private static final String REFRESH_TOKEN_HEADER = "AdamMemberRefreshToken";

    /** Content lists served as they are in the data files: path -> data file name. */
    private static final Map<String, String> CONTENT_LISTS = new LinkedHashMap<>();

    static {
        CONTENT_LISTS.put("categories", "categories");
        CONTENT_LISTS.put("posts", "posts");
        CONTENT_LISTS.put("quizzes", "quizzes");
        CONTENT_LISTS.put("questions", "questions");
        CONTENT_LISTS.put("media", "media");
        CONTENT_LISTS.put("events", "events");
        CONTENT_LISTS.put("jobs", "jobs");
        CONTENT_LISTS.put("sponsorinfos", "sponsorinfos");
        CONTENT_LISTS.put("multiSponsorInfos", "multiSponsorInfos");
        CONTENT_LISTS.put("sponsorforms", "sponsorforms");
        CONTENT_LISTS.put("catalogapps", "catalogapps");
        CONTENT_LISTS.put("goals", "goals");
        CONTENT_LISTS.put("memberLevels", "memberLevels");
        CONTENT_LISTS.put("objectives", "objectives");
        CONTENT_LISTS.put("signup-form", "signup-form");
    }

    private volatile boolean unavailable;
    private final HttpServer server;
    private final ExecutorService executor;
    private final BackendState state;
    private final String baseUrl;

    private BackendServer(File dataDir, int port) throws IOException {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        this.server = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        this.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        this.state = new BackendState(dataDir, baseUrl);
        this.executor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the stand-in on a free port of 127.0.0.1, with the content of dataDir. */
    public static BackendServer start(File dataDir) {
        return start(dataDir, 0);
    }

    public static BackendServer start(File dataDir, int port) {
        try {
            return new BackendServer(dataDir, port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * While true, every request is answered 503, as a backend that is down would (for tests of the
     * app's error screens); the data is kept for when it is set back to false.
     */
    public void setUnavailable(boolean unavailable) {
        this.unavailable = unavailable;
    }

    /** The base URL as Retrofit wants it, ending in "/", e.g. "http://127.0.0.1:40123/". */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /**
     * Replaces one entry of the app configurations, e.g. "timeBomb" with a JSON object, for a test
     * that needs it; a null json removes the entry.
     */
    public synchronized void setAppConfiguration(String name, String json) {
        JsonObject configurations = state.liveData("appconfigurations").getAsJsonObject();
        if (json == null) {
            configurations.remove(name);
        } else {
            configurations.add(name, JsonParser.parseString(json));
        }
    }

    /** Whether a member registered with this email. */
    public synchronized boolean hasMember(String email) {
        return email != null && state.membersByEmail.containsKey(email.toLowerCase());
    }

    /** The sponsor-form answers a member posted, as JSON objects (for tests). */
    public synchronized List<String> sponsorFormAnswers(String email) {
        BackendState.Member member = email == null ? null : state.membersByEmail.get(email.toLowerCase());
        List<String> answers = new ArrayList<>();
        if (member != null) {
            for (JsonObject answer : member.sponsorFormAnswers) {
                answers.add(answer.toString());
            }
        }
        return answers;
    }

    /** The progressions a member posted, as JSON objects (for tests). */
    public synchronized List<String> progressions(String email) {
        BackendState.Member member = email == null ? null : state.membersByEmail.get(email.toLowerCase());
        List<String> progressions = new ArrayList<>();
        if (member != null) {
            for (JsonObject progression : member.progressions) {
                progressions.add(progression.toString());
            }
        }
        return progressions;
    }

    /** The multi-sponsor (school basket) ids a member posted (for tests). */
    public synchronized List<String> multiSponsorIds(String email) {
        BackendState.Member member = email == null ? null : state.membersByEmail.get(email.toLowerCase());
        return member == null ? new ArrayList<>() : new ArrayList<>(member.multiSponsorIds);
    }

    public static void main(String[] args) throws InterruptedException {
        File dataDir = new File(args.length > 0 ? args[0] : "stubs/backend/data");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        BackendServer backend = start(dataDir, port);
        System.out.println(backend.baseUrl());
        System.out.flush();
        Runtime.getRuntime().addShutdownHook(new Thread(backend::stop));
        new CountDownLatch(1).await();
    }

    // ----------------------------------------------------------------------------------------
    // Requests

    /** One answer: status, body (null for none) and extra headers. */
    private static final class Reply {
        final int code;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();
        String contentType = "application/json; charset=utf-8";

        Reply(int code, byte[] body) {
            this.code = code;
            this.body = body;
        }
    }

    private static Reply json(int code, JsonElement element) {
        return new Reply(code, GSON.toJson(element).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply ok() {
        return new Reply(200, null);
    }

    /** The error body that the app's ApiError reads: {"error": code, "summary": text}. */
    private static Reply error(int code, String error, String summary) {
        JsonObject body = new JsonObject();
        body.addProperty("error", error);
        body.addProperty("summary", summary);
        return json(code, body);
    }

    private static Reply unauthorized() {
        return error(401, "E_UNAUTHORIZED", "Votre session a expiré, veuillez vous reconnecter.");
    }

    private static Reply notFound() {
        return error(404, "E_NOT_FOUND", "Contenu introuvable.");
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = unavailable ? error(503, "E_UNAVAILABLE", "Service indisponible.") : routeWithPoints(exchange);
        } catch (RuntimeException e) {
            reply = error(500, "E_SERVER", "Erreur du serveur : " + e);
        }
        for (Map.Entry<String, String> header : reply.headers.entrySet()) {
            exchange.getResponseHeaders().set(header.getKey(), header.getValue());
        }
        if (reply.body == null) {
            exchange.sendResponseHeaders(reply.code, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", reply.contentType);
            exchange.sendResponseHeaders(reply.code, reply.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        }
        exchange.close();
    }

    /**
     * Routes the request; when it earned the member points (points.json), the answer tells the new
     * total, the points earned by this request and, when the total reaches a new level
     * (memberLevels.json), that level's id.
     */
    private synchronized Reply routeWithPoints(HttpExchange exchange) throws IOException {
        BackendState.Member member = state.memberByToken(exchange.getRequestHeaders().getFirst(TOKEN_HEADER));
        int before = member == null ? 0 : member.points();
        Reply reply = route(exchange);
        if (member != null && member.points() != before) {
            reply.headers.put("X-Member-Points", String.valueOf(member.points()));
            reply.headers.put("x-member-earned-points", String.valueOf(member.points() - before));
            String level = state.levelId(member.points());
            if (level != null && !level.equals(state.levelId(before))) {
                reply.headers.put("X-Member-Level", level);
            }
        }
        return reply;
    }

    private Reply route(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        List<String> segments = Arrays.asList(path.replaceAll("^/+|/+$", "").split("/+"));
        String first = segments.get(0);

        // Downloads (media files) are plain file reads, without the app's headers.
        if ("files".equals(first) && "GET".equals(method) && segments.size() == 2) {
            return file(segments.get(1));
        }

        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null || !authorization.startsWith("Basic ") || authorization.length() <= 6) {
            return error(403, "E_APP_UNAUTHORIZED", "Application non autorisée.");
        }

        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String md5 = exchange.getRequestHeaders().getFirst(MD5_HEADER);
        String token = exchange.getRequestHeaders().getFirst(TOKEN_HEADER);
        JsonElement body = "POST".equals(method) || "PUT".equals(method) ? body(exchange) : null;

        synchronized (this) {
            BackendState.Member member = state.memberByToken(token);
            String second = segments.size() > 1 ? segments.get(1) : null;
            switch (method + " " + first + (segments.size() > 1 ? "/*" : "")) {
                // Login, registration, tokens
                case "POST auth/*":
                    if ("local".equals(second) && segments.size() == 2) {
                        return login(body);
                    } else if ("local".equals(second) && segments.size() == 3 && "register".equals(segments.get(2))) {
                        return register(body);
                    }
                    return notFound();
                case "GET auth/*":
                    // Google and Facebook sign-in need their own services, which this stand-in has not.
                    return error(400, "E_SOCIAL_LOGIN_UNAVAILABLE", "Cette connexion n'est pas disponible, utilisez votre adresse e-mail.");
                case "GET refresh-token":
                    return refreshToken(exchange.getRequestHeaders().getFirst(REFRESH_TOKEN_HEADER));
                case "GET logout":
                    if (member != null) {
                        state.logout(member);
                    }
                    return ok();
                case "POST forgot":
                    return ok();
                case "GET appconfigurations":
                    return json(200, state.data("appconfigurations"));

                // Forms and profiling
                case "GET profilings":
                    return json(200, profilingForms(member));
                case "POST updateMemberProfiling":
                    return member == null ? unauthorized() : submitProfiling(member, body);
                case "POST memberProfile":
                    if (member == null) {
                        return unauthorized();
                    }
                    state.storeProfileValues(member, object(body));
                    return ok();
                case "POST externalAppLeads":
                    if (member != null) {
                        member.leads.add(object(body));
                    }
                    return ok();
                case "GET profile":
                    return member == null ? unauthorized() : json(200, profile(member));

                // Users and members
                case "GET users/*":
                    return member == null ? unauthorized() : getUser(second);
                case "PUT users/*":
                    return member == null ? unauthorized() : updateUser(second, object(body));
                case "GET members/*": {
                    if (member == null) {
                        return unauthorized();
                    }
                    BackendState.Member found = state.memberByMemberId(second);
                    return found == null ? notFound() : json(200, found.member);
                }

                // Single content items
                case "GET posts/*":
                    return item(second, "posts");
                case "GET media/*":
                    return item(second, "media");
                case "GET sponsorinfos/*":
                    return list(state.findById(second, "sponsorinfos", "multiSponsorInfos"), md5);

                // Progressions
                case "GET progressions":
                    return member == null ? unauthorized() : list(progressions(member, query.get("contentModel")), md5);
                case "POST progressions":
                    if (member == null) {
                        return unauthorized();
                    }
                    state.upsertProgression(member, object(body), null);
                    return ok();
                case "POST multi-progressions":
                    if (member == null) {
                        return unauthorized();
                    }
                    for (JsonElement element : array(body)) {
                        if (element.isJsonObject()) {
                            state.upsertProgression(member, element.getAsJsonObject(), null);
                        }
                    }
                    return ok();
                case "PUT progressions/*":
                    if (member == null) {
                        return unauthorized();
                    }
                    state.upsertProgression(member, object(body), second);
                    return ok();

                // Favorites and podcasts
                case "GET favorites":
                    return member == null ? unauthorized() : list(toArray(member.favorites), md5);
                case "POST favorites":
                    return member == null ? unauthorized() : json(200, addMark(member.favorites, object(body)));
                case "DELETE favorites/*":
                    return member == null ? unauthorized() : removeMark(member.favorites, second);
                case "GET podcasts":
                    return member == null ? unauthorized() : list(toArray(member.podcasts), md5);
                case "POST podcasts":
                    return member == null ? unauthorized() : json(200, addMark(member.podcasts, object(body)));
                case "DELETE podcasts/*":
                    return member == null ? unauthorized() : removeMark(member.podcasts, second);

                // Coaching stats
                case "GET coachingstats":
                    return member == null ? unauthorized() : json(200, toArray(member.coachingStats));
                case "POST coachingstats":
                    return member == null ? unauthorized() : addCoachingStats(member, object(body));

                // Sponsors
                case "POST multiSponsorInfos":
                    if (member == null) {
                        return unauthorized();
                    }
                    for (JsonElement id : array(object(body).get("sponsorinfos"))) {
                        if (!member.multiSponsorIds.contains(id.getAsString())) {
                            member.multiSponsorIds.add(id.getAsString());
                        }
                    }
                    return ok();
                case "POST postSponsorForm":
                    return member == null ? unauthorized() : submitSponsorForm(member, object(body));

                default:
                    break;
            }
            if ("GET".equals(method) && "quizzes".equals(first) && segments.size() == 1) {
                return list(quizzesWithQuestions(), md5);
            }
            if ("GET".equals(method) && segments.size() == 1 && CONTENT_LISTS.containsKey(first)) {
                return list(state.data(CONTENT_LISTS.get(first)), "objectives".equals(first) ? null : md5);
            }
            // Options of profiling fields whose "fetchURI" points here, e.g. "/fieldOptions/schools".
            if ("POST".equals(method) && "fieldOptions".equals(first) && segments.size() == 2) {
                JsonElement options = state.data("fieldOptions");
                return options.isJsonObject() && options.getAsJsonObject().has(second)
                        ? json(200, options.getAsJsonObject().get(second)) : json(200, new JsonArray());
            }
        }
        return notFound();
    }

    // ----------------------------------------------------------------------------------------
    // Handlers

    private Reply login(JsonElement body) {
        JsonObject request = object(body);
        String email = BackendState.string(request, "email");
        if (email == null) {
            email = BackendState.string(request, "identifier");
        }
        String password = BackendState.string(request, "password");
        BackendState.Member member = email == null ? null : state.membersByEmail.get(email.trim().toLowerCase());
        if (member == null) {
            return error(400, "E_USER_NOT_FOUND", "Aucun compte ne correspond à cette adresse e-mail.");
        }
        if (password == null || !password.equals(member.password)) {
            return error(400, "E_WRONG_PASSWORD", "Le mot de passe est incorrect.");
        }
        // The tokens stay those of the member until a refresh or a logout, so that several logged
        // sessions (e.g. a parent and its child accounts) keep working side by side.
        return json(200, state.userJson(member));
    }

    private Reply register(JsonElement body) {
        JsonObject request = object(body);
        String email = BackendState.string(request, "identifier");
        if (email == null) {
            email = BackendState.string(request, "email");
        }
        String password = BackendState.string(request, "password");
        if (email == null || email.trim().isEmpty() || password == null || password.isEmpty()) {
            return error(400, "E_VALIDATION", "L'adresse e-mail et le mot de passe sont obligatoires.");
        }
        email = email.trim();
        if (!email.contains("@")) {
            return error(400, "E_VALIDATION", "L'adresse e-mail n'est pas valide.");
        }
        if (state.membersByEmail.containsKey(email.toLowerCase())) {
            return error(400, "E_EMAIL_ALREADY_USED", "Cette adresse e-mail est déjà utilisée.");
        }
        BackendState.Member member = state.register(email, password, BackendState.string(request, "firstname"),
                BackendState.string(request, "lastname"), BackendState.string(request, "birthdate"));
        JsonObject profileValues = request.deepCopy();
        for (String key : new String[]{"identifier", "email", "password", "firstname", "lastname", "birthdate"}) {
            profileValues.remove(key);
        }
        if (profileValues.size() > 0) {
            state.storeProfileValues(member, profileValues);
        }
        return json(200, state.userJson(member));
    }

    private Reply refreshToken(String refreshToken) {
        BackendState.Member member = state.refresh(refreshToken);
        if (member == null) {
            // Not 401, so that the app's authenticator does not try this same refresh again.
            return error(400, "E_INVALID_REFRESH_TOKEN", "Votre session a expiré, veuillez vous reconnecter.");
        }
        JsonObject token = new JsonObject();
        token.add("token", member.member.get("token"));
        token.add("refreshToken", member.member.get("refreshToken"));
        return json(200, token);
    }

    private Reply getUser(String userId) {
        BackendState.Member found = state.memberByUserId(userId);
        return found == null ? notFound() : json(200, state.userJson(found));
    }

    /**
     * Partial update: names, birthdate, email ("identifier" or "email"), password, otherAccounts.
     * Any logged member may update an account: the app updates a parent's linked accounts right
     * after it has put the new child's session in place.
     */
    private Reply updateUser(String userId, JsonObject changes) {
        BackendState.Member target = state.memberByUserId(userId);
        if (target == null) {
            return notFound();
        }
        for (String key : new String[]{"firstname", "lastname", "birthdate"}) {
            if (changes.has(key)) {
                target.user.add(key, changes.get(key));
            }
        }
        String email = BackendState.string(changes, "identifier");
        if (email == null) {
            email = BackendState.string(changes, "email");
        }
        if (email != null && !email.equalsIgnoreCase(BackendState.string(target.user, "email"))) {
            if (state.membersByEmail.containsKey(email.toLowerCase())) {
                return error(400, "E_EMAIL_ALREADY_USED", "Cette adresse e-mail est déjà utilisée.");
            }
            state.membersByEmail.remove(BackendState.string(target.user, "email").toLowerCase());
            target.user.addProperty("email", email);
            target.user.addProperty("username", email);
            state.membersByEmail.put(email.toLowerCase(), target);
        }
        if (BackendState.string(changes, "password") != null) {
            target.password = BackendState.string(changes, "password");
        }
        if (changes.has("otherAccounts") && changes.get("otherAccounts").isJsonArray()) {
            target.user.add("otherAccounts", changes.get("otherAccounts"));
        }
        target.user.addProperty("updatedAt", BackendState.isoDate(new java.util.Date()));
        return json(200, state.userJson(target));
    }

    /**
     * The profiling forms, with each field's "memberValue" set from the member's stored values (a
     * class stored as plain text, as a child's is added, is given in the shape its select sends).
     */
    private JsonElement profilingForms(BackendState.Member member) {
        JsonElement forms = state.data("profilings");
        if (member != null) {
            for (JsonObject field : fields(forms)) {
                JsonElement value = member.profileValues.get(BackendState.string(field, "name"));
                String template = BackendState.string(field, "template");
                if (value != null && value.isJsonPrimitive() && ("grid".equals(template) || "withSubfields".equals(template))) {
                    // A select of these templates is read and sent back as a list of {"id": ...}.
                    JsonObject chosen = new JsonObject();
                    chosen.add("id", value);
                    JsonArray list = new JsonArray();
                    list.add(chosen);
                    value = list;
                }
                if (value != null) {
                    field.add("memberValue", value);
                }
            }
        }
        return forms;
    }

    private Reply submitProfiling(BackendState.Member member, JsonElement body) {
        JsonObject values = object(body);
        state.storeProfileValues(member, values);
        JsonObject progression = new JsonObject();
        String profilingId = BackendState.string(values, "profilingId");
        progression.addProperty("contentId", profilingId == null ? "profiling" : profilingId);
        progression.addProperty("contentModel", "profiling");
        progression.addProperty("contentType", "profiling");
        progression.addProperty("key", "state");
        progression.addProperty("value", "submitted");
        progression.addProperty("appId", BackendState.string(state.data("appconfigurations").getAsJsonObject(), "appId"));
        state.upsertProgression(member, progression, null);
        return ok();
    }

    /**
     * The member's profile: one entry per profiling field, without value while none is stored (the
     * app sets only the fields its profile lists). A chosen option shows its title; a list of
     * chosen options ({"id": ...}) gives each its "name".
     */
    private JsonArray profile(BackendState.Member member) {
        JsonArray profile = new JsonArray();
        for (JsonObject field : fields(state.data("profilings"))) {
            String name = BackendState.string(field, "name");
            if (name == null) {
                continue;
            }
            JsonElement value = member.profileValues.get(name);
            JsonObject entry = new JsonObject();
            entry.addProperty("name", name);
            entry.addProperty("title", BackendState.string(field, "label"));
            entry.add("valueId", value);
            entry.add("value", value);
            if (value != null && value.isJsonPrimitive()) {
                for (JsonElement option : array(field.get("options"))) {
                    if (value.getAsString().equals(BackendState.string(option.getAsJsonObject(), "value"))) {
                        entry.add("value", option.getAsJsonObject().get("title"));
                    }
                }
            } else if (value != null && value.isJsonArray()) {
                JsonArray named = new JsonArray();
                for (JsonElement chosen : value.getAsJsonArray()) {
                    if (chosen.isJsonObject()) {
                        JsonObject item = chosen.getAsJsonObject().deepCopy();
                        for (JsonElement option : array(field.get("options"))) {
                            if (BackendState.string(option.getAsJsonObject(), "value").equals(BackendState.string(item, "id"))) {
                                item.add("name", option.getAsJsonObject().get("title"));
                            }
                        }
                        named.add(item);
                    }
                }
                entry.add("value", named);
            }
            profile.add(entry);
        }
        return profile;
    }

    private static JsonArray progressions(BackendState.Member member, String contentModel) {
        JsonArray list = new JsonArray();
        for (JsonObject progression : member.progressions) {
            if (contentModel == null || contentModel.equals(BackendState.string(progression, "contentModel"))) {
                list.add(progression);
            }
        }
        return list;
    }

    /** Adds a favorite or podcast mark ({contextId, contentType}) once and returns it with its id. */
    private static JsonObject addMark(List<JsonObject> marks, JsonObject posted) {
        for (JsonObject mark : marks) {
            if (sameString(mark, posted, "contextId") && sameString(mark, posted, "contentType")) {
                return mark;
            }
        }
        JsonObject mark = new JsonObject();
        mark.addProperty("id", BackendState.newId());
        mark.add("contextId", posted.get("contextId"));
        mark.add("contentType", posted.get("contentType"));
        marks.add(mark);
        return mark;
    }

    private static Reply removeMark(List<JsonObject> marks, String id) {
        boolean removed = marks.removeIf(mark -> id.equals(BackendState.string(mark, "id")));
        return removed ? ok() : notFound();
    }

    /** Keeps one coaching stats entry per day: a second post for the same day replaces the first. */
    private static Reply addCoachingStats(BackendState.Member member, JsonObject stats) {
        String day = BackendState.string(stats, "historyDate");
        if (day != null && day.length() >= 10) {
            member.coachingStats.removeIf(s -> {
                String other = BackendState.string(s, "historyDate");
                return other != null && other.startsWith(day.substring(0, 10));
            });
        }
        member.coachingStats.add(stats);
        return ok();
    }

    /**
     * Keeps the answers and marks the form as submitted for its source, as the sponsor form
     * progression that the app reads back ("state" = "submitted", or the appointment list).
     */
    private Reply submitSponsorForm(BackendState.Member member, JsonObject answers) {
        String formId = BackendState.string(answers, "sponsorForm");
        if (formId == null || state.findById(formId, "sponsorforms") == null) {
            return error(400, "E_UNKNOWN_FORM", "Ce formulaire n'existe pas.");
        }
        member.sponsorFormAnswers.add(answers);
        JsonObject source = answers.has("source") && answers.get("source").isJsonObject()
                ? answers.getAsJsonObject("source") : new JsonObject();
        JsonObject progression = new JsonObject();
        progression.addProperty("contentId", formId);
        progression.addProperty("contentModel", "sponsorform");
        progression.addProperty("contextId", BackendState.string(source, "id"));
        progression.addProperty("contextModel", BackendState.string(source, "type"));
        progression.addProperty("key", "state");
        if ("appointments".equals(BackendState.string(source, "type")) && source.has("appointments")) {
            progression.addProperty("value", GSON.toJson(source.get("appointments")));
        } else {
            progression.addProperty("value", "submitted");
        }
        state.upsertProgression(member, progression, null);
        return ok();
    }

    // ----------------------------------------------------------------------------------------
    // Helpers

    /** A list or item with its X-Json-MD5; 304 without a body when the client already has it. */
    private static Reply list(JsonElement element, String clientMd5) {
        if (element == null) {
            return notFound();
        }
        byte[] bytes = GSON.toJson(element).getBytes(StandardCharsets.UTF_8);
        String md5 = md5(bytes);
        Reply reply = md5.equalsIgnoreCase(clientMd5) ? new Reply(304, null) : new Reply(200, bytes);
        reply.headers.put(MD5_HEADER, md5);
        return reply;
    }

    private Reply item(String id, String dataName) {
        JsonObject found = state.findById(id, dataName);
        return found == null ? notFound() : json(200, found);
    }

    private Reply file(String name) throws IOException {
        File file = new File(new File(state.dataDir, "files"), name);
        if (name.contains("..") || !file.isFile()) {
            return notFound();
        }
        Reply reply = new Reply(200, Files.readAllBytes(file.toPath()));
        String type = Files.probeContentType(file.toPath());
        reply.contentType = type != null ? type : "application/octet-stream";
        return reply;
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonElement body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            String text = new String(out.toByteArray(), StandardCharsets.UTF_8).trim();
            return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text);
        }
    }

    private static Map<String, String> query(String rawQuery) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    /** Every field object of a list of forms (steps[].fields[]). */
    private static List<JsonObject> fields(JsonElement forms) {
        List<JsonObject> fields = new java.util.ArrayList<>();
        for (JsonElement form : array(forms)) {
            for (JsonElement step : array(form.getAsJsonObject().get("steps"))) {
                for (JsonElement field : array(step.getAsJsonObject().get("fields"))) {
                    fields.add(field.getAsJsonObject());
                }
            }
        }
        return fields;
    }

    /** The quizzes with their questions nested as "questions": the app's sync stores only those. */
    private JsonArray quizzesWithQuestions() {
        JsonArray quizzes = array(state.data("quizzes"));
        for (JsonElement quiz : quizzes) {
            JsonArray questions = new JsonArray();
            for (JsonElement id : array(object(quiz).get("questionIds"))) {
                JsonObject question = state.findById(id.getAsString(), "questions");
                if (question != null) {
                    questions.add(question);
                }
            }
            object(quiz).add("questions", questions);
        }
        return quizzes;
    }

    private static JsonObject object(JsonElement element) {
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    private static JsonArray array(JsonElement element) {
        return element != null && element.isJsonArray() ? element.getAsJsonArray() : new JsonArray();
    }

    private static JsonArray toArray(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        list.forEach(array::add);
        return array;
    }

    private static boolean sameString(JsonObject a, JsonObject b, String key) {
        String va = BackendState.string(a, key);
        return va == null ? BackendState.string(b, key) == null : va.equals(BackendState.string(b, key));
    }
}
