/*
 * Manages the lifecycle of a native updater engine as a process-wide singleton, which
 * checkLicenseValidity2 creates under a cross-process guard. Construction first stages files: it
 * copies the updater library and code.prod, unpacks zipped asset bundles into the SUarez directory
 * and snapshots four config files into a backup. Then load binds the library through the
 * EngineManagerWrapper, and the license is set. update and authenticate start background tasks on
 * UpdateTaskManager. Their callbacks release guard handles, restore config on failure, report
 * errors and post results to the main thread. Static fields (instance, engineManager, paths,
 * license keys, lastUpdateResult) hold the state these calls share, and unload clears it.
 */
package com.telsarix.enginesdk;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telsarix.enginesdk.exception.PatchRequiredException;
import com.telsarix.enginesdk.rc.RealtimeCheck;
import com.telsarix.enginesdk.rc.RootCheckInfo;
import com.telsarix.enginesdk.up.AuthCallback;
import com.telsarix.enginesdk.up.AuthInfo;
import com.telsarix.enginesdk.up.EngineManagerWrapper;
import com.telsarix.enginesdk.up.LicenseInfo;
import com.telsarix.enginesdk.up.UpdateCallback;
import com.telsarix.enginesdk.up.UpdateConfig;
import com.telsarix.enginesdk.up.UpdateConfig2;
import com.telsarix.enginesdk.up.UpdateListener;
import com.telsarix.enginesdk.up.UpdateTaskManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;

/**
 * 엔진 업데이트를 담당하는 클래스
 *
 */
public class Updater extends SdkEnvironment {

	/**
	 * Used as the log tag for every SDKLogger call here, and also returned by getName.
	 */
	private static final String TAG = "UP";

	/**
	 * update compares ContextHelper.getNetworkType against this value and returns -19 on a match.
	 */
	static int noNetworkState = -1;

	static final String UPDATER_LIB_NAME = "libupdater.so";
	static final String UPDATER_UNDERSCORE_LIB_NAME = "libupdater_.so";
	static final String UPDATER_LIB_PREFIX = "libupdater_";
	static final String CODE_PROD_NAME = "code.prod";
	static final String SUAREZ_DIR_NAME = "SUarez";
	static final String SUAREZ_CONF_DIR_NAME = "SUarezConf";
	static final String SUAREZ_NATIVE_NAME = "suarezn";
	static final String SUAREZ_CONF_BACKUP_NAME = "suarezConfBackUp";
	static final String SUAREZ_NAME = "suarez";
	static final String LOG_DIR_NAME = "log";
	static final String MASS_DAT_NAME = "mass.dat";
	static final String AMBASS_NAME = "Ambass";
	static final String CONF_DIR_NAME = "conf";
	static final String SUAREZ_CONF_CLIENT_NAME = "suarez.conf.client";
	static final String UP_DIR_NAME = "up";
	static final String UPN_DIR_NAME = "upn";

	private static final String SUAREZ_ROOT_DIR = "TelsaRix/SUarez/";

	/**
	 * Relative paths used both as asset names and under getFilesDir, for example
	 * files/telsarix/engine/SUarez for suarezDirPath.
	 */
	static final String telsarixDir = "telsarix" + File.separator;
	static final String engineDir = telsarixDir + "engine" + File.separator;
	static final String suarezPath = engineDir + SUAREZ_DIR_NAME;
	static final String suarezConfPath = engineDir + SUAREZ_CONF_DIR_NAME;
	static final String codeProdPath = engineDir + CODE_PROD_NAME;

	/**
	 * Subdirectory names relative to the app files directory, exposed unchanged through
	 * getSuarezSubDirs.
	 */
	static final String suarezSubDirs[] = {
			SUAREZ_DIR_NAME + File.separator + "tools",
			SUAREZ_DIR_NAME + File.separator + "down",
			SUAREZ_DIR_NAME + File.separator + "update",
			SUAREZ_DIR_NAME + File.separator + "backup"};
	/**
	 * Paths relative to either the live SUarez directory or its backup directory; copySuarezConf
	 * mirrors exactly these entries in whichever direction it is called.
	 */
	static final String SUAREZ_COPY_FILES[] = {
			"conf/bldinfo.ini",
			"share/section.ini",
			"share/ds.svr",
			"share/ds.svr.ahc"
	};

	/**
	 * Private and only ever incremented, so after five attempts each of the crash report path and
	 * the mass data path stops for the rest of the process.
	 */
	private static int engineRetryCount = 0;
	private static int patchRetryCount = 0;

	/**
	 * Static so the static helpers can reach the native engine. It is set by the constructor and
	 * nulled by clearInstance and by a successful unload, which is why those helpers check
	 * instance before using it.
	 */
	private static EngineManagerWrapper engineManager;
	/**
	 * The constructor fills these absolute paths; until the first construction, static accessors
	 * such as getSuarezTempPath and getSuarezBackupPath return null.
	 */
	private static String updaterLibPath;
	private static String underscoreLibPath;
	private static String upPath;
	private static String telsarixFilesPath;
	static String suarezDirPath;
	private static String suarezCmdPath;
	private static String suarezLogDir;
	private static String suarezBackupPath;
	private static String suarezTempPath;

	/**
	 * Volatile because checkLicenseValidity2 reads it outside the lock in double-checked
	 * initialisation.
	 */
	private static volatile Updater instance;

	/**
	 * Stored before any validation, so it keeps the last key passed even when construction or the
	 * license check fails; update hands it to startUpdate.
	 */
	private static String licenseKey;
	private static String[] addOnLicenses;

	/**
	 * Holds -1 until an update's onComplete records its result. unload resets it, and
	 * checkSuarezReady reads it after waiting for the update latch.
	 */
	private static int lastUpdateResult = -1;

	private static OperationFlags operationFlagHandler = OperationFlags.getInstance();

	/**
	 * Work-claim slot: setWorkState writes only while it holds -1, and checkSuarezReady puts it
	 * back to -1 when it still holds the caller's code.
	 */
	private int state = -1;
	/**
	 * cancelUpdateWith sets this to its argument for the duration of cancelUpdate and always
	 * restores true afterwards.
	 */
	private boolean workRunnable = true;

	private Context context;
	private TdsManager domainInfo;
	private MmsvManager settings;
	private CrashReportSender logCollector;
	private LogReportSender updateRunner;
	private UpdateTaskManager engineWatcher;
	ProcessGuard lockManager;

	/**
	 * The order matters here. Paths are computed first, because every copy step below uses them.
	 * The library is copied before load reads updaterLibPath. The bundles are extracted before the
	 * backup snapshot, so the backup matches the fresh files. Any IOException aborts the
	 * constructor, and because the assignment in checkLicenseValidity2 never completes, instance
	 * stays null.
	 */
	private Updater(@NonNull Context context) throws IOException, JSONException, SDKVerify.IntegrityException {
		super(context);
		this.context = context;
		engineManager = new EngineManagerWrapper(this);
		String version = EngineManagerWrapper.getVersionString();
		updaterLibPath = context.getFilesDir() + FILE_SEPARATOR + UPDATER_LIB_NAME;
		underscoreLibPath = context.getFilesDir() + FILE_SEPARATOR + UPDATER_UNDERSCORE_LIB_NAME;
		upPath = getTelsarixDir(context) + UP_DIR_NAME;
		telsarixFilesPath = context.getFilesDir()+File.separator+telsarixDir;
		suarezDirPath = context.getFilesDir()+File.separator+suarezPath;
		suarezCmdPath = context.getFilesDir() + FILE_SEPARATOR + "cmd/" + SUAREZ_NATIVE_NAME;
		suarezLogDir = context.getFilesDir() + FILE_SEPARATOR + "log/" + SUAREZ_NAME + File.separator;
		suarezBackupPath = suarezDirPath + File.separator + SUAREZ_CONF_BACKUP_NAME;
		suarezTempPath = suarezDirPath + File.separator + LOG_DIR_NAME;

		File underscoreLib = new File(underscoreLibPath);
		File libupdaterFile = new File(updaterLibPath);

		HashMap<String, String> backupFileList = new HashMap<>();
		// Registers one entry mapping the versioned asset prefix
		// telsarix/engine/<version>/libupdater_ to the name libupdater_.so. copyUnderscoreLib
		// throws when that file is absent.
		backupFileList.put(engineDir + version + File.separator + UPDATER_LIB_PREFIX, UPDATER_UNDERSCORE_LIB_NAME);
		registerLibraryMap(backupFileList);

		copyUnderscoreLib(underscoreLib, libupdaterFile);

		copyCodeProd();
		// The version-specific bundle goes in first and the conf bundle lands in the same
		// directory. extractSuarezAssets skips files whose size already matches, so the second
		// bundle rewrites only entries whose size differs.
		extractSuarezAssets(suarezDirPath, engineDir + version + File.separator + SUAREZ_DIR_NAME);
		extractSuarezAssets(suarezDirPath, suarezConfPath);
		// The snapshot is later copied back over the live files when an update or authentication
		// ends with -1105, or when cancelUpdate reports status 0.
		copySuarezConf(suarezDirPath, suarezBackupPath);
		createWorkDirs();
		lockManager = new ProcessGuard(this);
		settings = MmsvManager.getInstance();
		domainInfo = TdsManager.getInstance();
		logCollector = new CrashReportSender(suarezLogDir, context);
		updateRunner = new LogReportSender(context);
		engineWatcher = new UpdateTaskManager();
		// Marks the instance as constructed. load then decides whether it may proceed from
		// getCurrentState.
		setState(257);
	}

	/**
	 * Mirrors libupdater_.so into libupdater.so, but skips the copy when the destination already
	 * has the same modification time and length. A missing source, a failed copy or a failed
	 * timestamp all throw IOException. Before rethrowing, the finally block removes any
	 * destination written so far.
	 */
	private void copyUnderscoreLib(File underscoreLib, File libupdaterFile) throws IOException {
		FileInputStream fin = null;
		FileOutputStream fout = null;
		boolean exception = false;
		try {
			if (underscoreLib.exists()) {
				long lastModifiedTIME = underscoreLib.lastModified();

				if (libupdaterFile.exists() && lastModifiedTIME == libupdaterFile.lastModified()
						&& libupdaterFile.length() == underscoreLib.length()) {
					return;
				}

				fin = new FileInputStream(underscoreLib);
				fout = new FileOutputStream(libupdaterFile);
				boolean ret = ContextHelper.copyStream(fin, fout);
				if (!ret) {
					throw new IOException("Failed to copy file");
				}
				// Stamping the source time on the copy is what lets the check above match on the
				// next construction, so the copy happens only when the source changes.
				ret = libupdaterFile.setLastModified(lastModifiedTIME);
				if (!ret) {
					throw new IOException("Failed to set modified time");
				}
			} else {
				throw new IOException("Underscore file is not exists");
			}
		} catch (IOException e) {
			exception = true;
			throw e;
		} finally {
			if (fin != null) {
				fin.close();
			}
			if (fout != null) {
				fout.close();
			}
			// Runs only on the exception path, so that no partially written libupdater.so survives
			// for the time and size check to inspect later.
			if (exception && libupdaterFile.exists()) {
				ContextHelper.deleteRecursively(libupdaterFile);
			}
		}
	}

	/**
	 * Wipes the cmd directory and recreates it empty, so collectCrashLog only ever sees marker
	 * files written after construction. The log directory is created only if it is missing. Both
	 * calls use mkdir, so their parent directories must already exist, and any exception is only
	 * printed.
	 */
	private void createWorkDirs() {
		try {
			File file = new File(suarezCmdPath);
			if (file.exists()) {
				ContextHelper.deleteRecursively(file);
				file.mkdir();
			} else {
				file.mkdir();
			}

			file = new File(suarezLogDir);
			if (file.exists()) {
				return;
			}

			file.mkdir();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 업데이터 인스턴스를 해제
	 */
	static void clearInstance() {
		// Drops both static references without touching the native engine. checkLicenseValidity2
		// uses it when the integrity check fails, before load has run.
		instance = null;
		engineManager = null;
	}

	/**
	 * Output is input length plus 4: a header from ContextHelper.makeHeader(length) followed by
	 * each data byte XORed with bits 8 and above of a running 32-bit state. The state is updated
	 * from the produced byte, so every output byte depends on all earlier ones; with the seed
	 * shown the first data byte is XORed with 1252 >> 8 = 4. A 40-byte input yields 44 bytes. Any
	 * exception, including a header shorter than 4 bytes, returns null.
	 */
	private byte[] encryptConfBytes(byte[] bytes) {
		int dataLength = bytes.length;
		byte[] encryptBytes = null;
		try {
			encryptBytes = new byte[dataLength+4];
			byte[] tmp = ContextHelper.makeHeader(dataLength);
			System.arraycopy(tmp, 0, encryptBytes, 0, 4);

			long curval = 1252;
			for(int i = 0; i < dataLength; i++) {
				// tmpVal can exceed a byte because of sign extension, so only its low 8 bits feed
				// the state update and the cast below.
				long tmpVal = bytes[i] ^ (curval >> 8);
				curval = ((curval + (tmpVal & 0xff)) * 52845 + 22719) & 0xffffffffL;
				encryptBytes[i+4] = (byte) tmpVal;
			}
		} catch (Exception e) {
			return null;
		}

		return encryptBytes;
	}

	/**
	 * engineManager.getInfo fills the buffer for the given key; only a return of 0 counts as
	 * success, and any other code appears in the exception message.
	 */
	protected static String getActivationCode(@NonNull String licensekey) throws IllegalStateException{
		StringBuffer buffer = new StringBuffer();
		if (instance != null) {
			int result = engineManager.getInfo(licensekey, buffer);
			if (result == 0) {
				return buffer.toString();
			}
			throw new IllegalStateException("Fail to get activation code. (ret: " + result + ")");
		}
		throw new IllegalStateException("Updater was not initialized.");
	}


	/**
	 * Normalises the Settings.Secure value to carry a 0x prefix, for example "a1b2c3" becomes
	 * "0xa1b2c3", while an already-prefixed value is unchanged. load passes this result to
	 * verifyLicense.
	 */
	static String getAndroidId(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		if (androidId == null) {
			// no value for android_id
			return null;
		}
		if (!androidId.startsWith("0x")) {
			androidId = "0x" + androidId;
		}
		return androidId;
	}

	/**
	 * 클라이언트 ID 조회
	 * @return 클라이언트 ID
	 * @throws IllegalStateException 업데이터가 초기화되지 않았거나 조회에 실패한 경우
	 */
	protected static String getClientId() throws IllegalStateException{
		// Same pattern as getActivationCode, but the buffer is filled by getPlatformInfo.
		StringBuffer buffer = new StringBuffer();
		if (instance != null) {
			int result = engineManager.getPlatformInfo(buffer);
			if (result == 0) {
				return buffer.toString();
			}
			throw new IllegalStateException("Fail to get client id. (ret: " + result + ")");
		}
		throw new IllegalStateException("Updater was not initialized.");
	}

	/**
	 * getUpnPath and getUpPath are rooted at getBaseDir, while getUpDataPath is rooted at
	 * getFilesBaseDir.
	 */
	protected static String getUpnPath(Context context) {
		return getBaseDir(context) + File.separator + UPN_DIR_NAME;
	}

	protected static String getUpPath(Context context) {
		return getBaseDir(context) + File.separator + UP_DIR_NAME;
	}

	protected static String getUpDataPath(@NonNull Context context) {
		return getFilesBaseDir(context) + File.separator + UP_DIR_NAME;
	}

	protected static String[] getSuarezSubDirs() {
		return suarezSubDirs;
	}

	/**
	 * Despite the throws clause this never throws: it returns null before checkLicenseValidity2
	 * succeeds and after clearInstance or unload.
	 */
	static Updater getInstance() throws IllegalStateException {
		return instance;
	}

	protected static int getLastUpdateResult() {
		return lastUpdateResult;
	}

	/**
	 * Returns whatever setProfileDirectory yields for the string. authenticate passes a license
	 * number here and compares the result with OperationFlag.OBTAIN and OperationFlag.SET.
	 */
	protected static int getAuthCode(@NonNull String profileDir) throws IllegalStateException{
		if (instance != null) {
			return engineManager.setProfileDirectory(profileDir);
		}
		throw new IllegalStateException("Updater was not initialized.");
	}

	protected static String getLogDirPath(@NonNull Context context) {
		// Gives a path on external storage such as <external>/TelsaRix/SUarez/<package name>/log/,
		// always ending in a separator.
		return Environment.getExternalStorageDirectory().getPath() + File.separator + SUAREZ_ROOT_DIR + context.getPackageName() + File.separator + "log/";
	}

	static String getLicenseKey() {
		return licenseKey;
	}

	/**
	 * Unloads the engine and nulls instance first, so the next checkLicenseValidity2 call rebuilds
	 * everything. It then maps the native code to an exception: -1011, -1000, -1012 and -23 become
	 * IllegalArgumentException, -401 becomes PatchRequiredException, and any other value, such as
	 * -5, becomes IOException carrying the code.
	 */
	private static void throwLicenseError(int result) throws PatchRequiredException, IOException {
		instance.unload();
		instance = null;
		if (result == -1011) {
			throw new IllegalArgumentException("Invalid license number.");
		} else if (result == -1000) {
			throw new IllegalArgumentException("Invalid license number or package name.");
		} else if (result == -1012) {
			throw new IllegalArgumentException("Invalid code.prod file.");
		} else if (result == -23) {
			throw new IllegalArgumentException("Invalid code.prod file : this pkgName is not found");
		} else if (result == -401) {
			throw new PatchRequiredException("Invalid code.prod version. Updater Patch required.");
		} else {
			throw new IOException("Failed checkLicenseValidity(error: " + result + ").");
		}
	}

	/**
	 * True only when settings holds an ignore date that isExpired rejects; an
	 * IllegalArgumentException from either call yields false.
	 */
	final boolean isNetworkOk() {
		boolean netKok = false;
		try {
			String date = settings.getAhlohaAuthIgnoreDate();
			netKok = !settings.isExpired(date);
		} catch (IllegalArgumentException e) {
		}

		return netKok;
	}

	static String getSuarezTempPath() {
		return suarezTempPath;
	}

	/**
	 * Accepts exactly the range of AuthServer.TYPE_1 through TYPE_5; update and authenticate
	 * return -231 for anything else.
	 */
	private boolean isValidAuthServer(int authserver) {
		return authserver >= 1 && authserver <= 5;
	}

	/**
	 * The network type must be at least the requested option, and type 3 passes only with option
	 * 0. For example, type 2 with option 1 passes, type 1 with option 2 fails, type 3 with option
	 * 1 fails, and type 3 with option 0 passes.
	 */
	private boolean isNetworkOption(int type, int opt) {
		if (type < opt) return false;
		if (type == 3 && opt != 0) {
			return false;
		}
		return true;
	}

	/**
	 * Any missing argument or a zero code or timestamp returns -15, and a missing directory
	 * returns -1. Otherwise it empties the directory and runs logcat. That writes fatal-level
	 * entries from the formatted timestamp onward into a file named <warnCode>_<deviceId without
	 * its first two characters>_<timestamp>. The call blocks until logcat exits and returns 0; any
	 * exception returns -1.
	 */
	private int collectFatalLog(String logDirPath, int warnCode, String deviceId, long timestamp) {
		DateFormat logDateFormat = new SimpleDateFormat("MM-ddHH:mm:ss.SSS", Locale.US);

		if (logDirPath == null || warnCode == 0 || deviceId == null || timestamp == 0) {
			return -15; // failed to make log directory
		}

		try {
			File logDir = new File(logDirPath);
			if (!logDir.exists() && !logDir.isDirectory()) {
				logDir.delete();
				return -1;
			}

			File[] logFiles =logDir.listFiles();
			if (logFiles != null && logFiles.length != 0) {
				for (File logFile : logFiles) {
					ContextHelper.deleteRecursively(logFile);
				}
			}

			Date d = new Date(timestamp);

			String dateStr = logDateFormat.format(d);
			// substring(2) assumes the id carries a two-character prefix such as the 0x added by
			// getAndroidId, and a shorter id throws into the catch below.
			String fileName = String.format(Locale.US, "%d_%s_%d", warnCode, deviceId.substring(2), timestamp);

			String command = String.format(Locale.US, "logcat -f %s%s -t %s *:F", logDirPath, fileName, dateStr);
			Process logProc = Runtime.getRuntime().exec(command);

			logProc.waitFor();
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}

		return 0; // success!!
	}

	/**
	 * Adds offsetDay days to the current date and formats it as eight digits yyyyMMdd, so an
	 * offset of 0 gives today and -3 gives the date three days earlier. Any Throwable is logged
	 * and null is returned.
	 */
	final String makeDateStringFromToday(int offsetDay) {
		try {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.US);
			Calendar calendar = Calendar.getInstance();

			// if makeStringFromToday(0 or relative integer) is called. then return value is string of today
			calendar.add(Calendar.DATE, offsetDay);
			return formatter.format(calendar.getTime());
		} catch (Throwable e) {
			SDKLogger.log(TAG, "makeDateStringFromToday fail : " + e.getMessage());
		}

		return null;
	}

	/**
	 * Builds the upload name for mass data. The warn code packs the low 16 bits of rc, the low
	 * byte of the module in bits 16 to 23, and 0x3 OR'd with MODULE_UPDATE in the top byte. Module
	 * 8 with rc -1105 gives 0xFBAF in the low half and 0x08 above it. It returns null when the
	 * device id metadata is unavailable.
	 */
	private String makeLogFileName(int subModuleType,int rc) {
		int shortModule = subModuleType & 0x00ff;
		int warnCode = (shortModule << 16) | (0x3 << 24) | (SDKCommandLogger.MODULE_UPDATE) << 24 | (rc &= 0xffff);

		String andids = DeviceMetadata.getMetadata(DeviceMetadata.MetadataId.METADATA_ID_ANDROID_ID);
		if (andids == null) {
			return null;
		}

		long now = System.currentTimeMillis();

		return String.format(Locale.US, "%d_%s_%d", warnCode, andids.substring(2), now);
	}

	/**
	 * Expects exactly one marker file, matched by ProcessGuard.logFileFilter, in the cmd
	 * directory. When there are several, all are deleted and -1 is returned. For a single file,
	 * the pid, thread id and time parsed from it drive the rest. The marker is deleted before
	 * logcat is searched, so each marker is processed at most once. Only a matching Fatal signal
	 * line leads to collectFatalLog, whose result is returned; every other path gives -1.
	 */
	private int collectCrashLog(int subModuleType,int rc) {
		File logDir = new File(suarezCmdPath);
		if (!logDir.exists() && !logDir.isDirectory()) {
			logDir.delete();
			return -1;
		}

		File[] logFiles = logDir.listFiles(ProcessGuard.logFileFilter);
		if (logFiles == null) {
			return -1;
		}

		if (logFiles.length != 1) {
			for (File logFile : logFiles) {
				ContextHelper.deleteRecursively(logFile);
			}
			return -1;
		}

		int shortModule = subModuleType & 0x00ff;
		// Same bit packing as makeLogFileName, so the crash dump file and the mass data upload
		// share one code for a given module and rc.
		int warnCode = (shortModule << 16) | 0x3<<24 | (SDKCommandLogger.MODULE_UPDATE) << 24 | (rc &= 0xffff);

		String androidID = DeviceMetadata.getMetadata(DeviceMetadata.MetadataId.METADATA_ID_ANDROID_ID);
		if (androidID == null) {
			return -1;
		}

		ProcessGuard.GuardHandle namePair = ProcessGuard.parseLogFile(logFiles[0]);
		if (namePair == null) {
			return -1;
		}
		int pid = namePair.pid;
		int threadID = namePair.tid;
		long timestamp = namePair.time;

		// file delete!
		logFiles[0].delete();

		if (hasFatalSignalLog(pid, threadID)) {
			return collectFatalLog(suarezLogDir, warnCode, androidID, timestamp);
		}

		return -1;
	}

	/**
	 * Dumps the fatal-level log with threadtime formatting and returns true at the first Fatal
	 * signal line whose pid and tid columns both equal the arguments. A line like "MM-DD
	 * hh:mm:ss.mmm  1234  1240 F ... Fatal signal ..." yields groups 1234 and 1240. Zero ids, no
	 * match or any exception return false.
	 */
	private boolean hasFatalSignalLog(int pid, int threadID) {

		Pattern pattern = Pattern.compile("\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}.\\d{3}\\s+(\\d+)\\s+(\\d+).*Fatal signal.*");

		if (pid == 0 || threadID == 0) {
			return false;
		}

		InputStream inputStream = null;
		InputStreamReader reader = null;
		BufferedReader bufferedReader = null;

		try {
			Process logcatProc = Runtime.getRuntime().exec("logcat -v threadtime -d *:F");
			inputStream = logcatProc.getInputStream();

			reader = new InputStreamReader(inputStream);
			bufferedReader = new BufferedReader(reader);
			String line;
			while ((line = bufferedReader.readLine()) != null) {
				Matcher matcher = pattern.matcher(line);
				if (matcher.matches()) {
					int cpid = Integer.parseInt(matcher.group(1));
					int ctid = Integer.parseInt(matcher.group(2));
					if (cpid == pid && ctid == threadID) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			ContextHelper.closeQuietly(inputStream);
			ContextHelper.closeQuietly(reader);
			ContextHelper.closeQuietly(bufferedReader);
		}

		return false;
	}

	/**
	 * Reads the whole file into an array sized by its length. The loop accumulates partial reads
	 * until that many bytes arrive or the stream ends. A missing or empty file, a short read or
	 * any exception returns null.
	 */
	private byte[] readFileBytes(String filePath) {
		File file = new File(filePath);
		byte[] bytes = null;
		FileInputStream fin = null;
		try {
			if (!file.exists()) {
				return null;
			}

			long fileSize = file.length();
			if (fileSize <= 0) {
				return null;
			}

			bytes = new byte[(int) fileSize];
			fin = new FileInputStream(file);

			int nread = 0;
			int sum = 0;

			while (sum < fileSize && (nread = fin.read(bytes, sum, bytes.length - sum)) != -1) {
				sum += nread;
			}

			if (sum != fileSize) {
				return null;
			}
		} catch (Exception e) {
			return null;
		} finally {
			try {
				if (fin != null) fin.close();
			} catch (Exception innerE) {
			}
		}
		return bytes;
	}

	/**
	 * Forwards to AHLOHAClient with module, step and a message of "AMB" followed by rc.
	 */
	private static void logAmbassError(int module, int step, int rc) {
		AHLOHAClient.sendErrorWithMessage(3, module, step, "AMB" + rc);
	}

	/**
	 * Unlike the two error senders, this goes through reportStatisticsOnce with the static upPath,
	 * which is null until the constructor has run.
	 */
	static void logAddOnError(int module, int step, String productCode, @Nullable String remainDays)
	{
		AHLOHAClient.reportStatisticsOnce(3, module, step, productCode, upPath, remainDays);
	}

	/**
	 * The message is "SZ" followed by rc; update passes the remaining days as rc, so for example
	 * 12 becomes "SZ12".
	 */
	static void logSuarezError(int module, int step, int rc) {
		AHLOHAClient.sendErrorWithMessage(3, module, step, "SZ" + rc);
	}

	/**
	 * Runs collectCrashLog through AsyncExecutor. A report is sent only when a fatal log was
	 * actually dumped (result 0), the crash log setting is enabled and fewer than five sends have
	 * happened so far. The value returned here is whatever runAsync returns.
	 */
	final int runCollectCrashLog(final int module, final int errorcode) {
		return new AsyncExecutor().runAsync(null, new AsyncExecutor.Task2() {

			@Override
			public void onResult(int ret) {}

			@Override
			public int execute() {
				int ret = collectCrashLog(module, errorcode);
				if (ret != 0) {   //no crash or failed to make information file
					return ret;
				}

				if (!settings.isSuarezCrashLogEnabled()) {
					return ret;
				}

				final int MAX_COUNT = 5;
				if (engineRetryCount < MAX_COUNT) {
					++engineRetryCount;
					ret = logCollector.sendCrashReports();
				}
				return ret;
			}
		}, null);
	}

	/**
	 * Runs asynchronously, gated by the log setting and a five-attempt cap that is counted before
	 * any work. It waits five seconds and then reads mass.dat, returning -251 if that fails. For
	 * error -1105 it appends the encrypted client conf; for example, 100 bytes of mass data plus
	 * 40 conf bytes gives a 144-byte payload. The payload is then sent under a name from
	 * makeLogFileName.
	 */
	private int runSendMassData(final int module, final int errorcode) {
		return new AsyncExecutor().runAsync(null, new AsyncExecutor.Task2() {
			@Override
			public void onResult(int ret) {

			}

			@Override
			public int execute() {

				if (!settings.isSuarezLogEnabled()) {
					return -1;
				}

				final int MAX_COUNT = 5;
				if (patchRetryCount >= MAX_COUNT) {
					return -1;
				}

				++patchRetryCount;

				try {
					Thread.sleep(5000);
				} catch (Exception e) {
				}

				String massFile = getSuarezTempPath() + File.separator + MASS_DAT_NAME;
				byte[] massBytes = readFileBytes(massFile);
				if (massBytes == null) {
					return -251; // failed to read mass.dat file
				}

				if (errorcode == -1105) {
					String clientConf = suarezDirPath + File.separator + CONF_DIR_NAME + File.separator + SUAREZ_CONF_CLIENT_NAME;
					byte[] confData = engineManager.getEngineData(clientConf);
					if (confData == null) {
						return -1;
					}

					byte[] encData = encryptConfBytes(confData);
					if (encData == null) {
						return -1;
					}
					byte[] tempBytes = new byte[massBytes.length + encData.length];
					System.arraycopy(massBytes, 0, tempBytes, 0, massBytes.length);
					System.arraycopy(encData, 0, tempBytes, massBytes.length, encData.length);
					massBytes = tempBytes;
				}

				String logFileName = makeLogFileName(module, errorcode);
				if (logFileName == null) {
					return -1;
				}

				return updateRunner.sendLogData(massBytes, logFileName);
			}
		}, null);
	}

	static void setAddOnLicenses(String[] licenses) {
		Updater.addOnLicenses = licenses;
	}

	/**
	 * 라이선스 키를 이용하여 라이선스가 유효한 지 검사
	 *
	 * @param context    Context
	 * @param licenseKey 확인할 라이선스 키
	 * @throws IllegalArgumentException      라이선스 키가 비어 있거나 유효하지 않은 경우
	 * @throws IOException                   라이선스 검사 중 오류가 발생한 경우
	 * @throws InstantiationException        업데이터 로드에 실패한 경우
	 * @throws SDKVerify.IntegrityException 업데이터 위변조가 발견된 경우
	 * @throws JSONException                 업데이터 초기화 중 오류가 발생한 경우
	 */
	protected static void checkLicenseValidity2(@NonNull final Context context, @NonNull final String licenseKey)
			throws IllegalArgumentException, IOException, JSONException, InstantiationException, SDKVerify.IntegrityException, PatchRequiredException {

		// Double-checked creation: the outer null test skips the lock once an instance exists, and
		// in that case only licenseKey is replaced and nothing is revalidated. ProcessGuard.enter
		// on the up path is also taken around construction, and the finally block releases it even
		// when a step throws.
		if (ContextHelper.isNullOrEmpty(licenseKey)) {
			throw new IllegalArgumentException("License cannot be empty.");
		}
		Updater.licenseKey = licenseKey;
		if (instance == null) {
			synchronized (Updater.class) {
				if (instance == null) {
					final ProcessGuard.GuardHandle handle = ProcessGuard.enter(0, getUpPath(context));
					try {
						instance = new Updater(context);

						SDKVerify sdkVerify = new SDKVerify();
						// Checked after construction, so a failure must drop the already-assigned
						// instance through clearInstance before throwing.
						boolean verify = sdkVerify.verifyIntegrity(SDKVerify.UPDATER_TARGET);

						if (!verify) {
							clearInstance();
							throw new SDKVerify.IntegrityException("updater integrity check has failed.");
						}

						// load returns -300 when the library query or the parameter step fails
						// without throwing; only then does this path throw InstantiationException.
						int ret = instance.load();
						if (ret < 0) {
							instance = null;
							throw new InstantiationException("Failed to load Updater.");
						}
						//check license
						ret = instance.setLicenseNative(licenseKey, context.getPackageName());
						SDKLogger.log(TAG, "checkLicenseValidity result: " + ret);

						if (ret < 0) {
							throwLicenseError(ret);
						}

						if (addOnLicenses != null) {
							ret = instance.setAddOnLicensesNative(addOnLicenses, context.getPackageName());
							SDKLogger.log(TAG, "checkAddOnLicensesValidity result: " + ret);

							if (ret < 0) {
								throwLicenseError(ret);
							}
						}

						// get op state
						int flag = engineManager.initialize();
						operationFlagHandler.setFlags(context, flag);
						SDKLogger.log(TAG, "operationFlag: 0x" + Integer.toHexString(flag).toUpperCase());
					} finally {
						ProcessGuard.release(handle);
					}
				}
			}
		}
	}

	/**
	 * Like setLicenseNative, this requires a workable instance and returns the scanPaths code,
	 * where a negative value is treated as a license error by the caller.
	 */
	private int setAddOnLicensesNative(@NonNull String[] licenses, @NonNull String packageName) {
		checkWorkable();

		int ret = engineManager.scanPaths(licenses, packageName);
		return ret;
	}

	/**
	 * The first claimant wins: while state is not -1, later codes are ignored. checkSuarezReady
	 * compares state with its own code to know whether it holds the claim.
	 */
	private synchronized void setWorkState(int codeVal) {
		if (state != -1) {
			return;
		}

		state = codeVal;
	}

	static String getSuarezBackupPath() {
		return suarezBackupPath;
	}

	/**
	 * Unpacks the zip asset named by prefix under targetPath. Each entry is resolved to a
	 * canonical path, and one that falls outside the base directory throws SecurityException.
	 * Existing files of equal size are skipped, others are written, checked against the entry size
	 * and stamped with the entry time. Any failure deletes the whole base directory, including
	 * files from earlier bundles, and rethrows.
	 */
	private void extractSuarezAssets(String targetPath, String prefix) throws IOException{
		File baseDir = new File(targetPath);
		String canonicalPath = baseDir.getCanonicalPath();
		byte[] buf = new byte[1024];
		DateFormat UTCfmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		DateFormat KSTfmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault());

		InputStream is = null;
		ZipInputStream zis = null;
		FileOutputStream fos = null;
		boolean bError = false;

		try {
			is = context.getAssets().open(prefix);
			zis = new ZipInputStream(is);
			ZipEntry entry;

			while ((entry = zis.getNextEntry()) != null) {

				String fileName = entry.getName();
				String filePathName = canonicalPath + File.separator + fileName;

				File file = new File(filePathName);
				if (!file.getCanonicalPath().startsWith(canonicalPath)) {
					throw new SecurityException("zip path traversal vulnerability found!");
				}

				// create a directory if it is not exist
				if (entry.isDirectory()) {
					if (!file.exists()) {
						if (!file.mkdirs()) {
							throw new IOException("Failed mkdirs(" + filePathName + ")");
						}
					}
				}
				// write to file.
				else {
					// The entry time is printed as local wall-clock text, tagged +0900 and parsed
					// back, so the same wall-clock reading is read at a +09:00 offset. With a UTC
					// default zone, 12:00:00 becomes the instant 03:00:00 UTC. If parsing fails,
					// the raw entry time is kept.
					long modifiedTime = entry.getTime();
					String formatTime = UTCfmt.format(new Date(modifiedTime)) + " +0900";
					try {
						Date timestamp = KSTfmt.parse(formatTime);
						modifiedTime = timestamp.getTime();
					} catch (ParseException e) {
					}

					// Only the length is compared, so an existing file whose content changed but
					// whose size did not is left in place.
					if (file.exists() && (file.length() == entry.getSize())) {
						zis.closeEntry();
						continue;
					}

					if (!file.getParentFile().exists()) {
						if (!file.getParentFile().mkdirs()) {
							throw new IOException("Failed mkdirs(" + filePathName + ")");
						}
					}

					fos = new FileOutputStream(file);

					int len;
					long totalSize = entry.getSize();
					long totalRead = 0;
					while ((len = zis.read(buf)) != -1) {
						fos.write(buf, 0, len);
						totalRead += len;
					}

					if (totalSize != totalRead) {
						throw new IOException("Failed to copy file(" + filePathName + ")");
					}

					boolean ret = file.setLastModified(modifiedTime);
					if (!ret) {
						throw new IOException("Failed to set modified time(" + filePathName + ")");
					}
					zis.closeEntry();
					fos.close();
				}
			}
		} catch (Throwable t) {
			bError = true;
			SDKLogger.log(TAG, "setupSuarez error. " + t.toString());
			throw t;
		} finally {
			if (zis != null) {
				try {
					zis.close();
				} catch (IOException e) {
				}
			}

			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}

			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}

			if (bError) {
				if (baseDir.exists()) {
					ContextHelper.deleteRecursively(baseDir);
				}
			}
		}
	}

	/**
	 * Authenticates each add-on license with the SDK profile directory and country code 82 (the
	 * value of CountryCode.CODE_82). The callback acts only on results 0 and -1033. It asks the
	 * engine for the license's flag word and, when that is nonzero, enables the flag if
	 * authRemainDays is 0 or more and disables it otherwise.
	 */
	private void authenticateAddOns(final Context context) {

		// Copied to a local before the null check, so unload nulling the field mid-loop cannot
		// affect this iteration.
		String[] licenses = addOnLicenses;
		if (licenses == null) return;

		for (String license : licenses) {
			UpdateConfig setting = new UpdateConfig.Builder().
					setLicenseNum(license).
					setProfileDirPath(getSdkDir(context)).
					setCountryCode(82).build();
			authenticate(setting, new AuthCallback() {
				@Override
				public void onAuthResult(int ret, UpdateConfig authSetting, AuthInfo result) {

					if (authSetting == null || result == null) return;

					String licenseNum = authSetting.getLicenseNum();
					int authRet = result.getAuthRet();
					int remainDays = result.getRemainDays();
					int authRemainDays = result.getAuthRemainDays();
					String profileDirPath = result.getProfileDirPath();

					SDKLogger.logDebug(TAG, "[Authentication done: " + ret + " ]");
					SDKLogger.logDebug(TAG, "\u251c AuthResult: " + authRet);
					SDKLogger.logDebug(TAG, "\u251c RemainDays: " + remainDays);
					SDKLogger.logDebug(TAG, "\u251c AvailableDays: " + authRemainDays);
					SDKLogger.logDebug(TAG, "\u2514 ProfileDirPath: " + profileDirPath);

					if (ret != 0 && ret != -1033) {
						return;
					}

					SDKLogger.log(TAG, "addon license(" + licenseNum + "): authentication : ret:" + ret + ", authResult:" + authRet + ", remainDays: " + remainDays + ", AvailableDays: " + authRemainDays);

					if (engineManager != null) {
						int flag = engineManager.setLicense(licenseNum);
						if (flag != 0) {
							if (authRemainDays >= 0) {
								SDKLogger.log(TAG, "addon license(" + licenseNum + ") enable flag : " + String.format("0x%08x", flag));
								operationFlagHandler.enableFlag(context, flag);
							} else {
								SDKLogger.log(TAG, "addon license(" + licenseNum + ") disable flag : " + String.format("0x%08x", flag));
								operationFlagHandler.disableFlag(context, flag);
							}
						}
					}
				}
			});
		}
	}

	/**
	 * Copies each SUAREZ_COPY_FILES entry from srcConfPath to dstConfPath when the source exists
	 * and the destination differs in size or modification time, then gives the copy the source's
	 * time. Exceptions are caught rather than thrown; on failure every listed file under the
	 * destination is deleted. It is called with the live directory as source to make the backup,
	 * and the other way round to restore it.
	 */
	final void copySuarezConf(String srcConfPath, String dstConfPath) throws IllegalArgumentException {
		FileInputStream fin;
		FileOutputStream fout;
		String basePath = dstConfPath;
		fin = null;
		fout = null;
		boolean bError = false;

		// Only used to name the failing path in the IOException messages.
		String rltvpath = "";

		int nread;
		byte[] buf = new byte[1024];
		long totalRead = 0;

		try {
			File baseDir = new File(basePath);
			if (!baseDir.exists()) {
				if (!baseDir.mkdirs()) {
					throw new IOException("Failed mkdirs(" + basePath + ")");
				}
			}

			for (String subPath : SUAREZ_COPY_FILES) {
				rltvpath = basePath + File.separator + subPath;

				String srcPath = srcConfPath + File.separator + subPath;
				String dstPath = dstConfPath + File.separator + subPath;

				File srcFile = new File(srcPath);
				File dstFile = new File(dstPath);
				// file exist
				if (!srcFile.exists()) {
					continue;
				}

				long srcFileSize = srcFile.length();
				long dstFileSize = dstFile.length();

				long srcModTime = srcFile.lastModified();
				long dstModTime = dstFile.lastModified();

				if (dstFile.exists() && srcFileSize == dstFileSize) {
					if (srcModTime == dstModTime) {
						continue;
					}
				}


				if (!dstFile.getParentFile().exists()) {
					if (!dstFile.getParentFile().mkdirs()) {
						throw new IOException("Failed mkdirs(" + rltvpath + ")");
					}
				}

				fin = new FileInputStream(srcFile);
				fout = new FileOutputStream(dstFile);
				totalRead = 0;
				while ((nread = fin.read(buf)) != -1) {
					fout.write(buf, 0, nread);
					totalRead += nread;
				}

				if (srcFileSize != totalRead) {
					throw new IOException("Failed to copy file(" + rltvpath + ")");
				}
				boolean ret = dstFile.setLastModified(srcModTime);
				if (!ret) {
					throw new IOException("Failed to set modified time(" + rltvpath + ")");
				}
				ContextHelper.closeQuietly(fin);
				fin = null;
				ContextHelper.closeQuietly(fout);
			}
		} catch (Exception e) {
			bError = true;
			e.printStackTrace();
		} finally {
			ContextHelper.closeQuietly(fin);
			ContextHelper.closeQuietly(fout);

			if (bError) {
				for (String path : SUAREZ_COPY_FILES) {
					path = basePath + File.separator + path;
					File rltvfile = new File(path);
					if (rltvfile.exists())
						ContextHelper.deleteRecursively(rltvfile);
				}
			}
		}
	}

	/**
	 * Requires a workable instance, then returns scanFile's code for the key and package name;
	 * checkLicenseValidity2 treats a negative value as a license error.
	 */
	private int setLicenseNative(@NonNull String licenseKey, @NonNull String packageName) {
		checkWorkable();

		return engineManager.scanFile(licenseKey, packageName);
	}

	/**
	 * Guards every engine call that needs a loaded engine: the instance must exist, must not be
	 * unloading and must report ready. Otherwise the exception carries the current state in hex.
	 */
	private void checkWorkable() throws IllegalStateException{
		if (instance == null) {
			throw new IllegalStateException("Updater was not initialized.");
		}

		if (isUnloading() || !isReady()) {
			throw new IllegalStateException("Updater Context is not workRunnable. state: " + Integer.toHexString(getCurrentState()));
		}
	}

	/**
	 * Copies the telsarix/engine/code.prod asset to files/code.prod; an IllegalArgumentException
	 * from the copy is rethrown as IOException so the constructor fails.
	 */
	private void copyCodeProd() throws IOException {
		String destination = context.getFilesDir() + FILE_SEPARATOR + CODE_PROD_NAME;
		try {
			ContextHelper.copyAssetFile(context, codeProdPath, destination, 0L);
		} catch (IllegalArgumentException e) {
			throw new IOException("code.prod file copy failed");
		}
	}

	/**
	 * Holds guard code 20 for the call. The tracer records -400 when the engine is patchable and 0
	 * otherwise. On an exception the tracer logs it and is nulled, so the finally block does not
	 * also record an error code.
	 */
	@Override
	public boolean isEnginePatchable() {
		SDKCommandLogger tracer = new SDKCommandLogger(3, false, 20);
		tracer.reset();
		final ProcessGuard.GuardHandle handle = lockManager.begin(20);
		SDKLogger.log(TAG, "isEnginePatchable start.");
		boolean patchable = false;
		try {
			checkWorkable();
			patchable = EngineRegistry.isPatchable(3);
			SDKLogger.log(TAG, "isEnginePatchable done, " + patchable);
		} catch (Throwable e) {
			SDKLogger.log(TAG, "isEnginePatchable error. " + e.toString());
			tracer.logException(e);
			tracer = null;
			throw e;
		} finally {
			lockManager.end(handle);
			if (tracer != null) {
				if (patchable) {
					tracer.setError(-400);
				} else {
					tracer.setError(0);
				}
			}
		}
		return patchable;
	}

	/**
	 * Reads the engine version map registered under id 3 and returns the "Ambass" entry, which is
	 * null when absent.
	 */
	public String getAmbassVersion() {
		final ProcessGuard.GuardHandle handle = lockManager.begin(38);
		SDKLogger.log(TAG, "getAmbasszVersion start.");
		try {
			checkWorkable();

			Map<String, String> verMap = EngineRegistry.getEngineVersMap(3);
			String versionStr = verMap.get(AMBASS_NAME);

			SDKLogger.log(TAG, "getAmbassVersion done, result: " + versionStr);
			return versionStr;
		} catch (Throwable e) {
			SDKLogger.log(TAG, "getAmbassVersion error. " + e.toString());
			throw e;
		} finally {
			lockManager.end(handle);
		}
	}

	/**
	 * A public instance wrapper around the static getClientId; it needs only a non-null instance,
	 * not a ready one.
	 */
	public String getClientIdPublic() throws IllegalStateException{

		return getClientId();
	}

	/**
	 * prevState starts from getSavedState, so the catch can restore something even if the failure
	 * comes before getCurrentState. The state is 66048 while loading. A negative library query
	 * restores the state, and -401 throws PatchRequiredException; a negative setParameter also
	 * restores it. Both of these end in a -300 return. Otherwise the android id must verify and
	 * setEngineInfo must succeed, and the result is 0. Any exception attempts unload, restores
	 * prevState and rethrows.
	 */
	@Override
	protected int load() throws IllegalStateException, PatchRequiredException {
		int prevState = getSavedState();
		final ProcessGuard.GuardHandle handle = lockManager.begin(1);
		SDKLogger.log(TAG, "load start.");
		try {
			if (instance == null) {
				throw new IllegalStateException("Updater Context was not initialized.");
			}
			prevState = getCurrentState();
			if (prevState != 65792 && !isLoadable()) {
				throw new IllegalStateException("Updater is not loadable.");
			}
			setState(66048);
			int loadResult = engineManager.queryString(updaterLibPath);
			int result = -300;
			if (loadResult < 0) {
				restoreState(prevState);
				if (loadResult == -401) {
					throw new PatchRequiredException("Updater Patch required.");
				}
			} else if (engineManager.setParameter(telsarixFilesPath, Build.VERSION.SDK_INT) < 0) {
				restoreState(prevState);
			} else {
				if (engineManager.verifyLicense(getAndroidId(context)) != 0) {
					throw new IllegalStateException(Updater.class.getName() + " Failed to set android id");
				}
				// This is set before setEngineInfo, whose checkWorkable call tests readiness from
				// the current state.
				setState(513);
				if (setEngineInfo() != 0) {
					throw new IllegalStateException(Updater.class.getName() + " Engine unloaded or Failed to read version");
				}
				result = 0;
			}
			SDKLogger.log(TAG, "load done, result: " + result);
			return result;
		} catch (Throwable e) {
			SDKLogger.log(TAG, "load error. " + e.toString());
			try {
				unload();
			} catch (Throwable ignored) {
			}
			restoreState(prevState);
			throw e;
		} finally {
			lockManager.end(handle);
		}
	}

	/**
	 * Collects engine status into a TreeMap, so keys are sorted, and registers it under id 3
	 * together with module config 2. A negative collectStatus code is returned as-is, and 0 means
	 * success.
	 */
	@Override
	protected int setEngineInfo() {
		TreeMap<String, String> engineInfo = new TreeMap<>();
		final ProcessGuard.GuardHandle handle = lockManager.begin(21);
		SDKLogger.log(TAG, "setEngineInfo start.");
		try {
			checkWorkable();
			int result = engineManager.collectStatus(engineInfo);
			if (result < 0) {
				SDKLogger.log(TAG, "setEngineInfo error, result: " + result);
				return result;
			}
			EngineRegistry.registerEngineInfo(3, engineInfo, settings.getModuleConfig(2));
			SDKLogger.log(TAG, "setEngineInfo done.");
			return 0;
		} catch (Throwable e) {
			SDKLogger.log(TAG, "setEngineInfo error. " + e.toString());
			throw e;
		} finally {
			lockManager.end(handle);
		}
	}

	/**
	 * Clears addOnLicenses and lastUpdateResult before any state checks, so they reset even when
	 * unload fails. An already-unloaded engine sets state 1025 and returns 0. Otherwise it stops
	 * the watcher, blocks until the running task's latch reaches zero, and releases the native
	 * engine. A negative release restores prevState and returns -301 with instance kept. Success
	 * sets 1025 and nulls both static references.
	 */
	@Override
	protected int unload() throws IllegalStateException {
		int prevState = getSavedState();
		int result = 0;
		SDKCommandLogger tracer = new SDKCommandLogger(3, false, 2);
		final ProcessGuard.GuardHandle handle = lockManager.begin(2);
		SDKLogger.log(TAG, "unload start.");
		try {
			if (instance == null) {
				throw new IllegalStateException("Updater Context was not initialized.");
			}
			addOnLicenses = null;
			lastUpdateResult = -1;
			prevState = getCurrentState();
			if (isUnloaded()) {
				setState(1025);
				instance = null;
				SDKLogger.log(TAG, "already unloaded.");
				return 0;
			}
			setState(66560);
			engineWatcher.stopService();
			engineWatcher.stopTasks();
			// Waiting here makes unload block until an in-flight update or authentication finishes
			// before the engine is released.
			waitForLock(engineWatcher);
			engineWatcher.unlockIfNeeded();
			if (engineManager.release() < 0) {
				restoreState(prevState);
				result = -301;
			} else {
				setState(1025);
				instance = null;
				engineManager = null;
			}
			SDKLogger.log(TAG, "unload done, result: " + result);
			return result;
		} catch (Throwable e) {
			SDKLogger.log(TAG, "unload error. " + e.toString());
			tracer.logException(e);
			tracer = null;
			restoreState(prevState);
			throw e;
		} finally {
			lockManager.end(handle);
			if (tracer != null) {
				tracer.setError(result);
			}
		}
	}

	/**
	 * Unlike the other engine queries, this takes no guard handle; it only requires a workable
	 * instance.
	 */
	int getProductCode() {
		try {
			checkWorkable();
			int productCode = engineManager.getCheckStatus();
			SDKLogger.log(TAG, "getProductCode done, " + productCode);
			return productCode;
		} catch (Throwable e) {
			SDKLogger.log(TAG, "getProductCode error. " + e.toString());
			throw e;
		}
	}

	/**
	 * Same lookup as getAmbassVersion but keyed by "SUarez"; guard code 6.
	 */
	public String getSuarezVersion() {
		final ProcessGuard.GuardHandle handle = lockManager.begin(6);

		SDKLogger.log(TAG, "getSuarezVersion start.");
		try {
			checkWorkable();

			Map<String, String> verMap = EngineRegistry.getEngineVersMap(3);
			String versionStr = verMap.get(SUAREZ_DIR_NAME);

			SDKLogger.log(TAG, "getSuarezVersion done, result: " + versionStr);
			return versionStr;
		} catch (Throwable e) {
			SDKLogger.log(TAG, "getSuarezVersion error. " + e.toString());
			throw e;
		} finally {
			lockManager.end(handle);
		}
	}

	/**
	 * Same lookup keyed by "libupdater.so"; guard code 7.
	 */
	public String getUpdaterVersion() {

		final ProcessGuard.GuardHandle handle = lockManager.begin(7);

		SDKLogger.log(TAG, "getUpdaterVersion start.");
		try {
			checkWorkable();

			Map<String, String> verMap = EngineRegistry.getEngineVersMap(3);
			String versionStr = verMap.get(UPDATER_LIB_NAME);

			SDKLogger.log(TAG, "getUpdaterVersion done, result: " + versionStr);

			return versionStr;
		} catch (Throwable e) {
			SDKLogger.log(TAG, "getUpdaterVersion error. " + e.toString());
			throw e;
		} finally {
			lockManager.end(handle);
		}
	}

	/**
	 * Points the engine at <sdk data dir>/alac and returns the code from getResultString, which
	 * fills the buffer. No workable check is made first.
	 */
	protected int readAlacDataNative(Context context, StringBuffer buffer) {
		String alacPath = getSdkDataDir(context) + File.separator + "alac";
		return engineManager.getResultString(alacPath, buffer);
	}

	@Override
	protected String getUpnDirPath() {
		return getUpnPath(getContext());
	}

	@Override
	protected String getUpDirPath() {
		return getUpPath(getContext());
	}

	protected int refreshNative() {
		return engineManager.getEngineStatus();
	}

	/**
	 * Combines the engine's API level for id 3 with settings for module 2; the Min variant below
	 * follows the same path with getMinApiLevel.
	 */
	@Override
	public int getMaxSupportedAPILevel() throws IllegalStateException {
		final ProcessGuard.GuardHandle handle = lockManager.begin(4);
		SDKLogger.log(TAG, "getMaxSupportedAPILevel start.");
		try {
			checkWorkable();
			int apiLevel = EngineRegistry.getApiLevel(3);
			int maxLevel = settings.getMaxApiLevel(2, apiLevel);
			SDKLogger.log(TAG, "getMaxSupportedAPILevel done, api level: " + maxLevel);
			return maxLevel;
		} catch (Throwable e) {
			SDKLogger.log(TAG, "getMaxSupportedAPILevel error. " + e.toString());
			throw e;
		} finally {
			lockManager.end(handle);
		}
	}

	@Override
	public int getMinSupportedAPILevel() throws IllegalStateException {
		final ProcessGuard.GuardHandle handle = lockManager.begin(3);
		SDKLogger.log(TAG, "getMinSupportedAPILevel start.");
		try {
			checkWorkable();
			int apiLevel = EngineRegistry.getApiLevel(3);
			int minLevel = settings.getMinApiLevel(2, apiLevel);
			SDKLogger.log(TAG, "getMinSupportedAPILevel done, api level: " + minLevel);
			return minLevel;
		} catch (Throwable e) {
			SDKLogger.log(TAG, "getMinSupportedAPILevel error. " + e.toString());
			throw e;
		} finally {
			lockManager.end(handle);
		}
	}

	/**
	 * Two guard handles are taken: code 30 lasts for this call, and the 8/2 update lock lasts
	 * until the task's onComplete. When starting fails (ret not 0, including the early -19, -1001
	 * and -231 returns), the finally block releases the update lock itself and reports ret. The
	 * return value is only the start result; the outcome arrives later on the listener, on the
	 * main thread.
	 */
	public int update(@NonNull final UpdateConfig2 setting, @NonNull final UpdateListener callback) throws IllegalArgumentException, IllegalStateException {

		if (setting == null) {
			throw new IllegalArgumentException("Invalid UpdateElement");
		}
		if (callback == null) {
			throw new IllegalArgumentException("Invalid UpdateCallback");
		}

		SDKManager.checkContext(context);

		final ProcessGuard.GuardHandle handle = lockManager.begin(30);

		final ProcessGuard.GuardHandle updtlock = lockManager.beginWith(8, 2);

		SDKLogger.log(TAG, "update called.");
		boolean bError = false;
		int ret = -1;
		try {

			synchronized (Updater.this) {
				checkWorkable();
				int networkType = ContextHelper.getNetworkType(setting.getContext());
				if (networkType == noNetworkState) {
					ret = -19;
					SDKLogger.log(TAG, "network not connected.");
					return ret;
				}
				SDKLogger.log(TAG, "current network : " + networkType);
				if (!isNetworkOption(networkType, setting.getNetworkOpt())) {
					ret = -1001;
					SDKLogger.log(TAG, "failed to get network option.");
					return ret;
				}
				if (!isValidAuthServer(setting.getAuthServer())) {
					ret = -231;
					SDKLogger.log(TAG, "Invalid auth server.");
					return ret;
				}
				UpdateCallback cb = new UpdateCallback() {
					// Handle 32 is taken in onBegin and released in onComplete, so it covers the
					// task's own run rather than this call.
					ProcessGuard.GuardHandle handle;

					@Override
					public void onComplete(int ret) {
						ArrayList<RootCheckInfo> results = new ArrayList<>();
						lastUpdateResult = ret;

						if (ret == -1105) {
							copySuarezConf(getSuarezBackupPath(), suarezDirPath);
						}
						SDKLogger.log(TAG, "update done. result: " + ret);
						lockManager.end(handle);

						if (ret == 0 && RootEngine.getInstance() != null) {
							RealtimeCheck.Builder builder = new RealtimeCheck.Builder(Updater.this.getContext())
									.setFlags(268435472);
							int ruleId = 0;
							RealtimeCheck rtScanner = builder.setBlocking(false).build();
							int result = RootEngine.getInstance().checkSync(rtScanner, results);

							if (results.size() > 0) {
								RootCheckInfo rr = results.get(0);
								if (rr != null)
									ruleId = rr.getRuleId();
							}
							SDKLogger.log(TAG, "hookiong result check, result: " + result + " ruleID = " + ruleId);

						}
						lockManager.end(updtlock);
					}

					@Override
					public int apply(int ret) {
						int result;
						if (ret == 0) {
							if (domainInfo != null) {
								domainInfo.refresh();
							}

							if (settings != null) {
								result = settings.reload();
								if (result == 0) {
									EngineRegistry.updateEngineInfo();
									result = DomainInfoManager.validate(context);
									if (result == 0) {
										updateDomainInfo();
									}
								}
							} else {
								result = -11; // cfg data error
							}
						} else {
							result = 0;
						}
						return result;
					}

					@Override
					public void onBegin() {
						handle = lockManager.begin(32);
					}

					@Override
					public void onResult(final int ret, final Object results) {
						final LicenseInfo info = (LicenseInfo) results;

						Handler handler = new Handler(Looper.getMainLooper());
						if (ret == -1111) {
							logSuarezError(8, ret, info.getRemainDays());
							runCollectCrashLog(8, ret);
						}

						if (ret == -1033 && !isNetworkOk() && info.getAuthRemainDays() < 0) {
							logAddOnError(8, ret, getLicenseKey(), makeDateStringFromToday(info.getAuthRemainDays()));
						}

						if (ret == -1101) {
							logAddOnError(8, ret, "H" + info.getPayType() + "C" + info.getRemainDays(), makeDateStringFromToday(info.getAuthRemainDays()));
						}

						if (ret == -1117) {
							logAddOnError(8, ret, "H" + info.getPayType() + "C" + info.getRemainDays(), makeDateStringFromToday(info.getAuthRemainDays()));
						}

						if (ret != 0 && ret != 2) {
							AHLOHAClient.sendErrorWithMessage(3, 8, ret, setting.getShortServerName(20));
						}

						handler.post(new Runnable() {

							@Override
							public void run() {
								if (ret >= 0) {   // success
									callback.onSuccess(ret, info);
								} else if (ret == -1031 || ret == -100 || ret == -102) {
									callback.onRetry(-1031, info);
								} else if (ret != -3017 && ret != -401) {
									callback.onFailure(ret, info);
								} else {
									callback.onFailure(ret, info);
								}
							}
						});
					}

					@Override
					public void onError(int code) {
						runSendMassData(8, code);
					}

					@Override
					public void onProgress(final int totalProgress, final int downloadProgress, final int extractionProgress, final int applyProgress, final int total, final int currentProgress) {
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								callback.onProgress2(totalProgress, downloadProgress, extractionProgress, applyProgress, total, currentProgress);
							}
						});
					}

					@Override
					public void onCancel(int ret) {
						if (ret != 0 && ret != -1052) {
							AHLOHAClient.sendErrorWithMessage(3, 9, ret, setting.getShortServerName(20));
						}
					}
				};
				ret = engineWatcher.startUpdate(licenseKey, setting, cb);
			}
			// Runs after the synchronized block and after the update task has started, so each
			// add-on license authenticates separately under its own guard handles.
			authenticateAddOns(setting.getContext());
		} catch (Throwable e) {
			SDKLogger.log(TAG, "update call error. " + e.toString());
			AHLOHAClient.sendExceptionWithMessage(3, 8, e, setting.getShortServerName(20));
			bError = true;
			throw e;
		} finally {
			if (!bError && ret != 0) {
				AHLOHAClient.sendErrorWithMessage(3, 8, ret, setting.getShortServerName(20));
			}

			if (ret != 0) {
				lockManager.end(updtlock);
			}

			lockManager.end(handle);
		}

		return ret;
	}

	@Override
	protected String getName() {
		return TAG;
	}

	void updateDomainInfo() {
		try {
			final EngineManagerOwner emInstance = EngineManagerOwner.getInstance();
			RootEngine rtInstance = RootEngine.getInstance();

			if (emInstance != null && emInstance.isInitialized()) {
				emInstance.refreshConfig();
			}

			if (rtInstance != null && rtInstance.isInitialized()) {
				rtInstance.getRegionState();
			}

		} catch (IllegalStateException e) {
			SDKLogger.log(TAG, "updateDomainInfo error. " + e.toString());
		} catch (Throwable e) {
			SDKLogger.log(TAG, "updateDomainInfo error. " + e.toString());
		}
	}

	/**
	 * Mirrors update with guard codes 34 and 10/2: the second handle is released in onComplete, or
	 * here when starting fails. authMode is computed from the license number before the task
	 * starts, and the callbacks use it to decide on config restore and crash collection.
	 */
	public int authenticate(final UpdateConfig setting, final AuthCallback callback) throws IllegalArgumentException, IllegalStateException {
		int ret = -1;

		if (setting == null) {
			throw new IllegalArgumentException("Invalid AuthElement");
		}
		if (callback == null) {
			throw new IllegalArgumentException("Invalid AuthCallback");
		}

		final ProcessGuard.GuardHandle handle = lockManager.begin(34);

		final ProcessGuard.GuardHandle lock = lockManager.beginWith(10, 2);

		SDKLogger.log(TAG, "Authenticate called.");
		SDKLogger.log(TAG, "Authenticate license " + setting.getLicenseNum());
		boolean bError = false;
		try {
			synchronized (Updater.this) {
				checkWorkable();
				if (!isValidAuthServer(setting.getAuthServer())) {
					ret = -231;
					SDKLogger.log(TAG, "Invalid auth server.");
					return ret;
				}

				final int authMode = getAuthCode(setting.getLicenseNum());
				ret = engineWatcher.startAuthentication(setting, new UpdateCallback() {
					ProcessGuard.GuardHandle handle;

					@Override
					public void onComplete(int ret) {
						// The config backup is restored only for results -1105 under modes equal
						// to OBTAIN or SET.
						if ((authMode == OperationFlag.OBTAIN || authMode == OperationFlag.SET) && ret == -1105) {
							copySuarezConf(getSuarezBackupPath(), suarezDirPath);
						}
						lockManager.end(handle);
						lockManager.end(lock);
					}

					@Override
					public void onBegin() {
						handle = lockManager.begin(35);
					}

					@Override
					public void onResult(final int ret, final Object results) {
						final AuthInfo result = (AuthInfo) results;
						Handler handler = new Handler(Looper.getMainLooper());

						if (ret != 0) {
							if (ret == -1111) {
								logSuarezError(10, ret, result.getSuarezRet());
							} else if (ret == -1033) {
								if (!isNetworkOk() && result.getRemainDays() < 0) {
									logAddOnError(10, ret, setting.getShortName(20) + ";" + setting.getLicenseNum(), makeDateStringFromToday(result.getRemainDays()));
								}
							} else if (ret == -1101) {
								logAddOnError(10, ret, setting.getShortName(20) + ";" + setting.getLicenseNum() + ";H" + result.getPayType() + "C" + result.getRemainDays(), makeDateStringFromToday(result.getRemainDays()));
							} else if (ret == -1117) {
								logAddOnError(10, ret, setting.getShortName(20) + ";" + setting.getLicenseNum() + ";H" + result.getPayType() + "C" + result.getRemainDays(), makeDateStringFromToday(result.getRemainDays()));
							} else {
								AHLOHAClient.sendErrorWithMessage(3, 10, ret,
										setting.getShortName(20) + ";" + setting.getLicenseNum());
							}
						}

						handler.post(new Runnable() {
							@Override
							public void run() {
								int status = ret;
								if (status == -102) {
									callback.onAuthResult(-100, setting, result);
								} else if (status == -4) {
									callback.onAuthResult(status, setting, result);
								} else {
									callback.onAuthResult(status, setting, result);
								}
							}
						});
					}

					@Override
					public void onError(int ret) {
						if ((authMode == OperationFlag.OBTAIN || authMode == OperationFlag.SET) && ret == -1111) {
							runCollectCrashLog(10, ret);
						}
					}

					@Override
					public void onProgress(int totalProgress, int downloadProgress, int extractionProgress, int applyProgress, int total, int currentProgress) {
					}

					@Override
					public void onCancel(int ret) {
					}

					@Override
					public int apply(int ret) {
						return 0;
					}
				});
			}
		} catch (Throwable e) {
			SDKLogger.log(TAG, "Authenticate call error. " + e.toString());
			bError = true;
			throw e;
		} finally {
			if (!bError && ret != 0) {
				AHLOHAClient.sendErrorWithMessage(3, 10, ret,
						setting.getShortName(20));
			}

			if (ret != 0) {
				lockManager.end(lock);
			}

			lockManager.end(handle);
		}

		return ret;
	}

	/**
	 * Starts a stable update with network option 0 when no latch exists or it has reached zero,
	 * and accepts start results 0 or -3. A 0 claims the work state for myWorkCode. After waiting
	 * for the latch it reads lastUpdateResult: 0 or 2 gives 0, unless the device SDK exceeds
	 * sdkEnv's maximum. -3017 is returned only to the caller holding the claim, and everything
	 * else, including exceptions, gives -28. The finally block releases the claim if still held.
	 */
	public int checkSuarezReady(int waitTime, SdkEnvironment sdkEnv, int myWorkCode) {
		try {

			if (engineWatcher.getLock() == null || engineWatcher.getLock().getCount() == 0) {
				// The listener does nothing; the outcome is read afterwards from lastUpdateResult
				// once the latch opens.
				int ret = this.update(new UpdateConfig2.Builder(context).setCountryCode(waitTime).setNetworkOpt(0).setStable(true).build(), new UpdateListener() {

                    @Override
					public void onProgress2(int totalProgress, int downloadProgress, int extractionProgress, int applyProgress, int total, int curr) {

                    }

                    @Override
                    public void onFailure(int ret, LicenseInfo licenseInfo) {

                    }

                    @Override
                    public void onRetry(int retryCode, LicenseInfo licenseInfo) {

                    }

                    @Override
                    public void onSuccess(int ret, LicenseInfo licenseInfo) {

                    }

                });
				if (ret == 0 || ret == -3) {
					if (ret == 0)
						setWorkState(myWorkCode);

					try {
						Thread.sleep(1000);
					} catch (Exception e) {
					}
				} else {
					return -28;
				}
			}
			waitForLock(engineWatcher);

            int updateResult = getLastUpdateResult();
            if(updateResult == 0 || updateResult == 2) {
                if(sdkEnv.getMaxSupportedAPILevel() < Build.VERSION.SDK_INT) {
                    return -28;
                } else {
                    return 0;
                }
            } else {
                if(myWorkCode == state) {
                    if(updateResult == -3017) {
                        return -3017;
                    }

                    return -28;
                }

                return -28;
            }

        } catch (Exception e) {
            return -28;
        } finally {
            if(myWorkCode == state) {
                state = -1;
            }
        }
	}

	/**
	 * Blocks until the runner's latch counts down to zero. A null runner, a null latch or one
	 * already at zero returns at once, and an interruption is printed and the method returns
	 * early.
	 */
	protected void waitForLock(LockSource runner) {
		if (runner == null)
			return;
		CountDownLatch lock = runner.getLock();

		if (lock != null && lock.getCount() != 0) {
			try {
				lock.await();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Only a status of 0 from queryStatus restores the config backup over the live SUarez files;
	 * the status is returned either way.
	 */
	public int cancelUpdate() throws IllegalStateException{
		int ret = engineWatcher.queryStatus();

		if (ret == 0) {
			SDKLogger.logDebug(TAG, "restore suarez conf");
			copySuarezConf(getSuarezBackupPath(), suarezDirPath);
		}

		SDKLogger.logDebug(TAG, "update cancel, ret : " + ret);
		return ret;
	}

	/**
	 * Passes the request code and the <sdk data dir>/alac path to applyOption and returns its
	 * code, with no workable check first.
	 */
	protected int getAlacInfoNative(Context context, int requestCode) {
		String alacPath = getSdkDataDir(context) + File.separator + "alac";
		int ret = engineManager.applyOption(requestCode, alacPath);
		return ret;
	}

	int cancelUpdateWith(boolean isForce) {
		int ret;

		workRunnable = isForce;

		ret = cancelUpdate();

		workRunnable = true;

		return ret;
	}

	@Override
	public Map<String, String> getVersionAll() throws IllegalStateException {

		// Returns the registry's version map for id 3 under guard code 5, after the same workable
		// check as the single-version getters.
		final ProcessGuard.GuardHandle handle = lockManager.begin(5);
		try {
			checkWorkable();

			Map<String, String> verMap = EngineRegistry.getEngineVersMap(3);
			return verMap;
		} catch (Throwable e) {
			SDKLogger.log(TAG, "getVersionAll error. " + e.toString());
			throw e;
		} finally {
			lockManager.end(handle);
		}
	}

	/**
	 * Values 1 to 5, the exact range isValidAuthServer accepts.
	 */
	public static class AuthServer {
		public static final int TYPE_1 = 1;
		public static final int TYPE_2 = 2;
		public static final int TYPE_3 = 3;
		public static final int TYPE_4 = 4;
		public static final int TYPE_5 = 5;
	}

	public static class ResultCode {
		public static final int ERROR = -1;
		public static final int NONE = 0;
		public static final int DONE = 1;
	}

	/**
	 * Public and non-final. authenticate compares getAuthCode results against OBTAIN and SET.
	 */
	public static class OperationFlag {
		public static int OBTAIN = 256;

		public static int SET = 257;

		public static int FIRST = 512;
	}

	public static class ReleaseFlag {
		/**
		 * Left at the int default of 0.
		 */
		public static int NONE;

		public static int FLAG_1 = 1;

		public static int FLAG_2 = 2;

		public static int FLAG_3 = 3;
	}

	public static class Mode {
		public static final int CURRENT = 0;

		public static final int ORIGINAL = 1;
	}

	public static class Option {
		public static final int OFF = 0;

		public static final int ON = 1;
	}

	public static class ErrorCode {
		public static final int INVALID_AUTH_SERVER = 2000;
		public static final int INVALID_LICENSE = 2001;
		public static final int SUCCESS_NO_PATCH = 2002;
		public static final int FAIL_UNKNOWN = 2003;
		public static final int SUCCESS_NEED_UPDATE = 2004;
		public static final int SUCCESS_ALREADY_EXIST = 2005;
		public static final int BAD_SUAREZ = 2006;
		public static final int EXCEPTION = 2007;
	}

	/**
	 * authenticateAddOns passes the literal 82, the same value as CODE_82.
	 */
	public static class CountryCode {
		public static final int NONE = -1;
		public static final int CODE_2 = 2;
		public static final int CODE_51 = 51;
		public static final int CODE_52 = 52;
		public static final int CODE_53 = 53;
		public static final int CODE_54 = 54;
		public static final int CODE_55 = 55;
		public static final int CODE_81 = 81;
		public static final int CODE_82 = 82;
	}

	public static class Level {
		public static final int SINGLE_THREAD = 1;

		public static final int DOUBLE_THREAD = 2;

		public static final int MULTI_THREAD = 3;
	}
}
