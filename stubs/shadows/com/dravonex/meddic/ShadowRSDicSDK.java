/*
 * Stand-in for the dictionary engine (libDicSDK.so, the native methods of RSDicSDK), which is not
 * served. A Robolectric shadow: register it with robolectric.properties
 * shadows=com.dravonex.meddic.ShadowRSDicSDK and keep stubs/shadows on the test class path.
 *
 * It does real look-ups over the dictionary files found under the folder InitWithPath is given
 * (the engine root holds MedDicSDK.ini; the packs unpack into its dic/ folder). A dictionary file
 * (*.dic, UTF-8) is plain text:
 *   id=<object id>          e.g. id=12296
 *   name=<dictionary name>
 *   lang=<language id>      256 marks words that have a sound file
 *   ---
 *   headword<TAB>phonetic<TAB>entry text ("\n" for a line break)
 * Entries are keyed by their line number after "---" (m_nKey, m_nDataOff); m_nDictionaryID is the
 * dictionary's id.
 */
package com.dravonex.meddic;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@Implements(RSDicSDK.class)
public class ShadowRSDicSDK {

    static final class Entry {
        final int key;
        final String word;
        final String phonetic;
        final String text;

        Entry(int key, String word, String phonetic, String text) {
            this.key = key;
            this.word = word;
            this.phonetic = phonetic;
            this.text = text;
        }
    }

    static final class Dictionary {
        int id;
        String name;
        short lang;
        final List<Entry> entries = new ArrayList<Entry>();
    }

    // RSDicSDK holds no handle: the engine's state is the library's, one per process.
    private static final Map<Integer, Dictionary> dictionaries = new LinkedHashMap<Integer, Dictionary>();

    @Implementation
    protected boolean InitWithPath(String path, String iniName, String registryKey) {
        dictionaries.clear();
        File root = new File(path);
        if (!new File(root, iniName).isFile()) {
            return false;
        }
        load(root);
        return true;
    }

    @Implementation
    protected boolean GetObject(int index, CObject object) {
        Dictionary d = dictionaries.get(index);
        if (d == null) {
            return false;
        }
        object.m_nObjectID = d.id;
        object.m_wstrName = d.name;
        return true;
    }

    /**
     * objectId: a dictionary's id, any other value searches them all. matchType: 0 exact, 1 prefix,
     * 2 suffix, 3 smart (the word at offset: exact, else the longest headword it starts with, else
     * prefix). Bit 1 of flags allows a match anywhere in the headword. At most maxNum entries
     * (100 when not positive). Returns 0 (eRSResultNone) and fills list.m_list, empty when nothing
     * matched.
     */
    @Implementation
    protected int Search(int objectId, String word, int offset, int matchType, int reserved, int flags,
            CWordList list, int maxNum) {
        list.m_list = new ArrayList();
        if (word == null) {
            return 0;
        }
        String w = (matchType == 3 ? wordAt(word, offset) : word).trim().toLowerCase(Locale.ROOT);
        if (w.length() == 0) {
            return 0;
        }
        int max = maxNum > 0 ? maxNum : 100;
        List<Dictionary> dicts = new ArrayList<Dictionary>();
        if (dictionaries.containsKey(objectId)) {
            dicts.add(dictionaries.get(objectId));
        } else {
            dicts.addAll(dictionaries.values());
        }
        boolean anywhere = (flags & 1) != 0;
        if (matchType == 3) {
            collect(dicts, w, 0, false, list, max);
            if (list.m_list.isEmpty()) {
                collect(dicts, w, 1, anywhere, list, max);
            }
        } else {
            collect(dicts, w, matchType, anywhere, list, max);
        }
        return 0;
    }

    @Implementation
    protected int SuperSearch(int objectId, String word, CWordList list, int maxNum) {
        return Search(objectId, word, 0, 3, 0, 1, list, maxNum);
    }

    /** Fills item from a dictionary id and an entry key. */
    @Implementation
    protected boolean GetWord(int dictionaryId, long key, CWordItem item) {
        Entry e = entry(dictionaryId, (int) key);
        if (e == null) {
            return false;
        }
        fill(item, dictionaries.get(dictionaryId), e);
        return true;
    }

    @Implementation
    protected boolean GetWord(CWordItem item, CWord word) {
        Entry e = entry(item.m_nDictionaryID, item.m_nKey);
        if (e == null) {
            return false;
        }
        word.m_nBookID = item.m_nDictionaryID;
        word.m_nDataOff = item.m_nDataOff;
        word.m_strData = e.text;
        word.m_astrKeyword = new String[] {e.word};
        return true;
    }

    @Implementation
    protected String GetPhonetic(CWordItem item, int maxLength) {
        Entry e = entry(item.m_nDictionaryID, item.m_nKey);
        return e == null || e.phonetic.length() == 0 ? "" : cut("[" + e.phonetic + "]", maxLength);
    }

    /** The entry's first line as rich text: the short meaning shown in result lists. */
    @Implementation
    protected String GetRWTF(CWordItem item, int maxLength) {
        Entry e = entry(item.m_nDictionaryID, item.m_nKey);
        if (e == null) {
            return "";
        }
        String first = e.text.split("\\\\n")[0];
        return "<nobr>" + cut(first, maxLength) + "</nobr>";
    }

    private void load(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File f : files) {
            if (f.isDirectory()) {
                load(f);
            } else if (f.getName().endsWith(".dic")) {
                try {
                    Dictionary d = parse(Files.readAllLines(f.toPath(), StandardCharsets.UTF_8));
                    if (d != null) {
                        dictionaries.put(d.id, d);
                    }
                } catch (IOException | RuntimeException e) {
                    // an unreadable pack is skipped, as the engine skips a damaged one
                }
            }
        }
    }

    private static Dictionary parse(List<String> lines) {
        Dictionary d = new Dictionary();
        boolean body = false;
        int key = 0;
        for (String line : lines) {
            if (!body) {
                if (line.equals("---")) {
                    body = true;
                } else if (line.startsWith("id=")) {
                    d.id = Integer.parseInt(line.substring(3).trim());
                } else if (line.startsWith("name=")) {
                    d.name = line.substring(5).trim();
                } else if (line.startsWith("lang=")) {
                    d.lang = Short.parseShort(line.substring(5).trim());
                }
                continue;
            }
            String[] parts = line.split("\t", 3);
            if (parts.length < 3) {
                continue;
            }
            d.entries.add(new Entry(++key, parts[0].trim(), parts[1].trim(), parts[2].trim()));
        }
        return d.id == 0 ? null : d;
    }

    private void collect(List<Dictionary> dicts, String w, int matchType, boolean anywhere, CWordList list, int max) {
        for (Dictionary d : dicts) {
            for (Entry e : d.entries) {
                if (list.m_list.size() >= max) {
                    return;
                }
                String h = e.word.toLowerCase(Locale.ROOT);
                boolean hit;
                if (anywhere) {
                    hit = h.contains(w);
                } else if (matchType == 1) {
                    hit = h.startsWith(w);
                } else if (matchType == 2) {
                    hit = h.endsWith(w);
                } else {
                    hit = h.equals(w);
                }
                if (hit) {
                    CWordItem item = new CWordItem();
                    fill(item, d, e);
                    list.m_list.add(item);
                }
            }
        }
    }

    private static void fill(CWordItem item, Dictionary d, Entry e) {
        item.m_title = e.word;
        item.m_index = e.word.toLowerCase(Locale.ROOT);
        item.m_nDictionaryID = d.id;
        item.m_nDic = d.id;
        item.m_nKey = e.key;
        item.m_nDataOff = e.key;
        item.m_nViewPos = 0;
        item.m_wLangID = d.lang;
    }

    private Entry entry(int dictionaryId, int key) {
        Dictionary d = dictionaries.get(dictionaryId);
        if (d == null || key < 1 || key > d.entries.size()) {
            return null;
        }
        return d.entries.get(key - 1);
    }

    /** The word (letters, digits, '-' and CJK characters) around a character offset of a text. */
    private static String wordAt(String text, int offset) {
        if (offset <= 0 || offset > text.length()) {
            return text;
        }
        int start = Math.min(offset, text.length() - 1);
        int end = start;
        while (start > 0 && isWordChar(text.charAt(start - 1))) {
            start--;
        }
        while (end < text.length() && isWordChar(text.charAt(end))) {
            end++;
        }
        return end > start ? text.substring(start, end) : text;
    }

    private static boolean isWordChar(char c) {
        return Character.isLetterOrDigit(c) || c == '-';
    }

    private static String cut(String s, int max) {
        return max > 0 && s.length() > max ? s.substring(0, max) : s;
    }
}
