package com.sydetro.user.pinche_from_mingdi.util

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView
import com.facebook.common.executors.UiThreadImmediateExecutorService
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequest

/**
 * Loads through Fresco's own image pipeline rather than a Drawee view.
 */
object FresoUtil {
    /**
     * Loads the image at [uri] through Fresco's pipeline and shows it in [imageView].
     */
    fun downLoadImg(context: Context, uri: Uri, imageView: ImageView) {
        // Each call starts its own request. The DataSource is not kept, so the caller cannot
        // cancel it.
        val dataSource = Fresco.getImagePipeline().fetchDecodedImage(ImageRequest.fromUri(uri), context)
        dataSource.subscribe(object : BaseBitmapDataSubscriber() {
            // Runs on the main thread because of the executor passed below, so touching imageView
            // here is allowed. A null bitmap leaves the view as it was.
            override fun onNewResultImpl(bitmap: Bitmap?) {
                // The pipeline recycles its bitmap once this returns, so the view gets a copy.
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, false))
                }
            }

            // A failure leaves the view showing its previous image, with no callback to the
            // caller.
            override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
            }
        }, UiThreadImmediateExecutorService.getInstance())
    }
}
