/*
 * Lists the videos found under the app's video path, loaded only after storage permission is
 * granted, and plays a tapped video only once a video ad has closed. A tap stores type and pos and
 * shows the ad; adCloseCallBack later reads those fields to pick the item from the adapter, so the
 * position must still be valid there when the ad closes. Two banner ads are shown as well.
 */
package tp.qooeiryz.phone.activty

import android.Manifest
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.quexin.pickmedialib.MediaModel
import com.quexin.pickmedialib.MediaUtils

import tp.qooeiryz.phone.App
import tp.qooeiryz.phone.R
import tp.qooeiryz.phone.ad.AdActivity
import tp.qooeiryz.phone.adapter.Tab1Adapter
import tp.qooeiryz.phone.util.MyPermissionsUtils

class MyspActivity : AdActivity() {
    /**
     * Filled by the media loader callback and read again in adCloseCallBack for the tapped video's
     * name and path.
     */
    lateinit var madapter: Tab1Adapter

    override fun getContentViewId(): Int {
        return R.layout.activity_mysp
    }

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topbar).addLeftBackImageButton().setOnClickListener {
            finish()
        }
        findViewById<QMUITopBarLayout>(R.id.topbar).setTitle("我的视频")
        val rv = findViewById<RecyclerView>(R.id.rv)
        rv.layoutManager = LinearLayoutManager(activity)
        madapter = Tab1Adapter()
        rv.adapter = madapter
        getdata()
        // The tap does not play anything itself; it records the choice and defers playback until
        // the ad closes.
        madapter.setOnItemClickListener { adapter, view, position ->
            type=1
            pos=position
            showVideoAd()
        }
        showSecondPageAd_TwoBanner(
            findViewById<FrameLayout>(R.id.bannerView),
            findViewById<FrameLayout>(R.id.bannerView2)
        )
    }

    private fun getdata() {
        MyPermissionsUtils.requestPermissionsTurn(
            activity, object : MyPermissionsUtils.HavePermissionListener {
                override fun havePermission() {
                    // App.getContext() is asserted non-null with !!, so a null context throws
                    // here.
                    MediaUtils.loadVideos(activity, App.getContext()!!.videoPath,
                        object : MediaUtils.LoadMediaCallback {
                            override fun callback(data: ArrayList<MediaModel>) {
                                // Replaces the whole list with the loaded result.
                                madapter.setNewInstance(data)
                            }
                        })
                }
            },
            Manifest.permission.MANAGE_EXTERNAL_STORAGE
        )
    }

    /**
     * Value 1 marks a pending list tap; -1 means no tap, so an ad closing before any tap plays
     * nothing.
     */
    var type=-1
    var pos=-1
    override fun adCloseCallBack() {
        super.adCloseCallBack()
        // Posting to the top bar's view runs playback on the UI thread after this callback
        // returns.
        findViewById<QMUITopBarLayout>(R.id.topbar).post {
            if(type==1){
                SimplePlayer.playVideo(
                    activity,
                    madapter.getItem(pos).name,
                    madapter.getItem(pos).path
                )
            }

        }
    }

}
