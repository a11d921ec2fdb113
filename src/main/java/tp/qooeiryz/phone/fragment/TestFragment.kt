/*
 * Demonstrates the media picker: four buttons launch one shared picker launcher with different
 * parameters and request codes, and one result callback reports the outcome in a tip anchored at
 * the top bar. The launcher is registered in onAttach and kept in pickerMedia, and the click
 * listeners set up in initKotlinWidget launch it. The request code travels through the picker,
 * which lets the callback tell which button started the pick. A tip is shown only when the result
 * reports isPicker.
 */
package tp.qooeiryz.phone.fragment

import android.content.Context
import android.view.View
import android.widget.Button
import androidx.activity.result.ActivityResultLauncher
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.quexin.pickmedialib.PickerMediaContract
import com.quexin.pickmedialib.PickerMediaParameter
import com.quexin.pickmedialib.PickerMediaResutl
import tp.qooeiryz.phone.R
import tp.qooeiryz.phone.base.BaseFragment

class TestFragment : BaseFragment() {

    /**
     * Null until onAttach registers it; the click handlers call it through ?., so a tap before
     * registration launches nothing.
     */
    private var pickerMedia: ActivityResultLauncher<PickerMediaParameter>? = null
    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Registration happens in onAttach, before the fragment is created, which the activity
        // result API requires of launchers registered by a fragment.
        pickerMedia =
            registerForActivityResult(PickerMediaContract()) { result: PickerMediaResutl ->
                if (result.isPicker) {
                    // Request codes mirror the buttons: 1 is a single picture pick, so the tip
                    // shows the first item's path; 2 to 4 are picture, video and audio picks of up
                    // to 9 items, so the tip shows how many came back, e.g. picking 3 videos under
                    // code 3 shows a count of 3.
                    when (result.requestCode) {
                        1 -> {
                            showNormalTip(
                                requireView().findViewById(R.id.topBar),
                                result.resultData[0].path
                            )
                        }

                        2 -> {
                            showNormalTip(
                                requireView().findViewById(R.id.topBar),
                                "选择了" + result.resultData.size + "张图片"
                            )
                        }
                        3 -> {
                            showNormalTip(
                                requireView().findViewById(R.id.topBar),
                                "选择了" + result.resultData.size + "个视频"
                            )
                        }
                        4 -> {
                            showNormalTip(
                                requireView().findViewById(R.id.topBar),
                                "选择了" + result.resultData.size + "个音频"
                            )
                        }
                    }
                }
            }


    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_test
    }


    override fun init() {

    }

    override fun initKotlinWidget() {
        requireView().findViewById<QMUITopBarLayout>(R.id.topBar).setTitle(R.string.app_name)



        requireView().findViewById<Button>(R.id.btn_picker1).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                // No max is set here, unlike the other buttons, and the callback for code 1 reads
                // only resultData[0].
                pickerMedia?.launch(PickerMediaParameter().picture().requestCode(1))
            }

        })



        requireView().findViewById<Button>(R.id.btn_picker2).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                pickerMedia?.launch(PickerMediaParameter().picture().max(9).requestCode(2))
            }

        })


        requireView().findViewById<Button>(R.id.btn_picker3).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                pickerMedia?.launch(PickerMediaParameter().video().max(9).requestCode(3))
            }

        })

        requireView().findViewById<Button>(R.id.btn_picker4).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                pickerMedia?.launch(PickerMediaParameter().audio().max(9).requestCode(4))
            }

        })
    }
}
