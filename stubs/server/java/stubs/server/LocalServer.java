// Stand-in for every server the app calls (shared/SERVERS.md): one local https (443) and http (80) server working from stubs/server/data.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Routes by path only (the same path on another host means the same call). Data: the *.tsv, *.html and
 * server.properties files in {@code wmt.server.data} (default stubs/server/data); keystore, zips, mbtiles
 * and apk in {@code wmt.server.files} (default target/server), made by {@link BuildData} at build time.
 * What is posted is kept in memory; {@link #posted(String)} reads it back through the server itself, so it
 * works from any class loader (Robolectric's sandbox) once {@link #start()} ran in one of them.
 */
public final class LocalServer {

    /**
     * A system property, not a static field, because properties are shared by every class loader
     * in the JVM. A LocalServer loaded again in Robolectric's sandbox sees the mark and does not
     * bind a second time.
     */
    private static final String STARTED = "wmt.server.started";
    /**
     * Opens server.p12 in listen and is the store and key password BuildData gives keytool.
     */
    static final String PASSWORD = "changeit";
    /**
     * Letters and spaces, then at most one dot followed by more letters and spaces: "Ab Cd" and
     * "Ab. Cd" pass, while "Ab2" and "Ab..Cd" fail. An empty name fails because the first part
     * needs at least one character.
     */
    private static final Pattern NAME = Pattern.compile("^[A-Za-z\\s]+\\.?[A-Za-z\\s]*$");
    /**
     * Exactly ten digits, with no sign, spaces or separators.
     */
    private static final Pattern PHONE = Pattern.compile("^[0-9]{10}$");

    private final File data;
    private final File files;
    private final Properties settings = new Properties();
    /**
     * Logins known to the server: the users.tsv rows from start-up plus each account ssoRegister
     * adds. The list is synchronized, but loops over it still take its lock by hand, as
     * Collections.synchronizedList requires.
     */
    private final List<Map<String, String>> accounts = Collections.synchronizedList(new ArrayList<>());
    /**
     * App-user sign-ups accepted by register, each the posted form plus user_id; phoneTaken checks
     * them alongside accounts.
     */
    private final List<Map<String, String>> registrations = Collections.synchronizedList(new ArrayList<>());
    /**
     * Accepted POST bodies keyed by request path, read back through /_posted.
     */
    private final Map<String, List<Map<String, String>>> posts = new ConcurrentHashMap<>();
    /**
     * These four JSON strings are built once by the constructor and sent unchanged on every
     * request.
     */
    private final String languagesJson;
    private final String labelsJson;
    private final String translationsJson;
    private final String formsJson;
    /**
     * Ids from forms.tsv; survey accepts only these as form_id.
     */
    private final List<String> formIds = new ArrayList<>();
    /**
     * One above the highest id in users.tsv once the constructor ends. register and ssoRegister
     * take it and increment it while holding the server's lock.
     */
    private int nextUserId;

    /** Starts the server once per JVM; a port already taken counts as the server already running. */
    public static synchronized void start() {
        // Once any class loader has started the server, or found the ports taken, later calls
        // return at once.
        if (System.getProperty(STARTED) != null) {
            return;
        }
        try {
            new LocalServer(new File(System.getProperty("wmt.server.data", "stubs/server/data")),
                    new File(System.getProperty("wmt.server.files", "target/server"))).listen();
        } catch (BindException e) {
            // listen releases 443 before rethrowing when port 80 fails, so either port being taken
            // lands here. STARTED is still set below, and later calls use the other server.
            System.out.println("[server] ports 443/80 taken: using the server already running");
        } catch (Exception e) {
            // Any other failure, such as a missing server.p12 or data file, reaches the caller.
            // STARTED stays unset, so the next call tries again.
            throw new IllegalStateException("local server did not start", e);
        }
        System.setProperty(STARTED, "true");
    }

    /** The form fields of every accepted POST to {@code path}, oldest first (a bare name has value null). */
    public static List<Map<String, String>> posted(String path) {
        // Reads over HTTP instead of the map, because the caller may hold a LocalServer class from
        // another class loader with no data of its own. Each response line is one record in form
        // encoding, decoded back with form as UTF-8.
        List<Map<String, String>> records = new ArrayList<>();
        try {
            URL url = new URL("http://localhost/_posted?path=" + URLEncoder.encode(path, "UTF-8"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = reader.readLine()) != null; ) {
                    records.add(form(line, StandardCharsets.UTF_8));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("local server not reachable", e);
        }
        return records;
    }

    /**
     * Every tsv used here is read once, so edits to users, languages, labels, forms or questions
     * need a restart. organizations.tsv, states.tsv and districts.tsv are read again on each
     * request, by organizations and find.
     */
    LocalServer(File data, File files) throws IOException {
        this.data = data;
        this.files = files;
        try (InputStream in = new FileInputStream(new File(data, "server.properties"))) {
            settings.load(in);
        }
        for (Map<String, String> user : table("users.tsv")) {
            accounts.add(user);
            // With user ids 1, 2 and 7, nextUserId ends at 8 after the increment below; an empty
            // users.tsv gives 1.
            nextUserId = Math.max(nextUserId, Integer.parseInt(user.get("id")));
        }
        nextUserId++;

        List<Map<String, String>> languages = table("languages.tsv");
        List<String> languageRows = new ArrayList<>();
        for (Map<String, String> language : languages) {
            languageRows.add(object("id", language.get("id"), "name", language.get("name"), "description", language.get("description")));
        }
        // object quotes its values, so "text" holds the array as a JSON string:
        // {"text":"[{\"id\":...}]"}.
        languagesJson = object("text", array(languageRows));

        // Label rows: the L-keys, then every form, question and option of the form file (ref_type, ref_id).
        List<String[]> refs = new ArrayList<>();
        List<Map<String, String>> texts = new ArrayList<>();
        for (Map<String, String> label : table("labels.tsv")) {
            // refs and texts grow together, one entry each per label, form, question and option,
            // and the loop that builds labelRows pairs them by index.
            refs.add(new String[]{label.get("label_uid"), "label", ""});
            texts.add(label);
        }
        List<String> formRows = new ArrayList<>();
        for (Map<String, String> form : table("forms.tsv")) {
            formIds.add(form.get("id"));
            // A form's label uid is FRM- plus its id, e.g. FRM-3, with ref_type form and ref_id 3.
            refs.add(new String[]{"FRM-" + form.get("id"), "form", form.get("id")});
            texts.add(translated(languages, form, "name"));
            formRows.add(object("id", form.get("id"), "name", form.get("name"), "position", form.get("position"), "survey_name", form.get("survey_name")));
        }
        List<String> questionRows = new ArrayList<>();
        List<String> optionIds = new ArrayList<>();
        for (Map<String, String> question : table("questions.tsv")) {
            refs.add(new String[]{"QUE-" + question.get("que_id"), "Question", question.get("que_id")});
            texts.add(translated(languages, question, "question"));
            // value_id lists the question's option ids, separated by #, and value or value_<code>
            // lists their texts in the same positions. With value_id "5#6" and value "Yes#No",
            // option 5 gets "Yes" and option 6 gets "No". A language whose list is shorter gets ""
            // at the missing positions.
            String[] ids = question.get("value_id").split("#");
            for (int i = 0; i < ids.length; i++) {
                // An option id already seen in an earlier question is skipped, so its label keeps
                // the texts from the first question that used it. Empty ids, such as the middle
                // one in "5##6", are skipped too.
                if (!ids[i].isEmpty() && !optionIds.contains(ids[i])) {
                    optionIds.add(ids[i]);
                    refs.add(new String[]{"OPT-" + ids[i], "Option", ids[i]});
                    Map<String, String> option = new LinkedHashMap<>();
                    for (Map<String, String> language : languages) {
                        String code = language.get("code");
                        String[] values = question.get(code.equals("en") ? "value" : "value_" + code).split("#");
                        option.put(code, i < values.length ? values[i] : "");
                    }
                    texts.add(option);
                }
            }
            List<String> fields = new ArrayList<>();
            for (Map.Entry<String, String> field : question.entrySet()) {
                // Keeps columns with no underscore, and columns whose part after the last
                // underscore is not a non-English language code. With codes en and hi, que_id,
                // value_id and value_en stay, while question_hi and value_hi are dropped from the
                // question row.
                if (!field.getKey().contains("_") || !languagesHaveCode(languages, field.getKey().substring(field.getKey().lastIndexOf('_') + 1))) {
                    fields.add(field.getKey());
                    fields.add(field.getValue());
                }
            }
            // object takes names and values alternately, so every column kept is sent as a JSON
            // string, numbers included.
            questionRows.add(object(fields.toArray(new String[0])));
        }
        List<String> labelRows = new ArrayList<>();
        List<String> translationRows = new ArrayList<>();
        for (int i = 0; i < refs.size(); i++) {
            String[] ref = refs.get(i);
            // With no language coded en this is null, which quote writes as "".
            String english = texts.get(i).get("en");
            labelRows.add(object("label_uid", ref[0], "label_id", ref[0], "labelname", english, "ref_type", ref[1], "ref_id", ref[2]));
            List<String> entries = new ArrayList<>();
            for (Map<String, String> language : languages) {
                String text = texts.get(i).get(language.get("code"));
                // Null or empty texts are left out, so one label's translation list may name fewer
                // languages than another's.
                if (text != null && !text.isEmpty()) {
                    entries.add(object("lang_id", language.get("id"), "lang_name", language.get("name"), "translation", text));
                }
            }
            // The translation array also goes through object, so it arrives as a string holding
            // JSON, like the outer arrays.
            translationRows.add(object("label_uid", ref[0], "labelname", english, "ref_type", ref[1], "ref_id", ref[2], "translation", array(entries)));
        }
        labelsJson = object("text", array(labelRows));
        translationsJson = object("text", array(translationRows));

        List<String> formLanguages = new ArrayList<>();
        for (Map<String, String> language : table("form-languages.tsv")) {
            formLanguages.add(object("id", language.get("id"), "language_name", language.get("language_name")));
        }
        // Built by joining strings rather than with object, so forms, languages and questions are
        // nested JSON arrays here, not quoted strings.
        formsJson = "{\"forms\":" + array(formRows) + ",\"languages\":" + array(formLanguages) + ",\"questions\":" + array(questionRows) + "}";
    }

    /**
     * True only when code belongs to some language and is not en, so columns ending in _en count
     * as plain fields.
     */
    private static boolean languagesHaveCode(List<Map<String, String>> languages, String code) {
        for (Map<String, String> language : languages) {
            if (language.get("code").equals(code) && !code.equals("en")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Maps each language code to the row's text: en reads the bare column and every other code
     * reads column_<code>, e.g. name and name_hi. A column the row lacks gives null.
     */
    private static Map<String, String> translated(List<Map<String, String>> languages, Map<String, String> row, String column) {
        Map<String, String> text = new LinkedHashMap<>();
        for (Map<String, String> language : languages) {
            String code = language.get("code");
            text.put(code, row.get(code.equals("en") ? column : column + "_" + code));
        }
        return text;
    }

    private void listen() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(files, "server.p12"))) {
            keys.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, PASSWORD.toCharArray());
        // The SunJSSE provider is requested by name, so any other TLS provider ahead of it in the
        // provider list is not used.
        SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
        // Null trust managers and random source take the JDK defaults; the server presents its own
        // certificate only.
        tls.init(keyManagers.getKeyManagers(), null, null);

        // Both servers bind the loopback address only, so only clients on this machine can reach
        // them.
        InetAddress loopback = InetAddress.getLoopbackAddress();
        HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        HttpServer http;
        try {
            http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
        } catch (IOException e) {
            // Port 443 is already bound at this point, so it is released before rethrowing, and a
            // retry, or start's BindException case, finds both ports in the same state.
            https.stop(0);
            throw e;
        }
        for (HttpServer server : new HttpServer[]{https, http}) {
            server.createContext("/", this::handle);
            // Daemon threads never keep the JVM, such as a test run, alive after the main thread
            // ends. A cached pool serves requests in parallel, which is why the shared lists and
            // the user counter are locked.
            server.setExecutor(Executors.newCachedThreadPool(task -> {
                Thread thread = new Thread(task, "wmt-server");
                thread.setDaemon(true);
                return thread;
            }));
            server.start();
        }
        System.out.println("[server] listening on 443 (https) and 80 (http), data " + data);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            boolean post = exchange.getRequestMethod().equals("POST");
            Map<String, String> query = form(exchange.getRequestURI().getRawQuery(), StandardCharsets.UTF_8);
            // The body is read as ISO-8859-1, which maps each byte to one char, so the bytes reach
            // decode unchanged to be read in the real charset. Query and body are parsed for every
            // request, whatever the method.
            Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1), charset(exchange));
            // Download urls echo the scheme and Host the client used, so a client that reached the
            // server under some host name is sent links to that same name.
            String base = (exchange instanceof HttpsExchange ? "https://" : "http://")
                    + exchange.getRequestHeaders().getFirst("Host");
            // The checks run in order and the first match wins. Routes without the post condition
            // answer any method.
            if (path.equals("/User/getAppLogin") && post) {
                login(exchange, form);
            } else if (path.equals("/api/check-db-update")) {
                update(exchange, "village", null, base);
            } else if (path.startsWith("/api/check-db-update/")) {
                // The path segment after the prefix is taken as the client's date, which update
                // parses with date.
                update(exchange, "village", path.substring("/api/check-db-update/".length()), base);
            } else if (path.equals("/api/check-wmt-update")) {
                update(exchange, "wmt", query.get("date"), base);
            } else if (path.startsWith("/files/") && !path.substring(7).contains("/")) {
                // Only a bare file name directly under /files/ is served: /files/wmt.zip matches,
                // /files/a/b falls through to the 404 reply.
                file(exchange, new File(files, path.substring(7)), "application/octet-stream");
            } else if (path.equals("/GIS/WMTgridIndia/GWdata.mbtiles")) {
                file(exchange, new File(files, "GWdata.mbtiles"), "application/octet-stream");
            } else if (path.equals("/Api/getLanguages")) {
                json(exchange, 200, languagesJson);
            } else if (path.equals("/Api/getToolLabels")) {
                json(exchange, 200, labelsJson);
            } else if (path.equals("/Api/getlabelsTranslation")) {
                json(exchange, 200, translationsJson);
            } else if (path.equals("/1.0/common/organizations/filter.json") && post) {
                organizations(exchange, form);
            } else if (path.equals("/1.0/app-user/create.json") && post) {
                register(exchange, path, form);
            } else if (path.equals("/1.0/form/list-forms.json") && post) {
                formList(exchange, form);
            } else if (path.equals("/1.0/survey/create.json") && post) {
                survey(exchange, path, form);
            } else if (path.equals("/api/save-form") && post) {
                clartRecord(exchange, path, form);
            } else if (path.equals("/User/getNewSSOUser")) {
                file(exchange, new File(data, "sso-registration.html"), "text/html");
            } else if (path.equals("/User/getSSOForgotPassword")) {
                file(exchange, new File(data, "sso-forgot.html"), "text/html");
            } else if (path.equals("/User/ssoRegister") && post) {
                ssoRegister(exchange, path, form);
            } else if (path.equals("/User/ssoForgot") && post) {
                ssoForgot(exchange, path, form);
            } else if (path.equals("/User/ssoDone")) {
                file(exchange, new File(data, "sso-done.html"), "text/html");
            } else if (path.equals("/User/sso.css")) {
                file(exchange, new File(data, "sso.css"), "text/css");
            } else if (path.equals("/mapping/api/check-update")) {
                json(exchange, 200, object("versionCode", settings.getProperty("apk.versionCode"),
                        "url", base + "/files/" + settings.getProperty("apk.file")));
            } else if (path.equals("/_posted")) {
                // One line per stored record in form encoding, oldest first. An unknown path gives
                // an empty 200 reply, which posted reads as an empty list.
                StringBuilder lines = new StringBuilder();
                for (Map<String, String> record : posts.getOrDefault(query.get("path"), Collections.emptyList())) {
                    lines.append(encode(record)).append('\n');
                }
                send(exchange, 200, "text/plain; charset=utf-8", lines.toString().getBytes(StandardCharsets.UTF_8));
            } else {
                // Every unmatched path or method gets a JSON 404 naming the method and path.
                json(exchange, 404, object("status", "false", "msg", "No such service: " + exchange.getRequestMethod() + " " + path));
            }
        } catch (Exception e) {
            // Any failure, such as a settings date LocalDate cannot parse or an unknown charset,
            // becomes the JSON 500 reply below.
            e.printStackTrace();
            json(exchange, 500, object("status", "false", "msg", "Server error"));
        } finally {
            // Closing here ends every exchange, including those whose response body a helper
            // already closed.
            exchange.close();
        }
    }

    // N1: responseType "1" with the user as a JSON string holding a one-element array.
    private void login(HttpExchange exchange, Map<String, String> form) throws IOException {
        // The userid must match exactly, case included, and the password is compared as plain text
        // with the value from the tsv or from ssoRegister.
        Map<String, String> user = account(form.get("userid"));
        if (user == null || !user.get("password").equals(form.get("password"))) {
            json(exchange, 200, object("responseType", "0", "text", "Invalid user id or password"));
            return;
        }
        // Only id, user_id, name, mob_number and email are returned; the password field is not
        // included.
        json(exchange, 200, object("responseType", "1", "text", array(Collections.singletonList(object("id", user.get("id"),
                "user_id", user.get("userid"), "name", user.get("name"), "mob_number", user.get("mob_number"), "email", user.get("email"))))));
    }

    /**
     * A null userid matches nothing, since equals(null) is false. The lock is held during the loop
     * because iterating a synchronized list needs it.
     */
    private Map<String, String> account(String userid) {
        synchronized (accounts) {
            for (Map<String, String> user : accounts) {
                if (user.get("userid").equals(userid)) {
                    return user;
                }
            }
        }
        return null;
    }

    // N2/N7: the zip of the newest data when there is no client date or the data is newer than it.
    private void update(HttpExchange exchange, String kind, String clientDate, String base) throws IOException {
        // kind selects the settings keys, e.g. village.date and village.version, and the zip name
        // village.zip that BuildData makes.
        LocalDate dataDate = LocalDate.parse(settings.getProperty(kind + ".date"));
        if (clientDate != null) {
            LocalDate client = date(clientDate);
            if (client == null) {
                json(exchange, 400, object("status", "false", "msg", "Invalid date " + clientDate));
                return;
            }
            // Only strictly newer data counts: a client date equal to the data date gets "No
            // update available".
            if (!dataDate.isAfter(client)) {
                json(exchange, 200, object("status", "false", "msg", "No update available"));
                return;
            }
        }
        // The url points back at /files/<kind>.zip on the scheme and host the client used.
        json(exchange, 200, object("status", "true", "version", settings.getProperty(kind + ".version"),
                "url", base + "/files/" + kind + ".zip", "date", dataDate.toString()));
    }

    // dd-MM-yyyy (with or without a time after it) or yyyy-MM-dd; null for anything else.
    private static LocalDate date(String text) {
        // Both formats read only the first ten characters, so any time after them is ignored. A
        // month or day out of range makes LocalDate throw, caught below as null.
        try {
            if (text.matches("\\d{2}-\\d{2}-\\d{4}.*")) {
                return LocalDate.of(Integer.parseInt(text.substring(6, 10)), Integer.parseInt(text.substring(3, 5)), Integer.parseInt(text.substring(0, 2)));
            }
            if (text.matches("\\d{4}-\\d{2}-\\d{2}.*")) {
                return LocalDate.parse(text.substring(0, 10));
            }
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }

    // N10: the organizations working in a district, by its MC code.
    private void organizations(HttpExchange exchange, Map<String, String> form) throws IOException {
        List<String> found = new ArrayList<>();
        // Matches the posted district as an exact string. A missing district field is null and
        // matches no row.
        for (Map<String, String> organization : table("organizations.tsv")) {
            if (organization.get("district").equals(form.get("district"))) {
                found.add(object("id", organization.get("id"), "ngo", organization.get("ngo")));
            }
        }
        if (found.isEmpty()) {
            // object quotes data in both branches, so the client gets a string holding the array
            // text, "[]" when nothing matched.
            json(exchange, 200, object("status", "error", "msg", "No organization found", "data", "[]"));
        } else {
            json(exchange, 200, object("status", "success", "msg", "Organization details have been successfully fetched", "data", array(found)));
        }
    }

    // N11: a valid user with a new mobile number is stored and gets the next user id.
    private void register(HttpExchange exchange, String path, Map<String, String> form) throws IOException {
        // Checks run in order and only the first failure is reported. Missing fields read as ""
        // through value, so an absent fname fails the name check.
        String error = null;
        // state_id OTHER skips the states lookup; any other id must be an id in states.tsv.
        String stateId = value(form, "state_id");
        // A listed district must also belong to the posted state, so its intStateId must equal
        // state_id; OTHER skips both checks.
        String districtId = value(form, "district_id");
        if (!NAME.matcher(value(form, "fname")).matches() || !NAME.matcher(value(form, "lname")).matches()) {
            error = "First and last name must be letters";
        } else if (!PHONE.matcher(value(form, "phone")).matches()) {
            error = "Mobile number must be 10 digits";
        } else if (value(form, "orgname").trim().isEmpty() || value(form, "state").trim().isEmpty() || value(form, "district").trim().isEmpty()) {
            error = "State, district and organization are required";
        } else if (!stateId.equals("OTHER") && find("states.tsv", "id", stateId) == null) {
            error = "Unknown state";
        } else if (!districtId.equals("OTHER") && (find("districts.tsv", "id", districtId) == null
                || !find("districts.tsv", "id", districtId).get("intStateId").equals(stateId))) {
            error = "Unknown district for this state";
        } else if (!value(form, "org_id").equals("OTHER") && find("organizations.tsv", "id", value(form, "org_id")) == null) {
            error = "Unknown organization";
        } else if (value(form, "device_id").isEmpty()) {
            error = "Device id is required";
        }
        // The duplicate-phone check and the id increment share this lock with ssoRegister, so two
        // parallel sign-ups with one number cannot both pass.
        synchronized (this) {
            if (error == null && phoneTaken(form.get("phone"))) {
                error = "Mobile number already registered";
            }
            if (error != null) {
                json(exchange, 200, object("status", "error", "user_id", "0", "msg", error));
                return;
            }
            String userId = String.valueOf(nextUserId++);
            // The registration keeps a copy of the form with user_id added; store below keeps the
            // form as posted, without user_id.
            Map<String, String> user = new LinkedHashMap<>(form);
            user.put("user_id", userId);
            registrations.add(user);
            // The store happens only on success, so posted() lists accepted registrations only.
            store(path, form);
            json(exchange, 200, object("status", "success", "user_id", userId, "msg", "Registration successful"));
        }
    }

    /**
     * Looks in both login accounts and app-user registrations, so a number used in either one is
     * taken for both sign-up routes.
     */
    private boolean phoneTaken(String phone) {
        synchronized (accounts) {
            for (Map<String, String> user : accounts) {
                if (user.get("mob_number").equals(phone)) {
                    return true;
                }
            }
        }
        synchronized (registrations) {
            for (Map<String, String> user : registrations) {
                if (user.get("phone").equals(phone)) {
                    return true;
                }
            }
        }
        return false;
    }

    // N14: the forms when they are newer than the client's form date.
    private void formList(HttpExchange exchange, Map<String, String> form) throws IOException {
        // forms.date must be yyyy-MM-dd, since it goes to LocalDate.parse directly.
        String formDate = settings.getProperty("forms.date");
        // A missing or unparsable client date sends the full list. Only a valid date on or after
        // forms.date gets the "No new forms" reply.
        LocalDate client = form.get("date") == null ? null : date(form.get("date"));
        if (client != null && !LocalDate.parse(formDate).isAfter(client)) {
            json(exchange, 200, object("status", "false", "msg", "No new forms since " + form.get("date")));
            return;
        }
        // form-date goes through quote and is a JSON string, while formsJson is spliced in as
        // nested JSON.
        json(exchange, 200, "{\"status\":\"true\",\"msg\":\"Data has been successfully retrieved\",\"form-date\":" + quote(formDate)
                + ",\"data\":" + formsJson + "}");
    }

    /**
     * Only a JSON object counts: "[]", a number, or text that does not start as valid JSON gives
     * false.
     */
    private static boolean isJsonObject(String text) {
        try {
            // nextValue reads a single value from the start, so text after a complete object is
            // not examined.
            return new JSONTokener(text).nextValue() instanceof JSONObject;
        } catch (JSONException e) {
            return false;
        }
    }

    // N15: a survey of a known form with its answers as a JSON object, a place and a device.
    private void survey(HttpExchange exchange, String path, Map<String, String> form) throws IOException {
        // Checks run in order and the first failure wins. form_id must be one of the ids loaded
        // from forms.tsv at start-up.
        String error = null;
        if (value(form, "id").isEmpty()) {
            error = "Survey id is required";
        } else if (!formIds.contains(value(form, "form_id"))) {
            error = "Unknown form " + value(form, "form_id");
        } else if (!isJsonObject(value(form, "answers"))) {
            error = "Answers must be a JSON object";
        } else if (value(form, "geolocation").trim().isEmpty()) {
            error = "Location is required";
        } else if (value(form, "date").isEmpty() || value(form, "device_id").isEmpty()) {
            error = "Date and device id are required";
        }
        if (error != null) {
            json(exchange, 200, object("status", "error", "msg", error));
            return;
        }
        store(path, form);
        json(exchange, 200, object("status", "success", "msg", "Survey saved"));
    }

    // N13: a CLART record with its ids, date, device, a position and a JPEG screenshot.
    private void clartRecord(HttpExchange exchange, String path, Map<String, String> form) throws IOException {
        String error = null;
        // Reports the first empty field in this order: id, then uid, date and device_id.
        for (String field : new String[]{"id", "uid", "date", "device_id"}) {
            if (error == null && value(form, field).trim().isEmpty()) {
                error = "Field " + field + " is required";
            }
        }
        if (error == null) {
            try {
                // A missing or empty coordinate reads as "", which parseDouble rejects, so it gets
                // the "must be numbers" message.
                double latitude = Double.parseDouble(value(form, "latitude"));
                double longitude = Double.parseDouble(value(form, "longitude"));
                // The bounds are inclusive: a latitude of 90 or a longitude of -180 passes, while
                // 90.5 fails.
                if (Math.abs(latitude) > 90 || Math.abs(longitude) > 180) {
                    error = "Position out of range";
                }
            } catch (NumberFormatException e) {
                error = "Latitude and longitude must be numbers";
            }
        }
        if (error == null) {
            byte[] screenshot;
            try {
                // The MIME decoder skips line breaks and other characters outside the Base64
                // alphabet, so wrapped Base64 is accepted. Input it still cannot decode is treated
                // as empty.
                screenshot = Base64.getMimeDecoder().decode(value(form, "screenshot"));
            } catch (IllegalArgumentException e) {
                screenshot = new byte[0];
            }
            // Only the first two bytes are checked, against the JPEG start-of-image marker FF D8.
            // Anything shorter than three bytes fails.
            if (screenshot.length < 3 || (screenshot[0] & 0xff) != 0xff || (screenshot[1] & 0xff) != 0xd8) {
                error = "Screenshot must be a JPEG image";
            }
        }
        if (error != null) {
            json(exchange, 200, object("status", "false", "msg", error));
            return;
        }
        store(path, form);
        json(exchange, 200, object("status", "true", "msg", "Record saved"));
    }

    // N12: the SSO form's target; the reply page's body text is the JSON New_Registration reads.
    private void ssoRegister(HttpExchange exchange, String path, Map<String, String> form) throws IOException {
        // Checks run in order with only the first failure reported. The userid needs at least
        // three letters, digits, dots or underscores, and the password at least six characters of
        // any kind.
        String error = null;
        if (value(form, "name").trim().isEmpty()) {
            error = "Name is required";
        } else if (!PHONE.matcher(value(form, "mobile")).matches()) {
            error = "Mobile number must be 10 digits";
        } else if (!value(form, "userid").matches("[A-Za-z0-9._]{3,}")) {
            error = "User id needs at least 3 letters or digits";
        } else if (value(form, "password").length() < 6) {
            error = "Password needs at least 6 characters";
        }
        synchronized (this) {
            // Both the userid and the mobile number must be new, checked under the same lock as
            // register.
            if (error == null && (account(form.get("userid")) != null || phoneTaken(form.get("mobile")))) {
                error = "User id or mobile number already registered";
            }
            if (error == null) {
                Map<String, String> user = new LinkedHashMap<>();
                user.put("userid", form.get("userid"));
                user.put("password", form.get("password"));
                // Ids come from the counter register also uses, so accounts and registrations
                // never share an id.
                user.put("id", String.valueOf(nextUserId++));
                user.put("name", form.get("name").trim());
                user.put("mob_number", form.get("mobile"));
                user.put("email", value(form, "email"));
                accounts.add(user);
                store(path, form);
            }
        }
        // The reply is sent after the lock is released. It is "1" with the success text, or "0"
        // with the first error.
        ssoReply(exchange, error == null ? "1" : "0", error == null ? "Registration successful. You can now log in" : error);
    }

    private void ssoForgot(HttpExchange exchange, String path, Map<String, String> form) throws IOException {
        // Needs an existing userid whose stored mob_number equals the posted mobile. Nothing about
        // the account changes; on a match the request is only recorded.
        Map<String, String> user = account(form.get("userid"));
        if (user == null || !user.get("mob_number").equals(form.get("mobile"))) {
            ssoReply(exchange, "0", "User id and mobile number do not match");
            return;
        }
        store(path, form);
        ssoReply(exchange, "1", "A new password has been sent to your mobile number");
    }

    private static void ssoReply(HttpExchange exchange, String type, String text) throws IOException {
        // The meta refresh moves the browser on to /User/ssoDone after one second.
        String page = "<html><head><meta http-equiv=\"refresh\" content=\"1;url=/User/ssoDone\"></head><body>"
                + object("responseType", type, "text", text) + "</body></html>";
        send(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private void store(String path, Map<String, String> form) {
        // Each path's list is created on first use. computeIfAbsent on ConcurrentHashMap gives two
        // simultaneous first posts the same list.
        posts.computeIfAbsent(path, p -> Collections.synchronizedList(new ArrayList<>())).add(form);
    }

    private Map<String, String> find(String table, String column, String value) throws IOException {
        // Reads the file again on each call and returns the first row whose column equals value
        // exactly; a null value matches nothing.
        for (Map<String, String> row : table(table)) {
            if (row.get(column).equals(value)) {
                return row;
            }
        }
        return null;
    }

    /** A tab-separated file of the data folder: a header line, then one map per row. */
    List<Map<String, String>> table(String name) throws IOException {
        return table(new File(data, name));
    }

    static List<Map<String, String>> table(File file) throws IOException {
        List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
        // The -1 limit keeps empty cells, trailing ones included. An empty file throws
        // IndexOutOfBoundsException here, since there is no header line.
        String[] header = lines.get(0).split("\t", -1);
        List<Map<String, String>> rows = new ArrayList<>();
        for (String line : lines.subList(1, lines.size())) {
            // Blank lines are skipped, so a trailing newline or gap adds no row.
            if (line.isEmpty()) {
                continue;
            }
            String[] cells = line.split("\t", -1);
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < header.length; i++) {
                // A short line pads its missing cells with "", and cells beyond the header are
                // dropped: header a b c and line x y give {a=x, b=y, c=""}.
                row.put(header[i], i < cells.length ? cells[i] : "");
            }
            rows.add(row);
        }
        return rows;
    }

    private static String value(Map<String, String> form, String key) {
        // Lets checks treat a missing field like an empty one without null tests.
        String value = form.get(key);
        return value == null ? "" : value;
    }

    // Form bodies come as UTF-8 or ISO-8859-1 (SERVERS.md section 7): the header's charset, else UTF-8 when it decodes cleanly.
    private static Charset charset(HttpExchange exchange) {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().contains("charset=")) {
            // Everything after "charset=" is trimmed and taken as the name, e.g. "UTF-8" from
            // "application/x-www-form-urlencoded; charset=UTF-8". An unknown name makes
            // Charset.forName throw, which handle answers with 500.
            return Charset.forName(type.substring(type.toLowerCase().indexOf("charset=") + 8).trim());
        }
        // null means no declared charset, and decode then picks between UTF-8 and ISO-8859-1
        // itself.
        return null;
    }

    static Map<String, String> form(String body, Charset charset) {
        Map<String, String> fields = new LinkedHashMap<>();
        // A request with no query string, or with an empty body, gets an empty map.
        if (body == null || body.isEmpty()) {
            return fields;
        }
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            // A pair without "=" keeps its name with a null value. A repeated name overwrites the
            // earlier value but keeps the first position in the LinkedHashMap.
            String name = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? null : pair.substring(equals + 1);
            fields.put(decode(name, charset), value == null ? null : decode(value, charset));
        }
        return fields;
    }

    private static String decode(String text, Charset charset) {
        if (charset != null) {
            return URLDecoder.decode(text, charset);
        }
        String utf8 = URLDecoder.decode(text, StandardCharsets.UTF_8);
        // UTF-8 is kept unless the result holds U+FFFD, the replacement for bytes that are not
        // valid UTF-8. "%E9" alone is one such byte, so the ISO-8859-1 decode runs and gives "é".
        return utf8.indexOf('\uFFFD') < 0 ? utf8 : URLDecoder.decode(text, StandardCharsets.ISO_8859_1);
    }

    private static String encode(Map<String, String> record) {
        StringBuilder line = new StringBuilder();
        // The reverse of form: a null value is written as the bare name, so it decodes back to
        // null. URLEncoder writes a space as "+", which URLDecoder turns back into a space.
        for (Map.Entry<String, String> field : record.entrySet()) {
            if (line.length() > 0) {
                line.append('&');
            }
            line.append(URLEncoder.encode(field.getKey(), StandardCharsets.UTF_8));
            if (field.getValue() != null) {
                line.append('=').append(URLEncoder.encode(field.getValue(), StandardCharsets.UTF_8));
            }
        }
        return line.toString();
    }

    private static void file(HttpExchange exchange, File file, String type) throws IOException {
        // A directory or a missing path gets a JSON 404, not an empty file.
        if (!file.isFile()) {
            json(exchange, 404, object("status", "false", "msg", "File not found"));
            return;
        }
        // With the Content-Length, as a file server sends it: DownloadDBService reports its progress by it.
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, file.length());
        try (OutputStream out = exchange.getResponseBody()) {
            Files.copy(file.toPath(), out);
        }
    }

    private static void json(HttpExchange exchange, int code, String json) throws IOException {
        // US-ASCII is enough because every value goes through quote, which escapes all non-ASCII
        // characters, and the fixed text around them is ASCII.
        send(exchange, code, "application/json; charset=utf-8", json.getBytes(StandardCharsets.US_ASCII));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("Cache-Control", "no-store");
        // For HttpServer a length of -1 means no body, while 0 would mean a chunked body of
        // unknown length.
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A JSON object of string values, in the given order: key, value, key, value... */
    static String object(String... keysAndValues) {
        // Arguments pair as key, value, so an odd count throws ArrayIndexOutOfBoundsException. A
        // null value becomes "": object("a", "1", "b", null) gives {"a":"1","b":""}.
        StringBuilder json = new StringBuilder("{");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            json.append(i == 0 ? "" : ",").append(quote(keysAndValues[i])).append(':').append(quote(keysAndValues[i + 1]));
        }
        return json.append('}').toString();
    }

    /** JSON array text of the given JSON elements (sent nested, or as a string value: SERVERS.md section 7). */
    static String array(List<String> elements) {
        // Elements are joined without escaping, so each must already be JSON text, such as the
        // output of object.
        return "[" + String.join(",", elements) + "]";
    }

    /** A JSON string in plain ASCII: anything else as a backslash-u escape. */
    static String quote(String text) {
        StringBuilder json = new StringBuilder("\"");
        // null is written as "" rather than the JSON literal null.
        for (char c : (text == null ? "" : text).toCharArray()) {
            if (c == '"' || c == '\\') {
                json.append('\\').append(c);
            } else if (c < 0x20 || c > 0x7e) {
                json.append(String.format("\\u%04x", (int) c));
            } else {
                json.append(c);
            }
        }
        return json.append('"').toString();
    }
}
