/*
 * Lazy-loaded fragment that only inflates the fragment_tourism layout; none of its visibility
 * callbacks do any work.
 */
package com.sydetro.user.fragment;

import com.xilada.xldutils.fragment.BaseLazyFragment;
import com.sydetro.user.R;

public class TourismFragment extends BaseLazyFragment {
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_tourism;
    }

    @Override
    protected void onFirstVisibleToUser() {

    }

    @Override
    protected void onVisibleToUser() {

    }

    @Override
    protected void onInvisibleToUser() {

    }


}
