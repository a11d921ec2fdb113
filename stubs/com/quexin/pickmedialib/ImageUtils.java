// Stand-in for the pickmedialib library: bitmap merge, view snapshot and PNG saving.
package com.quexin.pickmedialib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

public class ImageUtils {

    // Foreground stretched to the background's size and drawn over a copy of it.
    public static Bitmap combineBitmap(Bitmap background, Bitmap foreground) {
        Bitmap out = background.copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(out).drawBitmap(foreground, null, new Rect(0, 0, out.getWidth(), out.getHeight()), null);
        return out;
    }

    public static Bitmap getViewBitmap(View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            // Not laid out yet: an ImageView can still give its picture.
            Drawable d = view instanceof ImageView ? ((ImageView) view).getDrawable() : null;
            if (d instanceof BitmapDrawable) return ((BitmapDrawable) d).getBitmap();
        }
        Bitmap b = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        return b;
    }

    public static String saveBitmapPNG(Context context, Bitmap bitmap, String folder) {
        new File(folder).mkdirs();
        File file = new File(folder, FileUtils.getRandomFileName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            return null;
        }
        MediaUtils.refreshSystemMedia(context, file.getAbsolutePath());
        return file.getAbsolutePath();
    }
}
