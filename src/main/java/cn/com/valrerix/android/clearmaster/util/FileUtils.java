/*
 * File-system helpers for the cleaner: copying a bundled asset, deleting paths recursively,
 * measuring sizes, scanning external storage for temporary and thumbnail files, and summing
 * MediaStore sizes. The scans share collect, which walks a folder tree and records only file
 * paths. Deletion shares delete, which removes children before their parent. Unreadable folders
 * and missing paths are treated as empty rather than as errors.
 */
package cn.com.valrerix.android.clearmaster.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import cn.com.valrerix.android.clearmaster.model.MediaCacheData;
import cn.com.valrerix.android.clearmaster.model.SystemCacheData;

/**
 * File helpers.
 */
public class FileUtils {

	/**
	 * Copies assets/name to the app's files folder under the same name.
	 */
	public static void copyAsset(Context context, String name) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = context.getAssets().open(name);
			// An existing file of that name is overwritten.
			out = new FileOutputStream(new File(context.getFilesDir(), name));
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
		} catch (IOException e) {
			// Failures are only logged and the caller gets no signal.
			e.printStackTrace();
		} finally {
			close(in);
			close(out);
		}
	}

	/**
	 * Deletes a file or a folder with all it holds; a null path deletes nothing.
	 */
	public static void deleteFile(String path) {
		if (path == null) {
			return;
		}
		// Whether anything was deleted is not reported, because delete ignores the result of
		// File.delete.
		delete(new File(path));
	}

	public static void deleteFiles(List<String> paths) {
		if (paths == null) {
			return;
		}
		for (String path : paths) {
			// Null entries are skipped by deleteFile's own null check.
			deleteFile(path);
		}
	}

	/**
	 * Size of a file, or of all files under a folder.
	 */
	public static long getFileSize(File file) {
		if (file.isFile()) {
			// A path that does not exist is not a file and has no children, so it counts as 0.
			return file.length();
		}
		long size = 0L;
		// listFiles gives null for an unreadable folder, which then counts as 0.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += getFileSize(child);
			}
		}
		return size;
	}

	/**
	 * System temporary files on the external storage: LOST.DIR and top-level *.tmp files.
	 * Null when the storage is not mounted or nothing is found.
	 */
	public static SystemCacheData scanSystemCache() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return null;
		}
		File root = Environment.getExternalStorageDirectory();
		SystemCacheData data = new SystemCacheData();
		// LOST.DIR is walked recursively, while .tmp files are taken only from the top level of
		// the storage root.
		collect(new File(root, "LOST.DIR"), data.getPaths());
		File[] files = root.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isFile() && file.getName().endsWith(".tmp")) {
					data.getPaths().add(file.getAbsolutePath());
				}
			}
		}
		// Returns null instead of an empty object, so callers can test for nothing to clean.
		if (data.getPaths().isEmpty()) {
			return null;
		}
		for (String path : data.getPaths()) {
			// The total is summed after collection: files of 100 and 250 bytes give 350.
			data.setTotalSize(data.getTotalSize() + new File(path).length());
		}
		return data;
	}

	/**
	 * Thumbnail caches of the gallery (DCIM/.thumbnails). Null when the storage is not mounted.
	 */
	public static MediaCacheData scanMediaCache() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return null;
		}
		File root = Environment.getExternalStorageDirectory();
		MediaCacheData data = new MediaCacheData();
		ArrayList<String> paths = new ArrayList<String>();
		// Unlike scanSystemCache, an empty or missing thumbnail folder still yields an object with
		// total 0.
		collect(new File(root, "DCIM/.thumbnails"), paths);
		for (String path : paths) {
			File file = new File(path);
			data.getItems().add(file);
			data.getPaths().add(path);
			data.setTotalSize(data.getTotalSize() + file.length());
		}
		return data;
	}

	public static long getImageSize(Context context) {
		return getMediaSize(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	}

	public static long getAudioSize(Context context) {
		return getMediaSize(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
	}

	public static long getVideoSize(Context context) {
		return getMediaSize(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
	}

	private static long getMediaSize(Context context, Uri uri) {
		long size = 0L;
		// Only the SIZE column is requested and all rows are summed, so sizes 1000 and 2500 give
		// 3500.
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.MediaColumns.SIZE }, null, null, null);
		// A null cursor means the query could not run, and it counts as no media.
		if (cursor == null) {
			return 0L;
		}
		try {
			while (cursor.moveToNext()) {
				size += cursor.getLong(0);
			}
		} finally {
			cursor.close();
		}
		return size;
	}

	private static void delete(File file) {
		// File.delete only removes empty folders, so children go first. A plain file gives null
		// here and is deleted directly.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	/**
	 * Adds the paths of all files under dir.
	 */
	private static void collect(File dir, List<String> paths) {
		File[] children = dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				collect(child, paths);
			} else {
				// Folders themselves are never added, only the files under them.
				paths.add(child.getAbsolutePath());
			}
		}
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
