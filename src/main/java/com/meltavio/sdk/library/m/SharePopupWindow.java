/*
 * Starts an Android share chooser for plain text, a single image or a link, chosen by the type
 * passed to the constructor. The constructor only stores its arguments and, when flag is 0 or 1,
 * calls share at once; any other flag leaves the object inert. For images, share decodes a file
 * path or a mipmap resource, first for its bounds and then fully. It draws the result onto a white
 * bitmap of those bounds, writes it as PNG through saveBitmapToFile and shares the file URI.
 * Although the class extends PopupWindow, nothing in it sets a content view or shows the window.
 */
package com.meltavio.sdk.library.m;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.meltavio.sdk.library.app.SdkResultCallBack;
import com.meltavio.sdk.library.utils.AppUtil_OuterAccess;
import com.meltavio.sdk.library.utils.MessageUtils;
import com.meltavio.sdk.library.utils.ResourceUtil;
import com.meltavio.sdk.library.utils.SdCardUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SharePopupWindow extends PopupWindow {
    /**
     * Selects the branch in share; values other than 0, 1 and 2 make share do nothing.
     */
    private int shareType = 0;// 分享类型，0 文字, 1 图片, 2 链接

    Activity activity = null;

    private String title;
    private String content;
    private String url;
    private String imagePath;
    private String imageResName;
    private SdkResultCallBack callback;

    private String logTag = SharePopupWindow.class.getSimpleName();

    /**
     * 根据传入的分享类型进行分享，flag 为 0 或 1 时立即分享
     *
     * @param flag
     *            分享的形式
     * @param type
     *            分享的类型，0 文字, 1 图片, 2 链接
     * @param activity
     *            发起分享的页面
     * @param title
     *            分享的标题
     * @param content
     *            分享的内容描述
     * @param url
     *            分享的链接
     * @param imageName
     *            图片资源的名字
     * @param imagePath
     *            图片绝对路径
     */
    public SharePopupWindow(int flag, int type, Activity activity, String title, String content, String url,
            String imageName, String imagePath, SdkResultCallBack cbShare) {
        this.activity = activity;
        this.shareType = type;
        this.title = title;
        this.content = content;
        this.url = url;
        this.imageResName = imageName;
        this.imagePath = imagePath;
        this.callback = cbShare;

        // Both branches do the same thing; any other flag skips sharing entirely.
        if (flag == 0) {
            share(flag);
        } else if (flag == 1) {
            share(flag);
        }
    }

    /**
     * 在白色背景上绘制图片，返回新的图片
     */
    public static Bitmap drawOnWhiteBackground(Context context, Bitmap src, BitmapFactory.Options options) {
        Bitmap dest;
        // options carries the size filled in by a bounds-only decode, so a 120x80 source yields a
        // 120x80 white canvas; without options the canvas is fixed at 200x200 and a larger source
        // is clipped at its right and bottom edges.
        if (options != null)
            dest = Bitmap.createBitmap(options.outWidth, options.outHeight, Bitmap.Config.ARGB_8888);
        else
            dest = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dest);
        // Filling with white first gives transparent pixels of the source a white backdrop in the
        // shared PNG.
        canvas.drawColor(context.getResources().getColor(android.R.color.white));
        canvas.drawBitmap(src, 0, 0, new Paint());
        return dest;
    }

    private void share(int flag) {
        if (shareType == 0) {
            if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
                Toast.makeText(activity, "分享的标题或描述不能为空", Toast.LENGTH_LONG).show();
                return;
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain"); // 分享文字的类型
            intent.putExtra(Intent.EXTRA_SUBJECT, "SUBJECT");
            intent.putExtra(Intent.EXTRA_TITLE, "TITLE");
            intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + content);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(Intent.createChooser(intent, "分享到"));
        } else if (shareType == 1) {
            Bitmap sharedBitmap = null;
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // With inJustDecodeBounds set, the decode calls given opts return no bitmap and only
            // fill outWidth and outHeight; the second call in each branch decodes the pixels.
            opts.inJustDecodeBounds = true;
            if (!TextUtils.isEmpty(imagePath)) {
                File file = new File(imagePath);
                if (!file.exists()) {
                    MessageUtils.log(logTag, "file:" + imagePath + "   not exists");
                    Toast.makeText(activity, "获取不到分享指定路径下的图片", Toast.LENGTH_LONG).show();
                    // A missing file stops here after a toast, before any decoding.
                    return;
                }
                BitmapFactory.decodeFile(imagePath, opts);
                sharedBitmap = BitmapFactory.decodeFile(imagePath);
            } else {
                // 未指定图片时使用默认图标
                if (TextUtils.isEmpty(imageResName)) {
                    // With neither a path nor a resource name, the resource hand_icon_move from
                    // the mipmap folder of the host package is used.
                    imageResName = "hand_icon_move";
                }
                BitmapFactory.decodeResource(activity.getResources(),
                        ResourceUtil.getResourceId(imageResName, "mipmap", activity.getPackageName(), activity), opts);
                sharedBitmap = BitmapFactory.decodeResource(activity.getResources(),
                        ResourceUtil.getResourceId(imageResName, "mipmap", activity.getPackageName(), activity));
            }
            // Decoding returns null when the file or resource cannot be read as an image.
            if (sharedBitmap == null) {
                MessageUtils.log(logTag, "获取分享的图片有误，bitmap为null");
                Toast.makeText(activity, "获取分享图片的bitmap为空", Toast.LENGTH_LONG).show();
                return;
            }
            try {
                File file = saveBitmapToFile(drawOnWhiteBackground(activity, sharedBitmap, opts));
                Uri imageUri = Uri.fromFile(file);
                Intent imageShareIntent = new Intent();
                imageShareIntent.setAction(Intent.ACTION_SEND);
                imageShareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                imageShareIntent.setType("image/*");
                activity.startActivity(Intent.createChooser(imageShareIntent, "分享到"));
            } catch (Exception e) {
                // A failure while building or sending the intent posts ShareFailureRunnable to the
                // UI thread and logs the message to file.
                activity.runOnUiThread(new ShareFailureRunnable(this));
                AppUtil_OuterAccess.writeLog2File("获取分享图片文件的时候:" + e.getMessage(), 0);
                e.printStackTrace();
            }
        } else if (shareType == 2) {
            // Link sharing sends only the url as text; title and content are not included.
            if (TextUtils.isEmpty(this.url)) {
                Toast.makeText(activity, "分享的链接为空", Toast.LENGTH_LONG).show();
            } else {
                Intent share_intent = new Intent();
                share_intent.setAction(Intent.ACTION_SEND);// 设置分享行为
                share_intent.setType("text/plain");// 设置分享内容的类型
                share_intent.putExtra(Intent.EXTRA_SUBJECT, "SUBJECT");
                share_intent.putExtra(Intent.EXTRA_TITLE, "TITLE");
                share_intent.putExtra(Intent.EXTRA_TEXT, this.url);
                share_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(Intent.createChooser(share_intent, "分享到"));
            }
        }
    }

    /**
     * 保存bitmap到file
     */
    public File saveBitmapToFile(Bitmap bitmap) {
        File file = null;
        FileOutputStream fos = null;
        try {
            // With external storage available, the file goes in the app-specific external files
            // directory; otherwise path is an empty string and the File is built from that empty
            // parent.
            String path = SdCardUtil.isSdCardAvailable()
                    ? activity.getExternalFilesDir("").getAbsolutePath() + File.separator : "";
            file = new File(path, "share.png");
            if (!file.getParentFile().exists())
                file.mkdirs();
            // An existing file is deleted and a missing one is created; either way, the
            // FileOutputStream below opens the file for writing from empty.
            if (file.exists())
                file.delete();
            else
                file.createNewFile();
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            // The bitmap is recycled after compressing, so the caller must not draw or reuse it
            // afterwards.
            bitmap.recycle();
        } catch (Exception e) {
            AppUtil_OuterAccess.writeLog2File("保存分享的图片:" + e.getMessage(), 0);
            e.printStackTrace();
            file = null;
        } finally {
            if (fos != null)
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        // The file is null when writing failed, so the caller's share ends in its failure branch.
        return file;
    }

}
