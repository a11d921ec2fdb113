package tp.qooeiryz.phone.util;

import android.content.Context;
import android.graphics.Bitmap;

public class ImageUtils {

    private static final int MAX_SIDE = 100;
    private static final int RADIUS = 6;

    /**
     * Returns a small blurred copy of src (a box blur run twice each way); src is left as is.
     */
    public static Bitmap blur(Context context, Bitmap src) {
        float scale = Math.min(1f, (float) MAX_SIDE / Math.max(src.getWidth(), src.getHeight()));
        int w = Math.max(1, Math.round(src.getWidth() * scale));
        int h = Math.max(1, Math.round(src.getHeight() * scale));
        // The copy also gives pixel access when src is a hardware bitmap.
        Bitmap small = Bitmap.createScaledBitmap(src, w, h, true).copy(Bitmap.Config.ARGB_8888, false);
        int[] px = new int[w * h];
        small.getPixels(px, 0, w, 0, 0, w, h);
        for (int i = 0; i < 2; i++) {
            px = boxPass(px, w, h, true);
            px = boxPass(px, w, h, false);
        }
        return Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
    }

    // Averages each pixel with its neighbours along rows (horizontal) or columns.
    private static int[] boxPass(int[] in, int w, int h, boolean horizontal) {
        int[] out = new int[in.length];
        int len = horizontal ? w : h;
        int lines = horizontal ? h : w;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - RADIUS); k <= Math.min(len - 1, i + RADIUS); k++, n++) {
                    int c = in[horizontal ? line * w + k : k * w + line];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                }
                out[horizontal ? line * w + i : i * w + line] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | b / n;
            }
        }
        return out;
    }
}
