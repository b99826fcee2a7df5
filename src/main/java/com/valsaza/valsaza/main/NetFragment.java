/*
 * Lists the hosts found on the local network by a NetBIOS name query and opens a detail screen for
 * the one tapped. initData posts a scan to a thread pool. The worker sends one what=1 message per
 * distinct host name and then a final what=0. The Handler appends each host to hostInfos; on 0 it
 * stops the spinner and the pull-refresh, and shows the empty text if nothing was found. Pulling
 * to refresh clears the list and rescans, and tapping the empty area restarts the spinner and
 * rescans. HostAdapter renders straight from hostInfos.
 */
package com.valsaza.valsaza.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.andview.refreshview.XRefreshView;
import com.valsaza.valsaza.Beas.BeasFragment;
import com.valsaza.valsaza.R;
import com.valsaza.valsaza.entity.HostInfo;
import com.valsaza.valsaza.main.net.NetListActivity;
import com.valsaza.valsaza.utils.net.MyThreadPool;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import jcifs.netbios.NbtAddress;

public class NetFragment extends BeasFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private View layoutView;

    /**
     * The context is used by setAnim, row inflation and the item-click Intent, so it has to be set
     * before onCreateView runs.
     */
    public void setContext(DeviceActivity context) {
        this.context = context;
    }

    @Bind(R.id.net_title)
    ImageView netTitle;
    @Bind(R.id.net_lv)
    ListView netLv;
    private DeviceActivity context;
    /**
     * Makes the automatic first scan run once per fragment instance, even when the view is created
     * again.
     */
    private boolean isload;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutView = inflater.inflate(R.layout.fragment_net, container, false);
        ButterKnife.bind(this, layoutView);
        setAnim(netEmptyBut);
        // The scan starts before init creates the adapter. Results arrive only as Handler
        // messages, which are handled after this method returns, so the adapter exists by then.
        lazyLoad();
        init();
        return layoutView;
    }

    @Override
    public void init() {
        setXrv();
        // When the adapter reports zero hosts, the ListView shows netEmpty in place of the list.
        netLv.setEmptyView(netEmpty);
        adapter = new HostAdapter();
        netLv.setAdapter(adapter);
        netEmpty.setOnClickListener(this);
        netLv.setOnItemClickListener(this);
    }

    @Bind(R.id.net_xrv)
    XRefreshView netXrv;
    private void setXrv() {
        netXrv.setPullRefreshEnable(true);
        netXrv.setPullLoadEnable(false);//不启动加载更多
        netXrv.setAutoRefresh(false);
        netXrv.setAutoLoadMore(false);// 是否自动加载更多。
        netXrv.endLoadMore(true);
        // lastRefreshTime is 0 on first creation and is updated in the Handler's case 0, so a view
        // created again shows the previous refresh time.
        netXrv.restoreLastRefreshTime(lastRefreshTime);
        netXrv.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                // The list is cleared before rescanning because the scan's set removes duplicates
                // only within one run; without this, every host would appear again.
                hostInfos.clear();
                adapter.notifyDataSetChanged();
                initData();
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                super.onLoadMore(isSlience);
                // Load-more is switched off in setPullLoadEnable(false); if it fires anyway, the
                // footer is stopped after one second, provided the view is still bound.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (netXrv !=null) {
                            netXrv.stopLoadMore();
                        }
                    }
                }, 1000);
            }
        });

    }

    @Bind(R.id.net_empty_but)
    ImageButton netEmptyBut;
    @Bind(R.id.net_empty_tv)
    TextView netEmptyTv;
    @Bind(R.id.net_empty)
    RelativeLayout netEmpty;

    public List<HostInfo> hostInfos = new ArrayList<>();
    private Animation anim;
    private HostAdapter adapter;
    private long lastRefreshTime = 0;

    @Override
    public synchronized void initData() {
        MyThreadPool.putRunToPool(new Runnable() {
            @Override
            public void run() {
                NbtAddress[] nbtAddresses;
                // Collects names in a set, so a host that answers with several name entries is
                // listed once.
                Set<String> set = new HashSet<String>();
                try {
                    // Asks for every NetBIOS name registered under the name WORKGROUP.
                    nbtAddresses = NbtAddress.getAllByAddress("WORKGROUP");
                    for (int i = 0; i < nbtAddresses.length; i++) {
                        Log.e("22222", "ip:" + nbtAddresses[i].getHostName());
                        // Keeps only unique (non-group) names and drops the workgroup's own name.
                        if (!nbtAddresses[i].isGroupAddress() && !nbtAddresses[i].getHostName().equals("WORKGROUP")) {
                            set.add(nbtAddresses[i].getHostName());
                            Log.e("22222", "ip:" + nbtAddresses[i].getHostName());
                        }
                    }

                    Iterator it = set.iterator();
                    while (it.hasNext()) {
                        String equipmentName = it.next().toString();
                        // A second lookup turns each name into an IP address for the HostInfo.
                        InetAddress addr = NbtAddress.getByName(equipmentName).getInetAddress();
                        final HostInfo hostInfo = new HostInfo(addr.getHostAddress(), equipmentName);
                        Log.e("11111", "有子文件地址" + addr.getHostAddress());
                        Log.e("11111", "有子文件" + equipmentName);
                        // The host is handed to the Handler instead of being added here, so that
                        // hostInfos and the adapter change only on the Handler's thread.
                        Message msg = new Message();
                        msg.obj = hostInfo;
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }
                // Sent whether the scan succeeded or failed, so the spinner and the refresh header
                // always stop.
                handler.sendEmptyMessage(0);
            }
        });
    }

    /**
     * Created without a Looper argument, so it handles messages on the thread that constructs the
     * fragment.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // The views are unbound when the scan outlasts them (onDestroyView).
                    if (netEmptyBut == null) {
                        break;
                    }
                    netEmptyBut.clearAnimation();
                    adapter.notifyDataSetChanged();
                    if (netXrv !=null) {
                        netXrv.stopRefresh();
                        lastRefreshTime = netXrv.getLastRefreshTime();
                    }
                    // The empty text appears only when the scan found nothing; onClick hides it
                    // again before the next scan.
                    if (hostInfos.isEmpty()) {
                        netEmptyTv.setVisibility(View.VISIBLE);
                    }
                    break;
                case 1:
                    // The adapter reads hostInfos directly, so it is told of each addition.
                    HostInfo hostInfo = (HostInfo) msg.obj;
                    hostInfos.add(hostInfo);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    public void lazyLoad() {
        if (!isload) {
            isload = true;
            initData();
        }
    }

    public void setAnim(View view) {
        // Loads the rotate animation with the context from setContext and starts it on the given
        // view; the Handler's clearAnimation stops it.
        anim = AnimationUtils.loadAnimation(context, R.anim.rotate);
        view.setAnimation(anim);
        anim.start();
    }

    @Override
    public void onClick(View v) {
        setAnim(netEmptyBut);
        if (netEmptyTv.getVisibility() ==View.VISIBLE) {
            netEmptyTv.setVisibility(View.GONE);
        }
        initData();

    }

    class HostAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return hostInfos.size();
        }

        @Override
        public Object getItem(int i) {
            return hostInfos.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row id is just the position.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder vh;
            // A recycled row reuses the ViewHolder stored in its tag, so the views are looked up
            // only once per inflated row.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_beas, null);
                vh = new ViewHolder(view);
                view.setTag(vh);
            } else {
                vh = (ViewHolder) view.getTag();
            }
            String hostName = hostInfos.get(i).getHostName();
            vh.itemTv.setText(hostName);
            vh.itemImg.setImageResource(R.mipmap.rsking_product);

            return view;
        }

        class ViewHolder {
            @Bind(R.id.item_img)
            ImageView itemImg;
            @Bind(R.id.item_tv)
            TextView itemTv;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(context, NetListActivity.class);
        Bundle bundle = new Bundle();
        // The position indexes hostInfos the same way the adapter does; HostInfo travels as a
        // Parcelable under the key "host".
        bundle.putParcelable("host", hostInfos.get(i));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views; the Handler's null check on netEmptyBut depends on this.
        ButterKnife.unbind(this);
    }

}
