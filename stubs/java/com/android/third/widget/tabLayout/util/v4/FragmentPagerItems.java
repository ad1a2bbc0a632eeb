// Stand-in for the maker's utility library com.android.third (not available), see README.
package com.android.third.widget.tabLayout.util.v4;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages for a FragmentPagerItemAdapter: title, fragment class and arguments of each page.
 */
public class FragmentPagerItems {

    private final Context context;
    private final List<CharSequence> titles = new ArrayList<>();
    private final List<Class<? extends Fragment>> classes = new ArrayList<>();
    private final List<Bundle> args = new ArrayList<>();

    private FragmentPagerItems(Context context) {
        this.context = context;
    }

    public static Creator with(Context context) {
        return new Creator(context);
    }

    int size() {
        return titles.size();
    }

    CharSequence getTitle(int position) {
        return titles.get(position);
    }

    Fragment instantiate(int position) {
        return Fragment.instantiate(context, classes.get(position).getName(), args.get(position));
    }

    public static class Creator {

        private final FragmentPagerItems items;

        Creator(Context context) {
            items = new FragmentPagerItems(context);
        }

        public Creator add(int titleRes, Class<? extends Fragment> clazz) {
            return add(items.context.getString(titleRes), clazz, null);
        }

        public Creator add(CharSequence title, Class<? extends Fragment> clazz) {
            return add(title, clazz, null);
        }

        public Creator add(int titleRes, Class<? extends Fragment> clazz, Bundle args) {
            return add(items.context.getString(titleRes), clazz, args);
        }

        public Creator add(CharSequence title, Class<? extends Fragment> clazz, Bundle args) {
            items.titles.add(title);
            items.classes.add(clazz);
            items.args.add(args);
            return this;
        }

        public FragmentPagerItems create() {
            return items;
        }
    }
}
