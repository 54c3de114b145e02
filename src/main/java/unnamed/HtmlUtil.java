/*
 * Prepares drug text for HTML display. formatContent trims the text, turns newlines into <br/> and
 * rewrites two kinds of embedded image markers into absolute URLs under a fixed download base,
 * either as inline img tags or as links. The class also shows a loading spinner the user cannot
 * dismiss and tests strings for content.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlUtil
{
    /**
     * Shows a spinner that the user cannot dismiss. The caller holds the returned dialog
     * and must dismiss it.
     */
    public static ProgressDialog showLoadingDialog(Context context)
    {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setIndeterminate(false);
        dialog.setCancelable(false);
        dialog.setMessage("loading...");
        dialog.show();
        return dialog;
    }

    /**
     * True when the text is non-null and non-empty. With rejectBlank set, whitespace-only text
     * such as "  " also fails, while without it "  " passes.
     */
    public static boolean isUsable(String text, boolean rejectBlank)
    {
        boolean usable;
        if ((text != null) && (!"".equals(text)) && ((!rejectBlank) || (!"".equals(text.trim()))))
            usable = true;
        else
            usable = false;
        return usable;
    }

    public static String formatContent(String content, boolean inlineImages)
    {
        // Null or blank content gives null rather than an empty string, and each conversion step
        // repeats that check.
        if ((content != null) && (content.trim().length() != 0))
        {
            content = content.trim();
            // Only \n is replaced, so a \r from CRLF text stays in the output.
            content = content.replaceAll("\n", "<br/>");
            content = HtmlUtil.convertPictureTags(content, inlineImages);
            content = HtmlUtil.convertHtmlImageTags(content, inlineImages);
        }
        else
        {
            content = null;
        }
        return content;
    }

    // Turns <图>path</图> markers into an inline image or a link to the image
    public static String convertPictureTags(String content, boolean inlineImages) {
        if ((content != null) && (content.trim().length() != 0))
        {
            // Group 2 is the path between the opening and closing markers, and [^>]+ keeps it from
            // running across another tag.
            Matcher matcher = Pattern.compile("(\\<图\\>)([^>]+)(\\</图\\>)").matcher(content);
            StringBuffer buffer = new StringBuffer();
            while (matcher.find())
            {
                String path = matcher.group(2);
                // Backslashes become slashes so the path splits on '/'. A bare file name with no
                // slash is lowercased whole.
                String slashedPath = path.replace("\\", "/");
                // Everything from the first slash on is lowercased, while the part before it keeps
                // its case. For example, Img\Herb\A.JPG becomes Img/Herb/A.JPG with firstSlash 3,
                // giving "Img" + "/herb/a.jpg".
                int firstSlash = Math.max(slashedPath.indexOf("/"), 0);
                String lowerRest = slashedPath.substring(firstSlash).toLowerCase();
                String relativePath = slashedPath.substring(0, firstSlash) + lowerRest;
                String url = "http://download.example/drugref_mobile/res/" + relativePath;
                if (inlineImages)
                    matcher.appendReplacement(buffer, "<img src=\"" + url + "\" />");
                else
                    matcher.appendReplacement(buffer, "<a href=\"" + url + "\"  target=\"_blank\">图</a>");
            }

            // appendTail copies the text after the last match, or the whole content when nothing
            // matched.
            matcher.appendTail(buffer);
            content = buffer.toString();
        }
        else
        {
            content = null;
        }
        return content;
    }

    // Turns <html><image src=.../></html> blocks into an inline image or a link to the image
    public static String convertHtmlImageTags(String content, boolean inlineImages) {
        if ((content != null) && (content.trim().length() != 0))
        {
            // Matches a src value between "<html><image src=" and "/></html>". Group 2 stops
            // before the closing "/>" and may keep a trailing space.
            Matcher matcher = Pattern.compile("(\\<html\\>\\<image src=)([^>]+)(/\\>\\</html\\>)").matcher(content);
            StringBuffer buffer = new StringBuffer();
            while (matcher.find())
            {
                // The path is trimmed, and the /DB/Files/ segment and all single quotes are
                // removed. A src of '/DB/Files/Pic/Herb/A.PNG' becomes Pic/Herb/A.PNG, which then
                // splits into "Pic/Herb/" and "a.png".
                String path = matcher.group(2).trim();
                path = path.replace("/DB/Files/", "");
                path = path.replace("'", "");
                // Unlike the picture markers, only the file name after the last slash is
                // lowercased. With no slash, lastIndexOf gives -1, so dir is empty and the whole
                // path is lowercased.
                int lastSlash = path.lastIndexOf("/");
                String fileName = path.substring(lastSlash + 1).toLowerCase();
                String dir = path.substring(0, lastSlash + 1);
                String relativePath = dir + fileName;
                String url = "http://download.example/drugref_mobile/res/" + relativePath;
                if (inlineImages)
                    matcher.appendReplacement(buffer, "<img src=\"" + url + "\" />");
                else
                    matcher.appendReplacement(buffer, "<a href=\"" + url + "\"  target=\"_blank\">图</a>");
            }

            matcher.appendTail(buffer);
            content = buffer.toString();
        }
        else
        {
            content = null;
        }
        return content;
    }
}
