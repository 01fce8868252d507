/*
 * Runs as a WorkManager job that downloads a list of files, copies them into the app's files
 * directory and reports the outcome. doWork reads a base URL and a JSON array of file URLs from
 * its input data. It fetches each file through DownloadClient into a map from URL to local path
 * and stops at the first failure. If every download worked, each file is copied to a path that
 * mirrors its URL below getFilesDir(), and a timestamp, a status flag and the banner flag are
 * saved in the internal preference file. In every case, notifyDownloadStatus records the result in
 * StatusStore and passes the message to the listener setter's callback.
 */
package com.lansano.otpublisherssdk.Connection;

import sdk.internal.core.network.DownloadClient;
import sdk.internal.core.network.ApiService;
import sdk.internal.core.util.UrlUtils;
import sdk.internal.core.StatusStore;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.lansano.otpublisherssdk.DownloadCompleteStatus;
import com.lansano.otpublisherssdk.DownloadStatus;
import com.lansano.otpublisherssdk.Logger.OTLogger;
import com.lansano.otpublisherssdk.OneTrustDataDownloadListenerSetter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;

public class FileDownloadWorker extends Worker {
    /**
     * Set in the constructor and used for the download client and for all preference and
     * files-directory access in doWork.
     */
    public Context appContext;


    public FileDownloadWorker(Context appContext, WorkerParameters workerParams) {
        super(appContext, workerParams);
        this.appContext = appContext;
    }

    @Override
    public Result doWork() {

        OTLogger.e("FDWorker", "do file download work");

        String baseUrl = getInputData().getString("ot_work_manager_base_url");
        String urlArray = getInputData().getString("ot_work_manager_file_end_point");


        // Download files and get file handle
        DownloadClient downloadClient = new DownloadClient(this.appContext);
        // The download calls fill this map with the source URL as key and the local path of the
        // fetched file as value, which is how the copy loop below reads it.
        Map<String, String> destFilePath = new HashMap<>();
        boolean downloadFailed = false;
        // This is built outside the try, so an exception from buildClient or create leaves doWork
        // instead of marking the batch as failed.
        ApiService apiService = downloadClient.buildClient(baseUrl).create(ApiService.class);

        try {
            // Text that is not a JSON array throws here and is caught below, which fails the batch
            // before any download starts.
            JSONArray sourceUrlSet = new JSONArray(urlArray);
            boolean isImage = false;

            for (int i = 0; i < sourceUrlSet.length(); ++i) {
                String fileMainUrl = sourceUrlSet.get(i).toString();

                OTLogger.a("NetworkCall", "DownloadURl = " + fileMainUrl);

                isImage = false;
                if (!UrlUtils.isNullOrEmpty(fileMainUrl)) {
                    // Lower-casing lets "A.PNG" match. Only the suffix decides between
                    // downloadImage and downloadFile, so "a.png?v" does not end in .png and takes
                    // the file path.
                    String url = fileMainUrl.toLowerCase();
                    if (url.endsWith(".png") || url.endsWith(".jpeg") ||
                            url.endsWith(".jpg") || url.endsWith(".gif")) {
                        isImage = true;
                    }
                }

                // A true result stops the remaining downloads and fails the whole batch
                if (isImage) {
                    OTLogger.a("NetworkCall", "Download image, Url = " + fileMainUrl);
                    if (downloadClient.downloadImage(destFilePath, apiService, fileMainUrl)) {
                        downloadFailed = true;
                        break;
                    }
                } else {
                    OTLogger.a("NetworkCall", "Download non image file, Url = " + fileMainUrl);

                    if (downloadClient.downloadFile(destFilePath, apiService, fileMainUrl)) {
                        downloadFailed = true;
                        break;
                    }
                }
            }
        } catch (Exception ex) {
            OTLogger.c("NetworkCall", "error while evaluating URLArray" + ex.getMessage());
            downloadFailed = true;
        }

        // downloads failed
        if (downloadFailed)
            destFilePath = null;

        boolean downloadSuccess = false;
        if (destFilePath != null) {
            // Download Success, copy files
            OTLogger.e("FDWorker", "Download fiels success, file copies started.");
            downloadSuccess = true;
            // HashMap order is unspecified, so files are copied in no set order, and a failure can
            // stop the loop before files that were downloaded earlier.
            Iterator<Map.Entry<String, String>> iterator = destFilePath.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                OTLogger.a("FDWorker", "Copy file - " + entry.getKey());
                Context context = this.appContext;
                context.getSharedPreferences("com.lansano.otpublisherssdk.Internal.preference", Context.MODE_PRIVATE);
                String fileUrl = entry.getKey();
                File destFile;
                try {
                    // Mirror the URL path below the app's files directory
                    String path = new URI(fileUrl).getPath();
                    String name = new File(path).getName();
                    int nameIndex = path.lastIndexOf("/" + name);
                    String dirPath = (nameIndex >= 0 ? path.substring(0, nameIndex) : path).replace("/", "//");
                    File destDir = new File(context.getFilesDir() + dirPath);
                    if (name.endsWith(".json")) {
                        // replace swaps every ".json" in the name, not only the suffix, so
                        // "x.json.json" becomes "x.js.js".
                        name = name.replace(".json", ".js");
                    }
                    // Names ending in location, such as "geolocation", get a .js suffix added. A
                    // name already renamed above ends in .js and is unaffected.
                    if (name.endsWith("location")) {
                        name = name + ".js";
                        OTLogger.a("offlineDPath", "location url: " + fileUrl);
                    }
                    File candidate = new File(destDir + "//" + name);
                    // Both the directory and the file are compared after canonicalizing. A URL
                    // path with .. segments that climbs out of getFilesDir() is rejected and
                    // counts as a failed copy.
                    if (isInsideDirectory(context.getFilesDir(), destDir)
                            && isInsideDirectory(context.getFilesDir(), candidate)) {
                        // The mkdirs result is not checked. If the directory is still missing,
                        // opening the output stream throws, and the IOException catch below ends
                        // the loop.
                        destDir.mkdirs();
                        destFile = candidate;
                    } else {
                        OTLogger.c("offlineDPath", "Dest file path outside files directory, url - " + fileUrl);
                        destFile = null;
                    }
                } catch (URISyntaxException ex) {
                    OTLogger.c("offlineDPath", "Getting dest file pathe failed = " + ex.getMessage());
                    destFile = null;
                }
                File sourceFile = new File(entry.getValue());
                boolean copied;
                if (destFile != null) {
                    try {
                        if (sourceFile.exists()) {
                            OTLogger.a("offlineDPath", "Copy file to- " + destFile);
                            // FileOutputStream truncates an existing destination file, so an older
                            // copy is replaced, not appended to.
                            try (FileChannel sourceChannel = new FileInputStream(sourceFile).getChannel();
                                 FileChannel destChannel = new FileOutputStream(destFile).getChannel()) {
                                if (destChannel != null && sourceChannel != null) {
                                    destChannel.transferFrom(sourceChannel, 0L, sourceChannel.size());
                                }
                                if (sourceChannel != null) {
                                    sourceChannel.close();
                                }
                                if (destChannel != null) {
                                    destChannel.close();
                                }
                            }
                            copied = true;
                        } else {
                            copied = false;
                        }
                    } catch (IOException ex) {
                        OTLogger.c("FDWorker", "Error on copy files. url - " + entry.getKey());
                        // An I/O error stops the loop, like a missing source file or rejected path.
                        copied = false;
                    }
                } else {
                    copied = false;
                }
                // The first failed copy ends the loop with downloadSuccess false. Files copied
                // before it stay on disk, but no timestamp or status is written.
                if (!copied) {
                    downloadSuccess = false;
                    break;
                }
            }

            String timestampKey = "LAST_DOWNLOADED_TIMESTAMP";
            SharedPreferences.Editor editor = appContext.getSharedPreferences("com.lansano.otpublisherssdk.Internal.preference", Context.MODE_PRIVATE).edit();
            if (downloadSuccess) {
                long saveTimestamp = System.currentTimeMillis();

                OTLogger.e("FDWorker", "Resetting last downloaded timestamp. timestamp = " + saveTimestamp);
                editor.putLong(timestampKey, saveTimestamp).apply();
                // This stored 1 is what the failure branch below reads as an existing cache.
                editor.putLong("OT_FILE_DOWNLOADED_STATUS", 1L).apply();
            }
        }

        SharedPreferences prefs = appContext.getSharedPreferences("com.lansano.otpublisherssdk.Internal.preference", Context.MODE_PRIVATE);
        if (downloadSuccess) {

            // The stored banner flag is copied into APP_SHOULD_SHOW_BANNER as 1 or 0, and only
            // after a successful download. A missing flag counts as false.
            boolean shouldShowBanner = prefs.getBoolean("SHOULD_SHOW_BANNER", false);
            OTLogger.e("FDWorker", "Evaluated show banner value - " + shouldShowBanner);
            if (shouldShowBanner) {
                // set banner to show
                OTLogger.e("FDWorker", "Set App should show banner true.");
                prefs.edit().putInt("APP_SHOULD_SHOW_BANNER", 1).apply();
            } else {
                // set banner to hide
                OTLogger.e("FDWorker", "Set App should show banner false.");
                prefs.edit().putInt("APP_SHOULD_SHOW_BANNER", 0).apply();
            }

            OTLogger.e("FDWorker", "Download Status: Download Successful.");
            // Status 4 marks a successful run. Both failure messages below use status 3 and differ
            // only in the code: 1 when a cache exists and -1 when none does.
            notifyDownloadStatus(new DownloadCompleteStatus(1,"Download Status: Download Successful."), 4);

        } else {
            // The default is -1 when the key was never written. A positive value, which this
            // worker writes as 1, means an earlier run copied every file.
            long cachedDownloadStatus = prefs.getLong("OT_FILE_DOWNLOADED_STATUS", -1);
            OTLogger.a("FDWorker", "File download status = " + cachedDownloadStatus);

            if (cachedDownloadStatus > 0) {
                OTLogger.e("FDWorker", "Download Status: Download Interrupted. Cache Exists.");
                notifyDownloadStatus(new DownloadCompleteStatus(1, "Download Status: Download Interrupted. Cache Exists."), 3);
            }
            else {
                OTLogger.e("FDWorker", "Download Status: Download Interrupted. Cache doesn't Exist");
                notifyDownloadStatus(new DownloadCompleteStatus(-1, "Download Status: Download Interrupted. Cache doesn't Exist"), 3);
            }
        }
        // Success is returned on every path, so WorkManager does not retry a failed batch. The
        // outcome is reported only through notifyDownloadStatus.
        return Result.success();
    }

    /**
     * Canonical paths resolve .. and symbolic links before the comparison. The separator check
     * keeps a sibling such as files2 from passing as inside files, and an IOException while
     * resolving counts as outside.
     */
    private static boolean isInsideDirectory(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.equals(basePath) || filePath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Wraps the message and status code in a DownloadStatus, logs it and stores it in the
     * StatusStore singleton's downloadStatus field. The original message is then passed to the
     * listener setter's sendCallback.
     */
    public final void notifyDownloadStatus(DownloadCompleteStatus msg, int status) {
        StatusStore statusStore = StatusStore.getInstance();
        DownloadStatus downloadStatusMessage = new DownloadStatus(msg, status);
        statusStore.logStatus("setDownloadStatus :  ", downloadStatusMessage);
        statusStore.downloadStatus = downloadStatusMessage;
        OneTrustDataDownloadListenerSetter.getInstance().sendCallback(msg);
    }
}
