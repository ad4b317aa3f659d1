/*
 * Renders an 80×80 circular contact avatar bitmap that shows a short piece of the contact's name,
 * using Chinese-character detection to decide how much of the name fits.
 */
package com.evberia.academy.vowifi.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;

import com.evberia.academy.vowifi.model.contact.Contact;

public class AvatarUtils {


    public static Bitmap createAvatar(Context context, String contactName) {
        // Fixed 80px size; the circle below, centred at (40,40) with radius 40, fills it edge to
        // edge.
        Bitmap originBtmp = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Canvas canvas = new Canvas(originBtmp);
        //绘制圆形头像
        paint.setColor(Color.parseColor(Contact.ImageBgColor[0]));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(40, 40, 40, paint);
        //填充文字
        paint.setColor(Color.parseColor("#020202"));
        // Converts 14sp to pixels with the display metrics, so the text follows the font scale
        // while the bitmap stays 80px.
        int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics());
        paint.setTextSize(textSize);
        Rect rect = new Rect();
        String showName = getAvatarText(contactName);
        paint.getTextBounds(showName, 0, showName.length(), rect);
        // Centres by measured bounds, with x the left edge and y the baseline; bounds of 20×16
        // give x = 30 and y = 48.
        int textCetreX = 40 - rect.width() / 2;
        int textCetreY = 40 + rect.height() / 2;
        canvas.drawText(showName, textCetreX, textCetreY, paint);
        return originBtmp;
    }


    public static boolean isChineseChar(char ch) {
        // Treats chars from 0x4e00 to 0x9fa5, the common CJK ideograph block, as Chinese.
        return ch >= 0x4e00 && ch <= 0x9fa5;
    }

    public static boolean containsChinese(String s) {
        if (s == null) {
            return false;
        }
        char[] chars = s.toCharArray();
        for (char ch : chars) {
            if (isChineseChar(ch)) {
                return true;
            }
        }
        return false;
    }

    //最多展示两个字符
    private static String getAvatarText(String name) {
        // Chinese names allow 1 character and others 2; a longer name yields its first character,
        // so "Bob" gives "B", "Al" stays "Al" and "张三" gives "张".
        int length = containsChinese(name) ? 1 : 2;
        if (name.length() > length) {
            return name.substring(0, 1);
        }
        return name;
    }
}
