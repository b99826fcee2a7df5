/*
 * Shows two child pages, a DownFragment and an UpFragment, in a ViewPager linked to a TabLayout,
 * and runs a two-step edit/delete button over them. onCreateView binds the views, then initData
 * adds the two tabs, then init builds the pages and adapter and registers the listeners. The
 * fragments list, the name array and currTab are shared by the adapter, the tab listener and the
 * click handler. setContext has to be called before onCreateView so each page receives the
 * activity. Switching tabs resets the button label and dismisses the checks on the page being
 * left.
 */
package com.valsaza.valsaza.main;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valsaza.valsaza.Beas.BeasFragment;
import com.valsaza.valsaza.R;
import com.valsaza.valsaza.main.download.DownFragment;
import com.valsaza.valsaza.main.download.UpFragment;

import java.util.ArrayList;
import java.util.List;

public class DownloadFragment extends BeasFragment implements TabLayout.OnTabSelectedListener,View.OnClickListener {

    public  DownloadAdapter adapter;

    public  DownFragment downFragment;
    public  UpFragment upFragment;
    private List<BeasFragment> fragments=new ArrayList<>();
    @Bind(R.id.net_title)
    TextView netTitle;
    @Bind(R.id.load_tl)
    TabLayout loadTl;
    @Bind(R.id.load_vp)
    ViewPager loadVp;
    /**
     * Tab titles in page order: index 0 matches downFragment and index 1 matches upFragment, both
     * in the adapter and in the literal comparisons below.
     */
    private String name[]=new String[]{"下载文件","上传文件"};
    @Bind(R.id.net_delete_tv)
    public TextView netDeleteTv;
    //删除
    @Bind(R.id.net_delete_re)
    RelativeLayout netDeleteRe;
    private DeviceActivity context;
    /**
     * Starts as the first title, so a click before any tab change acts on downFragment.
     */
    private String currTab="下载文件";
    private View layoutView;
    /**
     * Only reaches pages that initFragment creates after this call; pages built earlier keep the
     * context they were given.
     */
    public void setContext(DeviceActivity context) {
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        layoutView = inflater.inflate(R.layout.fragment_download, container, false);
        // Binding has to happen first, because initData and init both use the bound fields.
        ButterKnife.bind(this, layoutView);
        initData();
        init();
        return layoutView;
    }




    @Override
    public void init() {
        initFragment();
        // The child fragment manager nests the pages in this fragment, so they live and die with
        // it.
        adapter=new DownloadAdapter(getChildFragmentManager());
        loadTl.setupWithViewPager(loadVp);
        loadVp.setAdapter(adapter);
        // Registered after setupWithViewPager, so swiping pages also triggers onTabSelected and
        // keeps currTab current.
        loadTl.addOnTabSelectedListener(this);
        netDeleteRe.setOnClickListener(this);

    }

    /**
     * Each page gets the activity before being added, so it is set before the pager creates the
     * page. The pages are made once: on a new view the pager finds them again in the child
     * fragment manager.
     */
    private void initFragment() {
        if (!fragments.isEmpty())
            return;

        downFragment=new DownFragment();
        downFragment.setContext(context);
        upFragment=new UpFragment();
        upFragment.setContext(context);
        fragments.add(downFragment);
        fragments.add(upFragment);
    }

    @Override
    public void lazyLoad() {

    }

    @Override
    public void initData() {
        loadTl.addTab(loadTl.newTab().setText(name[0]));
        loadTl.addTab(loadTl.newTab().setText(name[1]));

    }
    class DownloadAdapter extends FragmentPagerAdapter {

        public DownloadAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Hands back the stored instance rather than a new one, so downFragment and upFragment
            // stay the objects the pager shows.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return name[position];
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields through the ViewBinder once the view is destroyed.
        ButterKnife.unbind(this);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // currTab holds the tab's text, so the later checks compare titles rather than positions.
        currTab=tab.getText().toString();
        netDeleteTv.setText("编辑");
        if (currTab.equals("下载文件")){
            // On the first tab, the page being left is upFragment; on the second tab, it is
            // downFragment.
            upFragment.dismissCheck();
        }else {
            downFragment.dismissCheck();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.net_delete_re:
                // The label acts as a state flag. The first click changes it and shows checks on
                // the current page. Later clicks, while it still reads the second text, call
                // showDelete. Only a tab change resets the label.
                if (netDeleteTv.getText().equals("编辑")){
                    netDeleteTv.setText("删除");
                    if (currTab.equals("下载文件")){
                        downFragment.showCheck();
                    }else {
                        upFragment.showCheck();
                    }
                }else {
                    if (currTab.equals("下载文件")){
                        downFragment.showDelete();
                    }else {
                        upFragment.showDelete();
                    }
                }
                break;
        }
    }
}
