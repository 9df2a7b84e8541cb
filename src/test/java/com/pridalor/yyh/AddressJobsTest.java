/*
 * End-to-end tests of delivery addresses and travellers. Each test logs in as MEMBER, drives real
 * activities and dialogs through the AppTestCase helpers, and checks both the screens and
 * BackendServer.store(), which is reset before every test. The seeded store holds one address
 * (和平路100号) and two contacts, the first listed being 张三, so counts start at 1 and 2. Server
 * answers arrive on other threads, so each step that sends a request is followed by waitFor or
 * waitForToast before anything is asserted.
 */
package com.pridalor.yyh;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.pridalor.yyh.ui.activity.AddAddressActivity;
import com.pridalor.yyh.ui.activity.AddPeopleActivity;
import com.pridalor.yyh.ui.activity.AddressManageActivity;
import com.pridalor.yyh.ui.activity.SendNeedActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;


import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Delivery addresses and travellers (J13–J16). */
public class AddressJobsTest extends AppTestCase {

    @Test
    public void j13ManageAddressesReturnsOneToTheNeedFormAndDeletesOne() {
        login(MEMBER);
        SendNeedActivity form = start(SendNeedActivity.class);
        click(form, R.id.viewReceiveInfo);
        // The form asks for an address with startActivityForResult. Started with that same intent,
        // the list finishes on a row tap with result code 2.
        ShadowActivity.IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
        AddressManageActivity list = start(AddressManageActivity.class, asked.intent);
        RecyclerView rv = list.findViewById(R.id.rvAddress);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("和平路100号", text(row(rv, 0), R.id.tvAddress));
        tap(row(rv, 0));
        assertTrue(list.isFinishing());
        assertEquals(2, shadowOf(list).getResultCode());
        // Robolectric does not pass results between activities, so the list's code and intent are
        // handed to the form here; the form then shows receiver 张三 and the address.
        shadowOf(form).receiveResult(asked.intent, 2, shadowOf(list).getResultIntent());
        assertEquals("张三", text(form.getWindow().getDecorView(), R.id.tvReceivePeople));
        assertEquals("和平路100号", text(form.getWindow().getDecorView(), R.id.tvAddress));

        // A second list is started without the form's intent and is used only for deleting.
        AddressManageActivity again = start(AddressManageActivity.class);
        RecyclerView rv2 = again.findViewById(R.id.rvAddress);
        waitFor(() -> rv2.getAdapter().getItemCount() == 1);
        // The delete icon asks for confirmation, and the dialog's positive button sends the
        // delete.
        tap(row(rv2, 0).findViewById(R.id.ivDelete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The delete finishes on a server answer, so the toast is awaited before the rows and the
        // stored addresses are counted.
        waitForToast("删除成功");
        assertEquals(0, rv2.getAdapter().getItemCount());
        assertEquals(0, BackendServer.store().getAsJsonArray("addresses").size());
    }

    @Test
    public void j14AddAnAddressWithTheDefaultAreaThenEditIt() {
        login(MEMBER);
        AddressManageActivity list = start(AddressManageActivity.class);
        RecyclerView rv = list.findViewById(R.id.rvAddress);
        // The list loads the seeded address asynchronously, so its one row is awaited before the
        // toolbar icon is used.
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        click(list, R.id.viewToolbarIconRight);
        // The toolbar's right icon starts AddAddressActivity for a result, and that intent is
        // replayed so the form runs as the list launched it.
        ShadowActivity.IntentForResult asked = shadowOf(list).getNextStartedActivityForResult();
        AddAddressActivity add = start(AddAddressActivity.class, asked.intent);
        type(add, R.id.etName, "李四");
        type(add, R.id.etPhone, "13900000009");
        type(add, R.id.etAddress, "解放路8号");
        // pickArea confirms the picker without turning its wheels, so the default area 江苏省徐州市云龙区
        // is saved; the store keeps only the district, 云龙区.
        pickArea(add);
        assertEquals("江苏省徐州市云龙区", text(add.getWindow().getDecorView(), R.id.tvCityValue));
        click(add, R.id.btnSave);
        waitForToast("新增地址成功");
        assertTrue(add.isFinishing());
        JsonObject stored = find("addresses", "李四");
        assertEquals("云龙区", stored.get("area").getAsString());
        assertEquals("解放路8号", stored.get("address").getAsString());
        // Handing the form's result to the list makes it reload, giving two rows: the seeded
        // address and 李四.
        shadowOf(list).receiveResult(asked.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        waitFor(() -> rv.getAdapter().getItemCount() == 2);

        // edit: the row's edit icon opens the form filled in; the change is saved under the same id
        tap(row(rv, 0).findViewById(R.id.ivEdit));
        // Row 0 is the new 李四 entry; its edit icon starts the form for a result, filled in from
        // that row.
        AddAddressActivity edit = start(AddAddressActivity.class, shadowOf(list).getNextStartedActivityForResult().intent);
        assertEquals("李四", ((EditText) edit.findViewById(R.id.etName)).getText().toString());
        type(edit, R.id.etAddress, "解放路9号");
        click(edit, R.id.btnSave);
        waitFor(edit::isFinishing);
        assertEquals("解放路9号", find("addresses", "李四").get("address").getAsString());
        // The count stays at two, so the edit changed 李四's record in place rather than adding one.
        assertEquals(2, BackendServer.store().getAsJsonArray("addresses").size());
    }

    @Test
    public void addAddressChecksEachFieldInTurn() {
        login(MEMBER);
        AddAddressActivity add = start(AddAddressActivity.class);
        // Each save with one more field filled shows the toast for the next missing field, in the
        // order name, phone, area, detailed address. The check needs no request, so toast() is
        // read right after the click.
        click(add, R.id.btnSave);
        assertEquals("请输入收货人", toast());
        type(add, R.id.etName, "李四");
        click(add, R.id.btnSave);
        assertEquals("请输入手机号码", toast());
        type(add, R.id.etPhone, "13900000009");
        click(add, R.id.btnSave);
        assertEquals("请选择所在区域", toast());
        pickArea(add);
        click(add, R.id.btnSave);
        assertEquals("请输入详细地址", toast());
        // settle lets any stray request complete. The store still holding only the seeded address
        // shows that no incomplete save was sent.
        settle();
        assertEquals(1, BackendServer.store().getAsJsonArray("addresses").size());
    }

    @Test
    public void j15PickPassengersUpToTheLimitAndDeleteOne() {
        login(MEMBER);
        // Adds four copies of the first contact with ids 490 to 493 and names 旅客0 to 旅客3, making
        // six; the BackendServer class lock is held while the store changes, as in find.
        synchronized (BackendServer.class) {
            for (int i = 0; i < 4; i++) {
                JsonObject c = BackendServer.store().getAsJsonArray("contacts").get(0).getAsJsonObject().deepCopy();
                c.addProperty("id", "49" + i);
                c.addProperty("name", "旅客" + i);
                BackendServer.store().getAsJsonArray("contacts").add(c);
            }
        }
        SendNeedActivity form = start(SendNeedActivity.class);
        RecyclerView chosen = form.findViewById(R.id.rvPassenger);
        click(form, R.id.tvAddPassenger);
        RecyclerView first = peopleList(form);
        waitFor(() -> first.getAdapter().getItemCount() == 6);
        // Tapping a row's content adds that traveller to the form's passenger list.
        tap(row(first, 0).findViewById(R.id.viewContent));
        assertEquals("张三", text(row(chosen, 0), R.id.tvName));
        // closed and opened again: 张三 shows as chosen, and a tap takes him off the form
        sheet(form).getDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        click(form, R.id.tvAddPassenger);
        RecyclerView rv = peopleList(form);
        waitFor(() -> rv.getAdapter().getItemCount() == 6);
        // The reopened sheet marks 张三 as chosen, and tapping him again removes him, leaving the
        // form's list empty.
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.ivChoose).getVisibility());
        tap(row(rv, 0).findViewById(R.id.viewContent));
        assertEquals(0, chosen.getAdapter().getItemCount());
        // With nothing chosen, tapping all six rows selects rows 0 to 4. The sixth tap is refused
        // with the limit toast, so the form holds 5 and row 5 stays unmarked.
        for (int i = 0; i < 6; i++) {
            tap(row(rv, i).findViewById(R.id.viewContent));
        }
        assertEquals("最多选择5人", toast());
        assertEquals(5, chosen.getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, row(rv, 5).findViewById(R.id.ivChoose).getVisibility());

        // Deleting row 5, which is not chosen, removes that contact from the server once
        // confirmed, leaving five rows and five stored contacts.
        tap(row(rv, 5).findViewById(R.id.ivDelete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("删除成功");
        assertEquals(5, rv.getAdapter().getItemCount());
        assertEquals(5, BackendServer.store().getAsJsonArray("contacts").size());

        // the title opens the traveller form for passengers and closes the sheet
        tap(rv.getRootView().findViewById(R.id.tvTitle));
        // Tapping the sheet's title starts AddPeopleActivity with type 1 and dismisses the sheet,
        // so no fragment is left under choosePeopleDialog.
        Intent next = nextStarted(form);
        assertEquals(AddPeopleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("type", 0));
        assertNull(form.getSupportFragmentManager().findFragmentByTag("choosePeopleDialog"));
    }

    @Test
    public void j16AddATravellerThenEditOneFromTheList() {
        login(MEMBER);
        // With type 1 the form is titled 添加乘车人; without the extra it is titled 添加入住人, as the last
        // test checks.
        AddPeopleActivity add = start(AddPeopleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddPeopleActivity.class).putExtra("type", 1));
        assertEquals("添加乘车人", text(add.getWindow().getDecorView(), R.id.tvToolbarCenterTitle));
        type(add, R.id.etName, "王五");
        type(add, R.id.etId, "320302199202021234");
        type(add, R.id.etPhone, "13900000008");
        click(add, R.id.tvType);
        // Wheel value 1 on the type picker shows 儿童 and is stored as passengerType "2".
        pick(1);
        assertEquals("儿童", text(add.getWindow().getDecorView(), R.id.tvType));
        click(add, R.id.btnSave);
        waitForToast("保存成功");
        assertTrue(add.isFinishing());
        assertEquals("2", find("contacts", "王五").get("passengerType").getAsString());

        // edit from the passenger sheet's edit icon
        SendNeedActivity form = start(SendNeedActivity.class);
        // The sheet lists the two seeded contacts plus 王五. Row 0 is 张三, shown as 成人, and the phone
        // change lands on him.
        click(form, R.id.tvAddPassenger);
        RecyclerView rv = peopleList(form);
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        tap(row(rv, 0).findViewById(R.id.ivEdit));
        AddPeopleActivity edit = start(AddPeopleActivity.class, nextStarted(form));
        assertEquals("成人", text(edit.getWindow().getDecorView(), R.id.tvType));
        type(edit, R.id.etPhone, "13900000007");
        ShadowToast.reset();                          // the add above showed the same toast
        click(edit, R.id.btnSave);
        waitForToast("保存成功");
        assertEquals("13900000007", find("contacts", "张三").get("phone").getAsString());
        // Three contacts remain, so the edit updated 张三 in place.
        assertEquals(3, BackendServer.store().getAsJsonArray("contacts").size());
    }

    @Test
    public void addTravellerChecksEachFieldInTurn() {
        login(MEMBER);
        AddPeopleActivity add = start(AddPeopleActivity.class);
        assertEquals("添加入住人", text(add.getWindow().getDecorView(), R.id.tvToolbarCenterTitle));
        // The expected toasts, in the order the form checks its fields: name, ID number, passenger
        // type, phone.
        String[] fields = {"请输入姓名", "请输入身份证号码", "请选择旅客类型", "请输入手机号码"};
        click(add, R.id.btnSave);
        assertEquals(fields[0], toast());
        type(add, R.id.etName, "王五");
        click(add, R.id.btnSave);
        assertEquals(fields[1], toast());
        type(add, R.id.etId, "320302199202021234");
        click(add, R.id.btnSave);
        assertEquals(fields[2], toast());
        click(add, R.id.tvType);
        // pick(0) sets the first passenger type, so only the phone is still missing.
        pick(0);
        click(add, R.id.btnSave);
        assertEquals(fields[3], toast());
        // After settling, only the two seeded contacts remain, so none of the incomplete saves
        // reached the server.
        settle();
        assertEquals(2, BackendServer.store().getAsJsonArray("contacts").size());
    }

    /**
     * Returns the first record in the table whose name matches, scanning under the BackendServer
     * class lock. A missing name fails the test with an AssertionError that names the table and
     * the name.
     */
    private static JsonObject find(String table, String name) {
        synchronized (BackendServer.class) {
            for (Object o : BackendServer.store().getAsJsonArray(table)) {
                JsonObject j = (JsonObject) o;
                if (name.equals(j.get("name").getAsString())) return j;
            }
        }
        throw new AssertionError("no " + name + " in " + table);
    }

    /** Opens the area picker (after the area data has loaded) and confirms what it shows. */
    private static void pickArea(AddAddressActivity add) {
        click(add, R.id.tvCityValue);
        // getLatestDialog can be null, or an earlier dialog, until the area data arrives, hence
        // both checks.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        pick();
    }

    private static DialogFragment sheet(SendNeedActivity form) {
        // The passenger sheet is a DialogFragment added under the tag choosePeopleDialog;
        // findFragmentByTag gives null once it is gone, which j15 relies on.
        return (DialogFragment) form.getSupportFragmentManager().findFragmentByTag("choosePeopleDialog");
    }

    private static RecyclerView peopleList(SendNeedActivity form) {
        // The sheet's rows sit in the fragment's own view, not the activity's, so the RecyclerView
        // is looked up there.
        return sheet(form).getView().findViewById(R.id.rvPeople);
    }

    static View row(RecyclerView rv, int pos) {
        // Tests never lay out the window, so the list is measured and laid out at 1080×4000 by
        // hand. findViewHolderForAdapterPosition finds only rows that have been laid out; a row
        // outside that area has no holder, and this line then throws NullPointerException.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }
}
