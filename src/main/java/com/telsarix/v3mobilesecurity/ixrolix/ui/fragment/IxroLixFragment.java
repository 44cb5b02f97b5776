package com.telsarix.v3mobilesecurity.ixrolix.ui.fragment;

import com.telsarix.v3mobilesecurity.ixrolix.data.IxroLixStore;
import com.telsarix.v3mobilesecurity.ixrolix.data.LeakageInspectionSetting;
import com.telsarix.v3mobilesecurity.ixrolix.network.IxroLixClient;
import com.telsarix.v3mobilesecurity.ixrolix.ui.IxroLixActivity;
import com.telsarix.v3mobilesecurity.view.common.BaseFragment;

/**
 * Base of the leak check's screens: binds BaseFragment to IxroLixActivity and hands them what the
 * activity holds for all of them.
 */
public class IxroLixFragment extends BaseFragment<IxroLixActivity> {

    public IxroLixActivity requireIxroLixActivity() {
        return getBaseActivity();
    }

    public IxroLixStore getDataStore() {
        return getBaseActivity().getDataStore();
    }

    public IxroLixClient getNetworkClient() {
        return getBaseActivity().getNetworkClient();
    }

    public IxroLixActivity.Selection getSelection() {
        return getBaseActivity().getSelection();
    }

    public LeakageInspectionSetting getRepository() {
        return getBaseActivity().getRepository();
    }
}
