/*
 * Keeps a capped list of recent album shortcuts in a private SharedPreferences file, one string
 * entry per shortcut keyed by operation and album path. Each change reads every stored entry back,
 * edits the list in memory, then clears the file and rewrites the whole list, so the file holds
 * exactly the list last saved. Entries are serialized as name:=value pairs separated by semicolons
 * and come back oldest first by timestamp.
 */
package com.obridex.gallery.repository.shortcut;

import android.content.Context;
import android.content.SharedPreferences;

import com.obridex.gallery.model.ShortcutEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ShortcutStore {

    private final int maxShortcuts;
    private final SharedPreferences preferences;

    public ShortcutStore(Context context, int maxShortcuts) {
        // A cap of zero would make the trimming loop in addShortcut discard every entry it saves.
        if (maxShortcuts <= 0)
            throw new IllegalArgumentException("Max shortcuts must be greater than 0");

        this.maxShortcuts = maxShortcuts;
        preferences = context.getSharedPreferences("prefs_shortcut_manager", Context.MODE_PRIVATE);
    }

    private ShortcutEntry deserialize(String entrySerialized) {
        // Pairs are split on semicolons here and each pair on := in parseEntry; pair order does
        // not matter because values land in a map by name.
        String[] chunks = entrySerialized.split(";");

        ShortcutEntry entry = null;
        if (chunks.length > 0) {
            Map<String, String> properties = new HashMap<>();
            for (String chunk : chunks) {
                parseEntry(properties, chunk);
            }
            // All four fields are looked up by name, and the timestamp string is parsed back to a
            // long.
            entry = new ShortcutEntry(Long.valueOf(properties.get("timestamp")), properties.get("operation"), properties.get("album_name"), properties.get("album_path"));
        }
        return entry;
    }

    private void saveAll(List<ShortcutEntry> entries) {
        SharedPreferences.Editor editor = preferences.edit();
        // Clearing first drops entries that were removed or trimmed from the list; apply writes
        // the change asynchronously.
        editor.clear();
        for (ShortcutEntry entry : entries) {
            String key = keyOf(entry);
            String valueSerialized = serialize(entry);
            editor.putString(key, valueSerialized);
        }
        editor.apply();
    }

    private void parseEntry(Map<String, String> properties, String entrySerialized) {
        String[] parts = entrySerialized.split(":=");
        // A chunk that does not split into exactly a name and a value is skipped, so that property
        // stays null.
        if (parts.length == 2) {
            String name = parts[0];
            String value = parts[1];
            properties.put(name, value);
        }
    }

    /**
     * Two shortcuts count as the same when operation and album path match, whatever their name or
     * timestamp; keyOf uses the same two fields, so same shortcuts share one preferences key.
     */
    private boolean isSameShortcut(ShortcutEntry first, ShortcutEntry second) {
        return first.getOperation().equals(second.getOperation()) && first.getAlbumPath().equals(second.getAlbumPath());
    }

    private String keyOf(ShortcutEntry entry) {
        return entry.getOperation() + "/" + entry.getAlbumPath();
    }

    private String serialize(ShortcutEntry entry) {
        Map<String, String> properties = new HashMap<>();
        properties.put("timestamp", Long.toString(entry.getTimestamp()));
        properties.put("operation", entry.getOperation());
        properties.put("album_name", entry.getAlbumName());
        properties.put("album_path", entry.getAlbumPath());

        StringBuilder valueBuilder = new StringBuilder();
        for (Map.Entry<String, String> entryProperty : properties.entrySet()) {
            valueBuilder.append(entryProperty.getKey())
                    .append(":=")
                    .append(entryProperty.getValue())
                    .append(";");
        }
        return valueBuilder.toString();
    }

    public List<ShortcutEntry> getShortcuts() {
        List<ShortcutEntry> shortcuts = new ArrayList<>();
        Map<String, ?> preferencesAll = preferences.getAll();
        for (Map.Entry<String, ?> entry : preferencesAll.entrySet()) {
            ShortcutEntry shortcutEntry = deserialize((String) entry.getValue());
            if (shortcutEntry != null) {
                shortcuts.add(shortcutEntry);
            }
        }
        // Sorting ascending by timestamp puts the oldest entry at index 0, which addShortcut
        // relies on when trimming.
        Collections.sort(shortcuts, (o1, o2) -> new Date(o1.getTimestamp()).compareTo(new Date(o2.getTimestamp())));
        return shortcuts;
    }

    public void addShortcut(ShortcutEntry shortcutToAdd) {
        List<ShortcutEntry> shortcutEntries = getShortcuts();
        boolean shouldAdd = true;
        // A stored duplicate older than the new entry is dropped; a duplicate with an equal or
        // newer timestamp is kept and the new entry is not added.
        for (Iterator<ShortcutEntry> iterator = shortcutEntries.iterator(); iterator.hasNext();) {
            ShortcutEntry shortcutEntry = iterator.next();
            if (isSameShortcut(shortcutEntry, shortcutToAdd)) {
                if (shortcutToAdd.getTimestamp() > shortcutEntry.getTimestamp()) {
                    iterator.remove();
                } else {
                    shouldAdd = false;
                }
            }
        }
        if (shouldAdd) {
            shortcutEntries.add(shortcutToAdd);
        }
        // The new entry is appended after the sorted stored entries, so trimming from index 0
        // drops the oldest stored entries first: with a cap of 3 and stored timestamps 1, 2 and 3,
        // adding 4 removes 1.
        while (shortcutEntries.size() > maxShortcuts) {
            shortcutEntries.remove(0);
        }
        saveAll(shortcutEntries);
    }

    /**
     * Removes every stored entry matching the given operation and album path, then rewrites the
     * file even when nothing matched.
     */
    public void removeShortcut(ShortcutEntry shortcutToRemove) {
        List<ShortcutEntry> shortcutEntries = getShortcuts();
        for (Iterator<ShortcutEntry> iterator = shortcutEntries.iterator(); iterator.hasNext();) {
            ShortcutEntry shortcutEntry = iterator.next();
            if (isSameShortcut(shortcutEntry, shortcutToRemove)) {
                iterator.remove();
            }
        }
        saveAll(shortcutEntries);
    }
}
