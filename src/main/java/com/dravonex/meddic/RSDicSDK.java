/*
 * Declares the Java side of a native dictionary engine: every method except the empty constructor
 * is native, so calling one before its JNI library is loaded throws UnsatisfiedLinkError. The
 * class keeps no Java state of its own. Calls return a boolean, int or String directly, and any
 * richer result can only come back by the native side writing into the holder objects passed in,
 * since Java cannot rebind a caller's reference.
 */
package com.dravonex.meddic;

public class RSDicSDK {
	public RSDicSDK() {
	}

	//---------------------------------------------------
	// System Functions

	public native boolean Init(String str1, String str2);
	public native boolean InitWithPath(String str1, String str2, String str3);
	public native void Term();
	public native int GetObjectNum();
	/**
	 * Takes a caller-allocated CObject rather than returning one; the CLang, CBook, CDictionary
	 * and CDictionaryGroup methods below follow the same pattern, so the caller constructs the
	 * holder first.
	 */
	public native boolean EnumObject(int index, CObject object);
	public native boolean GetObject(int index, CObject object);
	/**
	 * Integer is immutable in Java, so neither GetOrder nor EnumDictionay can hand a changed value
	 * back through this argument by ordinary Java assignment.
	 */
	public native boolean GetOrder(int index, Integer integer);
	public native boolean CreateImageFile(int id, String str1, String str2);
	public native boolean CreateSoundFile(CWordItem item, String str);
	public native int GetSoundFormat(int id);
	public native boolean HasSoundData(CWordItem item);
	public native int GetLangNum();
	public native boolean GetLang(int id, CLang lang);
	public native boolean EnumLang(int id, CLang lang);
	public native String GetFontName(int id1, int id2);
	public native int GetBookNum();
	public native boolean GetBook(int id, CBook book);
	public native boolean EnumBook(int id, CBook book);
	public native int GetDictionayNum(int id);
	public native boolean GetDictionay(int id, CDictionary dictionary);
	public native boolean EnumDictionay(int id1, Integer id2, CDictionary dictionary);
	public native int CountDictionaryGroup();
	public native boolean GetDictionaryGroup(int id, CDictionaryGroup group);
	public native boolean EnumDictionaryGroup(int id, CDictionaryGroup group);
	public native boolean HasFTS(int id);

	//---------------------------------------------------
	// Lookup Functions

	public native boolean GetWord(CWordItem item, CWord word);
	/**
	 * Overload taking an int and a long with a CWordItem as its holder, whereas the other GetWord
	 * goes from a CWordItem to a CWord.
	 */
	public native boolean GetWord(int id1, long lID, CWordItem item);
	public native String GetText(CWordItem item, int id);
	public native String GetPhonetic(CWordItem item, int id);
	public native String GetRWTF(CWordItem item, int id);
	public native String GetRWTF2(CWordItem item, int id);
	public native String RWTFToText(int id1, String str, int id2);
	public native String RWTFToText2(int id1, String str, int id2);
	public native String RWTFToHtml(int id, String str);
	public native String ToUseCufon(String str1, String str2, String str3);
	public native String ToUseIcons(String str1, String str2, int id);
	/**
	 * Search, SearchNext and SuperSearch each return an int and take a CWordList holder; their int
	 * parameters carry no meaningful names, so callers must keep the exact argument order.
	 */
	public native int	Search(int id1, String str, int id2, int id3, int id4, int id5, CWordList list, int id6);
	public native int	SearchNext(int id1, String str, int id2, int id3, CWordList list, int id4);
	public native int	SuperSearch(int id1, String str, CWordList list, int id2);

	//---------------------------------------------------
	// Result Types
	public static final int eRSResultNone = 0;
	/**
	 * The result codes from None through Next are the consecutive ints 0 to 6, each distinct, so
	 * they can be compared with == or used as switch labels.
	 */
	public static final int eRSResultFound = 1;
	public static final int eRSResultStopped = 2;
	public static final int eRSResultFinished = 3;
	public static final int eRSResultSameLast = 4;
	public static final int eRSResultError = 5;
	public static final int eRSResultNext = 6;

}
