// Stand-in for the maker's utility library com.android.third (not available), see README.
package com.android.third.widget.convenientbanner.transforms;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Plain sliding pages: no extra transformation.
 */
public class DefaultTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
    }
}
