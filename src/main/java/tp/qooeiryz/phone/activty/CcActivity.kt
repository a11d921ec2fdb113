/*
 * Lets the user trim and crop a video. The video plays in video_view, and its first prepare
 * callback resizes crop_view to the video's aspect ratio and sets up the range seek bar. That seek
 * bar keeps start and end in seconds, and the ratio list switches the crop window between free and
 * fixed ratios. doSave turns the crop window into video pixels and runs an EpEditor clip and crop
 * into a new file, using the videoWidth and videoHeight set when the video was prepared. msec
 * carries the playback position across pause, resume and later prepare callbacks.
 */
package tp.qooeiryz.phone.activty

import VideoHandle.EpEditor
import VideoHandle.EpVideo
import android.content.Context
import android.graphics.Bitmap
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.edmodo.cropper.adapter.CropAdapter
import com.edmodo.cropper.cropwindow.edge.Edge
import com.edmodo.cropper.model.CropModel
import com.quexin.pickmedialib.FileUtils
import com.quexin.pickmedialib.MediaUtils
import kotlinx.android.synthetic.main.activity_fun_cc.*
import org.jetbrains.anko.startActivity
import tp.qooeiryz.phone.App
import tp.qooeiryz.phone.R

class CcActivity : BaseFunActivity() {

    override fun getContentViewId(): Int = R.layout.activity_fun_cc

    /**
     * Crop rectangle in video pixels, recomputed on every doSave.
     */
    private var w: Float = 0f
    private var h: Float = 0f
    private var x: Float = 0f
    private var y: Float = 0f
    /**
     * Trim bounds in whole seconds, truncated from the seek bar's milliseconds, so 12,750 ms
     * becomes 12.
     */
    var start: Int = 0
    var end: Int = 0
    var videoWidth: Int = 0
    var videoHeight: Int = 0
    var isPrepared: Boolean = false
    /**
     * Position saved in onPause and sought to again in onResume and in the prepared listener.
     */
    var msec: Int = 0

    override fun init() {
        initTopBar(topBar)
        // The view is set up only when loadVideoPath returns true; the banners are shown either
        // way.
        if (loadVideoPath()) {
            initView()
        }
        showSecondPageAd_TwoBanner(bannerView, bannerView2)
    }

    private fun initView() {
        video_view.setOnPreparedListener { mp ->
            if (!video_view.isPlaying) {
                video_view.seekTo(msec)
                video_view.start()
            }
            // The layout and seek bar setup below runs only on the first prepare.
            if (isPrepared) {
                return@setOnPreparedListener
            }
            videoWidth = mp.videoWidth
            videoHeight = mp.videoHeight
            // Fit the crop view to the video's aspect ratio
            val cropParams = crop_view.layoutParams
            // Example: a 1920x1080 video has ratio 1.78 and a 1080x1200 view has 0.9, so the width
            // stays 1080 and the height becomes 607.
            val videoRatio = videoWidth.toFloat() / videoHeight
            val viewRatio = crop_view.width.toFloat() / crop_view.height
            if (videoRatio > viewRatio) {
                cropParams.width = crop_view.width
                cropParams.height = (crop_view.width / videoRatio).toInt()
            } else {
                cropParams.width = (crop_view.height * videoRatio).toInt()
                cropParams.height = crop_view.height
            }
            crop_view.layoutParams = cropParams
            // A blank ARGB bitmap of the fitted size gives crop_view an image area that matches
            // the video frame.
            crop_view.setImageBitmap(Bitmap.createBitmap(cropParams.width, cropParams.height, Bitmap.Config.ARGB_8888))
            video_seek_bar.setSeekBarChangeListener { minValue, maxValue ->
                tv_time1.text = MediaUtils.updateTime2(minValue)
                tv_time2.text = MediaUtils.updateTime2(maxValue)
                start = minValue / 1000
                end = maxValue / 1000
                tv_video_cutter_time.text = MediaUtils.formatTimeUnit1("裁剪时长：", end, start)
            }
            // The range covers the whole duration in milliseconds, and a minimum gap of 0 lets
            // both thumbs meet.
            video_seek_bar.setMaxValue(mp.duration)
            video_seek_bar.setLeftProgress(0)
            video_seek_bar.setRightProgress(mp.duration)
            video_seek_bar.setProgressMinDiff(0)
            isPrepared = true
        }
        playVideo(video_view, videoPath)
        recycler_crop.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recycler_crop.adapter = CropAdapter()
                .setCheckColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .setListener(object : CropAdapter.Listener {
                    override fun onItemClick(model: CropModel) {
                        // The ratio is applied only for fixed items; free items keep whatever
                        // ratio was set last.
                        crop_view.setFixedAspectRatio(model.isFixAspectRatio)
                        if (model.isFixAspectRatio) {
                            crop_view.setAspectRatio(model.aspectRatioX, model.aspectRatioY)
                        }
                    }
                })
    }

    companion object {
        @JvmStatic
        fun show(context: Context, path: String, title: String) {
            context.startActivity<CcActivity>(VIDEO_PATH to path, TITLE to title)
        }
    }

    override fun doSave() {
        showProgressDialog()
        // Map the crop window from view coordinates to video pixels
        x = Edge.LEFT.coordinate * videoWidth / crop_view.width
        y = Edge.TOP.coordinate * videoHeight / crop_view.height
        // Width and height are the mapped right and bottom edges minus the mapped origin.
        w = Edge.RIGHT.coordinate * videoWidth / crop_view.width - x
        h = Edge.BOTTOM.coordinate * videoHeight / crop_view.height - y

        // The output gets a random name and keeps the source extension, taken from the last dot.
        val path = App.getContext().getVideoPath() + "/video_" + FileUtils.getRandomFileName() + videoPath.substring(videoPath.lastIndexOf("."))
        val epVideo = EpVideo(videoPath)
        // Clip takes a start and a length, both in seconds.
        epVideo.clip(start, end - start)
        epVideo.crop(w, h, x, y)
        EpEditor.exec(epVideo, EpEditor.OutputOption(path), onEditorListenerShowVideo(path))
    }

    override fun onResume() {
        super.onResume()
        if (!video_view.isPlaying) {
            video_view.seekTo(msec)
            video_view.start()
        }
    }

    override fun onPause() {
        if (video_view.isPlaying) {
            // The position is saved before pausing so that onResume can continue from it.
            msec = video_view.currentPosition
            video_view.pause()
        }
        super.onPause()
    }

}
