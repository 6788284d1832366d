/*
 * Static holder for a single ObjectBox store. init opens the store under the app's files
 * directory, and getBox hands out per-entity boxes from it. init must run before getBox, because
 * sBoxStore is null until then.
 */
package com.sydero.db;

import android.content.Context;

import com.sydero.bean.MyObjectBox;

import java.io.File;

import io.objectbox.Box;
import io.objectbox.BoxStore;

/**
 * Holds the app's ObjectBox store, kept in files/objectbox.
 */
public class LogicDB {

    private static BoxStore sBoxStore;
    /**
     * Directory of the open store. init compares it with the requested directory to decide whether
     * to reopen.
     */
    private static File sDir;

    /**
     * Opens the store. Called again for the same directory, the open store is kept; for another
     * directory the old store is closed first.
     */
    public static synchronized void init(Context context) {
        File dir = new File(context.getFilesDir(), "objectbox");
        if (sBoxStore != null) {
            if (!sBoxStore.isClosed() && dir.equals(sDir)) {
                return;
            }
            sBoxStore.close();
        }
        sDir = dir;
        sBoxStore = MyObjectBox.builder().directory(dir).build();
    }

    public static <T> Box<T> getBox(Class<T> entityClass) {
        return sBoxStore.boxFor(entityClass);
    }
}
