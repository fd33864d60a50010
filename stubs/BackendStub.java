/*
 * Local stand-in for the app maker's own backend server (the host behind the PREF_URL_API base, the
 * news host and the Telegram fallback host). That server cannot be reached here; this is NOT the
 * real service, only a small server that answers the same requests with the fields the app reads.
 * It keeps accounts, tokens, orders and news in memory, writes "mails" and every forwarded message
 * to an outbox file (one JSON object per line), and its premium check always answers "not active".
 * It also stands in for the Telegram Bot API call /bot<KEY>/sendMessage.
 *
 * Start: java stubs/BackendStub.java <port|0> [outbox.jsonl]   (prints "PORT <n>" once listening;
 * without an outbox file, outbox lines go to stdout as "OUTBOX <json>"). Binds to 127.0.0.1 only.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.*;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendStub {

    /** Daily limit of server sends for a free user (MessageSender: DayLimit count >= 50). */
    static final int FREE_DAY_LIMIT = 50;
    static final Pattern BOT_PATH = Pattern.compile("/bot([^/]+)/sendMessage");
    static final Set<String> SEND_PATHS = Set.of("/send/email", "/send/telegram", "/send/vk", "/send/max",
            "/send/server", "/alternatives/facebook/send.php");
    static final SecureRandom RANDOM = new SecureRandom();

    static final class Account {
        String email, salt, passHash, country = "", verifyCode, resetCode, cloudId, sendDay = "";
        boolean verified;
        int sendCount;
        final long created = System.currentTimeMillis();
        final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
    }

    record Reply(int http, Object body) { }

    final Map<String, Account> accounts = new HashMap<>();      // by lower-case e-mail
    final Map<String, Account> tokens = new HashMap<>();        // session token -> account
    final Map<String, Account> oneTimeTokens = new HashMap<>(); // /account/token (web sign-in)
    final List<Map<String, Object>> news = new ArrayList<>();
    final Path outbox;
    long botMessageId;

    BackendStub(Path outbox) {
        this.outbox = outbox;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        BackendStub stub = new BackendStub(args.length > 1 ? Path.of(args[1]) : null);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", stub::handle);
        server.start(); // default executor: one thread, so the in-memory state needs no locking
        System.out.println("PORT " + server.getAddress().getPort());
        System.out.flush();
    }

    void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Object parsed = body.isBlank() ? new LinkedHashMap<String, Object>() : Json.parse(body);
            if (!(parsed instanceof Map)) throw new IllegalArgumentException("body is not a JSON object");
            @SuppressWarnings("unchecked") Map<String, Object> req = (Map<String, Object>) parsed;
            String query = ex.getRequestURI().getRawQuery();
            for (String kv : query == null ? new String[0] : query.split("&")) {
                String[] p = kv.split("=", 2);
                req.putIfAbsent(URLDecoder.decode(p[0], StandardCharsets.UTF_8),
                        p.length > 1 ? URLDecoder.decode(p[1], StandardCharsets.UTF_8) : "");
            }
            reply = route(ex.getRequestMethod(), normalize(ex.getRequestURI().getPath()), req, ex);
        } catch (IllegalArgumentException e) {
            reply = new Reply(400, fail(400, "Bad request: " + e.getMessage()));
        } catch (RuntimeException e) {
            reply = new Reply(500, fail(500, "Server error: " + e));
        }
        byte[] out = Json.write(reply.body()).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply.http(), out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** The base URL may or may not carry /public/api (Telegram fallback host, news URL). */
    static String normalize(String path) {
        for (String prefix : new String[] {"/backend/public/api", "/public/api"}) {
            if (path.startsWith(prefix + "/")) return path.substring(prefix.length());
        }
        return path;
    }

    Reply route(String method, String path, Map<String, Object> req, HttpExchange ex) {
        Matcher bot = BOT_PATH.matcher(path);
        if (bot.matches()) return botSendMessage(bot.group(1), req);
        if (path.equals("/user/verify/confirm")) return new Reply(200, confirmMail(req)); // link in the mail
        if (path.equals("/account/login/app")) return webLogin(req); // the page the app opens in the browser
        if (!method.equals("POST")) return new Reply(405, fail(405, "Use POST"));
        if (SEND_PATHS.contains(path)) return send(path, req, ex);
        Map<String, Object> body = switch (path) {
            case "/user/login" -> login(req);
            case "/user/register" -> register(req);
            case "/user/verify" -> signedIn(req, ex, true, a -> ok("verify", checkVerify(a, req), "email", a.email));
            case "/user/verify/resend" -> signedIn(req, ex, true, this::resendVerify);
            case "/user/forgotpassword" -> forgotPassword(req);
            case "/user/password/reset" -> resetPassword(req); // the link in the reset mail
            case "/user/remove" -> signedIn(req, ex, true, this::remove);
            case "/user/comment" -> comment(req, ex);
            case "/user/updatecloudmessagesid" -> signedIn(req, ex, true, a -> {
                a.cloudId = str(req, "cloud_messages_id");
                return ok();
            });
            case "/account/token" -> signedIn(req, ex, true, a -> {
                String t = newToken();
                oneTimeTokens.put(t, a);
                return ok("token", t);
            });
            case "/account/check" -> signedIn(req, ex, true, a -> ok("isActive", false)); // licence: never active
            case "/order/get" -> signedIn(req, ex, true, this::getOrder);
            // In both order calls "token" is the purchase token, so only user_token / the header sign in.
            case "/order/insert" -> signedIn(req, ex, false, a -> saveOrder(a, req, "orderId", "date"));
            case "/order/restore" -> signedIn(req, ex, false, a -> saveOrder(a, req, "order_id", "time"));
            case "/getNews" -> getNews(req);
            case "/admin/news" -> addNews(req);
            default -> null;
        };
        return body == null ? new Reply(404, fail(404, "Unknown endpoint " + path)) : new Reply(200, body);
    }

    // ---- accounts ----

    Map<String, Object> signedIn(Map<String, Object> req, HttpExchange ex, boolean plainTokenField,
                                 Function<Account, Map<String, Object>> action) {
        Account a = auth(req, ex, plainTokenField);
        return a == null ? fail(401, "Not signed in: missing or unknown account token") : action.apply(a);
    }

    /** Account token: body "user_token", else body "token" where that name is free, else a Bearer header. */
    Account auth(Map<String, Object> req, HttpExchange ex, boolean plainTokenField) {
        String t = str(req, "user_token");
        if (t == null && plainTokenField) t = str(req, "token");
        String header = ex.getRequestHeaders().getFirst("Authorization");
        if (t == null && header != null && header.startsWith("Bearer ")) t = header.substring(7).trim();
        return t == null ? null : tokens.get(t);
    }

    Map<String, Object> login(Map<String, Object> req) {
        Account a;
        if (req.get("type") instanceof Long type && type == 1) { // Google sign-in: "token" is the ID token
            String email = googleEmail(str(req, "token"));
            if (email == null) return fail(400, "The Google ID token carries no e-mail");
            a = accounts.computeIfAbsent(email, e -> {
                Account created = new Account();
                created.email = e;
                created.verified = true; // Google has verified the address
                return created;
            });
        } else {
            a = accounts.get(lower(str(req, "email")));
            String password = str(req, "password");
            if (a == null || a.passHash == null || password == null || !a.passHash.equals(hash(a.salt, password))) {
                return fail(403, "Wrong e-mail or password");
            }
        }
        return session(a);
    }

    Map<String, Object> register(Map<String, Object> req) {
        String email = lower(str(req, "email"));
        String password = str(req, "password");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return fail(400, "Invalid e-mail");
        if (password == null || password.length() < 6) return fail(400, "The password must have at least 6 characters");
        if (accounts.containsKey(email)) return fail(409, "An account with this e-mail already exists");
        Account a = new Account();
        a.email = email;
        a.salt = newToken();
        a.passHash = hash(a.salt, password);
        a.country = Objects.requireNonNullElse(str(req, "country"), "");
        accounts.put(email, a);
        a.verifyCode = newCode();
        mail("/user/register", "verification", a.email, a.verifyCode, "/user/verify/confirm?code=" + a.verifyCode);
        return session(a);
    }

    Map<String, Object> session(Account a) {
        String t = newToken();
        tokens.put(t, a);
        // The app stores isFreeTime as its premium flag: this stand-in grants none.
        return ok("token", t, "email", a.email, "country", a.country, "verify", a.verified,
                "date", a.created, "isFreeTime", false);
    }

    boolean checkVerify(Account a, Map<String, Object> req) {
        String code = str(req, "code");
        if (code != null && code.equals(a.verifyCode)) {
            a.verified = true;
            a.verifyCode = null;
        }
        return a.verified;
    }

    Map<String, Object> confirmMail(Map<String, Object> req) {
        String code = str(req, "code");
        for (Account a : accounts.values()) {
            if (code != null && code.equals(a.verifyCode)) return ok("verify", checkVerify(a, req), "email", a.email);
        }
        return fail(404, "Unknown or used verification code");
    }

    Map<String, Object> resendVerify(Account a) {
        if (a.verified) return fail(409, "The e-mail is already verified");
        a.verifyCode = newCode();
        mail("/user/verify/resend", "verification", a.email, a.verifyCode, "/user/verify/confirm?code=" + a.verifyCode);
        return ok();
    }

    Map<String, Object> forgotPassword(Map<String, Object> req) {
        Account a = accounts.get(lower(str(req, "email")));
        if (a == null || a.passHash == null) return fail(404, "No account with a password for this e-mail");
        a.resetCode = newCode();
        mail("/user/forgotpassword", "password-reset", a.email, a.resetCode, "/user/password/reset {code, password}");
        return ok();
    }

    Map<String, Object> resetPassword(Map<String, Object> req) {
        String code = str(req, "code");
        String password = str(req, "password");
        if (password == null || password.length() < 6) return fail(400, "The password must have at least 6 characters");
        for (Account a : accounts.values()) {
            if (code != null && code.equals(a.resetCode)) {
                a.resetCode = null;
                a.passHash = hash(a.salt, password);
                tokens.values().removeIf(x -> x == a); // sessions end with the old password
                return ok();
            }
        }
        return fail(404, "Unknown or used reset code");
    }

    Map<String, Object> remove(Account a) {
        accounts.remove(a.email);
        tokens.values().removeIf(x -> x == a);
        oneTimeTokens.values().removeIf(x -> x == a);
        return ok();
    }

    Map<String, Object> comment(Map<String, Object> req, HttpExchange ex) {
        String text = str(req, "comment");
        if (text == null || text.isBlank()) return fail(400, "Empty comment");
        Account a = auth(req, ex, true); // a comment may come without an account
        outbox(Json.obj("time", System.currentTimeMillis(), "endpoint", "/user/comment",
                "account", a == null ? null : a.email, "comment", text));
        return ok();
    }

    /** Browser sign-in with a one-time token from /account/token; the token is used up. */
    Reply webLogin(Map<String, Object> req) {
        String t = str(req, "token");
        Account a = t == null ? null : oneTimeTokens.remove(t);
        if (a == null) return new Reply(401, fail(401, "Unknown or used one-time token"));
        return new Reply(200, ok("email", a.email, "page", Objects.requireNonNullElse(str(req, "type"), "")));
    }

    // ---- orders ----

    Map<String, Object> saveOrder(Account a, Map<String, Object> req, String idField, String timeField) {
        String id = str(req, idField);
        if (id == null || id.isBlank()) return fail(400, "Missing " + idField);
        a.orders.remove(id); // re-sent orders move to the end
        a.orders.put(id, Json.obj("order_id", id, "sku", str(req, "sku"), "price", req.get("price"),
                "currencyCode", req.get("currencyCode"), "packageId", req.get("packageId"), "flag", req.get("flag"),
                "time", req.get(timeField) instanceof Long t ? t : System.currentTimeMillis(),
                "restore", req.get("restore"), "received", System.currentTimeMillis()));
        return ok("order_id", id);
    }

    /** The latest recorded order. Nothing is paid here, so it is never active and already expired. */
    Map<String, Object> getOrder(Account a) {
        Map<String, Object> last = null;
        for (Map<String, Object> o : a.orders.values()) last = o;
        if (last == null) return ok(); // no "order": the app falls back to its own purchase check
        int sentToday = a.sendDay.equals(LocalDate.now().toString()) ? a.sendCount : 0;
        return ok("order", Json.obj("order_id", last.get("order_id"), "sku", last.get("sku"), "active", 0,
                "expired_at", last.get("time"), "status", 0, "type", 0, "count", sentToday, "limit", FREE_DAY_LIMIT));
    }

    // ---- sending ----

    /** A refused token gets HTTP 401: the senders' error path checks that status (forward error 1006). */
    Reply send(String endpoint, Map<String, Object> req, HttpExchange ex) {
        Account a = auth(req, ex, true);
        if (a == null) return new Reply(401, fail(401, "Not signed in: missing or unknown account token"));
        int count = 1;
        if (endpoint.startsWith("/alternatives/")) {
            if (str(req, "to") == null || str(req, "message") == null) return new Reply(200, fail(400, "Missing to or message"));
        } else {
            String target = endpoint.equals("/send/email") ? "email" : "id";
            if (!(req.get("messages") instanceof List<?> list) || list.isEmpty()) return new Reply(200, fail(400, "No messages"));
            for (Object m : list) {
                if (!(m instanceof Map<?, ?> msg) || !(msg.get(target) instanceof String t) || t.isBlank()
                        || !(msg.get("message") instanceof String)) {
                    return new Reply(200, fail(400, "Each message needs " + target + " and message"));
                }
            }
            count = list.size();
        }
        Map<String, Object> received = new LinkedHashMap<>(req);
        received.keySet().removeAll(List.of("user_token", "token"));
        outbox(Json.obj("time", System.currentTimeMillis(), "endpoint", endpoint, "account", a.email, "request", received));
        String today = LocalDate.now().toString();
        if (!today.equals(a.sendDay)) {
            a.sendDay = today;
            a.sendCount = 0;
        }
        a.sendCount += count;
        return new Reply(200, ok("sent", count));
    }

    /** Bot API shape: {"ok":true,"result":{...}} or {"ok":false,"error_code":n,"description":text}. */
    Reply botSendMessage(String key, Map<String, Object> req) {
        if (!key.matches("\\d{1,18}:[A-Za-z0-9_-]+")) return botError(401, "Unauthorized");
        Object chat = req.get("chat_id");
        String text = str(req, "text");
        if (chat == null || String.valueOf(chat).isBlank()) return botError(400, "Bad Request: chat_id is empty");
        if (text == null || text.isBlank()) return botError(400, "Bad Request: message text is empty");
        String botId = key.substring(0, key.indexOf(':'));
        outbox(Json.obj("time", System.currentTimeMillis(), "endpoint", "/bot" + botId + ":***/sendMessage",
                "request", Json.obj("chat_id", chat, "text", text, "parse_mode", req.get("parse_mode"))));
        return new Reply(200, Json.obj("ok", true, "result", Json.obj("message_id", ++botMessageId,
                "from", Json.obj("id", Long.parseLong(botId), "is_bot", true), "chat", Json.obj("id", chat),
                "date", System.currentTimeMillis() / 1000, "text", text)));
    }

    static Reply botError(int code, String description) {
        return new Reply(code, Json.obj("ok", false, "error_code", code, "description", description));
    }

    // ---- news ----

    /** Items newer than "date" (ms) whose language is a prefix of the request's locale (e.g. en / en_US). */
    Map<String, Object> getNews(Map<String, Object> req) {
        String locale = lower(str(req, "language"));
        long since = req.get("date") instanceof Long d ? d : 0;
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> item : news) {
            String lang = ((String) item.get("language")).toLowerCase();
            if ((Long) item.get("date") > since && (locale == null || locale.startsWith(lang))) out.add(item);
        }
        return ok("news", out);
    }

    /** Test/admin path: POST /admin/news {header, text, type?, language?, date?}. */
    Map<String, Object> addNews(Map<String, Object> req) {
        if (str(req, "header") == null || str(req, "text") == null) return fail(400, "header and text are required");
        Map<String, Object> item = Json.obj("date", req.get("date") instanceof Long d ? d : System.currentTimeMillis(),
                "type", req.get("type") instanceof Long t ? t : 2L, "header", str(req, "header"), "text", str(req, "text"),
                "language", Objects.requireNonNullElse(str(req, "language"), "en"));
        news.add(item);
        return ok("news", item);
    }

    // ---- helpers ----

    /** Success: the flag the app's isSuccess reads ("status", repeated as "success"). */
    static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = Json.obj("status", true, "success", true);
        m.putAll(Json.obj(kv));
        return m;
    }

    /** Failure: flag false, int "code" (read by the senders) and "message" (getErrorMessage). */
    static Map<String, Object> fail(int code, String message) {
        return Json.obj("status", false, "success", false, "code", code, "message", message);
    }

    void mail(String endpoint, String kind, String email, String code, String link) {
        outbox(Json.obj("time", System.currentTimeMillis(), "endpoint", endpoint, "mail", kind,
                "email", email, "code", code, "link", link));
    }

    void outbox(Map<String, Object> entry) {
        String line = Json.write(entry);
        if (outbox == null) {
            System.out.println("OUTBOX " + line);
            return;
        }
        try {
            Files.writeString(outbox, line + "\n", StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            throw new IllegalStateException("cannot write outbox " + outbox, e);
        }
    }

    /** "email" from the payload of a Google ID token (a JWT); the signature cannot be checked here. */
    static String googleEmail(String idToken) {
        String[] parts = idToken == null ? new String[0] : idToken.split("\\.");
        try {
            Object payload = parts.length < 2 ? null
                    : Json.parse(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
            return payload instanceof Map<?, ?> m && m.get("email") instanceof String e ? lower(e) : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    static String str(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v == null ? null : v instanceof String s ? s : Json.write(v);
    }

    static String lower(String s) {
        return s == null ? null : s.trim().toLowerCase(Locale.ROOT);
    }

    static String newToken() {
        byte[] b = new byte[24];
        RANDOM.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    static String newCode() {
        return String.format("%06d", RANDOM.nextInt(1_000_000));
    }

    static String hash(String salt, String password) {
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            return HexFormat.of().formatHex(sha.digest((salt + password).getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Minimal JSON: objects are LinkedHashMap, arrays ArrayList, integers Long, other numbers Double. */
    static final class Json {
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        static Object parse(String text) {
            Json p = new Json(text);
            Object v = p.value();
            if (p.peek() != 0) throw new IllegalArgumentException("trailing data at " + p.i);
            return v;
        }

        static Map<String, Object> obj(Object... kv) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (int k = 0; k + 1 < kv.length; k += 2) m.put((String) kv[k], kv[k + 1]);
            return m;
        }

        /** Next non-blank char without consuming it; 0 at the end. */
        private char peek() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
            return i < s.length() ? s.charAt(i) : 0;
        }

        private void expect(char c) {
            if (peek() != c) throw new IllegalArgumentException("expected '" + c + "' at " + i);
            i++;
        }

        /** After an item: true on ',', false on the closing char. */
        private boolean more(char close) {
            char c = peek();
            if (c != ',' && c != close) throw new IllegalArgumentException("expected ',' or '" + close + "' at " + i);
            i++;
            return c == ',';
        }

        private Object value() {
            char c = peek();
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                if (peek() == '}') { i++; return m; }
                do {
                    if (peek() != '"') throw new IllegalArgumentException("expected a key at " + i);
                    String key = string();
                    expect(':');
                    m.put(key, value());
                } while (more('}'));
                return m;
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                if (peek() == ']') { i++; return l; }
                do l.add(value()); while (more(']'));
                return l;
            }
            if (c == '"') return string();
            for (String lit : new String[] {"true", "false", "null"}) {
                if (s.startsWith(lit, i)) {
                    i += lit.length();
                    return lit.equals("null") ? null : Boolean.valueOf(lit);
                }
            }
            int start = i;
            while (i < s.length() && "+-.eE0123456789".indexOf(s.charAt(i)) >= 0) i++;
            String num = s.substring(start, i);
            if (num.isEmpty()) throw new IllegalArgumentException(c == 0 ? "unexpected end" : "unexpected '" + c + "' at " + i);
            try {
                return num.matches("-?\\d{1,18}") ? (Object) Long.valueOf(num) : (Object) Double.valueOf(num);
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("bad number " + num);
            }
        }

        private String string() {
            StringBuilder b = new StringBuilder();
            for (i++; ; ) {
                if (i >= s.length()) throw new IllegalArgumentException("unterminated string");
                char c = s.charAt(i++);
                if (c == '"') return b.toString();
                if (c != '\\') { b.append(c); continue; }
                char e = i < s.length() ? s.charAt(i++) : 0;
                int simple = "nrtbf".indexOf(e);
                if (simple >= 0) b.append("\n\r\t\b\f".charAt(simple));
                else if (e != 'u') b.append(e); // \" \\ \/
                else if (i + 4 > s.length()) throw new IllegalArgumentException("bad \\u escape");
                else b.append((char) Integer.parseInt(s.substring(i, i += 4), 16));
            }
        }

        static String write(Object v) {
            StringBuilder b = new StringBuilder();
            write(v, b);
            return b.toString();
        }

        private static void write(Object v, StringBuilder b) {
            if (v instanceof Map<?, ?> m) {
                String sep = "{";
                for (Map.Entry<?, ?> e : m.entrySet()) {
                    b.append(sep);
                    write(String.valueOf(e.getKey()), b);
                    b.append(':');
                    write(e.getValue(), b);
                    sep = ",";
                }
                b.append(m.isEmpty() ? "{}" : "}");
            } else if (v instanceof List<?> l) {
                b.append('[');
                for (int k = 0; k < l.size(); k++) {
                    if (k > 0) b.append(',');
                    write(l.get(k), b);
                }
                b.append(']');
            } else if (v instanceof String str) {
                b.append('"');
                for (char c : str.toCharArray()) {
                    b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
                }
                b.append('"');
            } else {
                b.append(v); // Number, Boolean or null
            }
        }
    }
}
