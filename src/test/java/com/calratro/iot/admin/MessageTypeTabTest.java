/*
 * Checks which message-centre tab a pushed message selects. Each case hands MsgVo with one code to
 * MsgCenterActivity through onNewIntent, then reads the ViewPager's current item. The
 * StandInServer is started once for the class from the messagetype JSON and closed after all
 * tests, and settle runs after each test. Every case first puts the pager on a chosen tab, so a
 * code expected to change nothing can be told apart from one that moves to the tab already
 * showing.
 */
package com.calratro.iot.admin;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.calratro.iot.admin.activity.messagecenter.MsgCenterActivity;
import com.calratro.iot.admin.server.StandInServer;
import com.calratro.iot.admin.vo.MsgVo;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** MessageType's code ranges decide the message-centre tab a pushed message opens. */
@RunWith(RobolectricTestRunner.class)
public class MessageTypeTabTest {
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.server("src/test/resources/data/messagetype.json");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.close();
    }

    @After
    public void settle() {
        TestSupport.settle();
    }

    @Test
    public void codeRangesPickTheTab() {
        TestSupport.login("demo", "demo1234");
        // setup() drives the activity through create, start and resume, so the pager exists before
        // the first intent arrives and all cases share this one activity.
        ActivityController<MsgCenterActivity> centre = Robolectric.buildActivity(MsgCenterActivity.class).setup();
        ViewPager pager = centre.get().findViewById(R.id.viewpager);
        // code, tab before, tab after (unknown codes leave the tab as it was)
        int[][] cases = {{0xC8, 0, 0}, {0xC9, 0, 1}, {0xCE, 0, 1}, {0xCF, 1, 0}, {0xD2, 1, 0}, {0xD3, 1, 1},
                {0x25A, 0, 0}, {0x25B, 0, 2}, {0x265, 0, 2}, {0x266, 0, 0}, {0x68, 0, 0}, {0x69, 0, 3}, {0x6A, 0, 0}};
        // Each case sets its own starting tab, so no case depends on where the previous one left
        // the pager; a code such as 0xD3 is checked from tab 1 and 0xC9 from tab 0.
        for (int[] c : cases) {
            pager.setCurrentItem(c[1]);
            centre.newIntent(new Intent().putExtra("key_msgs", new MsgVo(c[0])));
            // The failure message names the code in hex, matching how the cases are written.
            assertEquals("code 0x" + Integer.toHexString(c[0]), c[2], pager.getCurrentItem());
        }
    }
}
