// Stand-in for the maker's utility library com.android.third (not available), see README.
package com.android.third.widget.convenientbanner.holder;

/**
 * Makes a new Holder for each banner page.
 */
public interface CBViewHolderCreator<VH extends Holder> {
    VH createHolder();
}
