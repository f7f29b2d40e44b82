/*
 * Loads network images into ImageViews through two caches keyed by the regexReplace form of the
 * URL: a soft-reference memory map and an index of files on the SD card. loadImageAsyn tags the
 * view with a new index and serves a usable cached bitmap at once; otherwise it queues a Task, or
 * only parks it in WaitTask when the same URL is already pending. Worker threads from start() take
 * tasks, download, save, fill both maps and post the task to the handler. The handler releases
 * parked tasks for that URL and runs the callback, which draws only if the view's tag still equals
 * the task index.
 */
package com.yn.jxsh.citton.jy.v1_1.tools;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.common.CTConstants;
import com.yn.jxsh.citton.jy.v1_1.ui.BaseActivity;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 异步加载图片
 */
public class AsynImageLoader {

    // 缓存目录
    public static String CACHE_DIR = "imgCache";

    /**
     * Disk index from cache key to original URL, shared by every instance because it is static;
     * filled from the cache folder by the constructor and by workers after a successful save.
     */
    public static ConcurrentHashMap<String, String> SDMAP_INDEX = new ConcurrentHashMap<String, String>();
    /**
     * Soft references let the VM reclaim bitmaps under memory pressure, so a present key can still
     * give null; case 1 in loadImageAsyn handles that.
     */
    public static ConcurrentHashMap<String, SoftReference<Bitmap>> SDMAP_IMAGE =
            new ConcurrentHashMap<String, SoftReference<Bitmap>>();

    private static final String mTag = "AsynImageLoader";
    /**
     * Threads added per start() call; calling start() twice gives six workers on the same queue.
     */
    private static final int mStartThreadNumber = 3;
    /**
     * Failed tasks are added back at the tail with number raised, so other tasks run between
     * retries.
     */
    private static LinkedBlockingQueue<Task> TaskQueue = new LinkedBlockingQueue<Task>();
    // 相同图片加载延迟等待,防止重复加载
    public static ConcurrentHashMap<Task, String> WaitTask = new ConcurrentHashMap<Task, String>();

    /**
     * Each request gets the next value; the view's image_load_helper tag holds the index of its
     * latest request, which is how stale results are told apart.
     */
    private static int IndexID = 0;

    // 异步回调接口
    public interface ImageCallback {
        /**
         * The result bitmap travels in task.bitmap; this runs straight from loadImageAsyn on a
         * cache hit, or on the handler's thread after a download.
         */
        public void loadImage(String url, Task task);
    }

    /**
     * Inner, non-static class, so tasks are created through a loader instance.
     */
    public class Task {
        public String path;
        public String imageName;
        public Bitmap bitmap;
        public String imagePath;
        public ImageCallback callback;
        /**
         * Failed attempts so far; a task is dropped when it is taken with a count of 3.
         */
        public int number = 0;
        public ImageView imgView;
        public int index;
    }

    /**
     * The disk index must be loaded here before any lookup, or every first request would miss case
     * 2 and download again.
     */
    public AsynImageLoader() {

        // 1.加载文件缓存索引文件
        ImgGetUtil.getFileList(CTConstants.IMG_CACHE_PATH, SDMAP_INDEX, 0);
    }

    /** 启动多线程 */
    public void start() {
        // Every thread runs the same runnable, whose loop has no exit condition.
        for (int i = 0; i < mStartThreadNumber; i++) {
            Thread thread = new Thread(runnable);
            thread.start();
        }
    }

    public void stop() {
    }

    /** 清除图片缓存 */
    public void clear() {
        ImgGetUtil.cleanAllCache();
    }

    public Runnable runnable = new Runnable() {
        @Override
        public void run() {

            // An exception in any step is caught at the bottom of the loop, and the thread moves
            // on to the next task without re-queuing this one.
            while (true) {
                try {
                    // 拿出一个任务,如果没有,那么就阻塞,线程暂停消耗
                    final Task task = TaskQueue.take();
                    if (task != null && task.path != null) {

                        // Counts go 0, 1, 2 across three failed attempts; at 3 the task is dropped
                        // and every WaitTask entry for its URL is removed, so the parked tasks
                        // never get a callback.
                        if (task.number >= 3) {
                            CommonUtil.systemOutLog(CommonUtil.LogType.w, mTag, "下载错误超过最大次数 " + task.path);
                            synchronized (WaitTask) {
                                // Removing from the values() view deletes the matching map
                                // entries; this locks on WaitTask like the handler does while
                                // iterating it.
                                WaitTask.values().removeAll(Collections.singleton(task.path));
                            }
                            continue;
                        }

                        // 下载网络图片
                        task.bitmap = ImgGetUtil.downloadBitmap(task.path);
                        if (task.bitmap == null) {
                            CommonUtil.systemOutLog(CommonUtil.LogType.w, mTag, "下载错误 " + task.path);
                            task.number++;
                            TaskQueue.add(task);
                            continue;
                        }

                        // Same key as localpath in loadImageAsyn; both caches and the handler's
                        // later memory hit depend on the two matching.
                        String path = ImgGetUtil.regexReplace(task.path);
                        if (path == null) {
                            CommonUtil.systemOutLog(CommonUtil.LogType.w, mTag, "路径错误 " + task.path);
                            task.number++;
                            TaskQueue.add(task);
                            continue;
                        }

                        // 保存图片
                        if (!ImgGetUtil.saveImage(task.bitmap, task.imagePath, task.imageName)) {
                            CommonUtil.systemOutLog(CommonUtil.LogType.w, mTag, "保存错误 " + task.path);
                            task.number++;
                            TaskQueue.add(task);
                            continue;
                        }

                        // 更新缓存索引文件
                        SDMAP_INDEX.put(path, task.path);
                        // Filled only after the file is saved, so the re-run in the handler for
                        // parked tasks finds the bitmap through case 1.
                        SDMAP_IMAGE.put(path, new SoftReference<Bitmap>(task.bitmap));
                        System.out.println("图片线程加载");
                        // notify GUI thread
                        if (handler != null) {
                            // A Handler created without a Looper belongs to the thread that built
                            // the loader, so handleMessage and the callbacks run there, not on the
                            // worker.
                            Message msg = handler.obtainMessage();
                            msg.obj = task;
                            handler.sendMessage(msg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    };

    // 在handler中更新ImageView
    private Handler handler = new Handler() {
        // The finished task is itself in WaitTask, put there by needCreateNewTask, so the loop
        // removes it too. Removing entries while iterating is allowed here because the map is a
        // ConcurrentHashMap.
        public void handleMessage(Message msg) {
            synchronized (WaitTask) {
                Task task = (Task) msg.obj;
                // 释放等待相同任务的任务重新索引
                Iterator<Map.Entry<Task, String>> iterator = WaitTask.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<Task, String> entry = iterator.next();
                    Task tk = entry.getKey();
                    if (task.path.equals(entry.getValue())) {
                        WaitTask.remove(tk);
                        // A parked task is re-run only if its view has not since been given a
                        // newer request; the re-run finds the bitmap in memory and calls back at
                        // once.
                        if (tk != task && tk.index == CommonUtil.objectToInteger(tk.imgView.getTag(R.id.image_load_helper))) {
                            CommonUtil.systemOutLog(CommonUtil.LogType.w, mTag, "加载 Task2 ," + tk.path);
                            loadImageAsyn(tk.imgView, tk.path, tk.callback);
                        }
                    }
                }
                // The callback does its own stale check on the view tag, so it is called here
                // without one.
                task.callback.loadImage(task.path, task);
            }
        }
    };

    /**
     * 异步显示图片url图片:先加载索引,如果可用先从缓存加载,否则异步加载网络图片
     */
    private void loadImageAsyn(ImageView imageView, String url, ImageCallback callback) {
        // Returns before the view tag is set, so a null URL leaves the view's previous request
        // live.
        if (url == null || url == "") {
            return;
        }

        Task task = new Task();
        task.imageName = ImgGetUtil.getImageName(url);
        // The tag is set before any cache branch, so both a synchronous hit and a later download
        // pass the callback's check; a newer call on the same view overwrites it.
        task.index = IndexID++;
        task.imgView = imageView;
        task.callback = callback;

        imageView.setTag(R.id.image_load_helper, Integer.valueOf(task.index));

        // When no image name can be derived, a fixed placeholder image URL is loaded instead of
        // the given one.
        if (task.imageName == null) {
            url = "http://static-host.example/static/img/nopic_96x72.png";
            task.imageName = ImgGetUtil.getImageName(url);
        }

        // Both imagePath and path are taken after the placeholder swap, so they describe the URL
        // actually loaded.
        task.imagePath = ImgGetUtil.getFilePath(url);
        task.path = url;

        String localpath = ImgGetUtil.regexReplace(url);

        // SDMAP becomes 1 when both maps hold the key, 2 when only the disk index does, and stays
        // 0 otherwise, including a memory entry without an index entry.
        boolean Reacquire = false;
        int SDMAP = 0;
        if (SDMAP_INDEX.containsKey(localpath) && SDMAP_IMAGE.containsKey(localpath))
            SDMAP = 1; // 内存缓存
        if (SDMAP_INDEX.containsKey(localpath) && !SDMAP_IMAGE.containsKey(localpath))
            SDMAP = 2; // SD卡缓存

        switch (SDMAP) {
            case 1:
                SoftReference<Bitmap> rf = SDMAP_IMAGE.get(localpath);
                task.bitmap = (rf != null) ? rf.get() : null;
                // A cleared reference or invalid bitmap drops only the memory entry; the index
                // entry stays, so the download overwrites the same file.
                if (!ImgGetUtil.IsBitMap(task.bitmap)) {
                    SDMAP_IMAGE.remove(localpath);
                    Reacquire = true;
                } else {
                    callback.loadImage(url, task);
                }
                break;
            case 2:
                // A null read means the file is unreadable or gone, so its index entry is removed
                // before downloading again.
                task.bitmap = ImgGetUtil.getCdcardImage(task.imageName, task.imagePath);
                if (task.bitmap == null) {
                    SDMAP_INDEX.remove(localpath);
                    Reacquire = true;
                } else {
                    SDMAP_IMAGE.put(localpath, new SoftReference<Bitmap>(task.bitmap));
                    callback.loadImage(url, task);
                }
                break;
            default:
                Reacquire = true;
        }

        // 如果缓存中没有可用图片,那么就创建一个图片加载任务
        if (Reacquire && needCreateNewTask(task)) {
            CommonUtil.systemOutLog(CommonUtil.LogType.w, mTag, "new Task ," + url);
            TaskQueue.add(task);
        }
    }

    /**
     * 异步显示图片,如果是列表正在滚动中,不显示
     */
    public void showImageAsyn(ImageView imageView, String url, int resId, int sizeMode) {

        // Returns without touching the tag, so the view's previous request can still draw when its
        // result arrives.
        if (BaseActivity.ListIsScroll) {// 列表正在滚动中
            return;
        }

        if (imageView == null) {
            return;
        }
        // Empty input or "false" in any case sets tag -1, which no task index matches because
        // indices start at 0, so pending results for this view are ignored.
        if (CommonUtil.strIsNull(url) || url.toLowerCase().equals("false"))// 无图片路径
        {
            imageView.setTag(R.id.image_load_helper, Integer.valueOf(-1));
            if (resId > 0)
                imageView.setImageResource(resId);
            return;
        }

        // Modes 0, 1, 2 insert a size suffix, e.g. "a/b.png" with mode 1 becomes "a/b_TINY.png";
        // any other mode keeps the path unchanged.
        switch (sizeMode) {
            case 0:
                url = addSizeSuffix(url, "_MEDIUM"); // 多图 缩略图
                break;
            case 1:
                url = addSizeSuffix(url, "_TINY"); // 单图 小图
                break;
            case 2:
                url = addSizeSuffix(url, "_SMALL"); // 列表 方图小图
                break;
            default:
                break;
        }

        // The three-argument private overload expects a relative path and adds the server base in
        // front of it.
        showImageAsyn(imageView, url, resId);
    }

    /**
     * 异步显示图片url图片 resId大于0时作为默认图片，-2背景填充
     */
    public void showNetImage(ImageView imageView, String url, int resId) {
        // Unlike showImageAsyn, this takes a full URL, adds no size suffix or base prefix and
        // leaves visibility alone.
        if (BaseActivity.ListIsScroll) { // 列表正在滚动中
            return;
        }
        if (imageView == null) {
            return;
        }
        if (CommonUtil.strIsNull(url) || url.toLowerCase().equals("false"))// 无图片路径
        {
            imageView.setTag(R.id.image_load_helper, Integer.valueOf(-1));
            if (resId > 0)
                imageView.setImageResource(resId);
            return;
        }
        // 加载网络图片
        loadImageAsyn(imageView, url, getImageCallback(imageView, resId));
    }

    /**
     * 异步显示图片,如果是列表正在滚动中,不显示
     * <p/>
     * imageView resId 大于0时作为默认图片，-2背景填充
     */
    public void showImageAsyn(ImageView imageView, String url, int resId, int sizeMode, int stautsMode) {

        if (BaseActivity.ListIsScroll) {// 列表正在滚动中
            return;
        }

        if (imageView == null) {
            return;
        }
        if (CommonUtil.strIsNull(url) || url.toLowerCase().equals("false"))// 无图片路径
        {
            imageView.setTag(R.id.image_load_helper, Integer.valueOf(-1));
            if (resId > 0)
                imageView.setImageResource(resId);
            return;
        }

        switch (sizeMode) {
            case 0:
                url = addSizeSuffix(url, "_MEDIUM"); // 多图 缩略图
                break;
            case 1:
                url = addSizeSuffix(url, "_TINY"); // 单图 小图
                break;
            case 2:
                url = addSizeSuffix(url, "_SMALL"); // 列表 方图小图
                break;
            default:
                break;
        }

        showImageAsyn(imageView, url, resId);
    }

    /** Puts suffix before the last dot of url, e.g. "a/b.jpg" with "_TINY" gives "a/b_TINY.jpg". */
    public static String addSizeSuffix(String url, String suffix) {
        int i = url.lastIndexOf('.');
        return i < 0 ? url : url.substring(0, i) + suffix + url.substring(i);
    }

    private void showImageAsyn(ImageView imageView, String url, int resId) {
        // Fixed base prepended to every relative path passed through the showImageAsyn overloads.
        String str = "http://edu-server.example/edu/";
        url = str + url;
        imageView.setVisibility(View.VISIBLE);
        // 加载图片
        loadImageAsyn(imageView, url, getImageCallback(imageView, resId));
    }

    /**
     * Returns true only when no waiting entry already has this URL; the task is recorded either
     * way, so the handler can find it later.
     */
    private boolean needCreateNewTask(Task task) {
        boolean isCreate = true;
        if (WaitTask.contains(task.path)) {
            isCreate = false;
        }
        WaitTask.put(task, task.path);
        return isCreate;
    }


    /**
     * One callback per request, capturing that view and default resource.
     */
    private ImageCallback getImageCallback(final ImageView imageView, final int resId) {
        return new ImageCallback() {
            @Override
            public void loadImage(String url, Task task) {
                // Drops the result when the view's tag has moved on to a newer request or to -1.
                if (task.index != CommonUtil.objectToInteger((Integer) task.imgView.getTag(R.id.image_load_helper))) {
                    return;
                }
                // The default image is used only when resId is positive; with resId 0 or -2 a null
                // bitmap still goes to the ImgGetUtil setters.
                if ((url == null || task.bitmap == null) && resId > 0) {
                    imageView.setImageResource(resId);
                } else {
                    // 按标记将图片处理为圆角
                    if (imageView.getTag(R.id.image_Is_Circle) != null && (Boolean) imageView.getTag(R.id.image_Is_Circle))
                        task.bitmap = ImgGetUtil.getRoundedCornerBitmap(task.bitmap);

                    // -2 places the bitmap as the view background; any other value sets it as the
                    // image.
                    switch (resId) {
                        case -2:
                            ImgGetUtil.setBitmapBackView(task.bitmap, imageView);
                            break;
                        default:
                            ImgGetUtil.setBitmapImageView(task.bitmap, imageView);
                            break;
                    }
                }
            }
        };
    }

}
