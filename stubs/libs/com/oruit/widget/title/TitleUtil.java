/*
 * Stand-in for the oruit widget library (com.oruit.widget): the screen title bar.
 */
package com.oruit.widget.title;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oruit.widget.R;

/**
 * The views of the title bar (layout title_bar) included in a screen's layout.
 */
public class TitleUtil {

    /** The whole bar. */
    public View rl_container;
    /** The centred title. */
    public TextView tv_title;
    /** The left image button (hidden until shown). */
    public ImageView iv_left;
    /** The right image button (hidden until shown). */
    public ImageView iv_right;
    /** The right text button (hidden until shown). */
    public TextView tv_right;

    public TitleUtil(View root) {
        rl_container = root.findViewById(R.id.rl_container);
        tv_title = (TextView) root.findViewById(R.id.tv_title);
        iv_left = (ImageView) root.findViewById(R.id.iv_left);
        iv_right = (ImageView) root.findViewById(R.id.iv_right);
        tv_right = (TextView) root.findViewById(R.id.tv_right);
    }
}
