/*
 * Chooses between older and newer Android API variants by Build.VERSION.SDK_INT for drawables,
 * view backgrounds, colors and HTML parsing, so callers make one call on any API level. The newer
 * overloads take a theme argument, which is passed as null so resources resolve without a theme,
 * as the older calls do.
 */
package lannotra.therapylib.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

public class DeprecatedWrapper {

    /**
     * From Lollipop on, the two-argument getDrawable is called with a null theme; on older levels
     * only the deprecated one-argument form exists.
     */
    @SuppressWarnings("deprecation")
    public static Drawable getDrawable(int res, Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return context.getResources().getDrawable(res, null);
        }
        return context.getResources().getDrawable(res);
    }

    /**
     * setBackground exists only from Jelly Bean on; earlier levels use setBackgroundDrawable for
     * the same effect, with the drawable resolved through getDrawable.
     */
    @SuppressWarnings("deprecation")
    public static void setBackgroundForView(View view, int res, Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(getDrawable(res, context));
        } else {
            view.setBackgroundDrawable(getDrawable(res, context));
        }
    }

    /**
     * draw may be null, which removes the view's background.
     */
    public static void setBackgroundForView(View view, @Nullable Drawable draw) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(draw);
        } else {
            view.setBackgroundDrawable(draw);
        }
    }

    public static void setBackgroundColorForView(View v, int res, Context context) {
        v.setBackgroundColor(getColor(res, context));
    }

    /**
     * FROM_HTML_MODE_LEGACY on N and above keeps the block spacing of the older one-argument
     * fromHtml, so output matches across levels.
     */
    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String str) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(str, Html.FROM_HTML_MODE_LEGACY);
        }

        return Html.fromHtml(str);
    }

    /**
     * Resolves a color resource id to a packed ARGB int; the theme-aware overload exists from M
     * on.
     */
    public static int getColor(int res, Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getResources().getColor(res, null);
        }

        return context.getResources().getColor(res);
    }

    /**
     * The color is resolved through getColor, which is where the API-level choice is actually
     * made.
     */
    public static void setTextColorForTextView(TextView textView, int res, Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textView.setTextColor(getColor(res, context));
            return;
        }

        textView.setTextColor(getColor(res, context));
    }
}
