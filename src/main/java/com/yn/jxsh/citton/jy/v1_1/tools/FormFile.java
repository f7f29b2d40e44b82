/*
 * Holds one file to upload with its form field name, plus a file name and content type given at
 * construction; only the file and the field name have getters.
 */
package com.yn.jxsh.citton.jy.v1_1.tools;

import java.io.File;

/**
 * 上传的文件：表单字段名与本地文件
 */
public class FormFile {
	private String fileName = null;
	private File file = null;
	private String parameterName = null;
	private String contentType = null;

	public FormFile(String fileName, File file, String parameterName, String contentType) {
		this.fileName = fileName;
		this.file = file;
		this.parameterName = parameterName;
		this.contentType = contentType;
	}

	public File getFile() {
		return file;
	}

	public String getParameterName() {
		return parameterName;
	}
}
