// Stand-in for AndroidX Core (androidx.core), the member the served FlexboxLayout calls: the view's own layout direction.
package androidx.core.view;

import android.view.View;

public class ViewCompat {

    public static int getLayoutDirection(View view) {
        return view.getLayoutDirection();
    }
}
