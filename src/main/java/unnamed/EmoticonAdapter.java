/*
 * Supplies a grid of emoticon images in the order of EmoticonRegistry's resource id list. Bitmaps
 * are decoded on demand and kept in a map behind soft references, so the system may reclaim them
 * under memory pressure and getItem then decodes again. getEmoticonKey maps a position back to its
 * tag text by searching the registry's tag map.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class EmoticonAdapter extends BaseAdapter {
    private Context context;
    private HashMap emoticonIds;
    private ArrayList resourceIds;
    private HashMap bitmapCache;

    public EmoticonAdapter(Context context) {
        this.context = null;
        this.emoticonIds = null;
        this.resourceIds = null;
        this.bitmapCache = null;
        this.context = context;
        this.emoticonIds = EmoticonRegistry.getTagMap();
        this.resourceIds = EmoticonRegistry.getResourceIds();
        this.bitmapCache = new HashMap();
    }

    @Override
    public int getCount() {
        int result;
        if (this.resourceIds != null) {
            result = this.resourceIds.size();
        } else {
            result = 0;
        }
        return result;
    }

    @Override
    public Object getItem(int position) {
        // The list holds boxed ints, and position must be below getCount or get throws.
        final int resourceId = (int) this.resourceIds.get(position);
        Object bitmap = this.bitmapCache.get(resourceId);
        // A cleared soft reference yields null, which falls through to a fresh decode.
        if (bitmap != null && bitmap instanceof SoftReference) {
            bitmap = ((SoftReference) bitmap).get();
        }
        if (bitmap == null) {
            bitmap = BitmapUtils.decodeResource(this.context, resourceId);
        }
        // Every call wraps the bitmap in a new reference; a failed decode caches nothing and
        // returns null.
        if (bitmap != null) {
            final SoftReference ref = new SoftReference(bitmap);
            this.bitmapCache.put(resourceId, ref);
        }
        return bitmap;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public String getEmoticonKey(int position) {
        String key = null;
        final int resourceId = (int) this.resourceIds.get(position);
        // Linear search over the tag map values; the first matching tag wins, and null is returned
        // when no tag has this id.
        final Set<Map.Entry> entrys = this.emoticonIds.entrySet();
        for (final Map.Entry entry : entrys) {
            if ((int) entry.getValue() == resourceId) {
                key = (String) entry.getKey();
                break;
            }
        }
        return key;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = null;
        if (convertView == null) {
            imageView = new ImageView(this.context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // Cells are 50 dp square, converted to pixels for the device density.
            final int size = AppUtils.dp2px(this.context, 50.0f);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
        } else {
            imageView = (ImageView) convertView;
        }
        imageView.setFocusable(false);
        imageView.setImageBitmap((Bitmap) this.getItem(position));
        return imageView;
    }
}
