/*
 * Adds an 8 dp gap to the left of every item except the first, converting dp to pixels once at
 * construction; at density 2.0 the gap is 16 px. A view with no adapter position (-1) also gets no
 * gap.
 */
package blocklist;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import common.BlockUtils;

/**
 * Space between the entries of a horizontal strip.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public SpacingDecoration(Context context) {
        spacing = BlockUtils.dpToPx(context, 8);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.left = spacing;
        }
    }
}
