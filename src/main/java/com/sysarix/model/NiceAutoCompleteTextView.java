/*
 * Auto-complete text view that adds nothing to its AppCompat parent; each of the three
 * constructors passes straight to super, and the two-argument one is the one layout inflation
 * uses.
 */
package com.sysarix.model;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

/**
 * The number field of a PlayGameFragment row.
 */
public class NiceAutoCompleteTextView extends AppCompatAutoCompleteTextView {

    public NiceAutoCompleteTextView(Context context) {
        super(context);
    }

    public NiceAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NiceAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
