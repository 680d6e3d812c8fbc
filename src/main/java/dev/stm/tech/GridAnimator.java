/*
 * Loads the grid_2 view animation from resources and starts it on a RecyclerView holder's item
 * view; each call loads a new Animation instance.
 */
package dev.stm.tech;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.RecyclerView;

public class GridAnimator {
    public static void animateItem(Context context, RecyclerView.ViewHolder viewToAnimate) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.grid_2);
        viewToAnimate.itemView.startAnimation(animation);
    }
}
