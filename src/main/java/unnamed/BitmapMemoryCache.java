/*
 * Keeps bitmaps in memory keyed by URL, with a size cap that empties the whole map rather than
 * evicting single entries; put and get both bump a shared counter that is recorded on each entry.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.HashMap;

public class BitmapMemoryCache {

    class CacheEntry {
        Bitmap bitmap;
        Integer lastAccess;

        private CacheEntry() {}
    }

    /**
     * The map is static but each constructor call replaces it, so all instances share whichever
     * map was created last.
     */
    private static HashMap cache;
    private int accessCounter;

    public BitmapMemoryCache() {
        cache = new HashMap();
        accessCounter = 0;
    }

    private void evictAll() {
        cache.clear();
    }

    public void put(String url, Bitmap bitmap) {
        if (bitmap != null) {
            try {
                accessCounter++;

                // With 50 entries present the map is cleared before the new one is added, so a
                // 51st put leaves a single entry, even if its URL was already cached.
                if (cache.size() >= 50) {
                    evictAll();
                }
                CacheEntry entry = new CacheEntry();
                entry.bitmap = bitmap;
                entry.lastAccess = accessCounter;
                cache.put(url, entry);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public Bitmap get(String url) {
        Bitmap bitmap = null;
        CacheEntry entry = (CacheEntry)cache.get(url);
        if (entry != null) {
            accessCounter++;
            bitmap = entry.bitmap;
            entry.lastAccess = accessCounter;
        }
        return bitmap;
    }
}
