package com.lannetec.android.main.anima;

import com.lannetec.android.R;
import com.lannetec.android.main.BaseFragment;

/**
 * The empty overlay that stands in the anima_frame over the map. A guide fragment takes its place
 * while a guide runs, and it is put back when the guide ends.
 */
public class AnimaFragment extends BaseFragment {

    @Override
    public int getFramentResId() {
        return R.layout.anima_fragment;
    }

    @Override
    protected void loadUi() {
    }
}
