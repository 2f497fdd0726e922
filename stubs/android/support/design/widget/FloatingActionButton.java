// Stand-in for the support library's android.support.design.widget.FloatingActionButton,
// handing on to android.widget.ImageButton (android:src, clicks and enabled state are its).
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class FloatingActionButton extends ImageButton {
    public FloatingActionButton(Context context) {
        super(context);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
