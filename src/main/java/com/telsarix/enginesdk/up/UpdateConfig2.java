/*
 * Holds the settings the update and auth code reads: context, country and network options, client
 * id, server choices and the caller's requestor description. Values come in through the nested
 * Builder, which checks the client id and update url and supplies defaults. The Builder-based
 * constructor then derives the private files path and SD writability. The requestor is kept as raw
 * JSON text and parsed on demand to build server names. Early-adopter and ILT/IHLT flags start at
 * defaults and change only through the protected setters.
 */
package com.telsarix.enginesdk.up;

import com.telsarix.enginesdk.EngineConstants;

import android.Manifest.permission;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.telsarix.enginesdk.ContextHelper;
import com.telsarix.enginesdk.SDKLogger;
import com.telsarix.enginesdk.Updater;

import java.io.File;

import org.json.JSONObject;

public class UpdateConfig2 {

	Context context;
	/**
	 * Read once, when the object is created.
	 */
	int sdkVersion = Build.VERSION.SDK_INT;
	int countryCode;
	int networkOpt;
	String abi;
	String telsarixPath;
	boolean writableSd;
	String clientId;
	int serialEnc = 0;
	boolean stable = true;
	boolean earlyAdopterOpt = false;
	boolean earlyAdopter = false;
	boolean iltEnabled = false;
	boolean ihltEnabled = false;
	int ihltTarget = EngineConstants.ReleaseFlag.DEFAULT;

	/**
	 * 1 by default; Builder.setUpdateServerUrl sets it to 0 when a custom url is accepted.
	 */
	int selectServer = 1;
	// 특정 업데이트 서버를 사용하는 경우 http, https, ftp url 입력.
	String updateServerUrl = null;
	/**
	 * Raw JSON text; getRequestorField parses it again on every call, nothing is cached.
	 */
	String originalRequestor = null;
	
	String authServerUrl = null;
	
	int authServer;

	/**
	 * Leaves every field at its declared default, including a null context, abi and path.
	 */
	UpdateConfig2() {
	}

	protected String getAbi() {
		return abi;
	}

	protected String getTelsarixPath() {
		return telsarixPath;
	}

	public String getAuthServerUrl() {
		return authServerUrl;
	}

	public int getAuthServer() {
		return authServer;
	}

	public String getClientId() {
		return clientId;
	}

	public Context getContext() {
		return context;
	}

	public int getCountryCode() {
		return countryCode;
	}

	public int getIhltTarget() {
		return ihltTarget;
	}

	public int getNetworkOpt() {
		return networkOpt;
	}

	public String getOriginalRequestor() {
		return originalRequestor;
	}

	/**
	 * Returns null when no requestor was set. It also returns null after logging the raw text when
	 * the text is not valid JSON or the key is missing, because the JSONException is caught.
	 */
	public String getRequestorField(String key) {
		if (originalRequestor == null) {
			return null;
		}
		try {
			JSONObject jobj = new JSONObject(originalRequestor);
			return jobj.getString(key);
		} catch (Throwable e) {
			SDKLogger.log(UpdateConfig.class.getSimpleName(), "Fail to parse (" + key + ") originalRequestor: " + originalRequestor);
			return null;
		}
	}

	public String getServerName() {
		String retName = getRequestorField("name");
		if (retName == null) {
			return null;
		}
		// For "web" requestors the name is turned into a flat token: "host:8080/a/b/" loses the
		// trailing slash, then the first ":digits" run, and every remaining "/" becomes "_",
		// giving "host_a_b". Other types are returned unchanged.
		if (ContextHelper.stringEquals(getRequestorField("type"), "web")) {
			if (retName.endsWith("/")) {
				retName = retName.substring(0, retName.length() - 1);
			}
			retName = retName.replaceFirst(":\\d+", "").replace("/", "_");
		}

		return retName;
	}

	public String getShortServerName(int maxLen) {
		String retName = getRequestorField("name");
		if (retName == null) {
			return null;
		}
		if (ContextHelper.stringEquals(getRequestorField("type"), "web")) {
			if (retName.endsWith("/")) {
				retName = retName.substring(0, retName.length() - 1);
			}
			retName = retName.replaceFirst(":\\d+", "").replace("/", "_");

			// Web names keep their first maxLen characters after normalising, while other names
			// keep their last maxLen. For example, "abcdefgh" with maxLen 3 gives "abc" for web
			// and "fgh" otherwise. A negative maxLen makes substring throw.
			if (retName.length() > maxLen) {
				return retName.substring(0, maxLen);
			}
		} else if (retName.length() > maxLen) {
			return retName.substring(retName.length() - maxLen);
		}

		return retName;
	}

	protected int getSdkVersion() {
		return sdkVersion;
	}

	public int getSerialEnc() {
		return serialEnc;
	}

	public int getSelectServer() {
		return selectServer;
	}

	public boolean isStable() {
		return stable;
	}

	public String getUpdateServerUrl() {
		return updateServerUrl;
	}

	public boolean isEarlyAdopter() {
		return earlyAdopter;
	}

	public boolean isEarlyAdopterOpt() {
		return earlyAdopterOpt;
	}

	public boolean isIltEnabled() {
		return iltEnabled;
	}

	public boolean isIhltEnabled() {
		return ihltEnabled;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// Starts with Object's class-name-and-hash text; authServerUrl is not included.
		builder.append(super.toString());
		builder.append(", country code: "); builder.append(countryCode);
		builder.append(", network opt: "); builder.append(networkOpt);
		builder.append(", abi: "); builder.append(abi);
		builder.append(", writable sd: "); builder.append(writableSd);
		builder.append(", client id: "); builder.append(clientId);
		builder.append(", serial enc: "); builder.append(serialEnc);
		builder.append(", ILT on/off: "); builder.append(iltEnabled);
		builder.append(", IHLT on/off: "); builder.append(ihltEnabled);
		builder.append(", IHLT target: "); builder.append(ihltTarget);
		builder.append(", stable opt: "); builder.append(stable);
		builder.append(", early adopter opt: "); builder.append(earlyAdopterOpt);
		builder.append(", early adopter: "); builder.append(earlyAdopter);
		builder.append(", select server: "); builder.append(selectServer);
		builder.append(", update server url: "); builder.append(updateServerUrl);
		builder.append(", original requestor: "); builder.append(originalRequestor);
		builder.append(", auth server: "); builder.append(authServer);

		return builder.toString();
	}

	/**
	 * The Builder-based constructor never copies these flags, so these setters are how they leave
	 * their defaults.
	 */
	protected void setEarlyAdopter(boolean aYN) {
		earlyAdopter = aYN;
	}

	protected void setIltEnabled(boolean isIlt) {
		iltEnabled = isIlt;
	}

	protected void setIhltEnabled(boolean isIhlt) {
		ihltEnabled = isIhlt;
	}

	protected void setIhltTarget(int ihltTarget) {
		this.ihltTarget = ihltTarget;
	}

	UpdateConfig2(Builder builder) {
		this.context = builder.context;
		this.countryCode = builder.countryCode;
		this.networkOpt = builder.networkOpt;
		this.abi = EngineManagerWrapper.getVersionString();
		// Always ends with a separator, e.g. "<files dir>/telsarix/".
		this.telsarixPath = builder.context.getFilesDir() + File.separator + "telsarix" + File.separator;
		// An explicit Builder choice wins. When none was made (null), writability is derived from
		// whether WRITE_EXTERNAL_STORAGE is granted to this package.
		this.writableSd = builder.writableSd != null ? builder.writableSd : context.getPackageManager().checkPermission(permission.WRITE_EXTERNAL_STORAGE, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
		this.clientId = builder.clientId;
		this.serialEnc = builder.serialEnc;

		this.stable = builder.stable;

		this.earlyAdopterOpt = builder.earlyAdopterOpt;

		this.selectServer = builder.selectServer;
		this.updateServerUrl = builder.updateServerUrl;
		this.originalRequestor = builder.originalRequestor;
		this.authServerUrl = builder.authServerUrl;
		this.authServer = builder.authServer;
	}

	/**
	 * Each setter returns the same Builder for chaining; build() may be called again to make
	 * another config from the current values.
	 */
	public static final class Builder {
		private Context context;
		private int countryCode;

		private int networkOpt = 1;
		private int serialEnc = 0;
		private String clientId = "";
		private boolean stable = true;
		/**
		 * Static, so the 40-character limit is shared by every Builder.
		 */
		private static int maxClientIdLength = 40;
		private boolean earlyAdopterOpt = false;
		/**
		 * Boxed so null can mean "not chosen", letting the constructor fall back to the permission
		 * check.
		 */
		private Boolean writableSd = null;
		
		// 업데이트 서버 url 을 지정하면 0 으로 바뀜
		private int selectServer = 1;
		// 특정 업데이트 서버를 사용하는 경우 http, https, ftp url 입력.
		private String updateServerUrl = null;
		private String originalRequestor = null;

		private String authServerUrl = null;
		
		private int authServer = 1;

		public Builder(@NonNull Context context) {
			this.context = context;
		}

		public UpdateConfig2 build() {
			return new UpdateConfig2(this);
		}

		public Builder setAuthServerUrl(String authServerUrl) {
			this.authServerUrl = authServerUrl;
			return this;
		}

		/**
		 * The 1 to 5 range is only a lint hint; any int is stored.
		 */
		public Builder setAuthServer(@IntRange(from = 1, to = 5) int server) {
			this.authServer = server;
			return this;
		}

		public Builder setClientId(@NonNull String id) throws IllegalArgumentException {
			if (id == null)
				throw new IllegalArgumentException("clientID can not be null");
			if (id.length() > maxClientIdLength)
				throw new IllegalArgumentException("clientID is too long");
			this.clientId = id;
			return this;
		}

		public Builder setCountryCode(int countryCode) {
			this.countryCode = countryCode;
			return this;
		}

		public Builder setWritableSd(boolean writableSd) {
			this.writableSd = writableSd;
			return this;
		}

		public Builder setNetworkOpt(@IntRange(from = 0, to = 1) int opt) {
			this.networkOpt = opt;
			return this;
		}

		public Builder setOriginalRequestor(String  originalRequestor) {
			this.originalRequestor = originalRequestor;
			return this;
		}

		public Builder setSerialEnc(@IntRange(from = 0, to = 1) int enc) throws IllegalArgumentException {
			this.serialEnc = enc;
			return this;
		}

		public Builder setStable(boolean stable) {
			this.stable = stable;
			return this;
		}

		public Builder setUpdateServerUrl(@NonNull String url) throws IllegalArgumentException {
			if (url.startsWith("http://") || url.startsWith("https://")
					|| url.startsWith("ftp://")) {
				this.updateServerUrl = url;
				this.selectServer = 0;
				return this;
			} else {
				throw new IllegalArgumentException("url should start with protocol, http or https or ftp");
			}
		}
	}
}
