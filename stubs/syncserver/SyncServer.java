/*
 * Stand-in for the notepad's sync server, which cannot be had here: a small HTTP server on this
 * machine's loopback that keeps accounts and their synced data in memory and answers the app's
 * form-encoded POSTs under {@code /api/}. It listens on the port of the system property
 * {@code sync.port} (none picks a free one) and prints its base address, which a run gives the app as
 * the system property {@code sync.base.url}.
 */
package syncserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SyncServer {
    private static final String[] LISTS = {"rubrics", "goods", "checklists", "alarms", "images"};
    private static final String[] FIELDS = {"Rubric", "Good", "Checklist", "Alarms", "Images"};
    /** The key that tells two records of a list apart: a folder by its title, a note by its creation time. */
    private static final String[] KEYS = {"title", "created_at", null, null, null};

    /** An account and the data synced to it. */
    public static class Account {
        public String password;
        final String hash = UUID.randomUUID().toString().replace("-", "");
        public final Map<String, JsonArray> data = new HashMap<>();

        Account(String password) {
            this.password = password;
            for (String list : LISTS) data.put(list, new JsonArray());
        }
    }

    public final Map<String, Account> accounts = new HashMap<>();
    private final HttpServer server;

    public SyncServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        JsonObject answer;
        switch (path.substring(path.lastIndexOf('/') + 1)) {
            case "registration-new-version":
                answer = register(form.get("User[email]="), form.get("User[pass]="), "1".equals(form.get("Reg")));
                break;
            case "getdata-container":
                answer = fetch(account(form));
                break;
            case "update-newversion":
                answer = update(account(form), form);
                break;
            case "getpass":
                answer = resetPassword(form.get("email"));
                break;
            case "delete-user-data":
                answer = delete(form.get("email"), account(form));
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        byte[] body = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /** The account that the request's hash and e-mail name, or null. */
    private Account account(Map<String, String> form) {
        Account account = accounts.get(form.get("email"));
        return account != null && account.hash.equals(form.get("hash")) ? account : null;
    }

    private JsonObject register(String email, String password, boolean create) {
        Account account = accounts.get(email);
        if (create) {
            if (account != null) return login("0", null, "The account exists");
            account = new Account(password);
            accounts.put(email, account);
            return login("1", account.hash, "Account created");
        }
        if (account == null) return login("2", null, "No such account");
        if (!account.password.equals(password)) return login("0", null, "Wrong password");
        return login("1", account.hash, "Logged in");
    }

    /**
     * Gives a known account a new password and prints the mail that would carry it; an unknown
     * e-mail changes nothing.
     */
    private JsonObject resetPassword(String email) {
        Account account = accounts.get(email);
        if (account != null) {
            account.password = UUID.randomUUID().toString().substring(0, 8);
            System.out.println("Mail to " + email + ": your new password is " + account.password);
        }
        return new JsonObject();
    }

    private static JsonObject login(String code, String hash, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("hash", hash);
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        return answer;
    }

    private static JsonObject fetch(Account account) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", account == null ? -1 : 0);
        for (String list : LISTS) {
            answer.add(list, account == null ? new JsonArray() : account.data.get(list));
        }
        return answer;
    }

    /**
     * Stores what is sent. A folder or note replaces the stored one with the same key; the checklist
     * items, reminders and images sent for a note replace those stored for it.
     */
    private static JsonObject update(Account account, Map<String, String> form) {
        if (account == null) return fetch(null);
        JsonArray goods = array(form.get("Good"));
        for (int i = 0; i < LISTS.length; i++) {
            JsonArray sent = array(form.get(FIELDS[i]));
            JsonArray stored = account.data.get(LISTS[i]);
            for (JsonElement record : sent) {
                if (KEYS[i] != null) removeWhere(stored, KEYS[i], record.getAsJsonObject().get(KEYS[i]));
            }
            if (KEYS[i] == null) {
                String ownerKey = LISTS[i].equals("images") ? "good_id" : "id_good";
                for (JsonElement good : goods) {
                    String noteKey = LISTS[i].equals("alarms") ? "id" : "created_at";
                    removeWhere(stored, ownerKey, good.getAsJsonObject().get(noteKey));
                }
            }
            stored.addAll(sent);
        }
        return fetch(account);
    }

    private static JsonArray array(String json) {
        JsonElement element = json == null ? null : new JsonParser().parse(json);
        return element != null && element.isJsonArray() ? element.getAsJsonArray() : new JsonArray();
    }

    private static void removeWhere(JsonArray records, String key, JsonElement value) {
        for (int i = records.size() - 1; i >= 0; i--) {
            if (value != null && value.equals(records.get(i).getAsJsonObject().get(key))) records.remove(i);
        }
    }

    private JsonObject delete(String email, Account account) {
        if (account == null) return login("0", null, "No such account");
        accounts.remove(email);
        return login("1", null, "Data deleted");
    }

    public static void main(String[] args) throws IOException {
        SyncServer server = new SyncServer(Integer.getInteger("sync.port", 0));
        System.out.println("Sync stand-in listening at " + server.baseUrl());
    }
}
