/*
 * Robolectric tests that start the device activity through Host, select the tab behind main_rb4,
 * then click a row in userFragment's view and check the activity it opens, using the open, click
 * and text helpers from AutoBackupTest. The help test opens a detail screen for each of the seven
 * list entries in turn and checks its leading text and drawables. The other tests compare fixed
 * titles and body strings.
 */
package com.valsaza.valsaza.main.user;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.valsaza.valsaza.Host;
import com.valsaza.valsaza.R;
import com.valsaza.valsaza.main.DeviceActivity;
import com.valsaza.valsaza.main.user.other.AboutActivity;
import com.valsaza.valsaza.main.user.other.AgreemantActivity;
import com.valsaza.valsaza.main.user.other.HelpActivity;
import com.valsaza.valsaza.main.user.other.HelpDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.valsaza.valsaza.main.user.AutoBackupTest.click;
import static com.valsaza.valsaza.main.user.AutoBackupTest.open;
import static com.valsaza.valsaza.main.user.AutoBackupTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The me tab's help, user agreement and about rows. */
@RunWith(RobolectricTestRunner.class)
public class UserOtherTest {

    DeviceActivity device;

    /**
     * Runs before every test, so each starts from a fresh device activity with the tab selected,
     * which row needs before it looks up views.
     */
    @Before
    public void setUp() throws Exception {
        device = Host.startDevice();
        device.findViewById(R.id.main_rb4).performClick();
    }

    void row(int id) {
        device.userFragment.getView().findViewById(id).performClick();
    }

    @Test
    public void helpListsSevenTopicsEachOpeningItsTextAndPictures() {
        row(R.id.help);
        HelpActivity help = open(device, HelpActivity.class);
        ListView lv = help.findViewById(R.id.lv);
        assertEquals(7, lv.getCount());
        // Expected drawables per topic, in the order of contact_lin's children; the last two
        // topics each show two pictures.
        int[][] pictures = {{R.drawable.a11}, {R.drawable.a21}, {R.drawable.a31}, {R.drawable.a41}, {R.drawable.a51},
                {R.drawable.a61, R.drawable.a62}, {R.drawable.a71, R.drawable.a72}};
        for (int i = 0; i < 7; i++) {
            click(lv, i);
            HelpDetailActivity detail = open(help, HelpDetailActivity.class);
            String topic = lv.getAdapter().getItem(i).toString();
            // The detail text must start with the list item minus its first two characters, then a
            // newline; the item is the failure message.
            assertTrue(topic, text(detail, R.id.text).startsWith(topic.substring(2) + "\n"));
            LinearLayout shown = detail.findViewById(R.id.contact_lin);
            assertEquals(topic, pictures[i].length, shown.getChildCount());
            for (int j = 0; j < pictures[i].length; j++) {
                BitmapDrawable picture = (BitmapDrawable) ((ImageView) shown.getChildAt(j)).getDrawable();
                // Robolectric's bitmap shadow records the resource id a bitmap was decoded from,
                // which ties each ImageView to its expected drawable.
                assertEquals(pictures[i][j], shadowOf(picture.getBitmap()).getCreatedFromResId());
            }
        }
    }

    @Test
    public void agreementShowsItsText() {
        row(R.id.user_agreement);
        AgreemantActivity agreement = open(device, AgreemantActivity.class);
        assertEquals("用户协议", text(agreement, R.id.title));
        assertTrue(text(agreement, R.id.text).startsWith("    RSKing在此特别提醒用户认真阅读"));
        assertTrue(text(agreement, R.id.text).contains("\n一、总则\n"));
    }

    @Test
    public void aboutShowsTheVersionName() {
        row(R.id.about);
        AboutActivity about = open(device, AboutActivity.class);
        assertEquals("关于", text(about, R.id.title));
        assertEquals("版本号：1.0", text(about, R.id.about_version));
    }
}
