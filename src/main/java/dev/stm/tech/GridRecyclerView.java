/*
 * A RecyclerView whose column count follows its width. The android:columnWidth attribute is read
 * once at construction, and a GridLayoutManager starting at one span is installed. Each onMeasure
 * then sets the span count to the number of such columns that fit. It also supplies row and column
 * positions to layout animations, so a GridLayoutAnimationController can stagger items across the
 * grid.
 */
package dev.stm.tech;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.GridLayoutAnimationController;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridRecyclerView extends RecyclerView
{
    private GridLayoutManager gridLayoutManager;
    /**
     * -1 means no column width was given, either because attrs was null or the attribute was
     * absent. In that case onMeasure leaves the span count at 1.
     */
    private int columnWidth = -1;

    public GridRecyclerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setupLayoutManager(context, attrs);
    }

    private void setupLayoutManager(Context context, AttributeSet attrs)
    {
        // Read the optional column width, then set up a single-column GridLayoutManager
        if (attrs != null) {
            int[] attrsArray = {
                    android.R.attr.columnWidth
            };
            TypedArray array = context.obtainStyledAttributes(attrs, attrsArray);
            columnWidth = array.getDimensionPixelSize(0, -1);
            // The TypedArray is released as soon as the single value has been read. It is not used
            // afterwards.
            array.recycle();
        }

        gridLayoutManager = new GridLayoutManager(getContext(), 1);
        setLayoutManager(gridLayoutManager);
    }

    @Override
    protected void attachLayoutAnimationParameters(View child,
                                                   ViewGroup.LayoutParams params, int index, int count)
    {
        LayoutManager layoutManager = getLayoutManager();
        // Grid parameters are filled only when an adapter is set and the layout manager is a
        // GridLayoutManager, which may differ from the one installed at construction if
        // setLayoutManager was called later.
        if (getAdapter() != null && layoutManager instanceof GridLayoutManager) {

            GridLayoutAnimationController.AnimationParameters animationParams =
                    (GridLayoutAnimationController.AnimationParameters)
                            params.layoutAnimationParameters;

            // The parameters object is reused across layout passes once attached to the child's
            // params.
            if (animationParams == null) {
                animationParams = new GridLayoutAnimationController.AnimationParameters();
                params.layoutAnimationParameters = animationParams;
            }

            animationParams.count = count;
            animationParams.index = index;
            int columns = ((GridLayoutManager) layoutManager).getSpanCount();
            animationParams.columnsCount = columns;
            // Rounded up: 6 items in 3 columns give 2 rows, 7 give 3.
            animationParams.rowsCount = (count + columns - 1) / columns;

            // Positions are counted from the last item backwards, so the last row is full and any
            // short row is the first. For count 7 and 3 columns: index 0 has inverted index 6 and
            // lands at row 0, column 2; index 1 lands at row 1, column 0; index 6 lands at row 2,
            // column 2.
            final int invertedIndex = count - 1 - index;
            animationParams.column = columns - 1 - (invertedIndex% columns);
            animationParams.row = animationParams.rowsCount - 1 - invertedIndex / columns;

        }  else {
            // Without an adapter or a grid manager, RecyclerView's default parameters apply.
            super.attachLayoutAnimationParameters(child, params, index, count);
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        if(columnWidth > 0 ) {
            // For example, a measured width of 1000 px with a columnWidth of 300 gives 3 spans. A
            // width under 300 would give 0, and the max raises it to 1.
            int spanCount = Math.max(1, getMeasuredWidth() / columnWidth);
            gridLayoutManager.setSpanCount(spanCount);
        }
    }
}
