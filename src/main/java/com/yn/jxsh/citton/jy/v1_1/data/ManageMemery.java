/*
 * Background loop that, every five minutes, clears in-memory images once the image map holds more
 * than 30 entries, then requests garbage collection and finalization.
 */
package com.yn.jxsh.citton.jy.v1_1.data;

import com.yn.jxsh.citton.jy.v1_1.tools.AsynImageLoader;
import com.yn.jxsh.citton.jy.v1_1.tools.ImgGetUtil;

public class ManageMemery implements Runnable {

    @Override
    public void run() {
        while (true) {
            try {
                if (AsynImageLoader.SDMAP_IMAGE.size() > 30) {
                    ImgGetUtil.clearImageInMemroy();
                }
                System.gc();
                System.runFinalization();
                // An interrupt is only printed, so the loop keeps running.
                Thread.sleep(5 * 60 * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

}
