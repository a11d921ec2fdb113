/*
 * Lists audio items loaded through MediaUtils and lets the user delete, rename or pass each one to
 * TPActivity, while new recordings are added from a dialog. init must call initAdapter before
 * starting the load, because the load callback writes into the lateinit adapter. Recordings arrive
 * later as RecordEvent on the main thread and are inserted at the top of the same adapter, so the
 * loaded list and new recordings share one data list.
 */
package tp.qooeiryz.phone.activty

import android.Manifest
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.XPopup
import com.quexin.pickmedialib.MediaModel
import com.quexin.pickmedialib.MediaUtils
import kotlinx.android.synthetic.main.activity_audio_tp.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import tp.qooeiryz.phone.R
import tp.qooeiryz.phone.ad.AdActivity
import tp.qooeiryz.phone.entity.RecordEvent
import tp.qooeiryz.phone.util.MyPermissionsUtils
import tp.qooeiryz.phone.view.RecordDialog
import tp.qooeiryz.phone.view.RenameDialog

class AudioTPActivity : AdActivity() {
    /**
     * Lateinit, so reading it before initAdapter runs throws; both the load callback and
     * doEventMessage depend on init having run first.
     */
    private lateinit var listAdapter: BaseQuickAdapter<MediaModel, BaseViewHolder>
    override fun getContentViewId(): Int = R.layout.activity_audio_tp


    override fun init() {
        topBar.setTitle("音频投屏")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        initAdapter()
        // The loaded list replaces the adapter's data wholesale, so items added before the
        // callback fires would be dropped.
        MediaUtils.loadAudios(activity, object : MediaUtils.LoadMediaCallback {
            override fun callback(list: ArrayList<MediaModel>?) {
                listAdapter.setNewInstance(list)
            }

        })

        iv_add.setOnClickListener {
            // The recording dialog opens only from the granted-permission callback, after both
            // recording and storage permissions are requested together.
            MyPermissionsUtils.requestPermissionsTurn(mActivity, object :
                MyPermissionsUtils.HavePermissionListener {
                override fun havePermission() {
                    XPopup.Builder(mContext)
                        .isDestroyOnDismiss(true)
                        .enableDrag(false)
                        .asCustom(RecordDialog(mContext)).show()
                }
            }, Manifest.permission.RECORD_AUDIO, Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        }

        // Called last, after the list and click handlers are in place.
        showSecondPageAd_TwoBanner(bannerView, bannerView2)
    }

    private fun initAdapter() {
        listAdapter = object : BaseQuickAdapter<MediaModel, BaseViewHolder>(R.layout.item_audio) {
            // Each bind sets fresh click listeners, so a recycled row never keeps handlers
            // pointing at an earlier item.
            override fun convert(holder: BaseViewHolder, item: MediaModel) {
                holder.setText(R.id.tv_name, item.name)
                holder.setText(R.id.tv_duration, item.duration)
                holder.getView<ImageView>(R.id.iv_delete).setOnClickListener {
                    // The position is read at click time, not bind time, so rows shifted by
                    // addData(0, …) still remove the tapped item. A row already being removed has
                    // no position, so a second tap on it does nothing.
                    if (holder.adapterPosition != RecyclerView.NO_POSITION) removeAt(holder.adapterPosition)
                }
                holder.getView<ImageView>(R.id.iv_tp).setOnClickListener {
                    // Uses the bound item directly, not a position lookup.
                    tp(item)
                }

                holder.getView<ImageView>(R.id.iv_rename).setOnClickListener {
                    // Split at the last dot so names containing dots keep their extension
                    val name = item.name.substringBeforeLast(".")
                    // With no dot in the name there is no extension, so renaming "abc" to "x"
                    // gives "x".
                    val suffix = if (item.name.contains(".")) "." + item.name.substringAfterLast(".") else ""
                    RenameDialog(mActivity, name, object : RenameDialog.OnClickBottomListener {
                        override fun onPositiveClick(s: String?) {
                            // The item is changed in place, so "my.song.mp3" renamed to "a"
                            // becomes "a.mp3" in the shared list.
                            item.name = s + suffix
                            // Rebinding at the row's current position makes the new name show.
                            setData(holder.adapterPosition, item)
                        }

                    }).show()
                }

            }
        }

        recycler_view.adapter = listAdapter
        recycler_view.layoutManager = LinearLayoutManager(mContext)
        // Tells RecyclerView that item changes never resize it, so adds and removes skip a full
        // layout pass.
        recycler_view.setHasFixedSize(true)
    }

    @Subscribe(threadMode= ThreadMode.MAIN)
    fun doEventMessage(event: RecordEvent) {
        val model = MediaModel(event.name, event.path, event.duration)
        // Index 0 puts the newest recording first, and scrolling there keeps it visible.
        listAdapter.addData(0, model)
        recycler_view.scrollToPosition(0)
    }

    fun tp(model: MediaModel) {
        startActivity<TPActivity>("MODEL" to model, "TYPE" to 3)
    }
}
