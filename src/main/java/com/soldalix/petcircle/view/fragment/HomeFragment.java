/*
 * Hosts the home screen: a two-tab bar that switches between the recommended and city invitation
 * lists, plus a search shortcut. initView creates both child fragments, adds one custom tab per
 * fragment and shows the recommended list. It then reverse-geocodes the best known location
 * through the presenter. statusChange stores the resulting province, city and district in static
 * CommonUtils fields, which HomeCityFragment reads when it builds each list request. Child
 * fragments are added on first use and after that only hidden and shown, so each keeps its rows
 * and paging state while the other tab is active.
 */
package com.soldalix.petcircle.view.fragment;

import android.location.Criteria;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.internal.DebouncingOnClickListener;

import com.soldalix.petcircle.R;
import com.soldalix.petcircle.base.BaseFragment;
import com.soldalix.petcircle.bean.AMapWebCallbackData;
import com.soldalix.petcircle.mvp.IViewCallback;
import com.soldalix.petcircle.mvp.presenter.PetCirclePresentImpl;
import com.soldalix.petcircle.utils.CommonUtils;
import com.soldalix.petcircle.utils.LocationUtils;
import com.soldalix.petcircle.utils.LogUtil;
import com.soldalix.petcircle.view.activity.InvitationSearchActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 主页
 */
public class HomeFragment extends BaseFragment<IViewCallback, PetCirclePresentImpl> implements IViewCallback {

    @BindView(R.id.tv_fragment_home_searchTip)
    TextView searchTipTv;
    @BindView(R.id.tl_fragment_home_topBar)
    TabLayout homeTopBarTl;

    /**
     * Index 0 is the recommended list and index 1 the city list; addTabs labels tabs by these
     * indexes and onTabSelected maps tab positions back to the same fragments.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private HomeRecommendFragment mHomeRecommendFragment;
    private HomeCityFragment mHomeCityFragment;
    /**
     * Fragment currently shown in fl_fragment_home_container; it is null until the first
     * switchFragment call.
     */
    private Fragment curFragment;

    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_main_home;
    }

    @Override
    public PetCirclePresentImpl setPresenter() {
        return new PetCirclePresentImpl();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void initView(View view) {
        LogUtil.i("initView()");
        // initFragment must run before addTabs, since one tab is made per entry in mFragments.
        // setScrollPosition only moves the indicator, so switchFragment is called directly to show
        // the recommended list.
        initFragment();
        addTabs();
        homeTopBarTl.addOnTabSelectedListener(mOnTabSelectedListener);
        homeTopBarTl.setScrollPosition(0, 0, true);
        switchFragment(mHomeRecommendFragment);
        initListener();
        initData();
    }

    /**
     * Inflates a custom tab view for each child fragment and sets its label by index, matching the
     * order of mFragments.
     */
    private void addTabs() {
        for (int i = 0; i < mFragments.size(); i++) {
            View tabHeaderRoot = LayoutInflater.from(getActivity()).inflate(R.layout.item_fragment_home_tab, null);
            TextView tabNameTv = tabHeaderRoot.findViewById(R.id.tv_item_fragment_home_tab_name);
            TabLayout.Tab tab = homeTopBarTl.newTab();
            tab.setCustomView(tabHeaderRoot);
            switch (i) {
                case 0:
                    tabNameTv.setText("推荐");
                    break;
                case 1:
                    tabNameTv.setText("同城");
                    break;
            }
            homeTopBarTl.addTab(tab);
        }
    }

    private void initFragment() {
        mHomeRecommendFragment = HomeRecommendFragment.newInstance();
        mFragments.add(mHomeRecommendFragment);
        mHomeCityFragment = HomeCityFragment.newInstance();
        mFragments.add(mHomeCityFragment);
    }

    private void initListener() {
        searchTipTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                openActivity(InvitationSearchActivity.class);
            }
        });
    }

    private void initData() {
        getLocation();
    }

    /**
     * Asks LocationUtils for the best location with fine accuracy and low power, without altitude
     * or bearing. A found location is sent as "longitude,latitude", for example "116.4,39.9". If
     * none is found, no request is made and the CommonUtils location fields keep whatever they
     * held before.
     */
    private void getLocation() {
        Criteria criteria = new Criteria();
        // 高精度
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        // 不要求海拔
        criteria.setAltitudeRequired(false);
        // 不要求方位
        criteria.setBearingRequired(false);
        // 允许有花费
        criteria.setCostAllowed(true);
        // 低功耗
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        Location loc = LocationUtils.getBestLocation(getActivity(), criteria);
        if (null != loc) {
            mPresenter.regeo(loc.getLongitude() + "," + loc.getLatitude());
        }
    }

    /**
     * Showing or hiding the home screen triggers no reload here; each child tab reloads in its own
     * onHiddenChanged when it becomes visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Do Nothing
    }

    /**
     * Uses the activity's fragment manager and does nothing once detached. On first use a fragment
     * is added with its class name as tag, and the current one is hidden; later calls hide the
     * current fragment and show the target only when their class names differ. Example: the first
     * call adds recommended, tab 1 hides it and adds city, and tab 0 hides city and shows
     * recommended. commitAllowingStateLoss lets the switch go through even after state has been
     * saved.
     */
    private void switchFragment(Fragment fragment) {
        if (getActivity() == null) {
            return;
        }
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        if (!fragment.isAdded()) {
            if (curFragment != null) {
                ft.hide(curFragment);
            }
            ft.add(R.id.fl_fragment_home_container, fragment, fragment.getClass().getName());
        } else {
            if (!fragment.getClass().getName().equals(curFragment.getClass().getName())) {
                ft.hide(curFragment).show(fragment);
            }
        }
        // curFragment moves only when the target differs in class from the current one, so
        // selecting the tab already shown changes nothing.
        if (curFragment == null || !fragment.getClass().getName().equals(curFragment.getClass().getName())) {
            curFragment = fragment;
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Only selection is handled; unselecting or reselecting a tab does nothing.
     */
    private TabLayout.OnTabSelectedListener mOnTabSelectedListener = new TabLayout.OnTabSelectedListener() {

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            switch (tab.getPosition()) {
                case 0:
                    switchFragment(mHomeRecommendFragment);
                    break;
                case 1:
                    switchFragment(mHomeCityFragment);
                    break;
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };


    /**
     * Only the regeo reply is handled. On 200 the address components are stored in static
     * CommonUtils fields shared with the list fragments; any other code shows the reply's info
     * text. The object is cast before the code check, so even a failed reply is read as
     * AMapWebCallbackData.
     */
    @Override
    public void statusChange(int code, String interfaceName, Object object) {
        showCenterProgressDialog(false);
        if (CommonUtils.interfaceNameIsSame("regeo", interfaceName)) {
            showCenterProgressDialog(false);
            AMapWebCallbackData result = (AMapWebCallbackData) object;
            if (code == 200) {
                CommonUtils.CUR_LOCATION_PROVINCE = result.getRegeocode().getAddressComponent().getProvince();
                CommonUtils.CUR_LOCATION_CITY = result.getRegeocode().getAddressComponent().getCity();
                CommonUtils.CUR_LOCATION_DISTRICT = result.getRegeocode().getAddressComponent().getDistrict();
            } else showToast(result.getInfo());
        }
    }

    @Override
    public void showNetworkError(String errorMessage) {
        showCenterProgressDialog(false);
        showToast(errorMessage);
    }

    @Override
    public boolean isActive() {
        return this.isAdded() && this.isResumed();
    }
}
