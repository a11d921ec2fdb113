/*
 * Shows the picked images one at a time so the user can put watermark and text stickers on the
 * current one, then passes the list to TPActivity for casting with a chosen auto-play interval.
 * init reads the MODEL_LIST extra and wires the controls. setImage then loads the current image
 * through Glide, sizes the editor and rebinds the watermark and text panels. modelList and
 * imagePosition are the shared state. Moving to another image, casting or re-picking while
 * stickers exist first opens applySticker, which either flattens the stickers into a new PNG for
 * the current entry or discards them.
 */
package tp.qooeiryz.phone.activty

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qmuiteam.qmui.util.QMUIDirection
import com.qmuiteam.qmui.util.QMUIKeyboardHelper
import com.qmuiteam.qmui.util.QMUIViewHelper
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.quexin.pickmedialib.ImageUtils
import com.quexin.pickmedialib.MediaModel
import com.quexin.pickmedialib.PickerMediaContract
import com.quexin.pickmedialib.PickerMediaParameter
import com.zero.magicshow.stickers.StickerUtils
import kotlinx.android.synthetic.main.activity_image_tp.*
import org.jetbrains.anko.startActivity
import tp.qooeiryz.phone.App
import tp.qooeiryz.phone.R
import tp.qooeiryz.phone.ad.AdActivity
import tp.qooeiryz.phone.adapter.BaseCheckPositionAdapter
import tp.qooeiryz.phone.adapter.ColorAdapter
import tp.qooeiryz.phone.adapter.WatermarkAdapter
import tp.qooeiryz.phone.util.BigDecimalUtil
import tp.qooeiryz.phone.util.ThisUtils

class ImageTPActivity : AdActivity() {

    /**
     * Images being shown and cast. A new pick replaces the whole list, and applySticker rewrites
     * the path of the current entry, so TPActivity receives any saved edits.
     */
    private var modelList: ArrayList<MediaModel> = ArrayList()
    /**
     * Index into the interval labels built in initAdapter, where 0 is the first label. It is sent
     * as AUTO_PLAY and changes only when the check adapter accepts a new position.
     */
    private var autoPlayPosition = 0
    /**
     * Index of the shown image in modelList. The arrow checks keep it within 0 to size - 1, and a
     * new pick resets it to 0.
     */
    private var imagePosition = 0

    override fun getContentViewId(): Int {
        return R.layout.activity_image_tp
    }

    override fun init() {
        topBar.setTitle("图片投屏")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        // Casting is allowed only with no pending stickers; otherwise the user must apply or
        // discard them first and tap again.
        topBar.addRightTextButton("投屏", R.id.topbar_right_btn).setOnClickListener {
            if (sticker_view.isNoneSticker) {
                startActivity<TPActivity>(
                    "MODEL_LIST" to modelList,
                    "TYPE" to 1,
                    "AUTO_PLAY" to autoPlayPosition
                )
            } else {
                applySticker()
            }
        }
        // A missing or empty extra ends the activity here. The return is needed, because setImage
        // would otherwise index an empty list.
        modelList = intent.getParcelableArrayListExtra("MODEL_LIST") ?: ArrayList()
        if (modelList.size == 0) {
            ToastUtils.showLong("请选择图片")
            finish()
            return
        }
        // With a single image both arrows are hidden, since there is nothing to step to.
        iv_up.visibility = if (modelList.size > 1) View.VISIBLE else View.GONE
        iv_next.visibility = if (modelList.size > 1) View.VISIBLE else View.GONE
        setImage()

        iv_up.setOnClickListener {
            if (sticker_view.isNoneSticker) {
                // Lower bound: at position 0 the button only shows a toast.
                if (imagePosition == 0) {
                    ToastUtils.showLong("没有上一张了")
                    return@setOnClickListener
                }
                imagePosition--
                setImage()
            } else {
                applySticker()
            }

        }
        iv_next.setOnClickListener {
            if (sticker_view.isNoneSticker) {
                // Upper bound: for example, with 3 images at position 2 the button only shows a
                // toast and imagePosition stays 2.
                if (imagePosition == modelList.size - 1) {
                    ToastUtils.showLong("没有下一张了")
                    return@setOnClickListener
                }
                imagePosition++
                setImage()
            } else {
                applySticker()
            }

        }
        // The two tabs act as a pair. Auto-play starts selected, tapping the selected tab does
        // nothing, and tapping the other one swaps both the selected states and which grid is
        // visible.
        tv_auto_play.isSelected = true
        tv_auto_play.setOnClickListener {
            if (tv_auto_play.isSelected) {
                return@setOnClickListener
            }
            tv_auto_play.isSelected = true
            tv_edit.isSelected = false
            recycler_view_auto_play.visibility = View.VISIBLE
            recycler_view_edit.visibility = View.GONE
        }
        tv_edit.setOnClickListener {
            if (tv_edit.isSelected) {
                return@setOnClickListener
            }
            tv_auto_play.isSelected = false
            tv_edit.isSelected = true
            recycler_view_auto_play.visibility = View.GONE
            recycler_view_edit.visibility = View.VISIBLE
        }
        initAdapter()
        showSecondPageAd_TwoBanner(bannerView, bannerView2)
    }

    /**
     * Loads the current path as a Bitmap into a CustomTarget, so the image is set directly on
     * iv_image rather than through Glide's view target. Each successful load also reruns
     * initWatermark and initText.
     */
    private fun setImage() {
        Glide.with(this)
            .asBitmap()
            .load(modelList[imagePosition].path)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    hideLoading()
                    iv_image.setImageBitmap(resource)
                    // Posting to the frame defers the sizing until after its layout, so
                    // updateImgSize reads the measured width and height rather than zero.
                    fl_picture_editor.post {
                        updateImgSize(resource.width, resource.height)
                    }
                    initWatermark()
                    initText()
                }

                // Does nothing when Glide clears the request.
                override fun onLoadCleared(placeholder: Drawable?) {

                }

            })
    }

    /**
     * Stays null until initAdapter registers it, hence the safe call when it is launched.
     */
    private var pickerMedia: ActivityResultLauncher<PickerMediaParameter>? = null

    private fun initAdapter() {
        // Six interval labels laid out three per row. The label's index, not its text, becomes
        // autoPlayPosition.
        val autoPlayAdapter = object : BaseCheckPositionAdapter<String, BaseViewHolder>(
            R.layout.item_image_tp,
            arrayListOf("关闭", "3S", "5S", "8S", "10S", "15S")
        ) {
            override fun convert(holder: BaseViewHolder, item: String) {
                val tvTitle = holder.getView<TextView>(R.id.tv_title)
                tvTitle.text = item
                // Highlights only the row whose adapter position equals the adapter's checked
                // position.
                tvTitle.isSelected = baseCheckPosition == holder.adapterPosition
            }
        }
        autoPlayAdapter.setOnItemClickListener { adapter, view, position ->
            if (autoPlayAdapter.updateCheckPosition(position)) {
                autoPlayPosition = position
            }
        }
        recycler_view_auto_play.adapter = autoPlayAdapter
        recycler_view_auto_play.layoutManager = GridLayoutManager(mContext, 3)

        // Edit actions are told apart by position: 0 re-picks images, 1 opens the watermark panel
        // and 2 opens the text panel.
        val imageEditAdapter = object : BaseQuickAdapter<Int, BaseViewHolder>(
            R.layout.item_image_edit,
            arrayListOf(
                R.mipmap.ic_image_icon_add,
                R.mipmap.ic_image_icon_stickers,
                R.mipmap.ic_image_icon_text
            )
        ) {
            override fun convert(holder: BaseViewHolder, item: Int) {
                holder.setImageResource(R.id.iv_icon, item)
            }
        }
        imageEditAdapter.setOnItemClickListener { adapter, view, position ->
            when (position) {
                0 -> {
                    if (sticker_view.isNoneSticker) {
                        // Re-opens the picker with the current list preselected, a cap of 20 and
                        // request code 1, which the result handler checks.
                        pickerMedia?.launch(PickerMediaParameter().picture().max(20).pickerData(modelList).requestCode(1))
                    } else {
                        applySticker()
                    }
                }
                1 -> {
                    slideIn(rl_watermark)
                }
                2 -> {
                    // Hides the keyboard before the text panel slides in.
                    QMUIKeyboardHelper.hideKeyboard(et_text)
                    slideIn(rl_text)
                }
            }
        }
        recycler_view_edit.adapter = imageEditAdapter
        recycler_view_edit.layoutManager = GridLayoutManager(mContext, 3)

        // Only a completed pick with request code 1 replaces the list. It then repeats init's
        // arrow rule and reloads from the first image.
        pickerMedia = registerForActivityResult(PickerMediaContract()) {
            if (it.isPicker) {
                if (it.requestCode == 1) {
                    modelList = it.resultData
                    imagePosition = 0
                    iv_up.visibility = if (modelList.size > 1) View.VISIBLE else View.GONE
                    iv_next.visibility = if (modelList.size > 1) View.VISIBLE else View.GONE
                    setImage()
                }
            }
        }
    }

    /**
     * Rebinds the watermark panel on each image load. Tapping a cell adds
     * ThisUtils.getWatermark2()[position] to the sticker view at once, so both panel buttons only
     * slide the panel away.
     */
    fun initWatermark() {
        qib_cancel_watermark.setOnClickListener {
            slideOut(rl_watermark)
        }
        qib_sure_watermark.setOnClickListener {
            slideOut(rl_watermark)
        }
        val watermarkAdapter = WatermarkAdapter()
        watermarkAdapter.setOnItemClickListener { adapter, view, position ->
            StickerUtils.addSticker(sticker_view, ThisUtils.getWatermark2()[position])
        }
        recycler_watermark.layoutManager = GridLayoutManager(this, 5)
        recycler_watermark.adapter = watermarkAdapter
    }

    private var textWatcher: TextWatcher? = null

    /**
     * Rebinds the text panel. tv_text is a live preview whose colour, typeface and alpha are
     * copied into the text sticker on confirm.
     */
    fun initText() {
        qib_cancel_text.setOnClickListener {
            QMUIKeyboardHelper.hideKeyboard(et_text)
            slideOut(rl_text)
        }
        qib_sure_text.setOnClickListener {
            val text = et_text.text.toString()
            // Empty input is refused, with the field's hint shown as the error tip.
            if (text.isEmpty()) {
                showErrorTip(topBar, et_text.hint.toString())
            } else {
                QMUIKeyboardHelper.hideKeyboard(et_text)
                slideOut(rl_text)
                StickerUtils.addTextSticker(
                    sticker_view,
                    text,
                    tv_text.currentTextColor,
                    tv_text.typeface,
                    tv_text.alpha
                )
            }
        }
        val colorAdapter = ColorAdapter()
        // The preview colour changes only when the colour adapter accepts the new checked
        // position.
        colorAdapter.setOnItemClickListener { adapter, view, position ->
            if (colorAdapter.updateCheckPosition(position)) {
                tv_text.setTextColor(colorAdapter.getItem(position))
            }
        }
        recycler_text.layoutManager = GridLayoutManager(mContext, 10)
        recycler_text.adapter = colorAdapter
        (recycler_text.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        // The watcher of the previous load goes, so only one mirrors the text.
        et_text.removeTextChangedListener(textWatcher)
        // Copies the edit text into the preview after every change.
        textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                tv_text.text = et_text.text
            }

        }
        et_text.addTextChangedListener(textWatcher)
        seek_bar_text.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Divides the progress by 255 through BigDecimalUtil with scale 1; for example,
                // progress 255 gives 1.0. The label and the preview alpha get the same value.
                val alpha = BigDecimalUtil.div(progress, 255, 1).toFloat()
                tv_alpha.text = "透明度:$alpha"
                tv_text.alpha = alpha
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }
        })
    }

    // Fits the image and sticker layer into the editor area, keeping the aspect ratio
    fun updateImgSize(width: Int, height: Int) {
        val layoutParams: ViewGroup.LayoutParams = iv_image.layoutParams
        // Compares aspect ratios. For a 2000x1000 image in a 1000x1500 frame, 2 > 0.67, so it
        // fills the width: 1000x500. For a 1000x2000 image, 0.5 < 0.67, so it fills the height:
        // 750x1500.
        if ((width.toFloat() / height) > (fl_picture_editor.width.toFloat() / fl_picture_editor.height)) {
            layoutParams.width = fl_picture_editor.width
            layoutParams.height = (fl_picture_editor.width / (width.toFloat() / height)).toInt()
        } else {
            layoutParams.width = ((width.toFloat() / height) * fl_picture_editor.height).toInt()
            layoutParams.height = fl_picture_editor.height
        }
        iv_image.layoutParams = layoutParams
        // The sticker layer gets exactly the image's size, so its bitmap lines up with the image
        // when applySticker combines the two.
        val stickerLayoutParams = sticker_view.layoutParams
        stickerLayoutParams.width = layoutParams.width
        stickerLayoutParams.height = layoutParams.height
        sticker_view.layoutParams = stickerLayoutParams
    }

    /**
     * 200 ms slide from the bottom edge; slideOut reverses it toward the bottom.
     */
    private fun slideIn(view: View) {
        QMUIViewHelper.slideIn(view, 200, null, true, QMUIDirection.BOTTOM_TO_TOP)
    }

    private fun slideOut(view: View) {
        QMUIViewHelper.slideOut(view, 200, null, true, QMUIDirection.TOP_TO_BOTTOM)
    }

    /**
     * Asks whether to keep the stickers. The action that opened the dialog is not repeated
     * afterwards, so the user taps it again.
     */
    private fun applySticker() {
        QMUIDialog.MessageDialogBuilder(this)
            .setMessage("是否应用当前修改？")
            .addAction("取消") { dialog, index ->
                dialog.dismiss()
                // Cancelling drops every sticker and leaves the image and its path unchanged.
                sticker_view.removeAllStickers()
            }
            .addAction("确定") { dialog, index ->
                showLoading("正在保存")
                dialog.dismiss()
                // The sticker view is locked while its bitmap is captured and merged with the
                // rendered image, and unlocked afterwards.
                sticker_view.isLocked = true
                val bitmap = ImageUtils.combineBitmap(
                    ImageUtils.getViewBitmap(iv_image),
                    sticker_view.createBitmap()
                )
                val path = ImageUtils.saveBitmapPNG(mContext, bitmap, App.getContext().getImgPath())
                // The current entry now points at the saved PNG, so later casts and picker calls
                // use the edited file.
                modelList[imagePosition].path = path
                iv_image.setImageBitmap(bitmap)
                sticker_view.isLocked = false
                // Clearing the stickers empties the sticker view, so navigation and casting work
                // again without the dialog.
                sticker_view.removeAllStickers()
                hideLoading()
            }.show()
    }

}
