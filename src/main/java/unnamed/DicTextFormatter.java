package unnamed;

/**
 * Turns an entry's text as the engine gives it into the text shown on screen: markup tags are
 * dropped, escaped line breaks become line breaks.
 */
public class DicTextFormatter {
    public static String formatText(String data) {
        if (data == null) {
            return "";
        }
        return data.replaceAll("<[^>]*>", "").replace("\\n", "\n").trim();
    }
}
