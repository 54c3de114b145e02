package unnamed;

import android.text.Html;

/**
 * Formula labels and results carry simple HTML markup for sub- and superscripts, such as
 * "HCO&lt;sub&gt;3&lt;/sub&gt;" or "m&lt;sup&gt;2&lt;/sup&gt;". Line breaks are kept.
 */
public class TextFormatter {
    public static CharSequence format(String text) {
        if (text == null) {
            return "";
        }
        return Html.fromHtml(text.replace("\n", "<br>"));
    }
}
