/*
 * Default picture process that loads push notification images through Fresco: the thumbnail for
 * the large icon and the big image for the big-picture style. Each call builds a fresh
 * PictureBaseManager, selects the kind with largeIcon or bigPicture, then fetchImage blocks the
 * calling thread until the image decodes, fails or 30 seconds pass. A null bean, missing image
 * info, an encrypted image or an empty source yields null.
 */
package com.calverex.smart.pushcenter.spec;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.bean.PushImageInfoBean;
import com.calverex.smart.pushcenter.bean.PushCenterBean;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class PushPictureBaseProcess implements IPushPictureProcess {

    public static final String TAG = "Push-PushPictureBaseProcess";

    @Override
    public String getType() {
        return "PushPictureBaseProcess";
    }

    @Override
    public Bitmap fetchLargeIcon(PushCenterBean pushCenterBean) {
        // A new manager per call keeps pictureType and mBitmap from being shared between fetches.
        return new PictureBaseManager(pushCenterBean).largeIcon().fetchImage();
    }

    @Override
    public Bitmap fetchBigPicture(PushCenterBean pushCenterBean) {
        return new PictureBaseManager(pushCenterBean).bigPicture().fetchImage();
    }

    private static class PictureBaseManager {

        /**
         * 0 selects the thumbnail and 1 the big image; it stays 0 if no selector is called.
         */
        private int pictureType;

        private PushCenterBean pushCenterBean;

        private Bitmap mBitmap;

        /**
         * Compared against the image info's getEncrypted() value; a match makes fetchImage return
         * null.
         */
        private static int ENCRYPTED = 1;

        public PictureBaseManager(PushCenterBean pushCenterBean) {
            this.pushCenterBean = pushCenterBean;
        }

        public PictureBaseManager largeIcon() {
            this.pictureType = 0;
            return this;
        }

        public PictureBaseManager bigPicture() {
            this.pictureType = 1;
            return this;
        }

        private String getSource() {
            if (pushCenterBean == null || pushCenterBean.getPic() == null) {
                return null;
            }
            if (pictureType == 0) {
                return pushCenterBean.getPic().getThumbnail();
            } else if (1 == pictureType) {
                return pushCenterBean.getPic().getBigImage();
            }
            return null;
        }

        public Bitmap fetchImage() {
            if (pushCenterBean == null) {
                L.i(TAG, "fetchImage error: pushcenterbean is null");
                return null;
            }

            PushImageInfoBean imageInfoBean = pushCenterBean.getPic();
            if (imageInfoBean == null) {
                L.i(TAG, "fetchImage error: imageInfoBean is null");
                return null;
            }
            L.i(TAG, "fetchImage start: " + imageInfoBean.toString());
            // encrypted pictures are not loaded here
            if (ENCRYPTED == imageInfoBean.getEncrypted()) {
                return null;
            }
            String source = getSource();
            if (TextUtils.isEmpty(source)) {
                return null;
            }
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            DataSource<CloseableReference<CloseableImage>> dataSource
                    = imagePipeline.fetchDecodedImage(ImageRequest.fromUri(source), MicroContext.getApplication());

            try {
                // One count is enough: either the success or the failure callback releases the
                // waiting thread.
                final CountDownLatch countDownLatch = new CountDownLatch(1);
                // With CallerThreadExecutor the callbacks run directly on the thread that delivers
                // the result, not on the thread blocked in await.
                dataSource.subscribe(new BaseBitmapDataSubscriber() {
                    @Override
                    protected void onNewResultImpl(Bitmap bitmap) {
                        if (bitmap != null) {
                            Bitmap.Config config = bitmap.getConfig();
                            // Copying keeps a bitmap this class owns after the callback returns;
                            // when the source has no config, ARGB_8888 is used, and the copy is
                            // immutable.
                            mBitmap = bitmap.copy(config != null ? config : Bitmap.Config.ARGB_8888, false);
                        }
                        countDownLatch.countDown();
                    }

                    @Override
                    protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                        countDownLatch.countDown();
                    }
                }, CallerThreadExecutor.getInstance());
                // The await result is ignored; on timeout whatever mBitmap holds by then is
                // returned, which is null if no result arrived.
                countDownLatch.await(30, TimeUnit.SECONDS);
                return mBitmap;
            } catch (Throwable e) {
                L.e(TAG, e.getMessage());
                // On any throwable, such as an interrupted wait, a bitmap already copied is
                // recycled and null is returned.
                if (mBitmap != null) {
                    mBitmap.recycle();
                }
            }
            return null;
        }
    }
}
