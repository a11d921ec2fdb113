/*
 * Shows a swipeable list of image paths taken from the launching intent, opening at a given index,
 * with two banner ads. Each time the adapter reports a page change, that page's image is loaded as
 * a bitmap with Glide, blurred on a new worker thread and set as the blurred background. shownPath
 * holds the most recently requested page, so a blur that finishes after the user has moved on is
 * dropped instead of replacing the current background. Launching through show puts the list and
 * index into the extras that init reads back.
 */
package tp.qooeiryz.phone.activty

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.FrameLayout
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton

import kotlin.concurrent.thread

import org.jetbrains.anko.startActivity

import tp.qooeiryz.phone.R
import tp.qooeiryz.phone.ad.AdActivity
import tp.qooeiryz.phone.adapter.ImageDetailsAdapter
import tp.qooeiryz.phone.util.ImageUtils
import tp.qooeiryz.phone.view.wallpaper.SlidingRecyclerView

class ImageDetailsActivity : AdActivity() {

    private lateinit var adapter: ImageDetailsAdapter

    companion object {
        private const val paramsData = "data"
        private const val paramsPosition = "position"

        /**
         * A null context launches nothing; position is the index of the page to open first.
         */
        fun show(context: Context?, position: Int, data: List<String>) {
            context?.startActivity<ImageDetailsActivity>(
                paramsData to data,
                paramsPosition to position
            )
        }
    }

    override fun isStatusTextBlack(): Boolean {
        return false
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_image_details
    }

    override fun init() {
        findViewById<QMUIAlphaImageButton>(R.id.qib_back).setOnClickListener { finish() }
        val data = intent.getStringArrayListExtra(paramsData)
        val position = intent.getIntExtra(paramsPosition, 0)
        // A null or empty list closes the screen before the adapter is created, so adapter stays
        // uninitialized on that path.
        if (data.isNullOrEmpty()) {
            finish()
            return
        }
        adapter = ImageDetailsAdapter(this)
        val recyclerView = findViewById<SlidingRecyclerView>(R.id.recycler_image)
        recyclerView.setAdapter(adapter)
        adapter.setData(data)
        // The background follows the adapter's page-change callback, which passes the path of the
        // page now showing.
        adapter.setOnPageChangeListener {
            showImage(it)
        }
        // Opens on the requested index; for example, position 2 with three paths starts on the
        // third image.
        recyclerView.scrollToPosition(position)
        showSecondPageAd_TwoBanner(
            findViewById<FrameLayout>(R.id.bannerView),
            findViewById<FrameLayout>(R.id.bannerView2)
        )
    }

    /**
     * Written in showImage and read inside runOnUiThread, so the comparison is always made against
     * the latest request.
     */
    private var shownPath: String? = null

    private fun showImage(path: String) {
        shownPath = path
        Glide.with(this)
            .asBitmap()
            .load(path)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    // Blur off the main thread, then show it as the page background
                    thread {
                        // Each loaded page gets its own worker thread, and each blur result is
                        // handed back through the UI thread, where only the current page's is shown.
                        val blurred = ImageUtils.blur(mContext, resource)
                        runOnUiThread {
                            // With page A requested, then page B, a late result for A fails this
                            // check and B's background stays.
                            if (path == shownPath) findViewById<ImageView>(R.id.iv_bg).setImageBitmap(blurred)
                        }
                    }
                }

                override fun onLoadCleared(placeholder: Drawable?) {

                }

            })
    }
}
