/*
 * Tracks one picked image during a return upload: its path, and whether it is uploading, has
 * failed or is blocked. It has no Gson annotations. Each setter changes one flag alone, so two
 * flags can be true together unless callers clear the old one.
 */
package com.brasalio.tatacliq.model;

import java.io.Serializable;

public class ReturnUploadingImageModel implements Serializable {

	private String				path;
	/**
	 * All three flags start false for a newly created image.
	 */
	private boolean				isUploading			= false;
	private boolean				isFailed			= false;
	private boolean				isBlocked			= false;

	public ReturnUploadingImageModel() {
	}

	public String getPath() {
		return path;
	}

	public boolean isBlocked() {
		return isBlocked;
	}

	public boolean isFailed() {
		return isFailed;
	}

	public boolean isUploading() {
		return isUploading;
	}

	public void setBlocked(boolean isBlocked) {
		this.isBlocked = isBlocked;
	}

	public void setFailed(boolean isFailed) {
		this.isFailed = isFailed;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setUploading(boolean isUploading) {
		this.isUploading = isUploading;
	}
}
