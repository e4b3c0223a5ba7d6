/*
 * Adds spacing around each cell of a list treated as two columns, giving outer edges a full gap
 * and inner edges half of it.
 */
package com.evdalio.pixelart.colorbynumber.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evdalio.pixelart.colorbynumber.tools.Utils;

public class UserLibraryDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Even positions are treated as the left column and odd ones as the right. With space at
        // 30 px, a left cell's right 15 and a right cell's left 15 make a 30 px gutter. Stacked
        // rows' 15 bottom and 15 top also make 30, and positions 0 and 1 get the full 30 above.
        int space = Utils.dip2px(10) ;
        // A view with no adapter position gives -1, and -1 % 2 is -1 in Java, so it falls to the
        // last branch.
        int position  = parent.getChildAdapterPosition(view);
        if(position == 0)
        {
            outRect.top = space;
            outRect.bottom = space/2;
            outRect.left = space;
            outRect.right = space/2;
        }
        else if(position ==1)
        {
            outRect.top = space;
            outRect.bottom = space/2;
            outRect.right = space;
            outRect.left = space/2;

        }
        else if(position %2 ==1)
        {
            outRect.right = space;
            outRect.left = space/2;
            outRect.bottom = outRect.top = space/2;

        }
        else
        {
            outRect.right = space/2;
            outRect.left = space;
            outRect.bottom = outRect.top = space/2;
        }
    }

}
