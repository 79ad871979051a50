package com.lannetec.android.main.mall;

import com.lannetec.android.R;
import com.lannetec.android.main.BaseFragment;

//商城
public class MallFragment extends BaseFragment {

    @Override
    public int getFramentResId() {
        return R.layout.mall_fragment;
    }

    @Override
    protected void loadUi() {
        // A clickable root takes touches so they don't reach the map underneath.
        getView().setClickable(true);
    }
}
