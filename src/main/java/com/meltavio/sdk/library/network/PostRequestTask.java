/*
 * Sends one form-encoded POST of a RequestParams2 body on the thread that runs it and reports the
 * outcome through the callback. run writes the body's string form, then on status 200 joins the
 * response lines and calls onSuccess; other statuses call onFailure with a new exception.
 * Exceptions from URL parsing, connecting, writing or reading call onFailure only when a callback
 * is set, and the connection is disconnected in every case.
 */
package com.meltavio.sdk.library.network;

import com.meltavio.sdk.library.request.RequestParams2;
import com.meltavio.sdk.library.utils.MessageUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

class PostRequestTask implements Runnable{
    final HttpManager owner;
	private final HttpCallback callback;//网络请求回调接口
    private final String url; // 请求路径
    private final RequestParams2 body; // 请求主体（多参数）

    PostRequestTask(HttpManager owner, String url, RequestParams2 body, HttpCallback callback) {
        super();
        this.owner = owner;
        this.url = url;
        this.body = body;
        this.callback = callback;
    }

    @Override
    public void run() {
        // 传递多个请求参数用 POST 请求，拼接好请求主体
        HttpURLConnection connection = null;
        try {
            StringBuilder sb = new StringBuilder();
            URL u = new URL(url);
            connection = (HttpURLConnection) u.openConnection();
            connection.setRequestMethod("POST"); // 请求方式
            // Connect and read each wait up to 10000 ms; a timeout throws and goes to the catch
            // branch.
            connection.setConnectTimeout(10000); // 连接超时
            connection.setReadTimeout(10000); // 响应超时
            connection.setDoOutput(true); // 输出连接
            connection.setDoInput(true); // 输入连接
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8"); // 请求头
            PrintWriter pw = new PrintWriter(connection.getOutputStream()); // PrintWriter 获取连接输出流，用于输出请求主体
            pw.print(body.toString()); // 将请求主体参数输出
            pw.flush(); // 刷新流，清除此流缓存
            // The body has to be fully written before getResponseCode, which waits for the
            // server's reply.
            pw.close();
            
            MessageUtils.log("httproot", body.toString());
            
            // 网络请求响应
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) { // 响应状态码为 200
                InputStream is = connection.getInputStream(); // 输入流，获取服务端返回来的字节流
                BufferedReader br = new BufferedReader(new InputStreamReader(is, "utf-8")); // BufferedReader 用于将 InputStream 转为内容
                String temp = null;
                // Lines are appended without separators, so a reply of "a\nb" reaches onSuccess as
                // "ab".
                while ((temp = br.readLine()) != null) {
                    sb.append(temp);
                }
                br.close();
                
                MessageUtils.log("httproot", connection.getResponseCode() + "：" + sb.toString());
                
                // 请求成功回调方法
                callback.onSuccess(sb.toString());
            } else {
            	MessageUtils.log("httproot", "网络不佳，请稍后再试");
            	// For a 500 reply, for example, the callback gets a causeless exception, and the
            	// status code appears only in the log.
            	callback.onFailure(new Exception(), "请求连接失败");
            	
            	MessageUtils.log("httproot", Integer.toString(connection.getResponseCode()));
            }
        } catch (Exception e) {
        	// 请求失败回调方法
            if(callback != null) {
            	callback.onFailure(e, "请求连接异常");
            }
        } finally {
            if (connection != null) {
                connection.disconnect(); // 断开连接
            }
        }
    }
}
