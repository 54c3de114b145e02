package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers for the loading dialog and for turning stored drug text into HTML.
 */
public class HtmlUtil
{
    /**
     * Shows a spinner (style 0) that the user cannot dismiss. The caller holds the returned dialog
     * and must dismiss it.
     */
    public static ProgressDialog showLoadingDialog(Context paramContext)
    {
        ProgressDialog localProgressDialog = new ProgressDialog(paramContext);
        localProgressDialog.setProgressStyle(0);
        localProgressDialog.setIndeterminate(false);
        localProgressDialog.setCancelable(false);
        localProgressDialog.setMessage("loading...");
        localProgressDialog.show();
        return localProgressDialog;
    }

    /**
     * True for a non-null, non-empty string. When the flag is set, a whitespace-only string also
     * counts as unusable.
     */
    public static boolean isUsable(String paramString, boolean paramBoolean)
    {
        boolean bool;
        if ((paramString != null) && (!"".equals(paramString)) && ((!paramBoolean) || (!"".equals(paramString.trim()))))
            bool = true;
        else
            bool = false;
        return bool;
    }

    /**
     * Null or blank input returns null. Otherwise the text is trimmed, newlines become <br/>, then
     * both image markups are rewritten. The flag picks inline images over links.
     */
    public static String formatContent(String paramString, boolean paramBoolean)
    {
        if ((paramString != null) && (paramString.trim().length() != 0))
        {
            paramString = paramString.trim();
            paramString = paramString.replaceAll("\n", "<br/>");
            paramString = HtmlUtil.convertPictureTags(paramString, paramBoolean);
            paramString = HtmlUtil.convertHtmlImageTags(paramString, paramBoolean);
        }
        else
        {
            paramString = null;
        }
        return paramString;
    }

    // Turns <图>path</图> markers into an inline image or a link to the image
    public static String convertPictureTags(String paramString, boolean paramBoolean) {
        if ((paramString != null) && (paramString.trim().length() != 0))
        {
            Matcher localMatcher = Pattern.compile("(\\<图\\>)([^>]+)(\\</图\\>)").matcher(paramString);
            StringBuffer localStringBuffer = new StringBuffer();
            while (localMatcher.find())
            {
                String str1 = localMatcher.group(2);
                // Backslashes become slashes so the path splits on '/'. A bare file name with no
                // slash is lowercased whole.
                String str2 = str1.replace("\\", "/");
                int j = Math.max(str2.indexOf("/"), 0);
                String str3 = str2.substring(j).toLowerCase();
                // Everything from the first slash on is lowercased, while the leading segment
                // keeps its case. For example Dir\Sub\A.JPG becomes Dir/sub/a.jpg.
                String str4 = str2.substring(0, j) + str3;
                String str5 = "http://download.example/drugref_mobile/res/" + str4;
                if (paramBoolean)
                    localMatcher.appendReplacement(localStringBuffer, "<img src=\"" + str5 + "\" />");
                else
                    localMatcher.appendReplacement(localStringBuffer, "<a href=\"" + str5 + "\"  target=\"_blank\">图</a>");
            }

            // appendTail copies the text after the last match; without it the remainder would be
            // dropped.
            localMatcher.appendTail(localStringBuffer);
            paramString = localStringBuffer.toString();
        }
        else
        {
            paramString = null;
        }
        return paramString;
    }

    // Turns <html><image src=.../></html> blocks into an inline image or a link to the image
    public static String convertHtmlImageTags(String paramString, boolean paramBoolean) {
        if ((paramString != null) && (paramString.trim().length() != 0))
        {
            Matcher localMatcher = Pattern.compile("(\\<html\\>\\<image src=)([^>]+)(/\\>\\</html\\>)").matcher(paramString);
            StringBuffer localStringBuffer = new StringBuffer();
            while (localMatcher.find())
            {
                String str1 = localMatcher.group(2).trim();
                // Strips the /DB/Files/ prefix and quotes, then lowercases only the file name. For
                // example '/DB/Files/Img/A.PNG' becomes Img/a.png.
                str1 = str1.replace("/DB/Files/", "");
                str1 = str1.replace("'", "");
                int i = str1.lastIndexOf("/");
                String fileName = str1.substring(i + 1).toLowerCase();
                String str2 = str1.substring(0, i + 1);
                String str3 = str2 + fileName;
                String str4 = "http://download.example/drugref_mobile/res/" + str3;
                if (paramBoolean)
                    localMatcher.appendReplacement(localStringBuffer, "<img src=\"" + str4 + "\" />");
                else
                    localMatcher.appendReplacement(localStringBuffer, "<a href=\"" + str4 + "\"  target=\"_blank\">图</a>");
            }

            // Copies the text after the last match so nothing past it is lost.
            localMatcher.appendTail(localStringBuffer);
            paramString = localStringBuffer.toString();
        }
        else
        {
            paramString = null;
        }
        return paramString;
    }
}
