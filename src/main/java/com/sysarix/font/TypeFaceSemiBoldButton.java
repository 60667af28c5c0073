/*
 * Button that renders in the bundled OpenSans semibold font from all three constructors, loading
 * it from assets on first use and caching it in a static field.
 */
package com.sysarix.font;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class TypeFaceSemiBoldButton extends AppCompatButton {
    /**
     * Public, unlike the other font classes' caches, so outside code can read or replace the
     * typeface applied to later buttons.
     */
    public static Typeface FONT_NAME;
    public TypeFaceSemiBoldButton(Context context) {
        super(context);
        // In the layout editor preview, both the load and setTypeface are skipped.
        if (!this.isInEditMode()) {
            if(FONT_NAME==null) {
                FONT_NAME = Typeface.createFromAsset(context.getAssets(), "fonts/OPENSANS-SEMIBOLD_1.TTF");
            }
            this.setTypeface(FONT_NAME);
        }
    }
    public TypeFaceSemiBoldButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!this.isInEditMode()) {
            if(FONT_NAME==null) {
                FONT_NAME = Typeface.createFromAsset(context.getAssets(), "fonts/OPENSANS-SEMIBOLD_1.TTF");
            }
            this.setTypeface(FONT_NAME);
        }
    }
    public TypeFaceSemiBoldButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!this.isInEditMode()) {
            if(FONT_NAME==null) {
                FONT_NAME = Typeface.createFromAsset(context.getAssets(), "fonts/OPENSANS-SEMIBOLD_1.TTF");
            }
            this.setTypeface(FONT_NAME);
        }
    }
}
