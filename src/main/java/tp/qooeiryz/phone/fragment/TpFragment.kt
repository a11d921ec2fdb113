/*
 * Runs a screen of casting entry points where every tap first shows a video ad, and the chosen
 * action runs only after that ad closes. Each click listener stores its action number in clickPos
 * and calls showVideoAd; the fragmentAdClose override then reads clickPos, dispatches the action
 * and resets it to -1. Picture and video actions go through the pickerMedia launcher, whose
 * callback forwards the picked list to the matching casting activity, while local file actions
 * first request storage management permission. Taps on the picture, video and audio tiles fall
 * back to the connect action when the app reports no connected device.
 */
package tp.qooeiryz.phone.fragment

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import com.blankj.utilcode.util.ToastUtils
import com.quexin.pickmedialib.PickerMediaContract
import com.quexin.pickmedialib.PickerMediaParameter
import com.quexin.pickmedialib.PickerMediaResutl
import org.jetbrains.anko.internals.AnkoInternals
import tp.qooeiryz.phone.App
import tp.qooeiryz.phone.MainActivity
import tp.qooeiryz.phone.R
import tp.qooeiryz.phone.activty.AudioTPActivity
import tp.qooeiryz.phone.activty.ImageTPActivity
import tp.qooeiryz.phone.activty.MoreActivity
import tp.qooeiryz.phone.activty.VideoTPActivity
import tp.qooeiryz.phone.activty.WjActivity
import tp.qooeiryz.phone.ad.AdFragment
import tp.qooeiryz.phone.util.MyPermissionsUtils
import tp.qooeiryz.phone.util.MyPermissionsUtils.HavePermissionListener

class TpFragment : AdFragment() {
    /**
     * Assigned in initKotlinWidget; until then it is null, and the ?. launches in fragmentAdClose
     * do nothing.
     */
    var pickerMedia: ActivityResultLauncher<PickerMediaParameter>? = null

    // Action to run once the video ad closes; -1 means none pending
    var clickPos = -1

    override fun getLayoutId(): Int {
        return R.layout.fragment_tp
    }

    override fun initKotlinWidget() {
        requireView().findViewById<ImageView>(R.id.iv_connect).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Action 1 opens the connect dialog of MainActivity once the ad closes.
                clickPos = 1
                showVideoAd()
            }
        })


        requireView().findViewById<ImageView>(R.id.iv_image).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // With no device connected, the tap becomes action 1: the user gets a toast and,
                // after the ad, the connect dialog instead of the picker.
                if (!App.getContext().isConnected) {
                    ToastUtils.showLong("请先连接设备")
                    clickPos = 1
                    showVideoAd()
                    return
                }


                clickPos = 2
                showVideoAd()
            }
        })


        requireView().findViewById<ImageView>(R.id.iv_video).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (!App.getContext().isConnected) {
                    ToastUtils.showLong("请先连接设备")
                    clickPos = 1
                    showVideoAd()
                    return
                }
                // Action 3 launches a single video pick under request code 2, which the result
                // callback maps to VideoTPActivity.
                clickPos = 3
                showVideoAd()
            }
        })



        requireView().findViewById<ImageView>(R.id.iv_audio).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (!App.getContext().isConnected) {
                    ToastUtils.showLong("请先连接设备")
                    clickPos = 1
                    showVideoAd()
                    return
                }
                // Action 5 opens AudioTPActivity directly, with no picker step and no extras.
                clickPos = 5
                showVideoAd()
            }
        })

        requireView().findViewById<ImageView>(R.id.iv_local_video).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Actions 6 and 7 both open MoreActivity, with 1 or 2 respectively, once storage
                // management permission is granted.
                clickPos = 6
                showVideoAd()
            }
        })


        requireView().findViewById<ImageView>(R.id.iv_local_img).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                clickPos = 7
                showVideoAd()
            }
        })


        // The request code chosen at launch selects the target: code 1 results go to
        // ImageTPActivity and code 2 results to VideoTPActivity, both under the MODEL_LIST extra;
        // any other code, or a result without isPicker, is ignored.
        pickerMedia = registerForActivityResult(PickerMediaContract(), object : ActivityResultCallback<PickerMediaResutl> {
            override fun onActivityResult(result: PickerMediaResutl) {
                if (result.isPicker) {
                    when (result.requestCode) {
                        1 -> {
                            AnkoInternals.internalStartActivity(
                                requireActivity(),
                                ImageTPActivity::class.java,
                                arrayOf("MODEL_LIST" to result.resultData)
                            )
                        }
                        2 -> {
                            AnkoInternals.internalStartActivity(
                                requireActivity(),
                                VideoTPActivity::class.java,
                                arrayOf("MODEL_LIST" to result.resultData)
                            )

                        }
                        else -> {
                        }
                    }

                }

            }
        })


    }

    override fun fragmentAdClose() {
        super.fragmentAdClose()
        // Posting to the title view's queue defers the dispatch until after the ad close callback
        // has returned, and runs it on the main thread.
        requireView().findViewById<ImageView>(R.id.iv_title).post(object : Runnable {
            override fun run() {
                if (clickPos != -1) {
                    when (clickPos) {
                        // The cast requires this fragment to be hosted by MainActivity; any other
                        // host makes action 1 throw.
                        1 -> {
                            (mActivity as MainActivity).showConnectDialog()
                        }
                        2 -> {
                            // Action 2 allows up to 20 pictures under request code 1, e.g. picking
                            // 5 pictures sends a 5 item list to ImageTPActivity.
                            pickerMedia?.launch(PickerMediaParameter().picture().max(20).requestCode(1))
                        }
                        3 -> {
                            pickerMedia?.launch(PickerMediaParameter().video().max(1).requestCode(2))
                        }
                        4 -> {
                            MyPermissionsUtils.requestPermissionsTurn(requireActivity(), object : HavePermissionListener {
                                override fun havePermission() {
                                    val intent = Intent(context, WjActivity::class.java)
                                        .putExtra("type", 2)
                                    startActivity(intent)
                                }
                            }, Manifest.permission.MANAGE_EXTERNAL_STORAGE)

                        }
                        5 -> {
                            AnkoInternals.internalStartActivity(
                                requireActivity(),
                                AudioTPActivity::class.java,
                                arrayOf()
                            )
                        }
                        6 -> {
                            MyPermissionsUtils.requestPermissionsTurn(requireActivity(), object : HavePermissionListener {
                                override fun havePermission() {
                                    MoreActivity.start(context, 1)
                                }
                            }, Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                        }
                        7 -> {
                            MyPermissionsUtils.requestPermissionsTurn(requireActivity(), object : HavePermissionListener {
                                override fun havePermission() {
                                    MoreActivity.start(context, 2)
                                }
                            }, Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                        }
                    }
                    // Clearing clickPos means a later ad close that no tap started dispatches
                    // nothing, and the same action is not run twice.
                    clickPos = -1
                }
            }
        })

    }


}
