/*
 * Performs one multipart POST on the calling thread, with 8 second connect and read timeouts. It
 * writes the text parts, each file as a part named log, and the closing delimiter, then logs the
 * response code and, on HTTP 200, the body. Every exception is printed and swallowed, and the
 * connection is disconnected in finally.
 */
package com.meltavio.sdk.library.upload;

import com.meltavio.sdk.library.utils.MessageUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

class UploadTask implements Runnable {

    private final String url;
    private final Map<String, String> params;
    private final Map<String, File> files;

    UploadTask(String url, Map<String, String> params, Map<String, File> files) {
        this.url = url;
        this.params = params;
        this.files = files;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;

        try {
            URL url = new URL(this.url);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setReadTimeout(8000);
            connection.setConnectTimeout(8000);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Charset", "UTF-8");
            // The boundary here must match the delimiters written below, so both come from
            // LogUploader.BOUNDARY.
            connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + LogUploader.BOUNDARY);
            DataOutputStream output = new DataOutputStream(connection.getOutputStream());
            // 添加表单文本内容
            output.write(LogUploader.buildFormText(this.params).toString().getBytes("UTF-8"));
            output.flush();
            // 添加错误日志文件
            StringBuilder split = new StringBuilder();
            for (Iterator<Map.Entry<String, File>> iter = files.entrySet().iterator(); iter.hasNext();) {
                Map.Entry<String, File> entry = iter.next();
                // The builder is reused, so it is cleared for each file to keep earlier headers
                // from being sent again.
                split.setLength(0);
                split.append("--").append(LogUploader.BOUNDARY).append("\r\n")
                        .append("Content-Disposition: form-data; name=\"log\"; filename=\"" + entry.getKey() + "\"\r\n")
                        .append("Content-Type: text/plain\r\n")
                        .append("Content-Transfer-Encoding: 8bit\r\n")
                        .append("\r\n");
                // writeBytes keeps only the low byte of each char, so the filename header is sent
                // as written only for ASCII keys.
                output.writeBytes(split.toString());
                output.flush();
                // 读取文件数据，读到数据末尾，则结束本次读取
                try (InputStream is = new FileInputStream(entry.getValue())) {
                    // Copies in 1 KB chunks; try-with-resources closes the file even when a read
                    // or write throws. A file that cannot be opened throws here and ends the whole
                    // upload.
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    while ((len = is.read(buffer)) != -1) {
                        output.write(buffer, 0, len);
                    }
                }
                // A CRLF after the file bytes ends the part before the next delimiter.
                output.writeBytes("\r\n");
            }

            // The closing delimiter ends in two extra dashes; with no files it follows the text
            // parts directly.
            output.writeBytes("--" + LogUploader.BOUNDARY + "--\r\n");
            output.flush();
            output.close();

            MessageUtils.log(LogUploader.TAG, "postResponseCode() = " + connection.getResponseCode());

            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream in = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                // Lines are joined without separators, so the logged body loses its line breaks.
                StringBuilder builder = new StringBuilder();
                String tempLine = null;
                while ((tempLine = reader.readLine()) != null) builder.append(tempLine);
                MessageUtils.log(LogUploader.TAG, "run: " + builder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
