/*
 * Adds nothing to TextInputLayout; the constructor taking attributes is the one that layout
 * inflation calls.
 */
package com.garvirix.JSA_C_Store1.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputLayout;

/**
 * TextInputLayout used by the login layout.
 */
public class CustomTextInputLayout extends TextInputLayout {

    public CustomTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
