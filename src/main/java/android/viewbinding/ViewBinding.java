package android.viewbinding;

import android.view.View;

/**
 * ViewDataBinding (com.android.databinding:library 9.x) implements this interface, which lives in
 * com.android.databinding:viewbinding; that artifact is not served, so it is declared here.
 */
public interface ViewBinding {
    View getRoot();
}
