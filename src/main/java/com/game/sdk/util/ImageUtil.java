package com.game.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 头像加载与保存
 */
public class ImageUtil {

    public static ImageLoader getLoader(Context context) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        return loader;
    }

    public static DisplayImageOptions getDisplayOptions(Context context) {
        int avatar = ResourceUtil.getResourceId(context, "drawable", "yxf_touxiang_default");
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(avatar)
                .showImageForEmptyUri(avatar)
                .showImageOnFail(avatar)
                .cacheInMemory(true)
                .build();
    }

    public static byte[] toBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * 保存裁剪后的头像，返回上传用的文件
     */
    public static File saveBytesToFile(Context context, byte[] bytes) throws IOException {
        File file = new File(context.getCacheDir(), "yxf_portrait_crop.png");
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
        return file;
    }
}
