/*
 * File and stream helpers for the app's cache and files directories, byte, bitmap and text reads
 * and writes. The byte and bitmap writers report success as a boolean, and the readers return null
 * on failure rather than throwing. Every stream opened here is closed quietly in a finally block;
 * readStream leaves closing to its caller.
 */
package com.lanrovan.lib.common.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.lanrovan.lib.common.tools.IoUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;

/** 文件和流操作 */

@SuppressWarnings("unused")
public class FileUtils {

    public static File getCacheDir(Context context) {
		return FileUtils.getCacheDirectory(context);
    }

	public static File getCacheDirectory(Context context) {
		return context.getApplicationContext().getCacheDir();
	}

	public static File getFilesDir(Context context) {
		return context.getApplicationContext().getFilesDir();
	}

	public static boolean writeBytes(byte[] datas, File file) {
		// A null or empty array writes nothing and returns false; otherwise any existing file is
		// overwritten.
		if (datas == null || datas.length < 1 || file == null) {
			return false;
		}

		boolean result = true;
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			fos.write(datas);
			fos.flush();
		} catch (IOException e) {
			result = false;
		} finally {
			IoUtils.closeQuietly(fos);
		}

		return result;
	}

	public static byte[] readBytes(File file) {
		// Returns null for a missing file or any read error, so callers can't tell those cases
		// apart.
		if (file == null || !file.exists()) {
			return null;
		}

		byte[] result = null;
		FileInputStream input = null;

		try {
			input = new FileInputStream(file);
			result = readStream(input);
		} catch (IOException e) {
		} finally {
			IoUtils.closeQuietly(input);
		}

		return result;
	}

	public static boolean writeBitmap(Bitmap bitmap, File file) {
		if (bitmap == null || file == null) {
			return false;
		}

		boolean result = false;
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			// The result is what compress reports; PNG is lossless, so the quality value of 50 has
			// no effect on output.
			result = bitmap.compress(Bitmap.CompressFormat.PNG, 50, fos);
			fos.flush();
		} catch (IOException e) {
		} finally {
			IoUtils.closeQuietly(fos);
		}

		return result;
	}

	/**
	 * Copies the stream in 2048-byte chunks until read returns -1, and does not close the stream.
	 */
	public  static byte[] readStream( InputStream inputstream) throws IOException {
	    ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
	    byte[] bytes = new byte[2048];
	    int numread ;
	    while ( (numread = inputstream.read(bytes) ) != -1) {
	    	outputstream.write(bytes, 0, numread);
	    }
	    return outputstream.toByteArray();
	}

	public static String readText(String path) {
		BufferedReader reader = null;
	    try {
			reader = new BufferedReader(new FileReader(path), 1024 * 8);
		    StringBuilder builder = new StringBuilder();
			while (true) {
				String line = reader.readLine();
				if (line == null) {
					break;
				}
				// Every line, including the first, is preceded by "\n", so a file "a\nb" gives
				// "\na\nb" and an empty file gives "". A missing file or other read error gives
				// null.
				builder.append("\n").append(line);
			}
			return builder.toString();
	    } catch (IOException e) {
			e.printStackTrace();
	    } finally {
			IoUtils.closeQuietly(reader);
	    }
		return null;
	}
}
