// Stand-in for the support library's android.support.v4.widget.DrawerLayout, handing on to
// android.widget.FrameLayout: the child laid out with layout_gravity start is the drawer. It is
// shown over the content (with the scrim colour between them) when opened and hidden when closed;
// a tap on the scrim closes it.
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

public class DrawerLayout extends FrameLayout {
    public interface DrawerListener {
        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);
    }

    public abstract static class SimpleDrawerListener implements DrawerListener {
        @Override
        public void onDrawerOpened(View drawerView) {
        }

        @Override
        public void onDrawerClosed(View drawerView) {
        }
    }

    private final ArrayList<DrawerListener> listeners = new ArrayList<>();
    private int scrimColor = 0x99000000;
    private View openDrawer;

    public DrawerLayout(Context context) {
        super(context);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Drawers start closed; INVISIBLE keeps them measured and laid out.
        if (isDrawer(child, Gravity.START)) {
            child.setVisibility(INVISIBLE);
        }
    }

    public void setScrimColor(int color) {
        scrimColor = color;
        invalidate();
    }

    public void addDrawerListener(DrawerListener listener) {
        listeners.add(listener);
    }

    public void openDrawer(int gravity) {
        View drawer = findDrawer(gravity);
        if (drawer == null) {
            throw new IllegalArgumentException("No drawer view found with gravity " + gravity);
        }
        if (openDrawer == drawer) {
            return;
        }
        closeDrawers();
        openDrawer = drawer;
        drawer.setVisibility(VISIBLE);
        invalidate();
        for (DrawerListener listener : new ArrayList<>(listeners)) {
            listener.onDrawerOpened(drawer);
        }
    }

    public void closeDrawers() {
        View drawer = openDrawer;
        if (drawer == null) {
            return;
        }
        openDrawer = null;
        drawer.setVisibility(INVISIBLE);
        invalidate();
        for (DrawerListener listener : new ArrayList<>(listeners)) {
            listener.onDrawerClosed(drawer);
        }
    }

    public boolean isDrawerOpen(int gravity) {
        return openDrawer != null && openDrawer == findDrawer(gravity);
    }

    private View findDrawer(int gravity) {
        for (int i = 0; i < getChildCount(); i++) {
            if (isDrawer(getChildAt(i), gravity)) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private boolean isDrawer(View child, int gravity) {
        int side = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        int childGravity = ((LayoutParams) child.getLayoutParams()).gravity;
        return childGravity != LayoutParams.UNSPECIFIED_GRAVITY
                && (Gravity.getAbsoluteGravity(childGravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK) == side;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (child == openDrawer) {
            canvas.drawColor(scrimColor);
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    private boolean isOnScrim(MotionEvent event) {
        return openDrawer != null && (event.getX() < openDrawer.getLeft() || event.getX() >= openDrawer.getRight()
                || event.getY() < openDrawer.getTop() || event.getY() >= openDrawer.getBottom());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return isOnScrim(event) || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isOnScrim(event)) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                closeDrawers();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
