/*
 * Sends one local file and optional text fields to a URL as a multipart/form-data POST on a new
 * thread. A shared singleton holds the listener, and uploadFile captures it at call time and hands
 * it to upload. upload builds the head (the text parts, then the file part's headers) and the
 * closing boundary in memory, and fixes the request length from them plus the file size. It then
 * streams the file in 8 KB blocks while reporting progress, and reads the reply. Every outcome
 * that is not an exception in a listener ends in done, which passes the status and reply text, or
 * -1 and an error message, to the listener.
 */
package com.it.hnc.cloud.utils.uploadFile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * Uploads one file as multipart/form-data, with text fields beside it, on a worker thread.
 * The listener hears the file size, the bytes sent so far, and at the end the HTTP status with
 * the reply body (or -1 with the error when nothing came back).
 */
public class UploadUtil {
    /**
     * Multipart bodies separate headers and parts with CRLF, not a bare newline.
     */
    private static final String LINE_END = "\r\n";
    private static final String PREFIX = "--";
    /**
     * One instance serves the whole process, so every caller shares the listener set through
     * setOnUploadProcessListener.
     */
    private static UploadUtil uploadUtil;
    private OnUploadProcessListener onUploadProcessListener;

    private UploadUtil() {
    }

    public static synchronized UploadUtil getInstance() {
        if (uploadUtil == null) {
            uploadUtil = new UploadUtil();
        }
        return uploadUtil;
    }

    public void setOnUploadProcessListener(OnUploadProcessListener onUploadProcessListener) {
        this.onUploadProcessListener = onUploadProcessListener;
    }

    /**
     * 在新线程中上传文件：fileKey 为文件字段名，params 为同时提交的文本字段
     */
    public void uploadFile(final String filePath, final String fileKey, final String requestURL,
                           final Map<String, String> params) {
        // The listener is read once here, so a listener set after this call affects only later
        // uploads, not the one started now.
        final OnUploadProcessListener listener = onUploadProcessListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                upload(new File(filePath), fileKey, requestURL, params, listener);
            }
        }).start();
    }

    private void upload(File file, String fileKey, String requestURL, Map<String, String> params,
                        OnUploadProcessListener listener) {
        // A missing path or a directory ends the upload with -1 before any connection opens.
        if (!file.isFile()) {
            done(listener, -1, "文件不存在: " + file.getPath());
            return;
        }
        // A random UUID string is 36 characters long, so the closing tail is always 2+2+36+2+2 =
        // 44 bytes.
        String boundary = UUID.randomUUID().toString();
        HttpURLConnection conn = null;
        try {
            StringBuilder head = new StringBuilder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    head.append(PREFIX).append(boundary).append(LINE_END)
                            .append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"").append(LINE_END)
                            .append("Content-Type: text/plain; charset=UTF-8").append(LINE_END).append(LINE_END)
                            .append(entry.getValue() == null ? "" : entry.getValue()).append(LINE_END);
                }
            }
            head.append(PREFIX).append(boundary).append(LINE_END)
                    .append("Content-Disposition: form-data; name=\"").append(fileKey)
                    .append("\"; filename=\"").append(file.getName()).append("\"").append(LINE_END)
                    .append("Content-Type: application/octet-stream").append(LINE_END).append(LINE_END);
            byte[] headBytes = head.toString().getBytes("UTF-8");
            byte[] tailBytes = (LINE_END + PREFIX + boundary + PREFIX + LINE_END).getBytes("UTF-8");

            conn = (HttpURLConnection) new URL(requestURL).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            // The body is streamed without buffering, so the bytes written must add up to exactly
            // this sum. For example, a 300-byte head, a 1000-byte file and the 44-byte tail give
            // 1344. A file that changes size while it is being sent makes the connection throw.
            conn.setFixedLengthStreamingMode(headBytes.length + file.length() + tailBytes.length);

            OutputStream out = conn.getOutputStream();
            out.write(headBytes);
            if (listener != null) {
                // This is called once the head is written, before the first file byte.
                // onUploadProcess then gets running totals, e.g. 8192, 16384, 20000 for a
                // 20000-byte file read in full blocks.
                listener.initUpload((int) file.length());
            }
            try (InputStream in = new FileInputStream(file)) {
                byte[] buffer = new byte[8192];
                int sent = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    sent += n;
                    if (listener != null) {
                        listener.onUploadProcess(sent);
                    }
                }
            }
            out.write(tailBytes);
            out.close();

            // Reading the status completes the request; only after this is a reply stream
            // available.
            int code = conn.getResponseCode();
            // Statuses from 400 up arrive on the error stream, which may be null; in that case the
            // message is empty.
            InputStream body = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            if (body != null) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = body.read(buffer)) != -1) {
                    reply.write(buffer, 0, n);
                }
                body.close();
            }
            done(listener, code, reply.toString("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, such as a malformed URL, a refused connection or a timeout, is
            // reported as -1 with its text.
            done(listener, -1, "上传失败: " + e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void done(OnUploadProcessListener listener, int responseCode, String message) {
        if (listener != null) {
            listener.onUploadDone(responseCode, message);
        }
    }

    /**
     * 上传进度的回调，在上传线程中调用
     */
    public interface OnUploadProcessListener {
        /**
         * responseCode is the HTTP status, or -1 when the file was missing or the request failed.
         */
        void onUploadDone(int responseCode, String message);

        void onUploadProcess(int uploadSize);

        void initUpload(int fileSize);
    }
}
