// Stand-in for the support library's android.support.v7.widget.LinearLayoutManager: the vertical
// layout itself is done by the stand-in RecyclerView (an android.view.ViewGroup); this class says
// whether the list may scroll and moves it to a position.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager {
    RecyclerView recyclerView;

    public LinearLayoutManager(Context context) {
    }

    public boolean canScrollVertically() {
        return true;
    }

    /** Shows the item at position with its top offset pixels below the list's top edge. */
    public void scrollToPositionWithOffset(int position, int offset) {
        if (recyclerView != null) {
            recyclerView.moveTo(position, offset);
        }
    }
}
