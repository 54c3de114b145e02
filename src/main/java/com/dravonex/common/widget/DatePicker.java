/*
 * Shows a date chooser made of three cyclic wheels for year (labels 1800 through 2299), month and
 * day, laid out side by side in this LinearLayout and started at today's date. The numeric date
 * lives in curYear, curMonth and curDay, and each wheel's starting position is found by matching
 * those numbers against the label arrays. The day wheel's item count comes from getDayNames, which
 * reads curMonth and curYear, so those two must be current before day labels are rebuilt. Public
 * static helpers let the separate wheel listener classes read and write the private fields and
 * wheels, and getDateText turns the current fields into a zero-padded text date.
 */
package com.dravonex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.LinearLayout;

import java.util.Calendar;

import kankan.wheel.widget.ArrayWheelAdapter;
import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

import unnamed.DatePickerWheelChangedListener;
import unnamed.DatePickerWheelScrollListener;
import unnamed.DayWheelChangedListener;

public class DatePicker extends LinearLayout {

	/**
	 * Positions into the years, months and days arrays; findIndex sets them once at start, and
	 * dayIndex can also be changed through updateDayIndex.
	 */
	private int yearIndex = 0;
	private int monthIndex = 0;
	private int dayIndex = 0;

	/**
	 * Calendar values, not indexes: curMonth runs 1 to 12 and curDay 1 to 31, so month 3 sits at
	 * index 2 of months.
	 */
	private int curYear = 0;
	private int curMonth = 0;
	private int curDay = 0;

	private WheelView yearWheel;
	private WheelView monthWheel;
	private WheelView dayWheel;

	private ArrayWheelAdapter yearAdapter;
	private ArrayWheelAdapter monthAdapter;
	private ArrayWheelAdapter dayAdapter;
	private OnValueChangeListener valueChangeListener;
	private OnScrollingListener scrollingListener;
	
	String[] years = new String[] { "1800年", "1801年", "1802年", "1803年", "1804年", "1805年", "1806年", "1807年", "1808年", "1809年",
			"1810年", "1811年", "1812年", "1813年", "1814年", "1815年", "1816年", "1817年", "1818年", "1819年", "1820年", "1821年", "1822年",
			"1823年", "1824年", "1825年", "1826年", "1827年", "1828年", "1829年", "1830年", "1831年", "1832年", "1833年", "1834年", "1835年",
			"1836年", "1837年", "1838年", "1839年", "1840年", "1841年", "1842年", "1843年", "1844年", "1845年", "1846年", "1847年", "1848年",
			"1849年", "1850年", "1851年", "1852年", "1853年", "1854年", "1855年", "1856年", "1857年", "1858年", "1859年", "1860年", "1861年",
			"1862年", "1863年", "1864年", "1865年", "1866年", "1867年", "1868年", "1869年", "1870年", "1871年", "1872年", "1873年", "1874年",
			"1875年", "1876年", "1877年", "1878年", "1879年", "1880年", "1881年", "1882年", "1883年", "1884年", "1885年", "1886年", "1887年",
			"1888年", "1889年", "1890年", "1891年", "1892年", "1893年", "1894年", "1895年", "1896年", "1897年", "1898年", "1899年", "1900年",
			"1901年", "1902年", "1903年", "1904年", "1905年", "1906年", "1907年", "1908年", "1909年", "1910年", "1911年", "1912年", "1913年",
			"1914年", "1915年", "1916年", "1917年", "1918年", "1919年", "1920年", "1921年", "1922年", "1923年", "1924年", "1925年", "1926年",
			"1927年", "1928年", "1929年", "1930年", "1931年", "1932年", "1933年", "1934年", "1935年", "1936年", "1937年", "1938年", "1939年",
			"1940年", "1941年", "1942年", "1943年", "1944年", "1945年", "1946年", "1947年", "1948年", "1949年", "1950年", "1951年", "1952年",
			"1953年", "1954年", "1955年", "1956年", "1957年", "1958年", "1959年", "1960年", "1961年", "1962年", "1963年", "1964年", "1965年",
			"1966年", "1967年", "1968年", "1969年", "1970年", "1971年", "1972年", "1973年", "1974年", "1975年", "1976年", "1977年", "1978年",
			"1979年", "1980年", "1981年", "1982年", "1983年", "1984年", "1985年", "1986年", "1987年", "1988年", "1989年", "1990年", "1991年",
			"1992年", "1993年", "1994年", "1995年", "1996年", "1997年", "1998年", "1999年", "2000年", "2001年", "2002年", "2003年", "2004年",
			"2005年", "2006年", "2007年", "2008年", "2009年", "2010年", "2011年", "2012年", "2013年", "2014年", "2015年", "2016年", "2017年",
			"2018年", "2019年", "2020年", "2021年", "2022年", "2023年", "2024年", "2025年", "2026年", "2027年", "2028年", "2029年", "2030年",
			"2031年", "2032年", "2033年", "2034年", "2035年", "2036年", "2037年", "2038年", "2039年", "2040年", "2041年", "2042年", "2043年",
			"2044年", "2045年", "2046年", "2047年", "2048年", "2049年", "2050年", "2051年", "2052年", "2053年", "2054年", "2055年", "2056年",
			"2057年", "2058年", "2059年", "2060年", "2061年", "2062年", "2063年", "2064年", "2065年", "2066年", "2067年", "2068年", "2069年",
			"2070年", "2071年", "2072年", "2073年", "2074年", "2075年", "2076年", "2077年", "2078年", "2079年", "2080年", "2081年", "2082年",
			"2083年", "2084年", "2085年", "2086年", "2087年", "2088年", "2089年", "2090年", "2091年", "2092年", "2093年", "2094年", "2095年",
			"2096年", "2097年", "2098年", "2099年", "2100年",
			"2101年", "2102年", "2103年", "2104年", "2105年", "2106年", "2107年", "2108年", "2109年", "2110年", "2111年", "2112年",
			"2113年", "2114年", "2115年", "2116年", "2117年", "2118年", "2119年", "2120年", "2121年", "2122年", "2123年", "2124年",
			"2125年", "2126年", "2127年", "2128年", "2129年", "2130年", "2131年", "2132年", "2133年", "2134年", "2135年", "2136年",
			"2137年", "2138年", "2139年", "2140年", "2141年", "2142年", "2143年", "2144年", "2145年", "2146年", "2147年", "2148年",
			"2149年", "2150年", "2151年", "2152年", "2153年", "2154年", "2155年", "2156年", "2157年", "2158年", "2159年", "2160年",
			"2161年", "2162年", "2163年", "2164年", "2165年", "2166年", "2167年", "2168年", "2169年", "2170年", "2171年", "2172年",
			"2173年", "2174年", "2175年", "2176年", "2177年", "2178年", "2179年", "2180年", "2181年", "2182年", "2183年", "2184年",
			"2185年", "2186年", "2187年", "2188年", "2189年", "2190年", "2191年", "2192年", "2193年", "2194年", "2195年", "2196年",
			"2197年", "2198年", "2199年", "2200年",
			"2201年", "2202年", "2203年", "2204年", "2205年", "2206年", "2207年", "2208年", "2209年", "2210年", "2211年", "2212年",
			"2213年", "2214年", "2215年", "2216年", "2217年", "2218年", "2219年", "2220年", "2221年", "2222年", "2223年", "2224年",
			"2225年", "2226年", "2227年", "2228年", "2229年", "2230年", "2231年", "2232年", "2233年", "2234年", "2235年", "2236年",
			"2237年", "2238年", "2239年", "2240年", "2241年", "2242年", "2243年", "2244年", "2245年", "2246年", "2247年", "2248年",
			"2249年", "2250年", "2251年", "2252年", "2253年", "2254年", "2255年", "2256年", "2257年", "2258年", "2259年", "2260年",
			"2261年", "2262年", "2263年", "2264年", "2265年", "2266年", "2267年", "2268年", "2269年", "2270年", "2271年", "2272年",
			"2273年", "2274年", "2275年", "2276年", "2277年", "2278年", "2279年", "2280年", "2281年", "2282年", "2283年", "2284年",
			"2285年", "2286年", "2287年", "2288年", "2289年", "2290年", "2291年", "2292年", "2293年", "2294年", "2295年", "2296年",
			"2297年", "2298年", "2299年"
			

	};
	
	String[] months = new String[] { "1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月", "10月", "11月", "12月" };
	String[] days = new String[] { "1日", "2日", "3日", "4日", "5日", "6日", "7日", "8日", "9日", "10日", "11日", "12日", "13日", "14日",
			"15日", "16日", "17日", "18日", "19日", "20日", "21日", "22日", "23日", "24日", "25日", "26日", "27日", "28日", "29日", "30日",
			"31日" };
	
	/**
	 * Field initializers run before the constructor body, so both listeners already exist when
	 * initView calls bindListeners.
	 */
	private OnWheelChangedListener wheelChangeListener = new DatePickerWheelChangedListener(this);
	private OnWheelScrollListener wheelScrollListener = new DatePickerWheelScrollListener(this);

	// 供外部监听器读写控件内部状态
	public static int updateCurDay(DatePicker picker, int curDay) {
		// Returns the value it stored so a caller can assign and use it in one expression; the
		// same holds for the other update helpers.
		picker.curDay = curDay;
		return curDay;
	}

	public static OnScrollingListener getScrollingListener(DatePicker picker) {
		return picker.scrollingListener;
	}

	public static int updateCurYear(DatePicker picker, int curYear) {
		picker.curYear = curYear;
		return curYear;
	}

	public static WheelView getDayWheel(DatePicker picker) {
		return picker.dayWheel;
	}

	public static int updateCurMonth(DatePicker picker, int curMonth) {
		picker.curMonth = curMonth;
		return curMonth;
	}

	public static OnValueChangeListener getValueChangeListener(DatePicker picker) {
		return picker.valueChangeListener;
	}

	/**
	 * Changes only the stored index; the day wheel's position is not moved here.
	 */
	public static int updateDayIndex(DatePicker picker, int dayIndex) {
		picker.dayIndex = dayIndex;
		return dayIndex;
	}

	public static WheelView getYearWheel(DatePicker picker) {
		return picker.yearWheel;
	}

	public static WheelView getMonthWheel(DatePicker picker) {
		return picker.monthWheel;
	}

	/**
	 * The result depends on curMonth and curYear at call time, so a caller that has just changed
	 * month or year must store them first.
	 */
	public static String[] dayNamesOf(DatePicker picker) {
		return picker.getDayNames();
	}

	public static ArrayWheelAdapter getDayAdapter(DatePicker picker) {
		return picker.dayAdapter;
	}

	public static int getDayIndex(DatePicker picker) {
		return picker.dayIndex;
	}
	
	/**
	 * 设置监听器，当年，月，日发生变化时会收到消息
	 * 
	 * @param listener
	 */
	public void setOnChangeListener(OnValueChangeListener listener) {
		// Only one listener is kept; each call replaces the previous one.
		valueChangeListener = listener;
	}

	public void setOnScrollingListener(OnScrollingListener listener) {
		scrollingListener = listener;
	}

	/**
	 * 使用代码创建控件
	 * 
	 * @param context
	 */
	public DatePicker(Context context) {
		super(context);
		initView(context, null);
	}

	/**
	 * 使用XML配置时由系统调用
	 * 
	 * @param context
	 * @param attrs
	 */
	public DatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	/**
	 * 初始化，设置当前年，月，日，并创建试图
	 * 
	 * @param context
	 * @param attrs
	 */
	private void initView(Context context, AttributeSet attrs) {
		// The clock is read only here, at construction, to choose the starting date.
		Calendar now = Calendar.getInstance();
		curYear = now.get(Calendar.YEAR);
		curMonth = now.get(Calendar.MONTH) + 1;// 月偏移,所以加1
		curDay = now.get(Calendar.DAY_OF_MONTH);

		// If today's year falls outside 1800 to 2299, findIndex gives -1, and that is what the
		// year wheel receives as its start item.
		yearIndex = findIndex(years, curYear);
		monthIndex = findIndex(months, curMonth);
		// A day number maps to the index one lower, for example curDay 15 gives index 14.
		dayIndex = findIndex(days, curDay);

		// The day wheel is built last on purpose: getDayNames needs curMonth and curYear set above
		// to pick 28, 29, 30 or 31 labels.
		initYearWheel(context, attrs);
		initMonthWheel(context, attrs);
		initDayWheel(context, attrs);

		// Listeners are attached only after all three wheels exist, since each wheel field is
		// dereferenced here.
		bindListeners();

		// Children are added in year, month, day order, which is their order on screen.
		addView(yearWheel);
		addView(monthWheel);
		addView(dayWheel);

	}

	public void bindListeners() {
		// Year and month wheels report both value changes and scrolling through the shared
		// listeners; the day wheel gets the shared change listener plus a DayWheelChangedListener
		// built for this picker.
		yearWheel.addChangingListener(wheelChangeListener);
		yearWheel.addScrollingListener(wheelScrollListener);

		monthWheel.addChangingListener(wheelChangeListener);
		monthWheel.addScrollingListener(wheelScrollListener);

		dayWheel.addChangingListener(wheelChangeListener);
		dayWheel.addChangingListener(new DayWheelChangedListener(this));
	}

	/**
	 * For curMonth 3 and curDay 7 the month and day become "03" and "07", while the year is
	 * appended as is, giving year-03-07.
	 */
	public String getDateText() {
		StringBuilder dateText = new StringBuilder();
		
		/**
		 *  所谓日期小于10，前面加个0
		 */
		dateText.append(curYear).append("-").append(curMonth < 10 ? "0" + curMonth : curMonth).append("-").append(curDay < 10 ? "0" + curDay : curDay);
		return dateText.toString();
	}

	/**
	 * 根据年，月，日的数据在数组中查找相应的index
	 * 
	 * @param strArray
	 * @param value
	 * @return
	 */
	private int findIndex(String[] strArray, int value) {
		// Drops the last character of each label (the 年, 月 or 日 suffix) and parses the rest, so
		// "12月" gives 12; the first match wins and -1 means no label matched.
		for (int i = 0; i < strArray.length; i++) {
			if (value == Integer.parseInt(strArray[i].substring(0, strArray[i].length() - 1))) {
				return i;
			}
		}
		return -1;
	}

	private void initYearWheel(Context context, AttributeSet attrs) {
		yearAdapter = new ArrayWheelAdapter(years);
		yearWheel = createWheel(context, attrs, yearAdapter, yearIndex);
	}

	private void initMonthWheel(Context context, AttributeSet attrs) {
		monthAdapter = new ArrayWheelAdapter(months);
		monthWheel = createWheel(context, attrs, monthAdapter, monthIndex);
	}

	private void initDayWheel(Context context, AttributeSet attrs) {
		dayAdapter = new ArrayWheelAdapter(getDayNames());
		dayWheel = createWheel(context, attrs, dayAdapter, dayIndex);
	}

	/**
	 * Each wheel gets a fixed width of 120 pixels, wraps its height, wraps around at both ends,
	 * and uses an overshooting interpolator.
	 */
	private WheelView createWheel(Context context, AttributeSet attrs, ArrayWheelAdapter adapter, int currentItem) {
		WheelView wheel = new WheelView(context, attrs);
		wheel.setLayoutParams(new LinearLayout.LayoutParams(120, LinearLayout.LayoutParams.WRAP_CONTENT));
		wheel.setAdapter(adapter);
		wheel.setCurrentItem(currentItem);
		wheel.setCyclic(true);
		wheel.setInterpolator(new AnticipateOvershootInterpolator());
		return wheel;
	}

	private String[] getDayNames() {
		// Months not named in the switch (1, 3, 5, 7, 8, 10, 12) get the full shared 31-label
		// array itself, not a copy.
		String[] dayNames = days;
		switch (curMonth) {
		case 2:
			int dayCount = 28;
			// Gregorian leap rule: 2000 is divisible by 400 and gets 29 days, while 1900 is
			// divisible by 4 and by 100 but not 400, so it stays at 28.
			if (curYear % 400 == 0 || (curYear % 4 == 0 && curYear % 100 != 0)) {
				dayCount = 29;
			}
			dayNames = new String[dayCount];
			// Copies the first dayCount labels, so February of a leap year ends at "29日".
			System.arraycopy(days, 0, dayNames, 0, dayCount);
			break;
		case 4:
		case 6:
		case 9:
		case 11:
			int dayCount2 = 30;
			// April, June, September and November get a new 30-label array, "1日" through "30日".
			dayNames = new String[dayCount2];
			System.arraycopy(days, 0, dayNames, 0, dayCount2);
			break;
		}
		return dayNames;
	}

	/**
	 * 返回当前年
	 * 
	 * @return
	 */
	public int getCurYear() {
		return curYear;
	}

	/**
	 * 重新设定当前年
	 * 
	 * @param currentYear
	 */
	public void setCurYearValue(int currentYear) {
		// Only the field changes; the wheels, the index fields and the day labels stay as they
		// were, and the same holds for the month and day setters below.
		this.curYear = currentYear;
	}

	/**
	 * 返回当前月
	 * 
	 * @return
	 */
	public int getCurMonth() {
		return curMonth;
	}

	/**
	 * 重新设定当前月
	 * 
	 * @param currentMonth
	 */
	public void setCurMonthValue(int currentMonth) {
		this.curMonth = currentMonth;
	}

	/**
	 * 返回当前日
	 * 
	 * @return
	 */
	public int getCurDay() {
		return curDay;
	}

	/**
	 * 重新设定当前日
	 * 
	 * @param currentDay
	 */
	public void setCurDayOfMonthValue(int currentDay) {
		this.curDay = currentDay;
	}

	/**
	 * 年，月，日被修改后所发出的消息的监听接口
	 *
	 */
	public interface OnValueChangeListener {
		/**
		 * Takes no arguments, so an implementer reads the new values back through getCurYear,
		 * getCurMonth and getCurDay.
		 */
		public abstract void onValueChanged();
	}

	/**
	 * 年，月，日滚动事件
	 *
	 */
	public interface OnScrollingListener {
		/**
		 * Start and end of a wheel scroll are reported as two separate calls.
		 */
		public void onScrollStart();

		public void onScrollEnd();
	}
}
