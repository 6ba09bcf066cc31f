package com.dalranor.cache;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A small key/value cache of strings, one file per key in the app's files folder (the app's own
 * data, which clearing the cache folder leaves alone).
 */
public class ACache {
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        // Creates the folder when it is missing and keeps an existing one.
        dir.mkdirs();
    }

    /**
     * Every call builds a new instance, and all of them share the same folder.
     */
    public static ACache get(Context context) {
        return new ACache(new File(context.getFilesDir(), "ACache"));
    }

    private File file(String key) {
        // The file is named by the key's hashCode, so keys with equal hashes share one file: "Aa"
        // and "BB" both give 2112.
        return new File(dir, String.valueOf(key.hashCode()));
    }

    public void put(String key, String value) {
        try {
            // Replaces any earlier value; an IOException is only printed.
            Files.write(file(key).toPath(), value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null when the key has no file or the file cannot be read.
     */
    public String getAsString(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * False when there was no file to delete.
     */
    public boolean remove(String key) {
        return file(key).delete();
    }
}
