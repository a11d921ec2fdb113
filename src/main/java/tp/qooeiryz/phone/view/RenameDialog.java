/*
 * A dialog with a name field and two buttons; confirm passes the trimmed, non-empty text to the
 * listener and closes.
 */
package tp.qooeiryz.phone.view;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.Toast;

import tp.qooeiryz.phone.R;

/**
 * Asks for a new name, prefilled with the current one.
 */
public class RenameDialog extends Dialog {

    public interface OnClickBottomListener {
        void onPositiveClick(String s);
    }

    public RenameDialog(Activity activity, String name, OnClickBottomListener listener) {
        super(activity);
        setContentView(R.layout.dialog_rename);
        EditText et = findViewById(R.id.et_name);
        et.setText(name);
        // Puts the cursor after the prefilled name.
        et.setSelection(et.getText().length());
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            String text = et.getText().toString().trim();
            // Blank or spaces-only input shows a toast and keeps the dialog open.
            if (text.isEmpty()) {
                Toast.makeText(activity, "请输入名称", Toast.LENGTH_SHORT).show();
                return;
            }
            // The listener runs before dismiss and gets the text trimmed but otherwise unchanged.
            listener.onPositiveClick(text);
            dismiss();
        });
    }
}
