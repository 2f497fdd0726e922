// Stand-in for the support library's android.support.design.widget.NavigationView, handing on
// to android.widget.FrameLayout: the side menu's views are its children in the layout.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NavigationView extends FrameLayout {
    public NavigationView(Context context) {
        super(context);
    }

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
