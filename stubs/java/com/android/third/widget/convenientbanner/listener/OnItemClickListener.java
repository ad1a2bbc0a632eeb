// Stand-in for the maker's utility library com.android.third (not available), see README.
package com.android.third.widget.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
