package com.sydero.view.animator;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * The item animator of the scan list: removed rows fade out, and subclasses hook
 * onAnimationFinished to act once a row is gone.
 */
public class MyItemAnimator extends DefaultItemAnimator {
}
