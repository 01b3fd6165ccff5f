/*
 * Exercises the frequent-passenger list and its add/edit form under Robolectric. The list screen
 * starts the form for a result. Robolectric does not send that result back by itself, so save
 * hands it to the list. The test then waits for the list to reload. The fields keep the list
 * screen and its RecyclerView for the form and save helpers. Row 0 of the list is a header holding
 * the search box. Row counts are therefore one more than the number of passengers.
 */
package com.sydetro.user.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.sydetro.server.Store;
import com.sydetro.user.HostTest;
import com.sydetro.user.R;
import com.sydetro.user.activity.mine.MineActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.sydetro.user.MineViews.list;
import static com.sydetro.user.MineViews.row;
import static com.sydetro.user.MineViews.rows;
import static com.sydetro.user.MineViews.shows;
import static com.sydetro.user.MineViews.tap;
import static com.sydetro.user.MineViews.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class ContactsActivityTest extends HostTest {

    private ContactsActivity contacts;
    private RecyclerView list;

    @Test
    public void frequentPassengersAreAddedEditedAndDeleted() {
        int userId = logIn("13800000056");
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        tap(mine.findViewById(R.id.tt_my_contacts));
        contacts = Robolectric.buildActivity(ContactsActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        list = list(contacts.getWindow().getDecorView());
        // Before any passenger exists, the list shows only its empty-state text.
        waitFor("the empty list", () -> shows(list, "您还没有添加过联系人"));

        ShadowActivity.IntentForResult add = form(R.id.tv_add);
        save(add, open(add), "张三", "51010019900101123x", "13900000561");
        // Two rows means the header plus the one passenger just saved.
        waitFor("one passenger", () -> rows(list) == 2);
        add = form(R.id.tv_add);
        save(add, open(add), "李四", "510100198506066666", "");
        waitFor("two passengers", () -> rows(list) == 3);
        assertEquals("张三", text(row(list, 1), R.id.tv_name));
        // The lowercase x typed at the end of the ID card comes back in upper case.
        assertEquals("51010019900101123X", text(row(list, 1), R.id.tv_idCard));

        tap(row(list, 2));
        // Tapping a passenger row opens the same form for a result, with that passenger's data.
        ShadowActivity.IntentForResult edit = shadowOf(contacts).getNextStartedActivityForResult();
        AddContactsActivity editor = open(edit);
        assertEquals("李四", text(editor.getWindow().getDecorView(), R.id.et_name));
        // A passenger saved without a phone shows an empty phone field when edited.
        assertEquals("", text(editor.getWindow().getDecorView(), R.id.et_phone));
        save(edit, editor, "李四四", "510100198506066666", "13900000562");
        waitFor("the edit", () -> "李四四".equals(text(row(list, 2), R.id.tv_name)));

        // searched, the row shown opens its own passenger, and once deleted it stays gone when the search is cleared
        EditText search = (EditText) row(list, 0).findViewById(R.id.et_search);
        search.setText("李");
        // Searching "李" leaves the header and one match, so the matched passenger moves to row 1.
        waitFor("the search", () -> rows(list) == 2);
        tap(row(list, 1));
        // After filtering, row 1 must open the matched passenger, not the one that sat at row 1
        // before the search.
        assertEquals("李四四", text(open(shadowOf(contacts).getNextStartedActivityForResult()).getWindow().getDecorView(), R.id.et_name));
        tap(row(list, 1).findViewById(R.id.tv_delete));
        AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
        sure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the delete that the dialog's positive button posted to the main looper.
        ShadowLooper.idleMainLooper();
        waitFor("the delete", () -> rows(list) == 1);
        search.setText("");
        // Clearing the search must not bring the deleted passenger back. Only the header and 张三
        // remain.
        waitFor("the whole list", () -> rows(list) == 2);
        assertEquals("张三", text(row(list, 1), R.id.tv_name));
        List<Store.Contact> left = server.contacts(userId);
        assertEquals(1, left.size());
        assertEquals("张三", left.get(0).name);

        // added after a search: the reload shows him
        add = form(R.id.tv_add);
        save(add, open(add), "赵六", "510100199203033333", "");
        waitFor("the passenger added after the search", () -> rows(list) == 3);
        assertEquals("赵六", text(row(list, 2), R.id.tv_name));
    }

    @Test
    public void aPassengerWithoutNameOrWithABadPhoneOrIdCardIsRefused() {
        int userId = logIn("13800000056");
        AddContactsActivity form = Robolectric.buildActivity(AddContactsActivity.class).setup().get();
        // A name of only a space is refused before the phone or card is checked.
        fill(form, " ", "510100199001011234", "");
        assertEquals("请输入正确的姓名", ShadowToast.getTextOfLatestToast());
        // A 10-digit phone is refused even though the name and card are valid.
        fill(form, "张三", "510100199001011234", "1390000056");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        fill(form, "张三", "5101001990", "");
        // The card refusal is awaited rather than read at once.
        waitFor("the refusal", () -> "请输入正确的身份证号".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
        // None of the refused attempts may reach the server.
        assertEquals(0, server.contacts(userId).size());
    }

    /**
     * Taps an add button on the list and returns the for-result request that the tap started.
     */
    private ShadowActivity.IntentForResult form(int button) {
        tap(contacts.findViewById(button));
        return shadowOf(contacts).getNextStartedActivityForResult();
    }

    /**
     * Builds the form from the request's own intent, so an edit request carries its passenger into
     * the form.
     */
    private static AddContactsActivity open(ShadowActivity.IntentForResult request) {
        return Robolectric.buildActivity(AddContactsActivity.class, request.intent).setup().get();
    }

    /** Fills the form and saves it; its result goes back to the list. */
    private void save(ShadowActivity.IntentForResult request, AddContactsActivity form, String name, String card, String phone) {
        fill(form, name, card, phone);
        waitFor("the passenger saved", form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // Delivers OK to the list by hand. The list reloads only once it receives this result.
        shadowOf(contacts).receiveResult(request.intent, Activity.RESULT_OK, null);
    }

    /**
     * Tapping submit runs the form's checks. A refusal shows a toast and leaves the form open.
     */
    private static void fill(AddContactsActivity form, String name, String card, String phone) {
        ((EditText) form.findViewById(R.id.et_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_card)).setText(card);
        ((EditText) form.findViewById(R.id.et_phone)).setText(phone);
        tap(form.findViewById(R.id.submit_btn));
    }
}
