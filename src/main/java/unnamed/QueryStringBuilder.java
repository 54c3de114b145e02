/*
 * Joins map entries into key=value pairs separated by &, skipping null values and dropping the
 * trailing &.
 */
package unnamed;

import java.util.HashMap;
import java.util.Set;

public class QueryStringBuilder {
    public static String buildQuery(final java.util.Map params) {
        final StringBuilder sb = new StringBuilder();
        final Set<String> keys = params.keySet();
        for (final String key : keys) {
            final Object value = params.get(key);
            if (value != null) {
                sb.append(key);
                sb.append("=");
                // Values are appended with toString and no URL encoding, in the map's iteration
                // order.
                sb.append(value);
                sb.append("&");
            }
        }
        String result = sb.toString();
        if (result.endsWith("&")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }
}
