/*
 * Shows a feedback screen with a title bar whose back button closes it. The submit button only
 * shows a thank-you toast and then closes the screen; the shown code sends nothing.
 */
package tp.qooeiryz.phone.activty

import android.widget.Toast
import kotlinx.android.synthetic.main.activity_feedback.*
import tp.qooeiryz.phone.R
import tp.qooeiryz.phone.ad.AdActivity

class FeedbackActivity : AdActivity() {

    override fun init() {
        topbar.setTitle("问题反馈")
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
        topbar.addRightTextButton("提交", R.id.topbar_right_btn).setOnClickListener {
            Toast.makeText(this, "谢谢您的宝贵意见~", Toast.LENGTH_LONG).show()
            finish()
        }
    }

    override fun getContentViewId(): Int = R.layout.activity_feedback

}
