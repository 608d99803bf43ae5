// Data of the replacement of the school API server and the Qiniu upload, for running and testing the app; not the real service.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.HashSet;
import java.util.function.Predicate;

/**
 * The seed's tables as lists of JSON rows, kept in memory and changed by Api. Times are strings
 * "yyyy-MM-dd HH:mm:ss", so they sort as text.
 */
final class Store {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    final String base;
    final JsonObject seed;
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    /** phone -> last verification code issued. */
    final Map<String, String> codes = new HashMap<>();
    /** upload tokens issued by Common/GetQiniuToken. */
    final Set<String> tokens = new HashSet<>();
    /** uploaded files by key, and their content types. */
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> fileTypes = new HashMap<>();

    private int nextId = 10000;
    private LocalDateTime clock = LocalDateTime.MIN;

    private Store(String base, JsonObject seed) {
        this.base = base;
        this.seed = seed;
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (!e.getValue().isJsonArray()) continue;
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement row : e.getValue().getAsJsonArray()) {
                if (!row.isJsonObject()) continue;
                rows.add(row.getAsJsonObject());
                if (row.getAsJsonObject().has("_id")) {
                    nextId = Math.max(nextId, row.getAsJsonObject().get("_id").getAsInt() + 1);
                }
            }
            tables.put(e.getKey(), rows);
        }
    }

    /** Reads the seed, with every "{base}" replaced by the server's own base URL. */
    static Store load(Path seedFile, String base) throws IOException {
        String text = new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8).replace("{base}", base);
        return new Store(base, new JsonParser().parse(text).getAsJsonObject());
    }

    List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    JsonArray array(String name) {
        return seed.has(name) ? seed.getAsJsonArray(name) : new JsonArray();
    }

    JsonObject object(String name) {
        return seed.getAsJsonObject(name);
    }

    /** The first row of the table whose field, read as text, equals value; null when none. */
    JsonObject find(String table, String field, String value) {
        if (value == null) return null;
        for (JsonObject row : table(table)) {
            if (value.equals(str(row, field))) return row;
        }
        return null;
    }

    List<JsonObject> where(String table, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : table(table)) {
            if (test.test(row)) out.add(row);
        }
        return out;
    }

    int count(String table, Predicate<JsonObject> test) {
        return where(table, test).size();
    }

    JsonObject user(String userId) {
        return find("users", "userId", userId);
    }

    int newId() {
        return nextId++;
    }

    /** The current time, a second later than the last one given out, so rows never share a time. */
    String now() {
        LocalDateTime t = LocalDateTime.now().withNano(0);
        if (!t.isAfter(clock)) t = clock.plusSeconds(1);
        clock = t;
        return TIME.format(t);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? 0 : e.getAsInt();
    }

    /** Rows sorted newest first by the time field (then by id), or oldest first. */
    static List<JsonObject> sorted(List<JsonObject> rows, String timeField, boolean ascending) {
        List<JsonObject> out = new ArrayList<>(rows);
        Comparator<JsonObject> c = Comparator.comparing((JsonObject r) -> String.valueOf(str(r, timeField)))
                .thenComparingInt(r -> num(r, "_id"));
        out.sort(ascending ? c : c.reversed());
        return out;
    }

    /** Page number paging: page 1 is the first size rows; a page past the end is empty. */
    static List<JsonObject> page(List<JsonObject> rows, int page, int size) {
        int from = Math.max(0, (Math.max(page, 1) - 1) * size);
        if (from >= rows.size()) return new ArrayList<>();
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    /**
     * Cursor paging over rows already in list order: the size rows that come after the row whose
     * time is lastTime (an empty lastTime starts at the top).
     */
    static List<JsonObject> after(List<JsonObject> rows, String timeField, String lastTime, int size, boolean ascending) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : rows) {
            if (out.size() >= size) break;
            if (lastTime != null && !lastTime.isEmpty()) {
                int c = String.valueOf(str(row, timeField)).compareTo(lastTime);
                if (ascending ? c <= 0 : c >= 0) continue;
            }
            out.add(row);
        }
        return out;
    }
}
