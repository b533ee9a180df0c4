/*
 * Static helpers. One checks whether a package is installed. One launches the messaging app's
 * conversation list, passing this app's package name and a started_from_theme flag. One builds an
 * image with a mirrored, fading reflection under it.
 */
package com.dortanix.theme.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

public class Util {

    public static boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        try {
            // The lookup only has to succeed; flag 0 asks for no extra package details.
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void applyTheme(Context context) {
        Intent intent = new Intent();
        // The component is named explicitly, so startActivity throws ActivityNotFoundException
        // when that app or activity is absent.
        intent.setClassName("com.flash.sms.app", "org.smssecure.smssecure.ConversationListActivity");
        // NEW_TASK lets a context that is not an activity start it; CLEAR_TOP returns an existing
        // task to that activity instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.putExtra("started_from_theme", true);
        intent.putExtra("packageName", context.getPackageName());
        context.startActivity(intent);
    }

    /** Returns the image with its lower half mirrored under it, fading out downwards. */
    public static Bitmap getReflection(Bitmap original) {
        int width = original.getWidth();
        int height = original.getHeight();
        // Example: a 200-pixel-high image reflects rows 100 to 199, flipped, and gives a
        // 300-pixel-high result; an odd height such as 201 still reflects 100 rows.
        int reflectionHeight = height / 2;
        Matrix flip = new Matrix();
        flip.preScale(1, -1);
        Bitmap reflection = Bitmap.createBitmap(original, 0, height - reflectionHeight, width, reflectionHeight, flip, false);

        Bitmap result = Bitmap.createBitmap(width, height + reflectionHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(original, 0, 0, null);
        canvas.drawBitmap(reflection, 0, height, null);

        Paint fade = new Paint();
        // Alpha runs from 0x70 at the seam to 0 at the bottom. With DST_IN, only the gradient's
        // alpha scales the reflection already drawn, so its white colour bits do not show.
        fade.setShader(new LinearGradient(0, height, 0, result.getHeight(), 0x70ffffff, 0x00ffffff, Shader.TileMode.CLAMP));
        fade.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawRect(0, height, width, result.getHeight(), fade);
        return result;
    }
}
