/*
 * Keeps one CacheStore per name in a static map, each bound to the file <name>.json in the
 * cache_store directory under filesDir. The file is read once, on the first group() call, into a
 * JsonObject of groups, each mapping key to a Gson-serialised value. Later reads use that tree,
 * and each change rewrites the whole file from it. The instance methods synchronize on the store,
 * so the lazy load and the saves do not interleave.
 */
package com.obtara.easylive.storage.cache;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obtara.easylive.core.base.util.CoreInitializer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * A small on-disk store of objects by group and key, one JSON file a store in the app's files.
 */
public class CacheStore {
    private static final Map<String, CacheStore> STORES = new HashMap<>();
    private static final Gson GSON = new Gson();

    private final File file;
    /**
     * Stays null until the first group() call, then is the in-memory copy that save() writes out.
     */
    private JsonObject groups;

    private CacheStore(File file) {
        this.file = file;
    }

    public static synchronized CacheStore getCache(String name) {
        CacheStore store = STORES.get(name);
        if (store == null) {
            File dir = new File(CoreInitializer.getAppContext().getFilesDir(), "cache_store");
            store = new CacheStore(new File(dir, name + ".json"));
            STORES.put(name, store);
        }
        return store;
    }

    public synchronized void put(String key, String group, Object value) throws IOException {
        JsonObject entries = group(group, true);
        // add replaces any value already under this key. The tree changes before save(), so if
        // saving throws, memory keeps the change while the file does not.
        entries.add(key, GSON.toJsonTree(value));
        save();
    }

    public synchronized void remove(String key, String group) throws IOException {
        JsonObject entries = group(group, false);
        // Saves only when the key was there, so removing a missing key or group writes nothing.
        if (entries != null && entries.remove(key) != null) {
            save();
        }
    }

    public synchronized <T> List<T> getList(String group, Class<T> type) throws IOException {
        List<T> list = new ArrayList<>();
        JsonObject entries = group(group, false);
        if (entries != null) {
            for (Entry<String, JsonElement> e : entries.entrySet()) {
                list.add(GSON.fromJson(e.getValue(), type));
            }
        }
        return list;
    }

    private JsonObject group(String name, boolean create) throws IOException {
        if (groups == null) {
            groups = load();
        }
        JsonObject entries = groups.getAsJsonObject(name);
        // Reads pass create=false and get null for a missing group, so they never add empty groups
        // to the file.
        if (entries == null && create) {
            entries = new JsonObject();
            groups.add(name, entries);
        }
        return entries;
    }

    private JsonObject load() throws IOException {
        // No file yet means an empty store, and a root that is not a JSON object also counts as
        // empty. An IOException or a parse error propagates to the caller.
        if (!file.isFile()) {
            return new JsonObject();
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            JsonElement root = JsonParser.parseReader(reader);
            return root.isJsonObject() ? root.getAsJsonObject() : new JsonObject();
        }
    }

    private void save() throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            GSON.toJson(groups, writer);
        }
    }
}
