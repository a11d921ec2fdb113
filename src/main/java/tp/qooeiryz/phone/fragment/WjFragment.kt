/*
 * Lists files in a RecyclerView. In type 1 each row offers copy, move, delete and details, and in
 * type 2 tapping a row opens the file through TbsUtil. loadwj fills the adapter from FileManager.
 * A type 1 button click stores the row's FileBean in model and the clicked view in mview, then
 * calls showVideoAd. The AdFragment callback fragmentAdClose later dispatches on mview's id, so
 * model must be set before the launchers or the delete dialog read it. Copy and move results come
 * back through the two launchers, which join the chosen folder with model.name.
 */
package tp.qooeiryz.phone.fragment

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.quexin.pickmedialib.FileUtils

import java.io.File

import kotlin.concurrent.thread

import kotlinx.android.synthetic.main.fragment_wj.*

import tp.qooeiryz.phone.App
import tp.qooeiryz.phone.R
import tp.qooeiryz.phone.activty.SelectActivity
import tp.qooeiryz.phone.ad.AdFragment
import tp.qooeiryz.phone.adapter.WjAdapter
import tp.qooeiryz.phone.entity.FileBean
import tp.qooeiryz.phone.util.FileManager
import tp.qooeiryz.phone.util.TbsUtil
import tp.qooeiryz.phone.view.DetailsDialog

/**
 * pos picks the file category: 0 calls getFilesByType(0) and any other value calls
 * getFilesByTypejt(pos). type picks click handling: 1 wires the row buttons, 2 opens the whole
 * row, and any other value adds no listener.
 */
class WjFragment(private var pos: Int, private val type: Int) : AdFragment() {
    /**
     * Holds the child view last clicked in type 1. Its id decides which action fragmentAdClose
     * runs, and it is reset to null afterwards, so a repeated call does nothing.
     */
    var mview: View? = null
    var list = arrayListOf<FileBean>()
    /**
     * Starts empty. loadwj swaps in the scanned list, and the adapter's pos is the checked row
     * index, with -1 meaning none.
     */
    var mAdapter = WjAdapter(arrayListOf())

    override fun getLayoutId(): Int {
        return R.layout.fragment_wj
    }

    override fun initKotlinWidget() {
        rv.layoutManager = LinearLayoutManager(mActivity)
        rv.adapter = mAdapter
        loadwj()
        when (type) {
            1 -> {
                mAdapter.addChildClickViewIds(
                    R.id.qtv1,
                    R.id.qtv3,
                    R.id.qtv4,
                    R.id.qtv5,
                    R.id.iv_item_home_file_check
                )
                mAdapter.setOnItemChildClickListener { _, view, position ->
                    when (view.id) {
                        R.id.iv_item_home_file_check -> {
                            // Tapping the check icon on the already checked row unchecks it, while
                            // tapping another row moves the check there, so at most one row is
                            // checked at a time.
                            if (mAdapter.pos == position) {
                                mAdapter.pos = -1
                            } else {
                                mAdapter.pos = position
                            }
                        }
                        else -> {
                            // The four action buttons don't act at once: the row and the view are
                            // remembered and the work happens in fragmentAdClose.
                            model = mAdapter.getItem(position)
                            mview = view
                            showVideoAd()
                        }
                    }

                }
            }
            2 -> {
                mAdapter.setOnItemClickListener { _, _, position ->
                    TbsUtil.openFile(mActivity, mAdapter.getItem(position).path)
                }
            }
        }
    }


    private fun loadwj() {

        showLoading("加载中")

        // The file scan runs off the main thread, and the adapter is updated back on the UI
        // thread, unless the fragment has left its activity meanwhile.
        thread {

            // For example, pos 3 lists getFilesByTypejt(3), while pos 0 uses getFilesByType(0).
            list = if (pos != 0)
                FileManager.getInstance(App.getContext()).getFilesByTypejt(pos) as ArrayList<FileBean>
            else {
                FileManager.getInstance(App.getContext()).getFilesByType(0) as ArrayList<FileBean>
            }
            activity?.runOnUiThread {
                mAdapter.setNewInstance(list)
                // The empty layout is what the list shows when the scan found no files.
                mAdapter.setEmptyView(R.layout.enptyview)
                hideLoading()
            }

        }


    }

    /**
     * Set only by a type 1 button click. Reading it before any such click throws
     * UninitializedPropertyAccessException.
     */
    lateinit var model: FileBean

    // Copy (qtv1) and move (qtv3) get the target folder from SelectActivity as movePath. Both
    // launchers are registered once, while the fragment is constructed, since AndroidX refuses
    // registerForActivityResult once the fragment is past CREATED; fragmentAdClose only launches.
    private val copyLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->

            if (result.resultCode == Activity.RESULT_OK) {
                result.data?.let {
                    val selectedPath = it.getStringExtra("movePath")
                    if (TextUtils.isEmpty(selectedPath)) {
                        Toast.makeText(activity, "选择目录有误！", Toast.LENGTH_LONG).show()
                        return@registerForActivityResult
                    }
                    // The copy keeps the source name: a selectedPath of /sdcard/Docs and a name of
                    // a.txt give /sdcard/Docs/a.txt.
                    val targetPath: String = selectedPath + "/" + model.name

                    val f = File(model.path)
                    // A plain file goes through copyFiles. Anything else, such as a directory, is
                    // copied recursively with copyFolder.
                    val ok =
                        if (f.isFile)
                            FileUtils.copyFiles(f.absolutePath, targetPath)
                        else {
                            FileUtils.copyFolder(f.absolutePath, targetPath)
                        }
                    if (ok) {
                        Toast.makeText(activity, "copy成功！", Toast.LENGTH_LONG)
                            .show()
                    } else {
                        Toast.makeText(activity, "copy失败！", Toast.LENGTH_LONG)
                            .show()
                    }
                }
            } else {

                Toast.makeText(activity, "您取消了操作！", Toast.LENGTH_LONG)
                    .show()
            }
        }

    private val moveLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->

            if (result.resultCode == Activity.RESULT_OK) {
                result.data?.let {
                    val selectedPath = it.getStringExtra("movePath")
                    if (TextUtils.isEmpty(selectedPath)) {
                        Toast.makeText(activity, "选择目录有误！", Toast.LENGTH_LONG).show()
                        return@registerForActivityResult
                    }
                    val targetPath: String = selectedPath + "/" + model.name

                    val f = File(model.path)
                    // The row leaves the list only when the move reports success. On failure it
                    // stays put.
                    if (FileUtils.moveFile(f, targetPath)) {
                        mAdapter.remove(model)
                        Toast.makeText(activity, "移动成功！", Toast.LENGTH_LONG).show()
                    } else {
                        Toast.makeText(activity, "移动失败！", Toast.LENGTH_LONG).show()
                    }
                }
            } else {

                Toast.makeText(activity, "您取消了操作！", Toast.LENGTH_LONG)
                    .show()
            }
        }


    override fun fragmentAdClose() {
        super.fragmentAdClose()
        // The check mark is cleared whichever action follows, even when mview is null.
        mAdapter.pos = -1


        mview?.let {

            when (it.id) {
                R.id.qtv1 -> {

                    copyLauncher.launch(Intent(activity, SelectActivity::class.java))
                }
                R.id.qtv3 -> {
                    moveLauncher.launch(Intent(activity, SelectActivity::class.java))
                }
                R.id.qtv4 -> {
                    // Nothing is deleted until the user confirms. The listener dismisses the
                    // dialog itself before deleting.
                    deleteFileOrDirDialog { dialog, index ->
                        dialog.dismiss()
                        // Files go through delFile1 and everything else through deleteDirectory,
                        // which matches the dialog's warning that a folder's contents are removed
                        // too.
                        val isSuccess: Boolean = if (File(model.path).isFile)
                            FileUtils.delFile1(File(model.path).absolutePath)
                        else {
                            FileUtils.deleteDirectory(File(model.path).absolutePath)
                        }
                        if (isSuccess) {
                            Toast.makeText(activity, "删除成功！", Toast.LENGTH_LONG).show()
                            mAdapter.remove(model)
                        } else {
                            Toast.makeText(activity, "删除失败！", Toast.LENGTH_LONG).show()
                        }
                    }
                }
                R.id.qtv5 -> {

                    val dialog = DetailsDialog(activity)
                    // The dialog needs the selected FileBean assigned before show so it has
                    // something to display.
                    dialog.fmodel = model
                    dialog.show()

                }
            }
        }
        mview = null
    }

    /**
     * Builds a two-button confirmation. Cancel only dismisses, and the confirm button hands the
     * dialog to the caller's listener, which is responsible for dismissing it.
     */
    private fun deleteFileOrDirDialog(listener: QMUIDialogAction.ActionListener) {

        QMUIDialog.MessageDialogBuilder(activity)
            .setMessage("确定删除选中文件或文件夹（包含文件夹里的内容）吗？")
            .addAction(
                "取消"
            ) { dialog, index -> dialog.dismiss() }
            .addAction(
                "确定", listener
            )
            .show()
    }


}
