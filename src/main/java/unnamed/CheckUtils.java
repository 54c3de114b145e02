/*
 * Input checks and numeric parsing: emptiness tests for strings and general objects, email and
 * mobile-number patterns, decimal rounding, and float parsing that maps failure to -1 or false.
 * round backs roundToInt; the other methods stand alone.
 */
package unnamed;

import android.text.TextUtils;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CheckUtils {

	public static boolean isEmpty2(final String s) {
		return s == null || s.length() == 0;
	}

	@SuppressWarnings("rawtypes")
	public static boolean isEmpty3(Object o) {
		if (o == null)
			return true;
		if (o instanceof Map)
			return ((Map) o).size() == 0;
		if (o instanceof Collection)
			return ((Collection) o).isEmpty();
		if (o.getClass().isArray())
			return Array.getLength(o) == 0;
		return "".equals(o.toString());
	}

	public static boolean isEmail(String email) {
		if (isEmpty2(email)) {
			return false;
		} else {

			Pattern p = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
			Matcher m = p.matcher(email);
			return m.matches();
		}
	}

	public static boolean isMobile(String mobile) {
		if (mobile == null || mobile.trim().length() == 0) {
			return false;
		} else {
			// Accepts exactly 11 digits starting with 13, 15 or 18; trim is used only for the
			// blank test, so surrounding spaces make the match fail.
			Pattern p = Pattern.compile("^((13[0-9])|(15[0-9])|(18[0-9]))\\d{8}$");
			Matcher m = p.matcher(mobile);
			return m.matches();
		}
	}
	
	/**
	 * 功能：设置保留几位小数点
	 * @param value 表示要处理的浮点数
	 * @param newScale 表示要保留几位小数点
	 * @return
	 */
	public static float round(float value, int newScale) {
		// Scales, rounds to int and scales back: round(3.14159f, 2) gives 314.159, then 314, then
		// 3.14. Math.round(float) returns int, so products beyond the int range clamp.
		float p = (float) Math.pow(10, newScale);
		return Math.round(value * p) / p;
	}
	
	public static int roundToInt(float value) {
		// Math.round rounds halves up, so 2.5 gives 3 and -2.5 gives -2.
		return (int) round(value, 0);
	}
	
	/**
	 * 把一个字符串转成浮点型

	 * @param num
	 * @return
	 */
	public static float parseFloatSafe(String num) {
		// isDigitsOnly rejects dots, minus signs and spaces, so only whole non-negative numbers
		// such as "42" parse; "3.5" gives -1.
		if (!TextUtils.isEmpty(num) && TextUtils.isDigitsOnly(num)) {
			return Float.parseFloat(num);
		} else {
			return -1;
		}
	}

	/**
	 * Parses a decimal number such as "3.5". Empty or unparsable text gives -1.
	 */
	public static float sf(String num) {
		try {
			return TextUtils.isEmpty(num) ? -1 : Float.parseFloat(num.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/**
	 * Whether the text parses as a float; a lone "." or "-" does not.
	 */
	public static boolean isNumber(CharSequence text) {
		try {
			// parseFloat also accepts surrounding whitespace, "NaN", "Infinity" and a trailing f
			// or d; null text throws NullPointerException.
			Float.parseFloat(text.toString());
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
