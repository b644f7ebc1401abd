/*
 * Reads, writes and deletes one text file directly under the external storage directory, always as
 * UTF-8. The file name is fixed at construction, and each method rebuilds the File from sdcard and
 * file_name, so no handles stay open between calls. I/O errors are printed and never thrown.
 */
package com.valtador.tool;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class FileWriteRead {
	File sdcard = Environment.getExternalStorageDirectory();
	File myFile;
	Context context;
	String file_name;

	public FileWriteRead(String file_name) {
		super();
		this.file_name = file_name;
	}

	// /////文件读取.txt
	public String file_read() {
		// A missing file skips the read entirely, so the caller gets null, while an existing empty
		// file yields an empty string.
		final File file = new File(sdcard, file_name);
		String mime = "utf-8";
		String re = null;
		if (file.exists()) {
			InputStreamReader isr = null;
			try {
				if ("asci".equals(mime))
					mime = "GBK";
				isr = new InputStreamReader(new FileInputStream(file), mime);
				char[] chars = new char[1024];
				StringBuffer sbu = new StringBuffer();
				int len;
				// Reads 1024-char chunks and appends only len chars, so a short final chunk adds
				// no leftover characters.
				while ((len = isr.read(chars, 0, 1024)) != -1) {
					sbu.append(chars, 0, len);
				}
				re = new String(sbu);

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (null != isr) {
					try {
						isr.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return re;
	}

	// ///文件写入.txt
	public void file_write(String content) {
		myFile = new File(sdcard, file_name);
		// Only the storage directory is checked. The file is created if absent and then truncated
		// by FileOutputStream, so content replaces any earlier text.
		if (sdcard.exists()) {
			FileOutputStream os = null;
			try {
				myFile.createNewFile();
				os = new FileOutputStream(myFile);
				OutputStreamWriter outputStreamWritter = new OutputStreamWriter(
						os, "utf-8");
				outputStreamWritter.write(content);
				outputStreamWritter.flush();
				os.flush();
				outputStreamWritter.close();
				os.close();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (null != os) {
					try {
						os.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	public void file_delect() {
		myFile = new File(sdcard, file_name);
		myFile.delete();
	}
}
