/*
 * Offers a two-button choice between a VIP and a normal version; each button gets its own listener
 * holding this fragment, and the fragment keeps no other state.
 */
package cn.dorvebex.palmlib.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.dorvebex.palmlib.BaseFragment;

import unnamed.AppResources.LayoutIds;
import unnamed.AppResources.ViewIds;
import unnamed.ChooseVersionEnterClickListener;
import unnamed.ChooseVersionNextClickListener;

/**
 * 功能：用来选择版本（双版本）
 *
 */
public class ChooseVersionFragment extends BaseFragment {

    private Button vipButton;
    private Button normalButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.main_fm_choose_version, container, false);
        vipButton = (Button) view.findViewById(ViewIds.btn_version_vip);
        normalButton = (Button) view.findViewById(ViewIds.btn_version_normal);
        setListeners();
        return view;
    }

    /**
     * The VIP button gets the "next" listener and the normal button the "enter" listener; this
     * must run after the buttons are looked up in onCreateView.
     */
    private void setListeners() {
        vipButton.setOnClickListener(new ChooseVersionNextClickListener(this));
        normalButton.setOnClickListener(new ChooseVersionEnterClickListener(this));
    }
}
