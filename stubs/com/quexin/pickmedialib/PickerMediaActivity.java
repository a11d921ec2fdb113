// Stand-in for the pickmedialib library: minimal picker screen built in code (title, confirm button, checkable list).
package com.quexin.pickmedialib;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class PickerMediaActivity extends AppCompatActivity {
    static final String PARAM = "pickerMediaParameter", DATA = "pickerMediaData", CODE = "pickerMediaCode";
    private PickerMediaParameter param;
    private final ArrayList<MediaModel> all = new ArrayList<>();
    private final ArrayList<MediaModel> checked = new ArrayList<>();
    private Button confirm;
    private TextView empty;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        param = getIntent().getParcelableExtra(PARAM);
        if (param == null) param = new PickerMediaParameter();
        checked.addAll(param.pickerData);
        // Back keeps this: a cancel that still carries the request code.
        setResult(RESULT_CANCELED, new Intent().putExtra(CODE, param.requestCode));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(param.type == PickerMediaParameter.VIDEO ? "选择视频"
                : param.type == PickerMediaParameter.AUDIO ? "选择音频" : "选择图片");
        title.setTextSize(18);
        confirm = new Button(this);
        confirm.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra(CODE, param.requestCode).putParcelableArrayListExtra(DATA, checked));
            finish();
        });
        empty = new TextView(this);
        empty.setText("没有找到媒体文件");
        empty.setVisibility(View.GONE);
        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setOnItemClickListener((parent, view, position, id) -> toggle(position));
        root.addView(title);
        root.addView(confirm);
        root.addView(empty);
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        updateConfirm();

        MediaUtils.LoadMediaCallback callback = this::show;
        if (param.type == PickerMediaParameter.VIDEO) MediaUtils.loadVideos(this, callback);
        else if (param.type == PickerMediaParameter.AUDIO) MediaUtils.loadAudios(this, callback);
        else MediaUtils.loadPictures(this, callback);
    }

    private void show(ArrayList<MediaModel> list) {
        all.clear();
        all.addAll(list);
        checked.retainAll(all);
        ArrayList<String> names = new ArrayList<>();
        for (MediaModel m : all) names.add(m.getName());
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        for (MediaModel m : checked) listView.setItemChecked(all.indexOf(m), true);
        empty.setVisibility(all.isEmpty() ? View.VISIBLE : View.GONE);
        updateConfirm();
    }

    // The list has already flipped the row's check state when this runs.
    private void toggle(int position) {
        MediaModel m = all.get(position);
        if (!listView.isItemChecked(position)) {
            checked.remove(m);
        } else if (checked.size() < param.max) {
            checked.add(m);
        } else if (param.max == 1) {
            // Single choice: the new row replaces the old one.
            checked.clear();
            checked.add(m);
            listView.clearChoices();
            listView.setItemChecked(position, true);
        } else {
            listView.setItemChecked(position, false);
            Toast.makeText(this, "最多选择" + param.max + "个", Toast.LENGTH_SHORT).show();
        }
        updateConfirm();
    }

    private void updateConfirm() {
        confirm.setText("确定(" + checked.size() + "/" + param.max + ")");
        confirm.setEnabled(!checked.isEmpty());
    }
}
