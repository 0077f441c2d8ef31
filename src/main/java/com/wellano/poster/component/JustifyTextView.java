/*
 * A text view that turns on justification in its constructor. It uses inter-character mode on API
 * 35 and up and inter-word mode on API 26 to 34. Below API 26, where justification modes do not
 * exist, lines stay unjustified.
 */
package com.wellano.poster.component;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 两端对齐的 TextView：中文按字、其他按词拉齐每行
 */
public class JustifyTextView extends AppCompatTextView {

    /**
     * This is the only constructor, so the view can be created only with an attribute set, as
     * layout inflation supplies.
     */
    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_CHARACTER);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        }
    }
}
