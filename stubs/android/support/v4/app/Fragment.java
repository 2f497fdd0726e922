// Stand-in for the support library's android.support.v4.app.Fragment, handing on to
// android.app.Fragment (so pages are hosted by the activity's FragmentManager and by <fragment>
// tags in layouts).
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class Fragment extends android.app.Fragment {
    public final Context requireContext() {
        Context context = getContext();
        if (context == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        }
        return context;
    }

    public final Activity requireActivity() {
        Activity activity = getActivity();
        if (activity == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        }
        return activity;
    }

    public final View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView().");
        }
        return view;
    }
}
