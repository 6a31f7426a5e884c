/*
 * Stand-in for com.pixplicity.multiviewpager, written for this project (not served here): a
 * ViewPager, which shows one page at a time.
 */
package com.pixplicity.multiviewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class MultiViewPager extends ViewPager {

    public MultiViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
