/*
 * Helper methods for bitmaps and the on-disk image cache: fetching an image over HTTP, decoding
 * images from storage, writing bitmaps as JPEG or PNG, walking directories into maps or
 * OFileObject lists, and clearing both the cache folder and the soft-reference bitmap maps held by
 * AsynImageLoader. getFilePath turns an image URL into a cache-relative folder by stripping known
 * prefixes and the file name, and the name-based save and load methods join such folders under the
 * sdcard root. Most failures are printed and reported as null, false or an empty result instead of
 * being thrown. A static Vector holds ImageObject instances between addPostImageObject and
 * delPostImageObject.
 */
package com.yn.jxsh.citton.jy.v1_1.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.StatFs;
import android.view.View;
import android.widget.ImageView;

import com.yn.jxsh.citton.jy.v1_1.common.CTConstants;
import com.yn.jxsh.citton.jy.v1_1.data.ManageData;
import com.yn.jxsh.citton.jy.v1_1.data.object.ImageObject;
import com.yn.jxsh.citton.jy.v1_1.ui.mfile.d.OFileObject;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class ImgGetUtil {

    /**
     * Static and shared by all callers; Vector methods are synchronized per call.
     * addPostImageObject fills it, and delPostImageObject destroys each entry and then empties it.
     */
    private static Vector<ImageObject> ImageObjectList = new Vector<ImageObject>();

    /**
     * Returns null for a null URL and also when connecting, reading or decoding fails,
     * out-of-memory included. The 10-second limit applies separately to connecting and to each
     * read.
     */
    public static Bitmap downloadBitmap(String url) {
        if (url == null) {
            return null;
        }
        final int TIME_OUT = 10000;
        Bitmap bitmap = null;
        HttpURLConnection conn = null;
        BufferedInputStream bs = null;
        try {
            URL imageUrl = new URL(url);
            conn = (HttpURLConnection) imageUrl.openConnection();
            conn.setConnectTimeout(TIME_OUT);
            conn.setReadTimeout(TIME_OUT);
            conn.setRequestProperty("Accept", "*/*");
            conn.setRequestProperty("User-Agent",
                    "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1; .NET CLR 1.1.4322)");
            conn.setRequestMethod("GET");
            conn.connect();
            bs = new BufferedInputStream(conn.getInputStream());
            // decodeStream returns null instead of throwing when the bytes are not a decodable
            // image.
            bitmap = BitmapFactory.decodeStream(bs);
        } catch (OutOfMemoryError e) {
            System.gc();
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bs != null) {
                try {
                    bs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return bitmap;
    }

    /**
     * Writes at quality 100 to the exact path given; the parent directory must already exist, or
     * FileOutputStream throws and false is returned. A null format means JPEG.
     */
    public static boolean saveImage(Bitmap bitmap, String savepath, Bitmap.CompressFormat cType) {
        boolean flag = false;
        if (bitmap != null && savepath != null) {
            try {
                File myCaptureFile = new File(savepath);
                if (cType == null) {
                    cType = Bitmap.CompressFormat.JPEG;
                }
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
                try {
                    bitmap.compress(cType, 100, bos);
                    bos.flush();
                } finally {
                    bos.close();
                }
                flag = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return flag;
    }

    /**
     * Joins the sdcard root, strFilePath and imgName with no separator added, so strFilePath needs
     * a trailing slash: "cache/a/" with "b.png" gives /mnt/sdcard/cache/a/b.png. PNG is chosen
     * when the name contains ".png" in any case; otherwise JPEG at quality 60.
     */
    public static boolean saveImage(Bitmap bitmap, String strFilePath, String imgName) {
        boolean flag = false;
        if (bitmap != null && strFilePath != null && imgName != null) {
            try {
                File dirFile = new File("/mnt/sdcard/" + strFilePath);
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }
                // A .nomedia file in the folder tells the Android media scanner not to index the
                // images stored there.
                File nomediaFile = new File("/mnt/sdcard/" + strFilePath + ".nomedia");
                if (!nomediaFile.exists()) {
                    nomediaFile.createNewFile();
                }
                File myCaptureFile = new File("/mnt/sdcard/" + strFilePath + imgName);
                Bitmap.CompressFormat cType = Bitmap.CompressFormat.JPEG;
                if (imgName.toLowerCase().indexOf(".png") != -1) {
                    cType = Bitmap.CompressFormat.PNG;
                }
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
                try {
                    bitmap.compress(cType, 60, bos);
                    bos.flush();
                } finally {
                    bos.close();
                }
                flag = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return flag;
    }

    /**
     * Unlike the name-based overload, no directories are created and the ".png" check is
     * case-sensitive, so "X.PNG" is written as JPEG.
     */
    public static boolean saveImage(Bitmap bitmap, String strFilePath) {
        boolean flag = false;
        if (bitmap != null && strFilePath != null) {
            try {
                File myCaptureFile = new File(strFilePath);
                Bitmap.CompressFormat cType = Bitmap.CompressFormat.JPEG;
                if (strFilePath.indexOf(".png") != -1) {
                    cType = Bitmap.CompressFormat.PNG;
                }
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
                try {
                    bitmap.compress(cType, 60, bos);
                    bos.flush();
                } finally {
                    bos.close();
                }
                flag = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return flag;
    }

    /**
     * Free space on the sdcard mount in megabytes, computed as block size times available blocks
     * divided by 1024 twice. For example, 4096-byte blocks with 262144 available give 1073741824
     * bytes, or 1024.0. Multiplying as doubles keeps large cards from overflowing int arithmetic.
     */
    public static double getCdcardInfo() {
        StatFs statFs = new StatFs("/mnt/sdcard/");
        double blockSize = statFs.getBlockSize();
        double availableBlocks = statFs.getAvailableBlocks();
        return blockSize * availableBlocks / 1024 / 1024;
    }

    /**
     * Returns null if either part is null; otherwise reads /mnt/sdcard/ + strFilePath + imageName,
     * the same layout the name-based saveImage writes.
     */
    public static Bitmap getCdcardImage(String imageName, String strFilePath) {
        Bitmap bitmap = null;
        if (imageName != null && strFilePath != null) {
            return getCdcardImage("/mnt/sdcard/" + strFilePath + imageName);
        }
        return bitmap;
    }

    /**
     * Null for a null path, a missing or undecodable file, or when decoding runs out of memory.
     */
    public static Bitmap getCdcardImage(String filePath) {
        Bitmap bitmap = null;
        if (filePath != null) {
            try {
                bitmap = BitmapFactory.decodeFile(filePath);
            } catch (OutOfMemoryError e) {
                System.gc();
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Loads the file and returns it rotated by the angle CommonUtil.readPictureDegree reports for
     * that path. A null path throws NullPointerException at the extension check, because only the
     * load step tolerates null.
     */
    public static Bitmap getCdcardSmallImage(String filePath) {
        Bitmap bitmap = getCdcardImage(filePath);
        Bitmap.CompressFormat type = Bitmap.CompressFormat.JPEG;
        if (filePath.toLowerCase().indexOf(".png") != -1) {
            type = Bitmap.CompressFormat.PNG;
        }
        int degree = CommonUtil.readPictureDegree(filePath);
        bitmap = CommonUtil.rotateBitmap(bitmap, degree);
        if (bitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(type, 60, baos);
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * Decodes in two passes over the file: the first only fills outOptions with the dimensions,
     * and the second decodes the pixels with the purgeable and input-shareable flags set. No
     * sample size is set, so the result is full resolution. Any Throwable, out-of-memory included,
     * yields null.
     */
    public static Bitmap getBitmapByWidth(String localImagePath) {
        Bitmap bitmap = null;
        if (localImagePath == null) {
            return bitmap;
        }
        try {
            BitmapFactory.Options outOptions = new BitmapFactory.Options();
            outOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(localImagePath, outOptions);
            outOptions.inJustDecodeBounds = false;
            outOptions.inPurgeable = true;
            outOptions.inInputShareable = true;
            bitmap = BitmapFactory.decodeFile(localImagePath, outOptions);
        } catch (Throwable t) {
            t.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

    public static String getImageName(String urlString) {
        return Regexer.numberOfSingleGroups(urlString, "http://.*/(.*?)$", 1);
    }

    /**
     * Builds a cache folder for a URL by stripping the configured prefixes, removing the file name
     * and prefixing /cittonjy/cache/. When the part left after the prefix is a/b/c.jpg, the result
     * is /cittonjy/cache/a/b/. A null URL is returned unchanged; if getImageName gives null,
     * replace throws.
     */
    public static String getFilePath(String urlString) {
        if (urlString != null) {

            String strName = ImgGetUtil.getImageName(urlString);
            // replace removes every occurrence of the name, not only the trailing one.
            String str = ImgGetUtil.regexReplace(urlString).replace(strName, "");
            String strFilePath = "/cittonjy/cache/" + str;
            urlString = strFilePath;
        }
        return urlString;
    }

    /**
     * Removes the fixed media prefix and then the image base URL from ManageData.mConfigObject;
     * getINTERNAL is called before that static config field is read. A null bCITTONIMGUrl makes
     * replace throw.
     */
    public static String regexReplace(String str) {
        String s = str.replace("http://media.sample.example/edu/", "");
        ManageData.getINTERNAL();
        return s.replace(ManageData.mConfigObject.bCITTONIMGUrl, "");
    }

    /**
     * Does nothing for null or a missing path, and ignores the result of delete. File.delete does
     * not remove a directory that still has entries.
     */
    public static void deleteFile(String fileUrl) {
        if (fileUrl != null) {
            File file = new File(fileUrl);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Recursive byte total of all regular files under folder. A non-directory or unreadable folder
     * contributes 0, because listFiles returns null for it.
     */
    public static double getFileSize(File folder) {
        double foldersize = 0.0;
        File[] filelist = folder.listFiles();
        if (filelist != null) {
            for (int i = 0; i < filelist.length; i++) {
                if (filelist[i].isDirectory()) {
                    foldersize += getFileSize(filelist[i]);
                } else {
                    foldersize += filelist[i].length();
                }
            }
            return foldersize;
        } else {
            return foldersize;
        }
    }

    /**
     * Recursively fills pathMap with every file under Path, keyed by its path with folderPath
     * removed and mapped to the full path. The map is cleared only when count is 0, which is the
     * top call. A duplicate key keeps the path seen last.
     */
    public static void getFileList2(String Path, ConcurrentHashMap<String, String> pathMap, int count,
            String folderPath) {
        if (Path == null || pathMap == null) {
            return;
        }
        if (count == 0) {
            CommonUtil.mapClear(pathMap);
        }
        File[] FileArray;
        File Dir = new File(Path);
        if (Dir == null || !Dir.isDirectory()) {
            return;
        }
        if (Dir.exists()) {
            FileArray = Dir.listFiles();
            if (FileArray == null || FileArray.length == 0) {
                return;
            }
            for (int i = 0; i < FileArray.length; i++) {
                if (FileArray[i] == null) {
                    continue;
                }
                if (FileArray[i].isDirectory()) {
                    String s = FileArray[i].toString();
                    // count only grows, so a nested call never clears the map that the top call is
                    // filling.
                    count++;
                    getFileList2(s, pathMap, count, folderPath);
                }
                if (FileArray[i].isFile()) {
                    String path = FileArray[i].getPath();
                    // replace strips every occurrence of folderPath: folderPath /x/ and file
                    // /x/a/b.jpg give the key a/b.jpg.
                    pathMap.put(path.replace(folderPath, ""), path);
                }
            }
        } else {
            return;
        }
    }

    /**
     * Recursively appends one record for each regular file under FolderPath, and none for
     * directories. OName is the path with FolderPath removed; nested calls pass the subfolder with
     * a trailing slash, so names there are relative to that subfolder.
     */
    public static void getFileList(String FolderPath, ArrayList<OFileObject> flielist, int count) {
        ArrayList<OFileObject> templist = new ArrayList<OFileObject>();
        if (flielist == null) {
            flielist = new ArrayList<OFileObject>();
        }
        File[] FileArray;
        File Dir = new File(FolderPath);
        if (Dir == null || !Dir.isDirectory()) {
            return;
        }
        if (Dir.exists()) {
            FileArray = Dir.listFiles();
            if (FileArray == null || FileArray.length == 0) {
                return;
            }
            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            for (int i = 0; i < FileArray.length; i++) {
                if (FileArray[i] == null) {
                    continue;
                }
                if (FileArray[i].isDirectory()) {
                    String s = FileArray[i].toString() + "/";
                    count++;
                    getFileList(s, flielist, count);
                } else if (FileArray[i].isFile()) {
                    OFileObject ofo = new OFileObject();
                    String filePath = FileArray[i].getPath();
                    ofo.setOFolder(filePath);
                    ofo.setOName(filePath.replace(FolderPath, ""));
                    ofo.setOPath(filePath);
                    // Type is the text after the last dot. A path with no dot gives the whole
                    // path, because lastIndexOf returns -1 and substring then starts at 0.
                    ofo.setOType(filePath.substring(filePath.lastIndexOf(".") + 1));
                    long time = FileArray[i].lastModified();
                    ofo.setOTimelong(time);
                    // lastModified returns 0 for a file it cannot read, which formats as the epoch
                    // date in the default time zone.
                    Date date = new Date();
                    date.setTime(time);
                    ofo.setOTime(sDateFormat.format(date));
                    templist.add(ofo);
                }
            }
            // Adding after the loop, not inside it, puts this level's files after all the files
            // the recursive calls added.
            flielist.addAll(templist);
            CommonUtil.listClear(templist);
        } else {
            return;
        }
    }

    /**
     * Same walk as getFileList2, but the keys are made relative to CTConstants.IMG_CACHE_PATH
     * instead of a folder the caller passes.
     */
    public static void getFileList(String Path, ConcurrentHashMap<String, String> pathMap, int count) {
        if (Path == null || pathMap == null) {
            return;
        }
        if (count == 0) {
            CommonUtil.mapClear(pathMap);
        }
        File[] FileArray;
        File Dir = new File(Path);
        if (Dir == null || !Dir.isDirectory()) {
            return;
        }
        if (Dir.exists()) {
            FileArray = Dir.listFiles();
            if (FileArray == null || FileArray.length == 0) {
                return;
            }
            for (int i = 0; i < FileArray.length; i++) {
                if (FileArray[i] == null) {
                    continue;
                }
                if (FileArray[i].isDirectory()) {
                    String s = FileArray[i].toString();
                    count++;
                    getFileList(s, pathMap, count);
                }
                if (FileArray[i].isFile()) {
                    String path = FileArray[i].getPath();
                    pathMap.put(path.replace(CTConstants.IMG_CACHE_PATH, ""), path);
                }
            }
        } else {
            return;
        }
    }

    /**
     * Lists one level only, files first and then subdirectories, each with its path, a name
     * relative to FolderPath, a type (the extension or "directory") and its modification date.
     * Returns an empty list, never null, for a null, missing, non-directory or empty folder.
     */
    public static ArrayList<OFileObject> getFileList(String FolderPath) {
        ArrayList<OFileObject> flielist = new ArrayList<OFileObject>();
        ArrayList<OFileObject> direlist = new ArrayList<OFileObject>();
        if (FolderPath == null) {
            return flielist;
        }
        File[] FileArray;
        File Dir = new File(FolderPath);
        if (Dir == null || !Dir.isDirectory()) {
            return flielist;
        }
        if (Dir.exists()) {
            FileArray = Dir.listFiles();
            if (FileArray == null || FileArray.length == 0) {
                return flielist;
            }
            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            for (int i = 0; i < FileArray.length; i++) {
                if (FileArray[i] == null) {
                    continue;
                }
                if (FileArray[i].isDirectory()) {
                    OFileObject ofo = new OFileObject();
                    String Path = FileArray[i].getPath();
                    ofo.setOFolder(Path);
                    ofo.setOName(Path.replace(FolderPath, ""));
                    ofo.setOPath(Path);
                    ofo.setOType("directory");
                    long time = FileArray[i].lastModified();
                    ofo.setOTimelong(time);
                    Date date = new Date();
                    date.setTime(time);
                    ofo.setOTime(sDateFormat.format(date));
                    direlist.add(ofo);
                } else if (FileArray[i].isFile()) {
                    OFileObject ofo = new OFileObject();
                    String Path = FileArray[i].getPath();
                    ofo.setOFolder(Path);
                    ofo.setOName(Path.replace(FolderPath, ""));
                    ofo.setOPath(Path);
                    ofo.setOType(Path.substring(Path.lastIndexOf(".") + 1));
                    long time = FileArray[i].lastModified();
                    ofo.setOTimelong(time);
                    Date date = new Date();
                    date.setTime(time);
                    ofo.setOTime(sDateFormat.format(date));
                    flielist.add(ofo);
                }
            }
            // Appending the directories after the loop puts them after the files whatever order
            // listFiles returns.
            flielist.addAll(direlist);
            CommonUtil.listClear(direlist);
        } else {
            return flielist;
        }
        return flielist;
    }

    /**
     * Same single-level listing but keeps only subdirectories and skips files. Returns an empty
     * list for a null, missing or empty folder.
     */
    public static ArrayList<OFileObject> getFolderList(String FolderPath) {
        ArrayList<OFileObject> flielist = new ArrayList<OFileObject>();
        ArrayList<OFileObject> direlist = new ArrayList<OFileObject>();
        if (FolderPath == null) {
            return flielist;
        }
        File[] FileArray;
        File Dir = new File(FolderPath);
        if (Dir == null || !Dir.isDirectory()) {
            return flielist;
        }
        if (Dir.exists()) {
            FileArray = Dir.listFiles();
            if (FileArray == null || FileArray.length == 0) {
                return flielist;
            }
            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            for (int i = 0; i < FileArray.length; i++) {
                if (FileArray[i] == null) {
                    continue;
                }
                if (FileArray[i].isDirectory()) {
                    OFileObject ofo = new OFileObject();
                    String Path = FileArray[i].getPath();
                    ofo.setOFolder(Path);
                    ofo.setOName(Path.replace(FolderPath, ""));
                    ofo.setOPath(Path);
                    ofo.setOType("directory");
                    long time = FileArray[i].lastModified();
                    ofo.setOTimelong(time);
                    Date date = new Date();
                    date.setTime(time);
                    ofo.setOTime(sDateFormat.format(date));
                    direlist.add(ofo);
                }
            }
            flielist.addAll(direlist);
            CommonUtil.listClear(direlist);
        } else {
            return flielist;
        }
        return flielist;
    }

    /**
     * Deletes the whole image cache folder, the folder itself included, then drops the in-memory
     * bitmap caches.
     */
    public static void cleanAllCache() {
        cleanAll(CTConstants.IMG_CACHE_PATH);
    }

    /**
     * Always returns true, whatever cleanDisk reports.
     */
    public static boolean cleanAll(String folderPath) {
        cleanDisk(folderPath);
        cleanMermery();
        return true;
    }

    /**
     * Depth-first delete: plain files go first, subdirectories recurse, and the directory itself
     * is deleted last, once emptied, since File.delete refuses a non-empty folder. A non-directory
     * path is deleted directly. Returns false only for null; failed deletes are not reported.
     */
    public static boolean cleanDisk(String folderPath) {
        boolean z = true;
        if (folderPath == null) {
            z = false;
        } else {
            File files_num;
            File file = new File(folderPath);
            if (!file.isDirectory()) {
                file.delete();
            } else {
                String s = CommonUtil.removeLastStr(folderPath, "/");
                String[] filelist = file.list();
                if (filelist == null || filelist.length < 1) {
                    file.delete();
                } else {
                    for (int i = 0; i < filelist.length; i++) {
                        String tmppath = s + "/" + filelist[i];
                        files_num = new File(tmppath);
                        if (!files_num.isDirectory()) {
                            files_num.delete();
                        }
                        else {
                            cleanDisk(tmppath);
                        }
                    }
                    file.delete();
                }
            }
        }
        return z;
    }

    /**
     * Empties the SDMAP_IMAGE, SDMAP_INDEX and WaitTask maps of AsynImageLoader, then asks for
     * garbage collection and finalization so the released bitmaps can be reclaimed.
     */
    private static void cleanMermery() {
        clearImageInMemroy();
        CommonUtil.mapClear(AsynImageLoader.SDMAP_INDEX);
        CommonUtil.mapClear(AsynImageLoader.WaitTask);
        System.gc();
        System.runFinalization();
    }

    /**
     * Clears each live SoftReference before emptying SDMAP_IMAGE, so any other holder of the same
     * reference also gets null from it. The bitmaps are not recycled here.
     */
    public static void clearImageInMemroy() {
        Iterator itr = AsynImageLoader.SDMAP_IMAGE.keySet().iterator();
        while (itr.hasNext()) {
            Object key = itr.next();
            SoftReference<Bitmap> rf = AsynImageLoader.SDMAP_IMAGE.get(key);
            if (rf == null) {
                continue;
            } else {
                Bitmap bitmap = rf.get();
                if (bitmap != null) {
                    rf.clear();
                }
            }
        }
        CommonUtil.mapClear(AsynImageLoader.SDMAP_IMAGE);
    }

    public static void setBitmapImageView(Bitmap bitmap, ImageView view) {
        setBitmapImageView(bitmap, view, false);
    }

    public static void setBitmapBackView(Bitmap bitmap, ImageView view) {
        setBitmapImageView(bitmap, view, true);
    }

    /**
     * Returns early for a null or recycled bitmap or a null view, so this method never hands a
     * recycled bitmap to a view. isback sets the bitmap as the view background instead of its
     * image; either way the view is made visible.
     */
    private static void setBitmapImageView(Bitmap bitmap, ImageView view, boolean isback) {
        if (!IsBitMap(bitmap)) {
            return;
        }
        if (view == null) {
            return;
        }
        try {
            if (isback) {
                view.setBackgroundDrawable(new BitmapDrawable(bitmap));
            } else {
                view.setImageBitmap(bitmap);
            }
            view.setVisibility(View.VISIBLE);
        } catch (OutOfMemoryError e) {
            System.gc();
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void addPostImageObject(ImageObject imgobj) {
        ImageObjectList.add(imgobj);
    }

    /**
     * Calls destory on each stored object, skipping null entries, then empties the list.
     */
    public static void delPostImageObject() {
        for (int i = 0; i < ImageObjectList.size(); i++) {
            ImageObject imgobj = ImageObjectList.get(i);
            if (imgobj != null) {
                imgobj.destory();
            }
        }
        CommonUtil.listClear(ImageObjectList);
    }

    /**
     * A null or already recycled bitmap is left alone, so calling this twice is harmless.
     */
    public static void delBitMap(Bitmap bitmap) {
        if (bitmap != null) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * True only for a non-null bitmap that has not been recycled.
     */
    public static boolean IsBitMap(Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        if (bitmap.isRecycled()) {
            return false;
        }
        return true;
    }

    /**
     * Swaps every occurrence of srcSize in filename for newSize: srcSize 100x100 with newSize
     * 200x200 turns a_100x100.jpg into a_200x200.jpg. Any null argument returns filename
     * unchanged.
     */
    public static String changeImageSize(String newSize, String srcSize, String filename) {
        if (newSize == null || srcSize == null || filename == null) {
            return filename;
        }
        return filename.replace(srcSize, newSize);
    }

    /**
     * Reads only the image header through inJustDecodeBounds, so no pixel memory is allocated, and
     * returns {width, height}. A null path gives {0, 0}, and a failed decode leaves -1 in both
     * values.
     */
    public static int[] getImgSize(String path) {
        int[] size = {0, 0};
        if (path == null) {
            return size;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        size[0] = options.outWidth;
        size[1] = options.outHeight;
        return size;
    }
    /**
     * Masks the bitmap to a rounded rectangle whose corner radius is half its width, so a square
     * input becomes a circle. The mask shape is drawn first with opaque paint; SRC_IN then draws
     * the source only where that shape has alpha, leaving the corners transparent. The radius uses
     * integer division, so a width of 101 gives 50.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) throws OutOfMemoryError{
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = bitmap.getWidth()/2;
        paint.setAntiAlias(true);
        // Starts from fully transparent pixels, so everything outside the mask stays clear.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

}
