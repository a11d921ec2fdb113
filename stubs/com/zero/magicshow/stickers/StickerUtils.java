// Stand-in for the MagicShow sticker helpers: adds image and text stickers to a StickerView.
package com.zero.magicshow.stickers;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

public class StickerUtils {

    public static void addSticker(StickerView view, int drawableResId) {
        ImageView sticker = new ImageView(view.getContext());
        sticker.setImageResource(drawableResId);
        view.addSticker(sticker);
    }

    public static void addTextSticker(StickerView view, String text, int color, Typeface typeface, float alpha) {
        TextView sticker = new TextView(view.getContext());
        sticker.setText(text);
        sticker.setTextColor(color);
        sticker.setTypeface(typeface);
        sticker.setAlpha(alpha);
        sticker.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        view.addSticker(sticker);
    }
}
