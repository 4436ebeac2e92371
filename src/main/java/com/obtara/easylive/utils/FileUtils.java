/*
 * Collects file operations used across the app: checking a file's MD5, copying assets and streams,
 * recursive delete, moving, writing a string, building a shareable URI and unpacking a zip. The
 * copy helpers read in fixed buffers and close both streams in finally through closeQuietly, which
 * swallows every exception. Error handling differs by method: copyAssetsDir and writeStringToFile
 * catch failures themselves, while copyAssetFile, copyStream, moveFile and unzip throw IOException
 * to the caller.
 */
package com.obtara.easylive.utils;

import com.obtara.easylive.core.base.util.CoreInitializer;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.obtara.easylive.base.app.util.DirUtils;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtils {
	//检查文件md5
	public static boolean checkFileMd5(String filePath, String md5) {
		// A missing or empty path fails before any hashing. An empty expected md5 lets any
		// existing file pass without reading it.
		if(!isPathExists(filePath)) {
			return false;
		}

		if(TextUtils.isEmpty(md5)) {
			return true;
		}

		String fileMd5 = Md5Util.fileMd5(new File(filePath));

		return TextUtils.equals(md5, fileMd5);
	}

	/**
	 * A null argument throws NullPointerException inside the try and is swallowed, so callers may
	 * pass streams that were never opened.
	 */
	public static void closeQuietly(Closeable closeable) {
		try {
			closeable.close();
		} catch (Exception e) {
		}
	}

	/**
	 * 将assets中的文件或目录拷贝到source路径
	 *
	 * @param context
	 * @param source  目标路径
	 * @param des     assets中的文件或目录
	 */
	public static void copyAssetsDir(Context context, String source, String des) {
		try {
			// A non-empty listing marks des as an asset directory; a plain asset file lists no
			// entries and goes to the copy branch.
			String[] files = context.getAssets().list(des);
			// 若为assets目录，创建目标目录后逐个拷贝
			if (files.length > 0) {
				new File(source).mkdirs();
				// 递归调用copyAssetsDir()方法
				for (String file : files) {
					// Recursion walks the asset tree depth-first, appending each child name to
					// both the target path and the asset path.
					copyAssetsDir(context, source + "/" + file, des + "/" + file);
				}
			} else {
				// 递归到最底层，定位到拷贝文件，执行拷贝操作
				// 获取assets文件的输入流
				InputStream in = context.getAssets().open(des);
				FileOutputStream fos = null;
				try {
					// 获取目标文件的输出流
					fos = new FileOutputStream(new File(source));
					// 拷贝
					byte[] b = new byte[1024];
					int len;
					while ((len = in.read(b)) != -1) {
						fos.write(b, 0, len);
					}
					// 拷贝完成后执行关闭操作
					fos.flush();
					// The explicit closes run first so a close failure reaches the outer catch.
					// The finally calls then cover the path where the copy threw, and a repeated
					// close is ignored.
					in.close();
					fos.close();
				} finally {
					closeQuietly(in);
					closeQuietly(fos);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 将assets目录下的文件拷贝至新文件
	 * @param context
	 * @param desDb 文件全路径
	 * @param oldDb assets目录下原始文件路径
	 */
	public static void copyAssetFile(Context context, String desDb, String oldDb) throws IOException {
		// The output is opened before the try, so an existing file at desDb is truncated even if
		// the asset then fails to open. The finally still closes it.
		OutputStream myOutput = new FileOutputStream(desDb);
		InputStream inputStream = null;
		try {
			inputStream = context.getAssets().open(oldDb);
			final byte[] buffer = new byte[1024];
			// The loop stops on any read of 0 or less, so -1 at end of stream ends it.
			int size = inputStream.read(buffer);
			while (size > 0) {
				myOutput.write(buffer, 0, size);
				size = inputStream.read(buffer);
			}
			myOutput.flush();
			inputStream.close();
			myOutput.close();
		} finally {
			closeQuietly(inputStream);
			closeQuietly(myOutput);
		}
	}

	/**
	 * Copy data from inputStream to outputStream and close both streams.
	 */
	public static void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
		try {
			byte buffer[] = new byte[1024];
			int size = inputStream.read(buffer);
			while (size > 0) {
				outputStream.write(buffer, 0, size);
				size = inputStream.read(buffer);
			}
			outputStream.flush();
		} finally {
			closeQuietly(inputStream);
			closeQuietly(outputStream);
		}
	}

	/**
	 * Deletes files directly and directories depth-first, children before the directory itself,
	 * because File.delete cannot remove a non-empty directory. A null listing is treated as empty.
	 * A path that is neither a file nor a directory, such as one that does not exist, is left
	 * alone. Delete results are ignored.
	 */
	public static void deleteRecursively(File fileOrDirectory) {
		if (fileOrDirectory.isFile()) {
			fileOrDirectory.delete();
		} else if (fileOrDirectory.isDirectory()) {
			File[] fileList = fileOrDirectory.listFiles();
			if (fileList == null || fileList.length == 0) {
				fileOrDirectory.delete();
				return;
			}
			for (int i = 0; i < fileList.length; i++) {
				deleteRecursively(fileList[i]);
			}
			fileOrDirectory.delete();
		}
	}

	/**
	 * delete the file
	 *
	 * @param path
	 */
	public static void deletePath(String path) {
		if (StringUtils.isBlank(path)) {
			return;
		}
		File file = new File(path);
		FileUtils.deleteRecursively(file);
	}

	public static boolean isFileNonNullExists(File file) {
		if (null == file) {
			return false;
		}
		return file.exists();
	}

	public static boolean isPathExists(String filePath) {
		if (TextUtils.isEmpty(filePath)) {
			return false;
		}
		File file = new File(filePath);
		return file.exists();
	}

	public static Uri getFileUri(File file) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			return Uri.fromFile(file);
		} else {
			Context c = CoreInitializer.getAppContext();
			return FileProvider.getUriForFile(c, "com.obtara.easylive.FileProvider", file);
		}
	}

	/** Move the file. */
	public static void moveFile(File sourceFile, File targetFile) throws IOException {
		// Try to rename first; fall back to DirUtils if that fails.
		if (!sourceFile.renameTo(targetFile)) {
			// renameTo fails, for example, when source and target are on different file systems.
			DirUtils.moveFile(sourceFile, targetFile);
		}
	}

	/**
	 * write string to file
	 * @param result
	 * @param path
	 * @return
	 */
	public static boolean writeStringToFile(String result, String path) {
		if (path == null || result == null) {
			return false;
		}

		File jsonFile = new File(path);


		// Any existing file or directory at the path is deleted first, so the new content replaces
		// it entirely.
		if (isFileNonNullExists(jsonFile)) {

			FileUtils.deleteRecursively(jsonFile);
		}
		BufferedOutputStream sos = null;
		try {
			sos = new BufferedOutputStream(
					new FileOutputStream(jsonFile));
			byte[] buffer = result.getBytes(("UTF-8"));
			int l = result.getBytes().length;
			sos.write(buffer, 0, l);
			sos.flush();
			sos.close();
		} catch (Exception e) {
			e.printStackTrace();
			// Failures are printed and reported as false; true means the write and close both
			// finished.
			return false;
		} finally {
			closeQuietly(sos);
		}
		return true;
	}

	/**
	 * zipFile解压到destDir
	 * @param zipFil  zip文件
	 * @param destDir 输出目录
	 */
	public static void unzip(File zipFil, File destDir) throws IOException {
		// File.delete removes only an empty directory, so an existing non-empty destDir keeps its
		// contents and extraction writes into it.
		if (destDir.exists()) {
			destDir.delete();
		}
		destDir.mkdirs();
		String baseDir = destDir.getAbsolutePath();
		FileInputStream fis = null;
		ZipInputStream zipIs = null;
		ZipEntry zEntry = null;
		try {
			fis = new FileInputStream(zipFil);
			zipIs = new ZipInputStream(fis);
			while ((zEntry = zipIs.getNextEntry()) != null) {
				// 跳过指向输出目录之外的条目
				File entryFile = new File(baseDir + File.separator + zEntry.getName());
				// Both sides are canonical, so an entry such as ../x, or one that resolves outside
				// destDir through a symlink, is skipped. The trailing separator keeps a sibling
				// such as dest2 from matching dest.
				if (!entryFile.getCanonicalPath().startsWith(destDir.getCanonicalPath() + File.separator)) {
					continue;
				}
				if (zEntry.isDirectory()) {// 直接创建所有文件夹
					File outFile = new File(baseDir + File.separator + zEntry.getName());
					if (!outFile.exists()) {
						outFile.mkdir();
					}
				} else {
					File outFile = new File(baseDir + File.separator + zEntry.getName());
					// Files that already exist are kept and not overwritten.
					if (outFile.exists()) {
						continue;
					}
					File parentFile = outFile.getParentFile();
					if (parentFile != null && !parentFile.exists()) {
						parentFile.mkdirs();
					}
					outFile.createNewFile();
					FileOutputStream fos = null;
					try {
						fos = new FileOutputStream(outFile);
						int len;
						byte[] buff = new byte[1048576];
						// zipIs.read returns -1 at the end of the current entry, so each loop
						// copies exactly one entry, using a 1 MiB buffer.
						while ((len = zipIs.read(buff)) > 0) {
							fos.write(buff, 0, len);
						}
					} finally {
						if (fos != null) {
							closeQuietly(fos);
						}
					}
				}
			}
		} catch (Exception e) {
			// Any failure stops extraction and is thrown to the caller; entries written so far stay.
			e.printStackTrace();
			throw new IOException("unzip failed: " + zipFil, e);
		} finally {
			if (zipIs != null) {
				closeQuietly(zipIs);
			}
			if (fis != null) {
				closeQuietly(fis);
			}
		}
	}
}
