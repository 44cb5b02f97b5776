/*
 * Keeps one snapshot of license and update progress on top of AuthInfo: download and copy
 * counters, the auth result code, the list of updated files, plus the inherited license fields.
 * Both remaining-days getters hand authResult to AuthInfo helpers instead of computing anything
 * here. copy() duplicates the snapshot through clone, and toString() writes every field on its own
 * line for logging.
 */
package com.telsarix.enginesdk.up;

import android.os.Build;

import androidx.annotation.RequiresApi;

public class LicenseInfo extends AuthInfo implements Cloneable {

	int downloaded = 0;
	int totalDownloaded = 0;
	int copied = 0;
	int totalCopied = 0;
	int authResult;
	int startPercent;
	int endPercent;
	int errorCode;
	int eventCode;
	String[] updatedFiles = null;

	/**
	 * Starts with zero remaining days and authResult 2, so both remaining-days getters pass 2 to
	 * AuthInfo until the field is set.
	 */
	public LicenseInfo() {
		remainDays = 0;
		authResult = 2;
	}

	@Override
	public int getAuthRemainDays() {
		return super.getRemainDaysFor(authResult);
	}

	@Override
	public int getRemainDays() {
		return super.computeRemainDays(authResult);
	}

	@RequiresApi(Build.VERSION_CODES.GINGERBREAD)
	LicenseInfo copy() {
		LicenseInfo info;
		try {
			// If CloneNotSupportedException is thrown, the trace is printed and null is returned,
			// so callers must handle a null copy.
			info = (LicenseInfo) super.clone();
		} catch (CloneNotSupportedException e) {
			info = null;
			e.printStackTrace();
		}
		return info;
	}

	public int getAuthResult() {
		return authResult;
	}

	@Override
	public String toString() {
		final String LINE_FEED = "\n";

		StringBuilder sb = new StringBuilder();
		sb.append("down: ");
		sb.append(this.downloaded);

		sb.append("\ntotal down: ");
		sb.append(this.totalDownloaded);

		sb.append("\ncopy: ");
		sb.append(this.copied);

		sb.append("\ntotal copy: ");
		sb.append(this.totalCopied);

		sb.append("\ntotal copy: ");
		sb.append(this.totalCopied);

		sb.append("\nauth result: ");
		sb.append(this.authResult);

		sb.append("\nremain days: ");
		sb.append(this.getRemainDays());

		sb.append("\npay type: ");
		sb.append(this.payType);

		sb.append("\nis auto pay: ");
		sb.append(this.autoPay);

		sb.append("\nneed user info: ");
		sb.append(this.needUserInfo);

		sb.append("\nalarm level: ");
		sb.append(this.alarmLevel);

		sb.append("\nrestrict day: ");
		sb.append(this.restrictDays);

		sb.append("\nexpire date: ");
		sb.append(this.expireDate);

		sb.append("\nlicense version: ");
		sb.append(this.licenseVersion);

		// Each updated file gets its own "updated:" line; a null or empty array adds nothing.
		if (updatedFiles != null && updatedFiles.length > 0) {
			for (String file : updatedFiles) {
				sb.append("\nupdated: ");
				sb.append(file);
			}
		}

		sb.append("\nauth result : ");
		sb.append(LINE_FEED);
		// AuthInfo's own dump follows on a new line after the label, so the inherited fields
		// appear last.
		sb.append(super.toString());

		return sb.toString();
	}

	protected String[] getUpdatedFiles() {
		return updatedFiles;
	}

	public int getCopied() {
		return copied;
	}

	public int getDownloaded() {
		return downloaded;
	}

	public int getTotalCopied() {
		return totalCopied;
	}
	public int getTotalDownloaded() {
		return totalDownloaded;
	}
}
