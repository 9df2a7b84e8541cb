/*
 * Robolectric tests drive the group chat screens against the backend's in-memory store. Each test
 * first edits the store's "groups" array or a user record, then logs in, starts an activity and
 * checks views, saved preferences, started intents and the store itself. The edits are made before
 * the screen starts, so its first load already sees them. The helper message reads a dialog's
 * text. The helper members returns a group's live member array. moreGroups pads the store to force
 * a second page, and openFirstGroup taps the first group and follows the conversation screen it
 * opens.
 */
package com.pridalor.yyh;

import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dorvafen.android.commonlib.utils.SP;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.pridalor.yyh.ui.activity.ConversationListActivity;
import com.pridalor.yyh.ui.activity.GroupInfoActivity;
import com.pridalor.yyh.ui.activity.MainActivity;
import com.pridalor.yyh.ui.widget.MyFragmentTabHost;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

import backend.BackendServer;
import io.rong.imkit.ConversationStandInActivity;
import io.rong.imkit.RongIM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.pridalor.yyh.WalletJobsTest.follow;
import static com.pridalor.yyh.WalletJobsTest.press;
import static com.pridalor.yyh.WalletJobsTest.rows;
import static com.pridalor.yyh.WalletJobsTest.text;
import static org.robolectric.Shadows.shadowOf;

/** Community and group chat (J62–J64): my groups, joining a nearby one, members and leaving. */
public class CommunityJobsTest extends AppTestCase {

    /**
     * The cast assumes the AlertDialog put its text in the platform's standard message view. A
     * dialog without a message would make findViewById return null.
     */
    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Scans the stored groups one by one by groupId and returns that group's own members array, so
     * add and contains on the result change or read the store directly. Returns null when no group
     * matches.
     */
    private static JsonArray members(String groupId) {
        for (JsonElement g : BackendServer.store().getAsJsonArray("groups")) {
            if (groupId.equals(g.getAsJsonObject().get("groupId").getAsString())) return g.getAsJsonObject().getAsJsonArray("members");
        }
        return null;
    }

    /** n more groups of mine, copies of the first. */
    private static void moreGroups(int n) {
        // With n = 20 the store holds 21 groups, ids extra0 to extra19 after the original.
        for (int i = 0; i < n; i++) {
            // deepCopy gives each extra group its own members array. Because every copy starts
            // from group 0, it has the same members, so the logged-in member belongs to every
            // extra group too.
            JsonObject g = BackendServer.store().getAsJsonArray("groups").get(0).getAsJsonObject().deepCopy();
            g.addProperty("groupId", "extra" + i);
            g.addProperty("groupName", "更多群" + i);
            BackendServer.store().getAsJsonArray("groups").add(g);
        }
    }

    /** My groups, with the first one tapped: the conversation screen it opened. */
    private static ConversationStandInActivity openFirstGroup(ConversationListActivity list) {
        // Waiting until a row shows the group name means the adapter has bound real data before
        // child 0 is tapped.
        RecyclerView rv = list.findViewById(R.id.rvGroupChat);
        waitFor(() -> rows(rv, R.id.tvGroupChat).contains("徐州附近群1"));
        rv.getChildAt(0).performClick();
        // The tap starts the conversation only after its own work finishes, so the test waits for
        // a started intent before handing it to follow.
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        return follow(list, ConversationStandInActivity.class);
    }

    @Test
    public void communityTabConnectsAndMyGroupOpensItsConversation() {
        login(MEMBER);
        moreGroups(20);   // 21 groups: two pages
        MainActivity main = start(MainActivity.class);
        ((MyFragmentTabHost) main.findViewById(R.id.myTabHost)).setCurrentTab(3);
        // The chat connection is checked through RongIM's current user id, which becomes the
        // member's own id once connected.
        waitFor(() -> "uid-rong-user-1".equals(RongIM.getCurrentUserId()));
        click(main, R.id.viewChat);
        ConversationListActivity list = follow(main, ConversationListActivity.class);
        RecyclerView rv = list.findViewById(R.id.rvGroupChat);
        // Only the first page of 20 arrives, out of the 21 stored groups.
        waitFor(() -> rv.getAdapter().getItemCount() == 20);
        settle();   // the screen asks for page 1 twice (getGroupList and autoRefresh): both answer first
        ((SmartRefreshLayout) list.findViewById(R.id.smartRefresh)).autoLoadMore();
        waitFor(() -> rv.getAdapter().getItemCount() == 21);
        assertEquals("徐州本地优惠交流", ((TextView) rv.getChildAt(0).findViewById(R.id.tvInfo)).getText().toString());

        ConversationStandInActivity chat = openFirstGroup(list);
        // The conversation is opened as a GROUP chat whose target is the first group's id.
        assertEquals("GROUP", chat.getIntent().getStringExtra(ConversationStandInActivity.EXTRA_TYPE));
        assertEquals("g320300a", chat.getIntent().getStringExtra(ConversationStandInActivity.EXTRA_TARGET_ID));
        assertEquals("徐州附近群1", text(chat, ConversationStandInActivity.TITLE_VIEW_ID));
        // Tapping a group also saves its id, its name and a member list string (holding the
        // nickname 小张) in preferences.
        assertEquals("g320300a", SP.getString("groupId"));
        assertEquals("徐州附近群1", SP.getString("groupName"));
        assertTrue(SP.getString("groupPeople").contains("小张"));
    }

    @Test
    public void withoutMyOwnRongTokenTheGroupsTokenConnects() {
        // With the member's own token emptied, the only token left to connect with is the group's,
        // so the connected id becomes the group's RongIM id.
        BackendServer.user(MEMBER).addProperty("rongToken", "");
        login(MEMBER);
        openFirstGroup(start(ConversationListActivity.class));
        assertEquals("uid-rong-group-xz1", RongIM.getCurrentUserId());
    }

    @Test
    public void anEmptyPageAfterAFullOneEndsLoadingMoreWithoutAskingToJoin() {
        login(MEMBER);
        // Exactly one full page, so the screen cannot tell it was the last and asks for page 2,
        // which comes back empty.
        moreGroups(19);   // 20 groups: one full page
        ConversationListActivity list = start(ConversationListActivity.class);
        RecyclerView rv = list.findViewById(R.id.rvGroupChat);
        waitFor(() -> rv.getAdapter().getItemCount() == 20);
        SmartRefreshLayout refresh = list.findViewById(R.id.smartRefresh);
        refresh.autoLoadMore();
        waitFor(refresh::isNoMoreData);
        settle();
        // The empty page adds no rows, and it is not mistaken for having no groups at all, which
        // would raise the join dialog.
        assertEquals(20, rv.getAdapter().getItemCount());
        assertTrue(dialog() == null);
    }

    @Test
    public void aChatConnectThatFailsHidesTheLoadingAndSaysSo() {
        // Both the member's token and the first group's token are emptied, so connecting has no
        // usable token.
        BackendServer.user(MEMBER).addProperty("rongToken", "");
        BackendServer.store().getAsJsonArray("groups").get(0).getAsJsonObject().addProperty("rongToken", "");
        login(MEMBER);
        ConversationListActivity list = start(ConversationListActivity.class);
        RecyclerView rv = list.findViewById(R.id.rvGroupChat);
        waitFor(() -> rows(rv, R.id.tvGroupChat).contains("徐州附近群1"));
        // The string is read before clicking, so both failures are matched against the same text.
        String failed = list.getString(R.string.net_connect_fail);
        rv.getChildAt(0).performClick();          // the group's token is refused
        waitForToast(failed);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Clearing toasts ensures that the second waitForToast can only pass on a new toast.
        ShadowToast.reset();
        // The second click covers a different way of failing. In both cases the loading dialog
        // must be hidden and nothing must be started.
        ReflectionHelpers.setStaticField(RongIM.class, "appContext", null);   // the chat service is not up
        rv.getChildAt(0).performClick();
        waitForToast(failed);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shadowOf(list).peekNextStartedActivity() == null);
    }

    @Test
    public void aNewPhoneJoinsTheNearbyGroupOfItsCity() {
        // This phone number is in no group, so opening the list raises the join question at once.
        String phone = "13900000063";
        login(phone);
        start(ConversationListActivity.class);
        waitFor(() -> dialog() != null && dialog().isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.sure_into_group), message(dialog()));
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        waitForToast("请先选择所在城市");   // no cityId header yet

        // With cityId 320300 saved, the join request can name a city, and the server adds the user
        // to that city's nearby group g320300a.
        SP.put("cityId", "320300");
        ConversationListActivity list = start(ConversationListActivity.class);
        waitFor(() -> dialog() != null && dialog().isShowing());
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        waitForToast("已加入徐州附近群1");
        String id = BackendServer.user(phone).get("id").getAsString();
        // The user's backend id must now be in that group's members, compared as a Gson string
        // primitive.
        assertTrue(members("g320300a").contains(new JsonPrimitive(id)));
        RecyclerView rv = list.findViewById(R.id.rvGroupChat);
        // Advancing the main looper clock by one second lets delayed work run after the join,
        // before the list is expected to show just the joined group.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        waitFor(() -> rows(rv, R.id.tvGroupChat).equals(Arrays.asList("徐州附近群1")));
    }

    @Test
    public void groupInfoFromTheConversationListsMembersAndLeaves() {
        // Adding user "2" gives the group two members, so the grid is expected to show 小张 then 小李.
        members("g320300a").add("2");
        login(MEMBER);
        ConversationListActivity list = start(ConversationListActivity.class);
        ConversationStandInActivity chat = openFirstGroup(list);
        click(chat, ConversationStandInActivity.GROUP_INFO_VIEW_ID);
        GroupInfoActivity info = follow(chat, GroupInfoActivity.class);
        assertEquals("g320300a", info.getIntent().getStringExtra("groupId"));
        RecyclerView grid = info.findViewById(R.id.rvGroupMember);
        waitFor(() -> rows(grid, R.id.tvNick).equals(Arrays.asList("小张", "小李")));

        assertEquals("退出", text(info, R.id.tvToolbarRight));
        click(info, R.id.tvToolbarRight);
        assertEquals(info.getString(R.string.sure_lou_group), message(dialog()));
        // The negative button must leave the member (id "1") in the group. Only the positive
        // button leaves it.
        press(dialog(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(members("g320300a").contains(new JsonPrimitive("1")));
        click(info, R.id.tvToolbarRight);
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        waitForToast("已退出群聊");
        // Leaving closes the info screen and removes id "1" from the stored members.
        assertTrue(info.isFinishing());
        assertFalse(members("g320300a").contains(new JsonPrimitive("1")));
        // EditGroupEvent: the list reloads, finds no group and offers to join one
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog && d.isShowing()
                && message((AlertDialog) d).equals(list.getString(R.string.sure_into_group))));
    }
}
