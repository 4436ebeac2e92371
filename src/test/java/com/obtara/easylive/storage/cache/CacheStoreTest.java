package com.obtara.easylive.storage.cache;

import android.app.Application;

import com.obtara.easylive.core.base.util.CoreInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The song-meta cache the anchor's song manager keeps: songs put under a key land in a JSON file in
 * the app's files, come back as a list, and a removed (evicted) key is gone from the file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CacheStoreTest {

    public static class Meta {
        String name;
        long songId;

        Meta() {
        }

        Meta(String name, long songId) {
            this.name = name;
            this.songId = songId;
        }
    }

    @Test
    public void putListRemoveKeepsTheFileInStep() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CoreInitializer.init(app);
        CacheStore store = CacheStore.getCache("song_test");
        store.put("1001", "songmeta", new Meta("Moon River", 1001));
        store.put("1002", "songmeta", new Meta("Yesterday", 1002));

        List<Meta> metas = store.getList("songmeta", Meta.class);
        assertEquals(2, metas.size());
        File file = new File(new File(app.getFilesDir(), "cache_store"), "song_test.json");
        assertTrue(file.isFile());

        store.remove("1001", "songmeta");
        metas = store.getList("songmeta", Meta.class);
        assertEquals(1, metas.size());
        assertEquals("Yesterday", metas.get(0).name);
        assertEquals(1002L, metas.get(0).songId);
        String json = new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8");
        assertTrue(json.contains("Yesterday"));
        assertTrue(!json.contains("Moon River"));
    }
}
