/*
 * Hosts four tab fragments in one container and switches between them with a radio group, and
 * exposes public methods that show and hide its bottom action bars. onCreate binds the views,
 * builds an IntentFilter, creates and adds the fragments, selects the first tab, starts
 * BackupService and then starts MainActivity. The current tab is kept in lastindex, the bar state
 * in the views' own visibility, and the back-press confirmation in backNum together with a delayed
 * Handler message.
 */
package com.valsaza.valsaza.main;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valsaza.valsaza.Beas.BeasFragment;
import com.valsaza.valsaza.R;
import com.valsaza.valsaza.service.BackupService;
import com.valsaza.valsaza.utils.DataCleanManager;
import com.valsaza.valsaza.utils.fragment.FragmentMethod;
import com.valsaza.valsaza.utils.net.ACache;
import com.valsaza.valsaza.utils.view.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class DeviceActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {
    @Bind(R.id.main_down)
    Button mainDown;
    @Bind(R.id.main_move)
    Button mainMove;
    @Bind(R.id.main_delete)
    Button mainDelete;
    @Bind(R.id.main_rename)
    public Button mainRename;
    @Bind(R.id.main_more)
    Button mainMore;
    @Bind(R.id.main_bottom_more)
    LinearLayout mainBottomMore;
    @Bind(R.id.main_delete_btn)
    Button mainDeleteBtn;
    @Bind(R.id.main_rename_btn)
    Button mainRenameBtn;
    @Bind(R.id.main_bottom_local)
    LinearLayout mainBottomLocal;
    @Bind(R.id.main_paste)
    Button mainPaste;
    @Bind(R.id.main_paste_dismiss)
    Button mainPasteDismiss;
    @Bind(R.id.main_paste_lin)
    LinearLayout mainPasteLin;
    @Bind(R.id.main_rb1)
    RadioButton mainRb1;
    @Bind(R.id.main_rb2)
    RadioButton mainRb2;
    @Bind(R.id.main_rb3)
    RadioButton mainRb3;
    @Bind(R.id.main_rb4)
    RadioButton mainRb4;
    @Bind(R.id.main_rg)
    RadioGroup mainRg;
    @Bind(R.id.main_bottom_re)
    RelativeLayout mainBottomRe;
    @Bind(R.id.activity_device)
    RelativeLayout activityDevice;
    @Bind(R.id.point)
    public RelativeLayout point;
    @Bind(R.id.main_layout)
    FrameLayout mainLayout;
    /**
     * Set in initFragment; hid and show use it, so they must not run before init.
     */
    private FragmentManager fm;
    public NetListFragment netListFragment;
    public LocadFragment locadFragment;
    public DownloadFragment downloadFragment;
    public UserFragment userFragment;
    /**
     * Holds the four tabs in tab order 0 to 3, matching lastindex and the radio buttons; hid
     * passes the whole list on.
     */
    public List<BeasFragment> fragments = new ArrayList<>();
    /**
     * Index of the highlighted tab. It starts at 1, not 0, so that the first check of mainRb1 in
     * init passes the lastindex != 0 test, shows netListFragment and sets this to 0.
     */
    private int lastindex = 1;
    /**
     * Only built here; nothing in this class registers a receiver with it.
     */
    public IntentFilter filter;
    /**
     * Counts back presses within the current confirmation window, 0 or 1.
     */
    private int backNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tabs are not restored after a configuration change: they are always built by
        // initFragment, which hands each one this activity.
        super.onCreate(null);
        setContentView(R.layout.activity_device);
        // Must follow setContentView so the bound ids exist; init and everything after it use the
        // bound views.
        ButterKnife.bind(this);
        initRegister();
        init();
        // Backup starts as soon as the activity is created, with BACKUP_START set as the intent's
        // action.
        Intent intent = new Intent(this, BackupService.class);
        intent.setAction(BackupService.BACKUP_START);
        startService(intent);

        startActivity(new Intent(this, MainActivity.class));
    }

    /**
     * Collects eight action strings, six plain names plus two constants from BackupService, into
     * the public filter.
     */
    private void initRegister() {
        filter = new IntentFilter();
        filter.addAction("PAUSE_DOWN");
        filter.addAction("PAUSE_UP");
        filter.addAction("FINISHED_UP");
        filter.addAction("FINISHED_DOWN");
        filter.addAction("UPDATE_UP");
        filter.addAction("UPDATE_DOWN");
        filter.addAction(BackupService.BACKUP_FINISHED);
        filter.addAction(BackupService.BACKUP_FINISHED_ALL);
    }

    /**
     * Order matters: the fragments must exist before the listener can show one, and the listener
     * must be set before mainRb1 is checked so that this check reaches onCheckedChanged.
     */
    private void init() {

        initFragment();
        mainRg.setOnCheckedChangeListener(this);
        mainRb1.setChecked(true);
    }

    /**
     * Each tab is created only while its field is still null, receives this activity through
     * setContext, joins fragments and is added to main_layout; the add order fixes the list index
     * that serves as the tab index.
     */
    private void initFragment() {

        fm = getSupportFragmentManager();

        if (netListFragment == null) {
            netListFragment = new NetListFragment();
            netListFragment.setContext(this);
            fragments.add(netListFragment);
            FragmentMethod.add(R.id.main_layout, netListFragment, fm);
        }
        if (locadFragment == null) {
            locadFragment = new LocadFragment();
            locadFragment.setContext(this);
            fragments.add(locadFragment);
            FragmentMethod.add(R.id.main_layout, locadFragment, fm);
        }
        if (downloadFragment == null) {
            downloadFragment = new DownloadFragment();
            downloadFragment.setContext(this);
            fragments.add(downloadFragment);
            FragmentMethod.add(R.id.main_layout, downloadFragment, fm);
        }
        if (userFragment == null) {
            userFragment = new UserFragment();
            userFragment.setContext(this);
            fragments.add(userFragment);
            FragmentMethod.add(R.id.main_layout, userFragment, fm);
        }


    }


    /**
     * Grays the button at lastindex. If the checked tab differs, it hides every fragment, shows
     * the chosen one, colors its button red and records its index. Example: going from tab 0 to
     * main_rb3 turns child 0 gray, shows downloadFragment and sets lastindex to 2. getChildAt
     * assumes rb1 to rb4 are children 0 to 3 of the group.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton lastButton = (RadioButton) group.getChildAt(lastindex);
        lastButton.setTextColor(getResources().getColor(R.color.gary_text));
        switch (checkedId) {
            case R.id.main_rb1:
                if (lastindex != 0) {
                    hid();
                    show(netListFragment);
                    mainRb1.setTextColor(getResources().getColor(R.color.themeRed));
                    lastindex = 0;
                }
                break;
            case R.id.main_rb2:
                if (lastindex != 1) {
                    hid();
                    show(locadFragment);
                    mainRb2.setTextColor(getResources().getColor(R.color.themeRed));
                    lastindex = 1;
                }
                break;
            case R.id.main_rb3:
                if (lastindex != 2) {
                    hid();
                    show(downloadFragment);
                    mainRb3.setTextColor(getResources().getColor(R.color.themeRed));
                    lastindex = 2;
                }
                break;
            case R.id.main_rb4:
                if (lastindex != 3) {
                    hid();
                    show(userFragment);
                    mainRb4.setTextColor(getResources().getColor(R.color.themeRed));
                    lastindex = 3;
                }
                break;
        }
    }

    /**
     * Swaps the main bottom bar for the more bar. Each button takes the listener only if it has
     * none, so the first listener passed stays for the life of the activity and later ones are
     * ignored.
     */
    public void showMore(View.OnClickListener onClickListener, boolean isFile) {

        mainBottomRe.setVisibility(View.GONE);

        if (mainBottomMore.getVisibility() == View.GONE) {

            mainBottomMore.setVisibility(View.VISIBLE);
        }


        if (!mainDown.hasOnClickListeners())
            mainDown.setOnClickListener(onClickListener);
        if (!mainDelete.hasOnClickListeners())
            mainDelete.setOnClickListener(onClickListener);
        if (!mainMove.hasOnClickListeners())
            mainMove.setOnClickListener(onClickListener);
        if (!mainRename.hasOnClickListeners())
            mainRename.setOnClickListener(onClickListener);
        if (!mainMore.hasOnClickListeners())
            mainMore.setOnClickListener(onClickListener);

    }

    /**
     * Does the same swap for the local bar and its two buttons, with the same rule that the first
     * listener wins.
     */
    public void showLocalMore(View.OnClickListener onClickListener) {


        mainBottomRe.setVisibility(View.GONE);

        if (mainBottomLocal.getVisibility() == View.GONE) {

            mainBottomLocal.setVisibility(View.VISIBLE);
        }
        if (!mainDeleteBtn.hasOnClickListeners())
            mainDeleteBtn.setOnClickListener(onClickListener);
        if (!mainRenameBtn.hasOnClickListeners())
            mainRenameBtn.setOnClickListener(onClickListener);
    }


    /**
     * Undoes showLocalMore; it restores mainBottomRe without checking whether the more or paste
     * bar is open.
     */
    public void dismissLocal() {
        mainBottomLocal.setVisibility(View.GONE);
        if (mainBottomRe.getVisibility() == View.GONE)
            mainBottomRe.setVisibility(View.VISIBLE);
    }

    /**
     * Undoes showMore in the same way, and it leaves the paste bar as it is.
     */
    public void dismissMore() {
        mainBottomMore.setVisibility(View.GONE);
        if (mainBottomRe.getVisibility() == View.GONE)
            mainBottomRe.setVisibility(View.VISIBLE);

    }

    /**
     * Replaces the more bar with the paste bar but leaves mainBottomRe untouched, so after
     * showMore that bar stays gone until dismissPaste. Listeners again attach only once.
     */
    public void showPaste(View.OnClickListener onClickListener) {
        if (mainBottomMore.getVisibility() == View.VISIBLE)
            mainBottomMore.setVisibility(View.GONE);
        if (mainPasteLin.getVisibility() == View.GONE)
            mainPasteLin.setVisibility(View.VISIBLE);

        if (!mainPaste.hasOnClickListeners())
            mainPaste.setOnClickListener(onClickListener);
        if (!mainPasteDismiss.hasOnClickListeners())
            mainPasteDismiss.setOnClickListener(onClickListener);
    }

    public void dismissPaste() {
        if (mainPasteLin.getVisibility() == View.VISIBLE)
            mainPasteLin.setVisibility(View.GONE);

        if (mainBottomRe.getVisibility() == View.GONE)

            mainBottomRe.setVisibility(View.VISIBLE);
    }







    /**
     * Passes the full fragments list to FragmentMethod.hideFragment; onCheckedChanged calls it
     * before each show.
     */
    public void hid() {
        FragmentMethod.hideFragment(fragments, fm);
    }

    public void show(BeasFragment fragment) {
        FragmentMethod.show(fm, fragment);
    }

    /**
     * The first press sets backNum to 1, shows a toast and schedules a reset 2000 ms later. A
     * second press inside that window reaches super, and a press after the reset starts over.
     */
    @Override
    public void onBackPressed() {
        if (backNum >= 1)
            super.onBackPressed();
        else {
            backNum++;
            Toast.makeText(this, "在按一次退出程序", Toast.LENGTH_SHORT).show();
            handler.sendEmptyMessageDelayed(0, 2000);
        }

    }

    // resets the back-press counter once the confirmation window has passed
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            backNum = 0;
        }

    };




    @Override
    protected void onDestroy() {
        // After the platform teardown, this calls clear on the default and the "pager" ACache
        // stores, then cleanExternalCache and toClearMaps.
        super.onDestroy();
        ACache.get(this).clear();
        ACache.get(this, "pager").clear();
        DataCleanManager.cleanExternalCache(this);
        BitmapUtils.toClearMaps();

    }
}
