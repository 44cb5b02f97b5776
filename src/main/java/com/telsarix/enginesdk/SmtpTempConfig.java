/*
 * Holds SMTP settings, a temp folder, and mail headers in final fields, so an instance cannot
 * change after construction. The Builder collects values, checks that the required ones are
 * present, and then calls the private constructor. That constructor reads the app label from the
 * Context, appends "smtp_temp" to the given folder, and creates the folder on disk. The package
 * constructor instead copies every value exactly as given and touches no files.
 */
package com.telsarix.enginesdk;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

public class SmtpTempConfig {
    final String TEMP_DIR_NAME = "smtp_temp";
    final String appLabel;      //do not modify ! it was initialized by Context
    final String serverAddress;		//SMTP 서버 주소
    final String tempDirectory;		//임시 디렉토리
    final String username;
    final String password;
    final String fromAddress;
    final String toAddress;
    final String subject;

    private SmtpTempConfig(@NonNull Context context, @NonNull String smtpServer, @NonNull String tempDir,
                           @NonNull String user, @NonNull String pass,
                           @Nullable String from, @Nullable String to, @Nullable String subject_)
    {
        // The label is looked up through the package manager once, at construction, and is fixed
        // after that.
        appLabel = (String)context.getApplicationInfo().loadLabel(context.getPackageManager());

        serverAddress = smtpServer;
        // For example, "/data/cache" becomes "/data/cache/smtp_temp".
        tempDirectory = tempDir + File.separator + TEMP_DIR_NAME;

        File folderForTest = new File(tempDirectory);
        // Creates any missing parent folders. The boolean result is not checked, so construction
        // continues whether or not the folder exists afterwards.
        folderForTest.mkdirs();
        username = user;
        password = pass;

        fromAddress = from;
        toAddress = to;
        subject = subject_;
    }

    /**
     * The caller must pass the final temp path: no "smtp_temp" suffix is added and no folder is
     * created.
     */
    SmtpTempConfig(@NonNull String appLabel, @NonNull String serverAddress, @NonNull String tempDirectory,
                   @NonNull String username, @NonNull String password,
                   @NonNull String fromAddress, @NonNull String toAddress, @NonNull String subject)
    {
        this.appLabel = appLabel;
        this.serverAddress = serverAddress;
        this.tempDirectory = tempDirectory;
        this.username = username;
        this.password = password;
        this.fromAddress = fromAddress;
        this.toAddress = toAddress;
        this.subject = subject;
    }

    protected static class Builder {

        String serverAddress;
        String tempDirectory;
        String username;
        String password;
        String subject;
        /**
         * The sender, recipient, and subject stay null unless their setters are called.
         */
        String fromAddress = null;
        String toAddress = null;

        Context context;
        Builder(@NonNull Context context) {
            this.context = context;
        }

        /**
         * A null Context passes the Builder constructor but fails here. A required field set back
         * to null through its setter also fails here.
         */
        SmtpTempConfig build() {
            //only "from", "to", "subject" are optional
            if(context == null || this.serverAddress == null
                    || this.tempDirectory == null || this.username == null || this.password == null)
                throw new IllegalStateException("Insufficient Properties.");

            // Each call creates the folder again and returns a new instance, so one Builder can
            // produce several configs.
            return new SmtpTempConfig(this.context, this.serverAddress, this.tempDirectory, this.username,
                    this.password, this.fromAddress, this.toAddress, this.subject);
        }

        /**
         * Every setter returns the same Builder so calls can be chained.
         */
        public Builder setPassword(String password) {
            this.password = password;
            return this;
        }

        Builder setSubject(String subject) {
            this.subject = subject;
            return this;
        }

        Builder setFromAddress(String mFrom) {
            this.fromAddress = mFrom;
            return this;
        }

        Builder setToAddress(String mTo) {
            this.toAddress = mTo;
            return this;
        }

        public Builder setServerAddress(String tempSMTPServer) {
            this.serverAddress = tempSMTPServer;
            return this;
        }

        public Builder setUsername(String username) {
            this.username = username;
            return this;
        }

        public Builder setTempDirectory(String tempTestFolder) {
            this.tempDirectory = tempTestFolder;
            return this;
        }
    }
}
