package cn.dorvebex.android.mr.fragment;

import android.os.Bundle;

import cn.dorvebex.palmlib.BaseFragment;

import unnamed.Doctor;

public class MrDebateListFragment extends BaseFragment {

    /**
     * The Doctor is stored in the arguments as a Serializable under "mr".
     */
    public static MrDebateListFragment newInstance(Doctor mr) {
        MrDebateListFragment f = new MrDebateListFragment();
        Bundle args = new Bundle();
        args.putSerializable("mr", mr);
        f.setArguments(args);
        return f;
    }

}
