package session;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.detect.LogCategory;
import app.detect.VerifiedUrlData;
import com.telsarix.mobileurldetection.vpn.detector.VpnSettings;
import packet.Endpoint;
import packet.Protocol;

/**
 * One connection seen by the local VPN: its protocol and endpoints, the app (uid, package) it
 * belongs to, the host read from its first packet, and the verdict on whether its traffic goes
 * through the interceptor chain.
 */
public final class Session {
    @NonNull private final Protocol protocol;
    @NonNull private final Endpoint local;
    @NonNull private final Endpoint remote;
    private final int uid;
    @NonNull private final String packageName;
    @NonNull private final VpnSettings config;
    @NonNull private final LogCategory type;
    @Nullable private String host;
    @NonNull private Verdict verdict = Verdict.INDETERMINATE;
    private boolean closed;

    public Session(@NonNull Protocol protocol, @NonNull Endpoint local, @NonNull Endpoint remote, int uid,
                   @NonNull String packageName, @NonNull VpnSettings config, @NonNull LogCategory type) {
        this.protocol = protocol;
        this.local = local;
        this.remote = remote;
        this.uid = uid;
        this.packageName = packageName;
        this.config = config;
        this.type = type;
    }

    @NonNull public Protocol getProtocol() { return protocol; }
    @NonNull public Endpoint getLocal() { return local; }
    @NonNull public Endpoint getRemote() { return remote; }
    public int getUid() { return uid; }
    @NonNull public String getPackageName() { return packageName; }
    @NonNull public VpnSettings getConfig() { return config; }
    @NonNull public LogCategory getType() { return type; }

    @Nullable public String getHost() { return host; }
    public void setHost(@Nullable String host) { this.host = host; }

    @NonNull public synchronized Verdict getVerdict() { return verdict; }
    public synchronized void setVerdict(@NonNull Verdict verdict) { this.verdict = verdict; }

    public synchronized boolean isClosed() { return closed; }
    public synchronized void close() { closed = true; }

    /** The known verdict of a URL of this session (see SessionManager). */
    @NonNull
    public Logger loggerFor(@NonNull String url) {
        VerifiedUrlData data = SessionManager.INSTANCE.find(type, url);
        return data == null ? new Logger(null, null) : new Logger(data.isSafe(), data.getVerifiedObject());
    }

    /** The known verdict of this session's host, for the detectors that report hosts only. */
    @NonNull
    public Logger fallbackLogger() {
        return loggerFor(host == null ? remote.getAddress() : host);
    }
}
