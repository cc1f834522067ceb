// Stand-in for the StyleableToast library: a Toast whose colours come from a style. Not the real library.
package io.github.muddz.styleabletoast;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

public final class StyleableToast {
    private final Context context;
    private final String text;
    private final int duration;
    private final int style;

    private StyleableToast(Context context, String text, int duration, int style) {
        this.context = context;
        this.text = text;
        this.duration = duration;
        this.style = style;
    }

    public static StyleableToast makeText(Context context, String text, int duration, int style) {
        return new StyleableToast(context, text, duration, style);
    }

    @SuppressWarnings("deprecation") // Toast.setView is deprecated but still works.
    public void show() {
        // obtainStyledAttributes needs the attr ids in ascending order: colorBackground (0x01010031) < textColor (0x01010098).
        TypedArray a = context.obtainStyledAttributes(style,
                new int[]{android.R.attr.colorBackground, android.R.attr.textColor});
        // Plain rectangular text view; the library draws a rounded shape.
        TextView view = new TextView(context);
        view.setBackgroundColor(a.getColor(0, Color.DKGRAY));
        view.setTextColor(a.getColor(1, Color.WHITE));
        a.recycle();
        int pad = Math.round(12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad / 2, pad, pad / 2);
        view.setText(text);
        Toast toast = new Toast(context);
        toast.setDuration(duration);
        toast.setView(view);
        toast.show();
    }
}
