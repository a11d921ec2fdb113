/*
 * Lets the user browse folders starting at ThisUtils.absolutePath and pick one to hand back to the
 * caller. Only non-hidden sub-folders are listed. current tracks the folder on screen. load() sets
 * it, rebuilds the list and clears any pick, so a check mark never carries over into another
 * folder. Back walks up through parent folders until it reaches the start folder.
 */
package tp.qooeiryz.phone.activty;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import tp.qooeiryz.phone.R;
import tp.qooeiryz.phone.adapter.HomeFileAdapter;
import tp.qooeiryz.phone.base.BaseActivity;
import tp.qooeiryz.phone.entity.HomeFileModel;
import tp.qooeiryz.phone.util.ThisUtils;

/**
 * Folder chooser. Tapping a row opens that folder, its check icon picks it; 确定 returns the
 * picked folder, or the open one when none is picked, as "movePath" with RESULT_OK. Leaving any
 * other way gives RESULT_CANCELED.
 */
public class SelectActivity extends BaseActivity {
    private QMUITopBarLayout topBar;
    private final HomeFileAdapter adapter = new HomeFileAdapter(new ArrayList<>());
    /**
     * The folder now listed. load() in init sets it before anything reads it; 确定 and back both
     * read it.
     */
    private String current;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_select;
    }

    @Override
    protected void init() {
        topBar = findViewById(R.id.topBar);
        topBar.setTitle("选择目录");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        topBar.addRightTextButton("确定", R.id.topbar_right_btn).setOnClickListener(v -> {
            // In single mode at most one row is checked, so get(0) is the pick. With nothing
            // checked, the open folder is returned.
            String path = adapter.getCheckModels().isEmpty() ? current
                    : adapter.getCheckModels().get(0).getFolderPath();
            setResult(RESULT_OK, new Intent().putExtra("movePath", path));
            finish();
        });
        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);
        // Single choice: checking a row drops any earlier check.
        adapter.setSingle(true);
        adapter.setEmptyView(R.layout.enptyview);
        adapter.setListener(new HomeFileAdapter.Listener() {
            @Override
            public void onItemClick(HomeFileModel homeFileModel, int position) {
                // Tapping a row opens that folder. load() clears the check, so a pick is only kept
                // while its folder's list stays on screen.
                load(homeFileModel.getFolderPath());
            }

            // Long press does nothing here.
            @Override
            public void onItemLongClick(HomeFileModel homeFileModel, int position) {
            }
        });
        load(ThisUtils.absolutePath);
    }

    /**
     * Lists the visible sub-folders of path, sorted by name.
     */
    private void load(String path) {
        // current changes even when the folder can't be read, so back still goes up from it.
        current = path;
        topBar.setSubTitle(path);
        ArrayList<HomeFileModel> list = new ArrayList<>();
        // listFiles returns null when the path is not a readable folder. The list then stays empty
        // and the empty view shows.
        File[] files = new File(path).listFiles();
        if (files != null) {
            // File sorts by path name. All entries share one parent, so this orders them by name,
            // case-sensitively on Android.
            Arrays.sort(files);
            for (File f : files) {
                // Files and dot-named folders are skipped.
                if (!f.isDirectory() || f.getName().startsWith(".")) continue;
                HomeFileModel model = new HomeFileModel();
                model.setFile(f);
                model.setFileName(f.getName());
                model.setFolderPath(f.getAbsolutePath());
                model.setTime(FileUtils.getModifiedTime(f.getAbsolutePath()));
                model.setIcon(R.mipmap.ic_iswj);
                list.add(model);
            }
        }
        // The check is cleared before the new list goes in, so a pick from the folder just left
        // can't be returned by 确定.
        adapter.setunCheck();
        adapter.setNewInstance(list);
    }

    /**
     * Back goes up one folder until the starting one, then leaves without a result.
     */
    @Override
    protected void doOnBackPressed() {
        // This is an exact string match with the start folder. There, back finishes the screen
        // with no result; anywhere else it loads the parent folder.
        if (current.equals(ThisUtils.absolutePath)) {
            super.doOnBackPressed();
        } else {
            load(new File(current).getParent());
        }
    }
}
