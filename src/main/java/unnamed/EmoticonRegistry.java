/*
 * Holds the fixed set of 42 emoticons as two static tables filled once when the class loads: an
 * ordered list of drawable ids and a map from tag text to the same ids. The list order decides
 * grid positions in EmoticonAdapter. The map lets text tags be turned into images and lets a
 * chosen image be turned back into its tag. Both getters return the live tables themselves, so
 * callers share one instance and any change one of them makes is seen everywhere.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public class EmoticonRegistry {
    /**
     * Order matters: index 0 is the first cell in the emoticon grid, so reordering entries here
     * moves icons on screen.
     */
    private static final ArrayList resourceIds;
    /**
     * Keys are bracketed tags of the form [picN]; each value is a drawable id that must also
     * appear in resourceIds for the reverse lookup to find it.
     */
    private static final HashMap tagMap;

    static {
        // Both tables are created before any entry is added; this block is the only place in the
        // class that writes to them.
        resourceIds = new ArrayList();
        tagMap = new HashMap();
        // Entries run from f001 through f042 in sequence, giving positions 0 to 41; a new icon
        // means appending an id here and adding a matching tag below.
        EmoticonRegistry.resourceIds.add(AppResources.DrawableIds.f001);
        EmoticonRegistry.resourceIds.add(AppResources.DrawableIds.f002);
        EmoticonRegistry.resourceIds.add(AppResources.DrawableIds.f003);
        EmoticonRegistry.resourceIds.add(AppResources.DrawableIds.f004);
        EmoticonRegistry.resourceIds.add(AppResources.DrawableIds.f005);
        EmoticonRegistry.resourceIds.add(AppResources.DrawableIds.f006);
        EmoticonRegistry.resourceIds.add(AppResources.DrawableIds.f007);
        EmoticonRegistry.resourceIds.add(AppResources.DrawableIds.f008);
        EmoticonRegistry.resourceIds.add(AppResources.DrawableIds.f009);
        EmoticonRegistry.resourceIds.add(AppResources.DrawableIds.f010);
        EmoticonRegistry.resourceIds.add(AppResources.DrawableIds.f011);
        EmoticonRegistry.resourceIds.add(AppResources.DrawableIds.f012);
        EmoticonRegistry.resourceIds.add(AppResources.DrawableIds.f013);
        EmoticonRegistry.resourceIds.add(AppResources.DrawableIds.f014);
        EmoticonRegistry.resourceIds.add(AppResources.DrawableIds.f015);
        EmoticonRegistry.resourceIds.add(AppResources.DrawableIds.f016);
        EmoticonRegistry.resourceIds.add(AppResources.DrawableIds.f017);
        EmoticonRegistry.resourceIds.add(AppResources.DrawableIds.f018);
        EmoticonRegistry.resourceIds.add(AppResources.DrawableIds.f019);
        EmoticonRegistry.resourceIds.add(AppResources.DrawableIds.f020);
        EmoticonRegistry.resourceIds.add(AppResources.DrawableIds.f021);
        EmoticonRegistry.resourceIds.add(AppResources.DrawableIds.f022);
        EmoticonRegistry.resourceIds.add(AppResources.DrawableIds.f023);
        EmoticonRegistry.resourceIds.add(AppResources.DrawableIds.f024);
        EmoticonRegistry.resourceIds.add(AppResources.DrawableIds.f025);
        EmoticonRegistry.resourceIds.add(AppResources.DrawableIds.f026);
        EmoticonRegistry.resourceIds.add(AppResources.DrawableIds.f027);
        EmoticonRegistry.resourceIds.add(AppResources.DrawableIds.f028);
        EmoticonRegistry.resourceIds.add(AppResources.DrawableIds.f029);
        EmoticonRegistry.resourceIds.add(AppResources.DrawableIds.f030);
        EmoticonRegistry.resourceIds.add(AppResources.DrawableIds.f031);
        EmoticonRegistry.resourceIds.add(AppResources.DrawableIds.f032);
        EmoticonRegistry.resourceIds.add(AppResources.DrawableIds.f033);
        EmoticonRegistry.resourceIds.add(AppResources.DrawableIds.f034);
        EmoticonRegistry.resourceIds.add(AppResources.DrawableIds.f035);
        EmoticonRegistry.resourceIds.add(AppResources.DrawableIds.f036);
        EmoticonRegistry.resourceIds.add(AppResources.DrawableIds.f037);
        EmoticonRegistry.resourceIds.add(AppResources.DrawableIds.f038);
        EmoticonRegistry.resourceIds.add(AppResources.DrawableIds.f039);
        EmoticonRegistry.resourceIds.add(AppResources.DrawableIds.f040);
        EmoticonRegistry.resourceIds.add(AppResources.DrawableIds.f041);
        EmoticonRegistry.resourceIds.add(AppResources.DrawableIds.f042);
        // Tag numbers start at 1 while list positions start at 0, so [pic1] sits at position 0 and
        // [picN] at position N-1. Unlike the drawable names, tag numbers are not zero-padded.
        EmoticonRegistry.tagMap.put("[pic1]", AppResources.DrawableIds.f001);
        EmoticonRegistry.tagMap.put("[pic2]", AppResources.DrawableIds.f002);
        EmoticonRegistry.tagMap.put("[pic3]", AppResources.DrawableIds.f003);
        EmoticonRegistry.tagMap.put("[pic4]", AppResources.DrawableIds.f004);
        EmoticonRegistry.tagMap.put("[pic5]", AppResources.DrawableIds.f005);
        EmoticonRegistry.tagMap.put("[pic6]", AppResources.DrawableIds.f006);
        EmoticonRegistry.tagMap.put("[pic7]", AppResources.DrawableIds.f007);
        EmoticonRegistry.tagMap.put("[pic8]", AppResources.DrawableIds.f008);
        EmoticonRegistry.tagMap.put("[pic9]", AppResources.DrawableIds.f009);
        EmoticonRegistry.tagMap.put("[pic10]", AppResources.DrawableIds.f010);
        EmoticonRegistry.tagMap.put("[pic11]", AppResources.DrawableIds.f011);
        EmoticonRegistry.tagMap.put("[pic12]", AppResources.DrawableIds.f012);
        EmoticonRegistry.tagMap.put("[pic13]", AppResources.DrawableIds.f013);
        EmoticonRegistry.tagMap.put("[pic14]", AppResources.DrawableIds.f014);
        EmoticonRegistry.tagMap.put("[pic15]", AppResources.DrawableIds.f015);
        EmoticonRegistry.tagMap.put("[pic16]", AppResources.DrawableIds.f016);
        EmoticonRegistry.tagMap.put("[pic17]", AppResources.DrawableIds.f017);
        EmoticonRegistry.tagMap.put("[pic18]", AppResources.DrawableIds.f018);
        EmoticonRegistry.tagMap.put("[pic19]", AppResources.DrawableIds.f019);
        EmoticonRegistry.tagMap.put("[pic20]", AppResources.DrawableIds.f020);
        EmoticonRegistry.tagMap.put("[pic21]", AppResources.DrawableIds.f021);
        EmoticonRegistry.tagMap.put("[pic22]", AppResources.DrawableIds.f022);
        EmoticonRegistry.tagMap.put("[pic23]", AppResources.DrawableIds.f023);
        EmoticonRegistry.tagMap.put("[pic24]", AppResources.DrawableIds.f024);
        EmoticonRegistry.tagMap.put("[pic25]", AppResources.DrawableIds.f025);
        EmoticonRegistry.tagMap.put("[pic26]", AppResources.DrawableIds.f026);
        EmoticonRegistry.tagMap.put("[pic27]", AppResources.DrawableIds.f027);
        EmoticonRegistry.tagMap.put("[pic28]", AppResources.DrawableIds.f028);
        EmoticonRegistry.tagMap.put("[pic29]", AppResources.DrawableIds.f029);
        EmoticonRegistry.tagMap.put("[pic30]", AppResources.DrawableIds.f030);
        EmoticonRegistry.tagMap.put("[pic31]", AppResources.DrawableIds.f031);
        EmoticonRegistry.tagMap.put("[pic32]", AppResources.DrawableIds.f032);
        EmoticonRegistry.tagMap.put("[pic33]", AppResources.DrawableIds.f033);
        EmoticonRegistry.tagMap.put("[pic34]", AppResources.DrawableIds.f034);
        EmoticonRegistry.tagMap.put("[pic35]", AppResources.DrawableIds.f035);
        EmoticonRegistry.tagMap.put("[pic36]", AppResources.DrawableIds.f036);
        EmoticonRegistry.tagMap.put("[pic37]", AppResources.DrawableIds.f037);
        EmoticonRegistry.tagMap.put("[pic38]", AppResources.DrawableIds.f038);
        EmoticonRegistry.tagMap.put("[pic39]", AppResources.DrawableIds.f039);
        EmoticonRegistry.tagMap.put("[pic40]", AppResources.DrawableIds.f040);
        EmoticonRegistry.tagMap.put("[pic41]", AppResources.DrawableIds.f041);
        // Each id is mapped exactly once, so the reverse search in EmoticonAdapter.getEmoticonKey
        // finds one tag per icon; a repeated value would make that result depend on HashMap
        // iteration order.
        EmoticonRegistry.tagMap.put("[pic42]", AppResources.DrawableIds.f042);
    }

    /**
     * Returns the shared list, not a copy; its size is what EmoticonAdapter reports as its count.
     */
    public static ArrayList getResourceIds() {
        return EmoticonRegistry.resourceIds;
    }

    /**
     * Returns the shared map itself; a HashMap has no defined order, so callers must not rely on
     * iterating it in tag order.
     */
    public static HashMap getTagMap() {
        return EmoticonRegistry.tagMap;
    }
}
