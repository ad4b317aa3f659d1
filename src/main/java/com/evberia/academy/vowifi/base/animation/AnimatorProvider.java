/*
 * Supplies the animators to run on a given target view.
 */
package com.evberia.academy.vowifi.base.animation;

import android.animation.Animator;
import android.view.View;

public interface AnimatorProvider {
    Animator[] createAnimators(View target);
}
