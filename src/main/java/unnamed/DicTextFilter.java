package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Set;

/**
 * Entries kept for the full edition: the engine data (DicPaths.DATA_DIR/free_block.txt, one word
 * a line) lists the words the free edition may not look up.
 */
public class DicTextFilter {
    private static Set<String> words;

    public static synchronized boolean isRestricted(String word) {
        if (word == null) {
            return false;
        }
        if (words == null) {
            words = new HashSet<String>();
            File file = new File(DicPaths.DATA_DIR + "free_block.txt");
            if (file.exists()) {
                try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"))) {
                    String line;
                    while ((line = in.readLine()) != null) {
                        if (line.trim().length() > 0) {
                            words.add(line.trim().toLowerCase());
                        }
                    }
                } catch (IOException e) {
                    words = null;
                    return false;
                }
            }
        }
        return words.contains(word.trim().toLowerCase());
    }
}
