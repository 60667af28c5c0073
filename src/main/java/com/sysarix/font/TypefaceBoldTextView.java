/*
 * Text view that renders in the bundled OpenSans bold font; each of its three constructors loads
 * the asset only when the static cache is still null, then applies it.
 */
package com.sysarix.font;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TypefaceBoldTextView extends AppCompatTextView {
    /**
     * Shared by every instance, so after the first successful load no other instance reads the
     * asset again.
     */
    private static Typeface FONT_NAME;

    public TypefaceBoldTextView(Context context) {
        super(context);
        // Edit mode skips both steps, which leaves preview text in the default typeface.
        if (!this.isInEditMode()) {
            if(FONT_NAME==null) {
                FONT_NAME = Typeface.createFromAsset(context.getAssets(), "fonts/OPENSANS-BOLD_1.TTF");
            }
            this.setTypeface(FONT_NAME);
        }
    }

    public TypefaceBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!this.isInEditMode()) {
            if(FONT_NAME==null) {
                FONT_NAME = Typeface.createFromAsset(context.getAssets(), "fonts/OPENSANS-BOLD_1.TTF");
            }
            this.setTypeface(FONT_NAME);
        }
    }

    public TypefaceBoldTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!this.isInEditMode()) {
            if(FONT_NAME==null) {
                FONT_NAME = Typeface.createFromAsset(context.getAssets(), "fonts/OPENSANS-BOLD_1.TTF");
            }
            this.setTypeface(FONT_NAME);
        }
    }
}
