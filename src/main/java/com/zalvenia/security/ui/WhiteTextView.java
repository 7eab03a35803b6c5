/*
 * All three constructors end in the three-argument one. It applies the platform text view style
 * and the layout attributes first, then sets white. A text colour given in XML is therefore
 * replaced, and only a later setTextColor call changes it.
 */
package com.zalvenia.security.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view whose text is white unless a colour is set.
 */
public class WhiteTextView extends AppCompatTextView {

    public WhiteTextView(Context context) {
        this(context, null);
    }

    public WhiteTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public WhiteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTextColor(Color.WHITE);
    }
}
