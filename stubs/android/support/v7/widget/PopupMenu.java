// Stand-in for the support library's android.support.v7.widget.PopupMenu, handing on to
// android.widget.PopupMenu (menu, listener and show() are the framework's).
package android.support.v7.widget;

import android.content.Context;
import android.view.View;

public class PopupMenu extends android.widget.PopupMenu {
    public PopupMenu(Context context, View anchor) {
        super(context, anchor);
    }
}
