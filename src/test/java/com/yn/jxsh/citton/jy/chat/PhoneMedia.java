/*
 * Acts as the phone's media store for the pickers. Tests register files with put, and query
 * answers from that list with a MatrixCursor shaped to whatever columns the caller asks for.
 * install clears the static list and registers the provider under the authority media, so it must
 * run before any put. Because the list is static, it carries over between tests until the next
 * install.
 */
package com.yn.jxsh.citton.jy.chat;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;

/** The phone's media store (a device) for the pickers: images, audio and documents that a test puts on the phone. */
public class PhoneMedia extends ContentProvider {
	/**
	 * Fixed PNG bytes that tests write as image content.
	 */
	static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAE0lEQVR42mP4z8DA0ADEDP+BAAAbdwV8PbJ4xwAAAABJRU5ErkJggg==");
	/** kind (images, audio, file), path, mime type */
	static final List<String[]> sFiles = new ArrayList<>();

	static void install() {
		sFiles.clear();
		Robolectric.setupContentProvider(PhoneMedia.class, "media");
	}

	/**
	 * Creates the folder, writes the bytes and records kind, absolute path and mime type. The
	 * order of put calls is the row order, and _id is the list position plus one.
	 */
	static File put(String kind, File dir, String name, byte[] data, String mime) throws Exception {
		dir.mkdirs();
		File f = new File(dir, name);
		Files.write(f.toPath(), data);
		sFiles.add(new String[] { kind, f.getAbsolutePath(), mime });
		return f;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		// The kind is the second path segment of the URI, for example images in
		// external/images/media.
		String kind = uri.getPathSegments().get(1);
		// A selection that contains group by asks for folders, so rows are then keyed by parent
		// directory and merged.
		boolean folders = selection != null && selection.contains("group by");
		Map<String, Object[]> rows = new LinkedHashMap<>();
		for (int i = 0; i < sFiles.size(); i++) {
			String[] f = sFiles.get(i);
			File file = new File(f[1]);
			// A file is skipped when its kind differs. It is also skipped when arguments exist and
			// the first one, with its % signs removed, is neither contained in the path nor equal
			// to the mime type. Only args[0] is checked.
			if (!f[0].equals(kind) || args != null && !(f[1].contains(args[0].replace("%", "")) || f[2].equals(args[0])))
				continue;
			// Under an existing key, the new row replaces the old one but carries its count
			// forward.
			String key = folders ? file.getParent() : f[1];
			Object[] old = rows.get(key);
			Object[] r = new Object[projection.length];
			for (int c = 0; c < projection.length; c++) {
				String p = projection[c];
				// Each projected column is filled by name. count columns add one to the previous
				// row under the key, so two files in one folder give 2. bucket_id is the hash of
				// the folder path and other bucket columns get the folder name. duration is 3000
				// and artist and album are null; any other column gets the file name.
				r[c] = p.startsWith("count") ? (old == null ? 1 : (Integer) old[c] + 1) : p.equals("_id") ? (Object) (i + 1)
						: p.startsWith("bucket_id") ? file.getParent().hashCode() : p.startsWith("bucket") ? file.getParentFile().getName()
						: p.equals("_data") ? f[1] : p.equals("_size") ? String.valueOf(file.length()) : p.equals("duration") ? "3000"
						: p.equals("artist") || p.equals("album") ? null : file.getName();
			}
			rows.put(key, r);
		}
		// The cursor rows keep the first-insertion order of their keys.
		MatrixCursor m = new MatrixCursor(projection);
		for (Object[] r : rows.values())
			m.addRow(r);
		return m;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
