/*
 * Shows the VIP upgrade screen as a fixed layout through the base fragment, with no view setup or
 * data loading.
 */
package ui.fragment;

import android.view.View;

import com.xg.jinka.R;

import ui.fragment.base.BaseFragment;

public class UpgradeVIPFragment extends BaseFragment {

    public UpgradeVIPFragment() {
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_vip_upgrade;
    }

    @Override
    public void initView(View view) {

    }

}
