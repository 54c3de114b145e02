/*
 * Creates folders and files under StoragePaths.appRoot: a named subfolder, a file inside an
 * optional subfolder, and a cache folder. Results of mkdir, mkdirs and createNewFile are ignored,
 * so each method returns its File or path whether or not creation worked.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

public class FileUtils {

	private static final String TAG = FileUtils.class.getName();

	/**
	 * 获取应用根目录下的子目录, 不存在就创建
	 * 
	 * @param dirName
	 * @return
	 */
	public static File getCacheSubDir(String dirName) {
		File appRoot = new File(StoragePaths.appRoot);
		// mkdir makes a single level, so the parent of appRoot must already exist.
		if (!appRoot.exists())
			appRoot.mkdir();

		File subDir = new File(StoragePaths.appRoot + StoragePaths.separator + dirName);
		if (!subDir.exists())
			subDir.mkdir();

		return subDir;
	}

	/**
	 * 创建文件
	 * 
	 * @param cacheDir
	 * @param fileName
	 * @return
	 * @throws IOException
	 */
	public static File createFile(String cacheDir, String fileName) throws IOException {
		File file;
		if (TextUtils.isEmpty(cacheDir)) {
			file = new File(StoragePaths.appRoot + StoragePaths.separator + fileName);
		} else {
			file = new File(StoragePaths.appRoot + StoragePaths.separator + cacheDir + StoragePaths.separator + fileName);
		}

		// createNewFile makes no parent folders, so cacheDir must already exist (getCacheSubDir
		// can make it) or IOException is thrown; an existing file is kept and returned as is.
		file.createNewFile();
		return file;
	}

	/**
	 * 判断 文件是否存在
	 * 
	 * @param file
	 * @return
	 */
	public static boolean fileExists(String file) {
		return new File(file).exists();
	}
	
	/**
	 * 获取缓存目录, 不存在就创建
	 * @return
	 */
	public final static String getCacheDir(){
		String cacheDir = StoragePaths.appRoot + File.separator + "cache";
		if(!fileExists(cacheDir)){
			// mkdirs also creates appRoot when it is missing.
			new File(cacheDir).mkdirs();
		}
		return cacheDir;
	}
}
