/*
 * Stateless static helpers for web content: pulling text out of a nobr block, splitting a string
 * on one character, saving an HTTP response body to a file, and percent-escaping a string. The
 * helpers do not call each other.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;

/**
 * 网络相关操作工具类
 *
 */
public class WebUtils {

    /**
     *
     * 从一个html标签中提取所有值
     * <p>
     *
     * @param resource 原始html代码
     * @param replacement 替换字符(默认为空)
     */
    public static String extractNobrContent(String resource, String replacement) {
        // A null replacement becomes empty; a null resource throws NullPointerException at
        // indexOf.
        if (replacement == null)
            replacement = "";
        String startTag = "<nobr>";
        String endTag = "</nobr>";
        int start = resource.indexOf(startTag);
        int end = resource.indexOf(endTag);
        // Only the first <nobr> and the first </nobr> are used. If either is missing, or the end
        // tag comes before the start tag's content, the input is returned unchanged.
        if (start != -1 && end != -1 && start + startTag.length() <= end) {
            resource = resource.substring(start + startTag.length(), end);
            // replaceAll reads the replacement as a regex replacement, so a dollar sign or
            // backslash in it has special meaning. Tags match only in this exact lowercase form
            // without attributes.
            resource = resource.replaceAll("\n", replacement);
            resource = resource.replaceAll("<br>", replacement);
            resource = resource.replaceAll("<dl>", replacement);
            resource = resource.replaceAll("</dl>", replacement);
            resource = resource.replaceAll("<dt>", replacement);
            resource = resource.replaceAll("</dt>", replacement);
            resource = resource.replaceAll("<dd>", replacement);
            resource = resource.replaceAll("</dd>", replacement);
            resource = resource.replaceAll("<ul>", replacement);
            resource = resource.replaceAll("</ul>", replacement);
            resource = resource.replaceAll("<table>", replacement);
            resource = resource.replaceAll("</table>", replacement);
            resource = resource.replaceAll("<tr>", replacement);
            resource = resource.replaceAll("</tr>", replacement);
            resource = resource.replaceAll("<td>", replacement);
            resource = resource.replaceAll("</td>", replacement);
        }
        return resource;
    }

    /**
     * 对字串进行切分
     * <p>
     *
     * @param strRawRes  要切分的原始字串
     * @param splitChar 切分标志
     * @return 切分结果集
     */
    public static String[] splitByChar(String strRawRes, char splitChar) {
        // A trailing separator is added unless one is already present, so every piece ends in one.
        // For example, 'a,b' becomes 'a,b,' and yields [a, b], and an empty input becomes ',' and
        // yields one empty string.
        if (strRawRes.equals("") || strRawRes.charAt(strRawRes.length() - 1) != splitChar)
            strRawRes += splitChar;

        // The first pass counts separators to size the array exactly. Empty pieces between
        // adjacent separators are kept, e.g. 'a,,b,' gives [a, , b].
        int splitNumber = 0;
        int index = strRawRes.indexOf(splitChar);
        while (index >= 0) {
            splitNumber++;
            index = strRawRes.indexOf(splitChar, index + 1);
        }
        String[] result = new String[splitNumber];
        int strStartPos = 0;
        int strEndPos = strRawRes.indexOf(splitChar);
        int resultIndex = 0;
        while (strEndPos >= 0) {
            result[resultIndex] = strRawRes.substring(strStartPos, strEndPos);
            strStartPos = strEndPos + 1;
            strEndPos = strRawRes.indexOf(splitChar, strStartPos);
            resultIndex++;
        }
        return result;
    }

    /**
     * 根据指定的URL，把其WEB内容下载到制定名称的文件中
     * <p>
     *
     * @param sourceURL  要下载的资源URL
     * @param downPath 目标文件路径
     * @return 是否下载成功
     */
    public static boolean downloadToFile(String sourceURL, String downPath) {
        // Each call builds its own client and sets the user agent and a 15000 ms connection
        // timeout.
        HttpClient client = new DefaultHttpClient();
        HttpParams params = client.getParams();
        HttpGet get = new HttpGet();
        params.setParameter(CoreProtocolPNames.USER_AGENT, "Example-Android-Download");
        try {
            URI uri = new URI(sourceURL);
            client.getParams().setParameter("http.connection.timeout", Integer.valueOf(15000));
            get.setURI(uri);
            try {
                HttpResponse response = client.execute(get);
                // Only status 200 writes anything; any other code returns false.
                if (response.getStatusLine().getStatusCode() == 200) {
                    File file = new File(downPath);
                    // createNewFile does not create parent folders, so a missing parent ends in an
                    // IOException and a false result.
                    if (!file.exists())
                        file.createNewFile();
                    try {
                        InputStream is = response.getEntity().getContent();
                        BufferedInputStream instream = new BufferedInputStream(is, 10240);
                        try {
                            // Opened with append false, so an existing file is truncated.
                            BufferedOutputStream outstream = new BufferedOutputStream(new FileOutputStream(file, false), 10240);
                            int dataBuff = 0;
                            byte[] buffer = new byte[10240];

                            while ((dataBuff = instream.read(buffer)) != -1)
                                outstream.write(buffer, 0, dataBuff);

                            outstream.flush();
                            outstream.close();
                            instream.close();
                            // True only after the whole body has been copied and both streams
                            // closed; every caught exception is printed and falls through to
                            // false.
                            return true;
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     *
     * 对一个字符串进行URL编码
     * <P>
     */
    public static String urlEncode(String strInput) {
        // Six characters per input character covers the longest output form, %u followed by four
        // hex digits.
        StringBuffer strOutput = new StringBuffer();
        strOutput.ensureCapacity(strInput.length() * 6);
        for (int i = 0; i < strInput.length(); i++) {
            char c = strInput.charAt(i);
            // isLowerCase and isUpperCase also accept non-ASCII letters, so 'é' is kept as it is,
            // while every other character is escaped.
            if (Character.isDigit(c) || Character.isLowerCase(c) || Character.isUpperCase(c))
                strOutput.append(c);
            else if (c < 256) {
                strOutput.append("%");
                if (c < 16)
                    strOutput.append("0");
                strOutput.append(Integer.toString(c, 16));
            } else {
                // Wider characters become %u plus unpadded lowercase hex, e.g. U+4E2D gives
                // %u4e2d.
                strOutput.append("%u");
                strOutput.append(Integer.toString(c, 16));
            }
        }
        return strOutput.toString();
    }

}
