// A stand-in for the SDK's backend API, for local runs and tests. It keeps its store in memory,
// seeded from stubs/backend-data.json, and computes every answer from the request and that store.
// Start it with `java backend.BackendStub [port]` (default 8340); tests call BackendStub.start(0).
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendStub {
    public static class App {
        public String key;
        public List<Post> feedbacks = new ArrayList<>();
        public List<Category> faq = new ArrayList<>();
        public List<Note> whatsnew = new ArrayList<>();
        public Set<String> mau = new LinkedHashSet<>();
    }
    public static class Post {
        public String id, title, text, type, status = "", comments = "", device, email, name,
                device_model, os_version, os_name, location, app_version;
        public Set<String> votes = new LinkedHashSet<>();
    }
    public static class Category { public String category; public List<Question> questionAndAnswer = new ArrayList<>(); }
    public static class Question { public String question, responeses; }
    public static class Note { public String version, date, content; }
    private static class Seed { List<App> apps = new ArrayList<>(); }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String SITE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Feedback service</title></head>"
            + "<body><h1>Feedback service</h1><p>Collect feedback, answer questions and share release notes with your app's users.</p></body></html>";
    private static final Set<String> LISTS = Set.of("/feedbacks", "/feedbacks/search", "/feedback");
    private static final Set<String> PATHS = Set.of("/appcheck", "/mau", "/feedbacks", "/feedbacks/search", "/feedback",
            "/feedback/add", "/feedback/edit", "/feedback/delete", "/feedback/upvote", "/feedback/unupvote",
            "/faq", "/faq/search", "/whatsnew");

    /** The store, keyed by app key. Synchronize on this instance when reading it while the server runs. */
    public final Map<String, App> apps = new LinkedHashMap<>();
    private HttpServer server;

    private BackendStub() {}

    public static BackendStub start(int port) throws IOException {
        BackendStub stub = new BackendStub();
        stub.reset();
        stub.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        stub.server.createContext("/", stub::handle);
        stub.server.start();
        return stub;
    }

    public int port() { return server.getAddress().getPort(); }

    public void stop() { server.stop(0); }

    public synchronized void reset() {
        InputStream in = BackendStub.class.getResourceAsStream("/backend-data.json");
        try {
            if (in == null) in = new FileInputStream("stubs/backend-data.json");
            try (Reader r = new InputStreamReader(in, UTF_8)) {
                apps.clear();
                for (App a : GSON.fromJson(r, Seed.class).apps) apps.put(a.key, a);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) throws IOException {
        BackendStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8340);
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + stub.port() + "/");
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath(), type = "application/json; charset=utf-8", body;
            int code = 200;
            if (path.equals("/site")) {
                type = "text/html; charset=utf-8";
                body = SITE;
            } else if (PATHS.contains(path)) {
                body = GSON.toJson(answer(path, params(ex)));
            } else {
                code = 404;
                body = "{\"status\":\"fail\",\"error\":\"not found\"}";
            }
            byte[] bytes = body.getBytes(UTF_8);
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(code, bytes.length);
            ex.getResponseBody().write(bytes);
        }
    }

    /** The form body's params, URL-decoded as UTF-8. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String form = new String(ex.getRequestBody().readAllBytes(), UTF_8);
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            p.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
        return p;
    }

    private synchronized Map<String, Object> answer(String path, Map<String, String> p) {
        App app = apps.get(p.getOrDefault("app_id", ""));
        String dev = p.getOrDefault("device_id", "");
        if (path.equals("/appcheck")) return obj("status", app == null ? "fail" : "sucess");
        if (app == null) {
            String list = LISTS.contains(path) ? "feedbacks" : path.equals("/faq/search") ? "faqresponse"
                    : path.equals("/faq") ? "faq" : path.equals("/whatsnew") ? "whatsnew" : null;
            return list == null ? obj("status", "fail") : obj("status", "fail", list, List.of());
        }
        Post post = find(app, p.get("feedback_id"));
        boolean own = post != null && dev.equals(post.device);
        switch (path) {
            case "/mau":
                if (dev.isBlank()) return obj("status", "fail");
                app.mau.add(dev + "|" + new SimpleDateFormat("yyyy-MM").format(new Date()));
                return obj("status", "success");
            case "/feedbacks": {
                String filter = p.getOrDefault("filter", "AllFeeds");
                Predicate<Post> keep = switch (filter) {
                    case "Feature", "Bug" -> x -> filter.equals(x.type);
                    case "Fixed" -> x -> "Fixed".equalsIgnoreCase(x.status);
                    case "MyPost" -> x -> dev.equals(x.device);
                    default -> x -> true;
                };
                return page(app, keep, p, dev);
            }
            case "/feedbacks/search":
                return page(app, x -> matches(x.title + "\n" + x.text, p.get("search")), p, dev);
            case "/feedback":
                return obj("status", "success", "time", now(), "feedbacks", post == null ? List.of() : List.of(view(post, dev)));
            case "/feedback/add": {
                if (dev.isBlank() || blank(p, "title", "text", "type")) return obj("status", "fail");
                Post x = new Post();
                x.id = String.valueOf(app.feedbacks.stream().mapToLong(f -> num(f.id)).max().orElse(0) + 1);
                x.title = p.get("title"); x.text = p.get("text"); x.type = p.get("type"); x.device = dev;
                x.email = p.get("email"); x.name = p.get("name"); x.device_model = p.get("device_model");
                x.os_version = p.get("os_version"); x.os_name = p.get("os_name");
                x.location = p.get("location"); x.app_version = p.get("app_version");
                app.feedbacks.add(x);
                return obj("status", "success");
            }
            case "/feedback/edit":
                if (!own || blank(p, "title", "text", "type")) return obj("status", "fail");
                post.title = p.get("title"); post.text = p.get("text"); post.type = p.get("type");
                return obj("status", "success");
            case "/feedback/delete":
                return obj("status", own && app.feedbacks.remove(post) ? "success" : "fail");
            case "/feedback/upvote":
            case "/feedback/unupvote": {
                boolean up = path.equals("/feedback/upvote");
                if (post == null || dev.isBlank() || (own && up)) return obj("status", "fail");
                if (up) post.votes.add(dev); else post.votes.remove(dev);
                return obj("status", "success", "no_upvote", String.valueOf(post.votes.size()));
            }
            case "/faq":
                return obj("status", "success", "faq", app.faq);
            case "/faq/search": {
                List<Map<String, Object>> found = new ArrayList<>();
                for (Category c : app.faq)
                    for (Question q : c.questionAndAnswer)
                        if (matches(q.question + "\n" + String.valueOf(q.responeses).replaceAll("<[^>]*>", " ") + "\n" + c.category, p.get("search")))
                            found.add(obj("question", q.question, "responeses", q.responeses, "category", c.category));
                return obj("status", "success", "faqresponse", found);
            }
            default: // "/whatsnew"
                return obj("status", "success", "whatsnew", app.whatsnew.stream()
                        .sorted(Comparator.comparing((Note n) -> s(n.date)).reversed())
                        .map(n -> obj("version", n.version, "content", n.content)).collect(Collectors.toList()));
        }
    }

    /** A page of 10 posts from offset, newest (highest id) first. */
    private Map<String, Object> page(App app, Predicate<Post> keep, Map<String, String> p, String dev) {
        List<Map<String, Object>> list = app.feedbacks.stream().filter(keep)
                .sorted(Comparator.comparingLong((Post x) -> num(x.id)).reversed())
                .skip(Math.max(0, num(p.get("offset")))).limit(10)
                .map(x -> view(x, dev)).collect(Collectors.toList());
        return obj("status", "success", "time", now(), "feedbacks", list);
    }

    private static Map<String, Object> view(Post x, String dev) {
        return obj("id", x.id, "title", x.title, "type", x.type, "status", x.status, "text", x.text,
                "no_upvote", String.valueOf(x.votes.size()), "is_created", String.valueOf(dev.equals(x.device)),
                "is_upvote", String.valueOf(x.votes.contains(dev)), "comments", x.comments);
    }

    private static Post find(App app, String id) {
        for (Post x : app.feedbacks) if (x.id != null && x.id.equals(id)) return x;
        return null;
    }

    /** True when the text contains every whitespace-separated word of the search (case-insensitive). */
    private static boolean matches(String text, String search) {
        String hay = text.toLowerCase(Locale.ROOT);
        for (String w : s(search).trim().toLowerCase(Locale.ROOT).split("\\s+"))
            if (!hay.contains(w)) return false;
        return true;
    }

    private static boolean blank(Map<String, String> p, String... keys) {
        for (String k : keys) if (s(p.get(k)).isBlank()) return true;
        return false;
    }

    private static long num(String s) {
        try { return Long.parseLong(s(s).trim()); } catch (NumberFormatException e) { return 0; }
    }

    private static String s(String s) { return s == null ? "" : s; }

    private static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    /** An ordered JSON object from key, value pairs; a null value becomes "". */
    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        return m;
    }
}
