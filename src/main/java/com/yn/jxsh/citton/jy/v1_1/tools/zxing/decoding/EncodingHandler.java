/*
 * Builds a shareable QR image: text is encoded as a square QR matrix and rendered to a bitmap.
 * That bitmap is then stacked above a card strip holding a framed portrait, read from external
 * storage, plus a title line and a service line. createQRCode runs the steps in order: encode,
 * paint pixels, logo step, build the card, combine. createCardPic must run before addCardToPic
 * because it writes the static bottom margin that addCardToPic reads. The canvas, paint, matrix
 * and font fields are shared scratch objects that each drawing step replaces, and merged inputs
 * are handed to ImgGetUtil.delBitMap.
 */
package com.yn.jxsh.citton.jy.v1_1.tools.zxing.decoding;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Environment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.tools.ImgGetUtil;

import java.util.Hashtable;

/**
 * 二维码 功能code
 **/
public final class EncodingHandler {
    private static final String mTag = "EncodingHandler";
    private final static String familyName = null; // 系统默认字体
    /**
     * Vertical margin in pixels, set by createCardPic as (cardHeight - inHeight) / 2 and read by
     * addCardToPic; it keeps the value from the last card that was fully built.
     */
    private static float bottom ;   
    private static       Canvas canvas = null;
    private static       Paint paint = null;
    private static       Typeface font = null;
    private static          Matrix matrix = null;
    private static final int BLACK = 0xffffffff;  // 二维码背景颜色
    private static final int FONT = 0xff000000;   // 二维码颜色
    private static final int titleColor = 0xff000000;   
    private static final int fontColor = 0xff333333;   
    
    /**
     * @param res resource
     * @param str 二维码要放置的字符串
     * @param widthAndHeight 二维码的长和宽(方形)
     * @param title 名字
     * @param service 服务名称
     * @param imgpath 图片存放路径
     * @return
     * @throws WriterException
     */
    public static Bitmap createQRCode(Resources res, String str, int widthAndHeight, String title, String service, String imgpath) throws WriterException {
        //生成二维码纯数据部分
        Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
        //字符转码格式设置
        hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
        //纠错等级设置
        hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // The matrix comes out at widthAndHeight by widthAndHeight; level H is the highest QR
        // error correction level, leaving room for part of the code to be covered.
        BitMatrix matrix = new MultiFormatWriter().encode(str, BarcodeFormat.QR_CODE, widthAndHeight, widthAndHeight, hst);
        //生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
        Bitmap binaryMap = createEncodingPic(matrix, null, FONT, BLACK);
        // With addLogoToPic as it stands, this returns binaryMap unchanged, since its logo bitmap
        // is null.
        binaryMap = addLogoToPic(res, binaryMap, widthAndHeight);
        // Must run before addCardToPic, because it sets the static bottom margin used there; it
        // returns null when the portrait cannot be read.
        Bitmap cardBitmap = createCardPic(res, title, service, imgpath, widthAndHeight);
        return addCardToPic(binaryMap, cardBitmap);
    }
    /**
     * @param binaryMap
     * @param cardBitmap
     * @return
     */
    private static Bitmap addCardToPic(Bitmap binaryMap, Bitmap cardBitmap) {
        Bitmap addCardBitmap = null;

        // If the QR bitmap is unusable, the card alone becomes the fallback result.
        if (!ImgGetUtil.IsBitMap(binaryMap)) { //二维码图片失败，直接返回名片图片
            addCardBitmap = cardBitmap;
        }

        //名片图片失败
        if (!ImgGetUtil.IsBitMap(cardBitmap)) {
            // Reached when the card is unusable: returns null if the QR bitmap was fine, or the
            // card bitmap itself if both checks failed.
            return addCardBitmap;
        }
        //获得二维码图片大小
        int binaryWidth = binaryMap.getWidth();
        int binaryHeight = binaryMap.getHeight();
        //获得第一次位图宽高
        int zeroWidth = cardBitmap.getWidth();
        int zeroHeight = cardBitmap.getHeight();
        int addCardWidth = zeroWidth;
        // Output height adds the top margin; e.g. a 300x300 QR, a 300x100 card and bottom 20 give
        // a 300x420 bitmap.
        int addCardHeight = (int) (binaryHeight + zeroHeight + bottom);
        addCardBitmap = Bitmap.createBitmap(addCardWidth, addCardHeight, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(addCardBitmap);
        // The QR is centred horizontally and pushed down by bottom; with the numbers above it
        // lands at (0,20) and the card starts at y 320.
        canvas.drawBitmap(binaryMap, (zeroWidth - binaryWidth) / 2, bottom, null);
        canvas.drawBitmap(cardBitmap, 0, binaryHeight + bottom, null);
        canvas.save(Canvas.ALL_SAVE_FLAG);// 保存
        canvas.restore();

        //回收图片
        ImgGetUtil.delBitMap(binaryMap);
        ImgGetUtil.delBitMap(cardBitmap);

        return addCardBitmap;
    }
    /**
     * @param res
     * @param title
     * @param service
     * @param imgpath
     * @param widthAndHeight
     * @return
     */
    private static Bitmap createCardPic(Resources res, String title, String service, String imgpath, int widthAndHeight) {
        //得到文件全路径
        String path = Environment.getExternalStorageDirectory().getPath() + ImgGetUtil.getFilePath(imgpath) + ImgGetUtil.getImageName(imgpath);
        // Null title or service become empty strings, so drawText below always gets a string.
        title = CommonUtil.isNull(title) ? "" : title;
        service = CommonUtil.isNull(service) ? "" : service;
        //读取头像图片
        Bitmap headerBit = ImgGetUtil.getCdcardImage(path);
        //如果路径错误的提示暂时不做了
        if (headerBit == null || headerBit.isRecycled()) {
            // A missing or recycled portrait aborts the card, and addCardToPic then receives null.
            return null;
        }
        //获得头像图片宽、高
        int srcWidth = headerBit.getWidth();
        int srcHeight = headerBit.getHeight();
        //名片大小
        int cardWidth = widthAndHeight;
        // All sizes use integer division; for widthAndHeight 300 the card is 300x100 and the frame
        // 75x60.
        int cardHeight = widthAndHeight / 3;
        //描边区域大小
        int inWidth = widthAndHeight / 4;
        int inHeight = widthAndHeight / 5;
        //描边里面图片大小默认大小
        float newHeight = inHeight - 10;
        //计算图片压缩比例,重新确定图片大小
        float scale = newHeight / srcHeight;
        // The portrait is first fitted to the frame height less 10 px; e.g. a 200x100 source gives
        // scale 0.5 and width 100.
        float newWidth = srcWidth * scale;
        //如果画出的头像的宽度大于内部的宽度则需要重新设置大小
        if (newWidth > inWidth - 10) {
            newWidth = inWidth - 10;
            scale = newWidth / srcWidth;
            newHeight = scale * srcHeight;
        }
        //创建操作图片用的Matrix对象
        matrix = new Matrix();
        //缩放图片
        matrix.postScale(scale, scale);
        //重新创建缩放后的图片  不需要一次性重新设置
        headerBit = Bitmap.createBitmap(headerBit, 0, 0, srcWidth, srcHeight, matrix, true);
        //画描边
        Bitmap inBitmap = Bitmap.createBitmap(inWidth, inHeight, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(inBitmap);
        //描边背景
        canvas.drawColor(Color.WHITE);
        //画边线 4次画 每次画一条线 确定起始和结束端。
        paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);
        paint.setAntiAlias(true);
        // The lines run along the bitmap edges, so about half of each 5 px stroke falls outside
        // the frame bitmap.
        canvas.drawLine(0, 0, 0, inHeight, paint);
        canvas.drawLine(0, 0, inWidth, 0, paint);
        canvas.drawLine(inWidth, 0, inWidth, inHeight, paint);
        canvas.drawLine(0, inHeight, inWidth, inHeight, paint);
        //将压缩后的位图画到画布上
        canvas.drawBitmap(headerBit, (inWidth - newWidth) / 2, (inHeight - newHeight) / 2, null);
        canvas.save(Canvas.ALL_SAVE_FLAG);// 保存
        canvas.restore();
        //第二次不复用
        Bitmap zeroBitmap = Bitmap.createBitmap(cardWidth, cardHeight, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(zeroBitmap);
        //名片背景
        canvas.drawColor(Color.WHITE);
        // bottom centres the frame vertically, e.g. (100 - 60) / 2 = 20, and the frame is drawn
        // the same distance from the left edge.
        bottom = (cardHeight - inHeight) / 2;//名片内部图片上下间距bottom
        canvas.drawBitmap(inBitmap, bottom, bottom, null);

        paint = new Paint();
        font = Typeface.create(familyName, Typeface.BOLD_ITALIC);
        paint.setColor(titleColor);
        paint.setTypeface(font);
        paint.setTextSize(22);
        // Text x equals 2 * bottom + inWidth, one margin right of the frame (115 in the example);
        // y is the baseline, 40 for the title and inHeight + bottom - 20 = 60 for the service
        // line.
        canvas.drawText(title, cardHeight - inHeight + inWidth, cardHeight - inHeight, paint);
        font = Typeface.create(familyName, Typeface.BOLD_ITALIC);
        paint.setColor(fontColor);
        paint.setTypeface(font);
        paint.setTextSize(17);
        canvas.drawText(service, cardHeight - inHeight + inWidth, inHeight + bottom - 20, paint);

        canvas.save(Canvas.ALL_SAVE_FLAG);// 保存
        canvas.restore();

        //回收图片
        ImgGetUtil.delBitMap(headerBit);
        ImgGetUtil.delBitMap(inBitmap);

        return zeroBitmap;
    }
    /**中间添加Logo图片
     * @param res resource
     * @param binaryMap
     * @param widthAndHeight
     * @return
     */
    private static Bitmap addLogoToPic(Resources res, Bitmap binaryMap, int widthAndHeight) {
        Bitmap logoBitmap = null;
        // logoBitmap is null just above, so this branch runs on every call: a warning is logged
        // and binaryMap is returned unchanged.
        if (logoBitmap == null) {
            CommonUtil.systemOutLog(CommonUtil.LogType.e, mTag, "警告：无logo图片 ");
            return binaryMap;
        }
        //获得图片的宽高
        int srcWidth = logoBitmap.getWidth();
        int srcHeight = logoBitmap.getHeight();
        //logo大小为二维码整体大小的1/7
        float newWidth = widthAndHeight / 7;
        float newHeight = widthAndHeight / 7;
        //计算缩放因子
        float scaleWidth = newWidth / srcWidth;
        float scaleHeight = newHeight / srcHeight;
        //新建立矩阵
        matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        //重新设置大小
        logoBitmap = Bitmap.createBitmap(logoBitmap, 0, 0, srcWidth, srcHeight, matrix, true);
        //合并二维码和logo图片
        Bitmap tempBitmap = Bitmap.createBitmap(widthAndHeight, widthAndHeight, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(tempBitmap);
        canvas.drawBitmap(binaryMap, 0, 0, null);
        canvas.drawBitmap(logoBitmap, (widthAndHeight - newWidth) / 2, (widthAndHeight - newHeight) / 2, null);
        canvas.save(Canvas.ALL_SAVE_FLAG);// 保存
        canvas.restore();

        //回收图片
        ImgGetUtil.delBitMap(binaryMap);
        ImgGetUtil.delBitMap(logoBitmap);

        return tempBitmap;
    }
    /**
     * 生成二维码方法
     *
     * @param matrix 二维码数据部分
     * @param path   图片存储路径
     * @param eFont  字体颜色
     * @param eBgColor  背景颜色
     * @return 生成的二维码图片
     */
    private static Bitmap createEncodingPic(BitMatrix matrix, String path, int eFont, int eBgColor) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // Pixels are stored row-major at index y * width + x, the layout setPixels expects with
        // stride width.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Set matrix bits take eFont; createQRCode passes FONT (opaque black) here and
                // BLACK (opaque white) as the background.
                if (matrix.get(x, y)) {
                    pixels[y * width + x] = eFont;
                } else {
                    // y + 3 > height holds only for the last two rows; for height 300 that is y
                    // 298 and 299, which get eFont even where the matrix bit is clear.
                    if (y + 3 > height) {//底部两行刷成黑色
                        pixels[y * width + x] = eFont;
                    } else {
                        pixels[y * width + x] = eBgColor;
                    }
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        return bitmap;
    }
}
