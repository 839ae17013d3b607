// Stand-in for xUtils 2's BitmapUtils (not served by any registry): written from this project's callers.
// display(ImageView, uri) shows an image from an http(s) url or a local file path. The image is loaded on a
// background thread, decoded with BitmapFactory (sampled down to about the view's size) and set on the main
// thread. Decoded bitmaps are kept in a memory cache shared by all BitmapUtils with the same disk cache
// directory; downloaded bytes are also kept as files in that directory.
package com.lidroid.xutils;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lidroid.xutils.http.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    private static final int DEFAULT_MEM_CACHE_SIZE = 1024 * 1024 * 4; // 4MB
    private static final int TIMEOUT = 1000 * 15;
    /** 每个磁盘缓存目录一个内存缓存 */
    private static final Map<String, LruCache<String, Bitmap>> sMemoryCaches = new HashMap<String, LruCache<String, Bitmap>>();
    /** 每个ImageView当前要显示的uri（列表项复用时旧的加载结果不再设置） */
    private static final WeakHashMap<ImageView, String> sViewUris = new WeakHashMap<ImageView, String>();

    private final Context context;
    private final File diskCacheDir;
    private final LruCache<String, Bitmap> memoryCache;

    public BitmapUtils(Context context) {
        this(context, new File(context.getCacheDir(), "xBitmapCache").getPath(), DEFAULT_MEM_CACHE_SIZE);
    }

    /**
     * @param diskCachePath       下载图片的缓存目录
     * @param memoryCachePercent  内存缓存占应用可用内存的比例
     */
    public BitmapUtils(Context context, String diskCachePath, float memoryCachePercent) {
        // The percent is used as given, with no range check; xUtils's BitmapUtils rejects a
        // percent outside 0.05 to 0.8 with an IllegalArgumentException.
        this(context, diskCachePath, Math.round(memoryCachePercent
                * ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() * 1024 * 1024));
    }

    private BitmapUtils(Context context, String diskCachePath, int memoryCacheSize) {
        this.context = context;
        this.diskCacheDir = new File(diskCachePath);
        synchronized (sMemoryCaches) {
            LruCache<String, Bitmap> cache = sMemoryCaches.get(diskCachePath);
            if (cache == null) {
                cache = new LruCache<String, Bitmap>(memoryCacheSize) {
                    @Override
                    protected int sizeOf(String key, Bitmap value) {
                        return value.getByteCount();
                    }
                };
                sMemoryCaches.put(diskCachePath, cache);
            }
            this.memoryCache = cache;
        }
    }

    public void display(final ImageView imageView, final String uri) {
        // An earlier load still pending for this view is not cancelled here; it runs to the end
        // and only its result is dropped by the uri check before setImageBitmap. xUtils's
        // BitmapUtils cancels the view's earlier load task instead.
        sViewUris.put(imageView, uri);
        if (TextUtils.isEmpty(uri)) {
            imageView.setImageDrawable(null);
            return;
        }
        Bitmap cached = memoryCache.get(uri);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        imageView.setImageDrawable(null);
        final int[] size = targetSize(imageView);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(uri, size[0], size[1]);
                if (bitmap == null) {
                    return;
                }
                memoryCache.put(uri, bitmap);
                MAIN_HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        if (uri.equals(sViewUris.get(imageView))) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    /** 解码的目标大小：控件已有的宽高，其次布局参数里的宽高，都没有时用屏幕大小 */
    private int[] targetSize(ImageView imageView) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = imageView.getWidth();
        int height = imageView.getHeight();
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        if (width <= 0 && lp != null) {
            width = lp.width;
        }
        if (height <= 0 && lp != null) {
            height = lp.height;
        }
        return new int[]{width > 0 ? width : dm.widthPixels, height > 0 ? height : dm.heightPixels};
    }

    /** 在后台线程取得图片并解码；失败返回null */
    private Bitmap load(String uri, int width, int height) {
        try {
            if (!uri.startsWith("http://") && !uri.startsWith("https://")) {
                return decode(readAll(new FileInputStream(uri)), width, height);
            }
            // Files in the disk cache are never removed here, so the directory has no size limit;
            // xUtils's BitmapUtils bounds its disk cache by size (50 MB by default) and evicts old
            // entries.
            File cacheFile = new File(diskCacheDir, md5(uri));
            if (cacheFile.exists()) {
                return decode(readAll(new FileInputStream(cacheFile)), width, height);
            }
            HttpURLConnection conn = (HttpURLConnection) HttpHandler.toUrl(uri).openConnection();
            byte[] data;
            try {
                conn.setConnectTimeout(TIMEOUT);
                conn.setReadTimeout(TIMEOUT);
                if (conn.getResponseCode() >= 300) {
                    return null;
                }
                data = readAll(conn.getInputStream());
            } finally {
                conn.disconnect();
            }
            Bitmap bitmap = decode(data, width, height);
            if (bitmap != null) {
                saveToDisk(cacheFile, data);
            }
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 写入磁盘缓存；目录不可写时只是不缓存 */
    private void saveToDisk(File cacheFile, byte[] data) {
        File tmp = new File(cacheFile.getPath() + ".tmp");
        try {
            diskCacheDir.mkdirs();
            FileOutputStream out = new FileOutputStream(tmp);
            try {
                out.write(data);
            } finally {
                out.close();
            }
            tmp.renameTo(cacheFile);
        } catch (IOException e) {
            tmp.delete();
        }
    }

    private static Bitmap decode(byte[] data, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
