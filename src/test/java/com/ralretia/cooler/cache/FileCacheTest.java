/*
 * Writes a one-item app list through the object cache, inspects the raw file on disk, reads the
 * list back, then corrupts the file and checks that the read fails. Every step uses the same
 * cache, key and serializer, so the file inspected and overwritten is the one that was written.
 */
package com.ralretia.cooler.cache;

import android.content.Context;

import com.ralretia.cooler.data.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import config.CacheConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** The app-list cache as TaskManager uses it: written and read back through the masked header. */
@RunWith(RobolectricTestRunner.class)
public class FileCacheTest {

    @Test
    public void writeThenReadBackThroughMaskedHeader() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // getPath below gives the folder this cache stores each key in as a file of that name.
        CacheStorage cache = CacheFactory.getObjectCache(context);
        ArrayList<Application> apps = new ArrayList<>();
        Application app = new Application();
        app.packageName = "com.example.game";
        app.labelName = "Game";
        apps.add(app);
        cache.write("007", apps, CacheConfig.getSerializer());

        File file = new File(cache.getPath(), "007");
        byte[] bytes = Files.readAllBytes(file.toPath());
        // The file must start with the two bytes "LK". The broken text written below keeps that
        // start, so only the body is invalid.
        assertEquals("LK", new String(bytes, 0, 2));
        assertFalse(new String(bytes, "ISO-8859-1").contains("1.0.0")); // version and token are masked

        ArrayList<?> read = (ArrayList<?>) cache.read("007", CacheConfig.getSerializer());
        assertEquals(1, read.size());
        assertEquals("com.example.game", ((Application) read.get(0)).packageName);
        assertEquals("Game", ((Application) read.get(0)).labelName);

        // A file that still begins with "LK" but cannot be decoded must make read return null and
        // must be deleted, as the next two assertions require.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("LK broken".getBytes());
        }
        assertNull(cache.read("007", CacheConfig.getSerializer()));
        assertFalse(file.exists());
    }
}
