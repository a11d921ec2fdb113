package tp.qooeiryz.phone.util;

import android.content.Context;
import android.os.Environment;
import android.text.format.Formatter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import tp.qooeiryz.phone.entity.FileBean;
import tp.qooeiryz.phone.entity.HomeFileModel;

/**
 * Finds the documents on the device's storage. Kinds are HomeFileModel's flags:
 * 2 PDF, 3 Word, 4 PowerPoint, 5 Excel, 8 text.
 */
public class FileManager {
    /**
     * Flag for each tab position: 全部, PDF, Word, Excel, PPT, TXT.
     */
    private static final int[] TAB_FLAGS = {0, 2, 3, 5, 4, 8};
    private static FileManager instance;
    private final Context context;

    private FileManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized FileManager getInstance(Context context) {
        if (instance == null) instance = new FileManager(context);
        return instance;
    }

    /**
     * flag 0 gives every document, any other flag only the documents of that kind.
     */
    public List<FileBean> getFilesByType(int flag) {
        List<FileBean> list = new ArrayList<>();
        scan(Environment.getExternalStorageDirectory(), flag, list);
        return list;
    }

    /**
     * The documents for a tab position (see TAB_FLAGS).
     */
    public List<FileBean> getFilesByTypejt(int pos) {
        return getFilesByType(TAB_FLAGS[pos]);
    }

    private void scan(File dir, int flag, List<FileBean> out) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.getName().startsWith(".")) continue;
            if (f.isDirectory()) {
                scan(f, flag, out);
                continue;
            }
            HomeFileModel model = new HomeFileModel();
            model.setFileName(f.getName());
            model.setFlagAndIcon();
            int kind = model.getFlag();
            boolean document = kind == 2 || kind == 3 || kind == 4 || kind == 5 || kind == 8;
            if (document && (flag == 0 || flag == kind)) {
                out.add(new FileBean(f.getName(), f.getAbsolutePath(),
                        Formatter.formatFileSize(context, f.length()), model.getIcon()));
            }
        }
    }
}
