/*
 * Drives the charter screens as a logged-in passenger and checks what reaches the server's
 * records. Requests go through CharterActivity's form, its date and day dialogs and the people
 * screen. Chosen-car orders go from SelectCharterCarActivity to the driver page, then
 * ConfirmOrderActivity with its insurance screens, then PayActivity. The order list is a
 * CharterOrderFragment hosted in a bare FragmentActivity. The helpers request, insure and charter
 * open each child screen with next from the screen that started it, in the order the app starts
 * them.
 */
package com.sydetro.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.sydetro.server.Store;
import com.sydetro.user.CarpoolHost;
import com.sydetro.user.MainJobs;
import com.sydetro.user.OrdersHelper;
import com.sydetro.user.R;
import com.sydetro.user.activity.mine.MyCharterBusListActivity;
import com.sydetro.user.activity.travel.CharterActivity;
import com.sydetro.user.activity.travel.ChoosePeopleCountActivity;
import com.sydetro.user.entity.CharterCar;
import com.sydetro.user.entity.CharterOrder;
import com.sydetro.user.entity.CharterParam;
import com.sydetro.user.fragment.order.CharterOrderFragment;
import com.sydetro.user.net.HttpManager;
import com.xilada.xldutils.activitys.ImagePagerActivity;
import com.xilada.xldutils.activitys.WebViewActivity;
import com.xilada.xldutils.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Charters: requests, a chosen car and driver, the insured passengers, the charter orders. */
public class CharterJobsTest extends CarpoolHost {

    private static final String PHONE = "13800000033";

    @Before
    public void logIn() {
        logIn(PHONE);
    }

    private static void add(View counter, int times) {
        // One click per unit, so times 0 leaves the counter at its starting value; the listing
        // test shows one adult with no clicks ("1人").
        for (int i = 0; i < times; i++) click(counter.findViewById(R.id.xld_add));
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Fills the request form: places, today's date, days, the shown car type (page), adults and children. */
    private CharterActivity request(String start, String end, int moreDays, int page, int moreAdults, int moreChildren) {
        CharterActivity form = open(CharterActivity.class, new Intent());
        ViewPager types = (ViewPager) form.findViewById(R.id.mViewPager);
        // The car types come from the server; the page is chosen below, so all four pages must be
        // in the adapter first.
        waitFor("the car types", () -> types.getAdapter().getCount() == 4);
        type(form, R.id.tv_start_location, start);
        type(form, R.id.tv_end_location, end);
        click(form, R.id.rl_start_time);
        // The date dialog is confirmed as it opens, so the start date is today, which is what
        // submitsACharterRequest compares takeTime with.
        click(dialog(form, "DatePickerDialog").findViewById(R.id.surebtn));
        click(form, R.id.rl_end_time);
        View days = dialog(form, "SelectDayDialog");
        // Each wheel step adds a day to the default one: 2 steps gives the "3天" asserted later, 1
        // step gives the listing's two days.
        if (moreDays > 0) turn(days.findViewById(R.id.wheelview), moreDays, false);
        click(days.findViewById(R.id.determine));
        // The pager's current page is the car type sent. Page 1 is sent as carId "2", page 0 lists
        // as the five-seater and page 3 as the 35-seat bus.
        types.setCurrentItem(page);
        click(form, R.id.rl_people_num);
        ChoosePeopleCountActivity people = next(form, ChoosePeopleCountActivity.class);
        add(people.findViewById(R.id.tv_adult_count), moreAdults);
        add(people.findViewById(R.id.tv_child_count), moreChildren);
        click(people, R.id.tv_sure);
        // After back the form shows the chosen count, for example "6人" for 2 more adults and 4
        // more children.
        back(form, people);
        return form;
    }

    private static void submit(CharterActivity form) {
        click(form, R.id.btn_next);
        // The first click only raises a confirmation tagged "message"; the request is sent from
        // its confirm button, which also closes the form.
        waitFor("the confirmation", () -> form.getSupportFragmentManager().findFragmentByTag("message") != null);
        click(dialog(form, "message").findViewById(R.id.confirm_btn));
        assertTrue(form.isFinishing());
    }

    @Test
    public void submitsACharterRequest() {
        CharterActivity form = open(CharterActivity.class, new Intent());
        click(form, R.id.btn_next);
        // An empty form is refused at its first field, the start place, before anything is sent.
        assertEquals("出发地不能为空", ShadowToast.getTextOfLatestToast());
        click(form, R.id.tv_cost_info);
        Intent cost = shadowOf(form).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), cost.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8060/gckd/resources/agreement/bag/1477548159575.html", cost.getStringExtra("url"));
        // The refused form and the cost page are closed, so the filled form below starts from a
        // fresh screen.
        closeScreens();

        form = request("蓬安县政府", "阆中古城", 2, 1, 2, 4);
        assertEquals("3天", text(form, R.id.tv_end_time));
        assertEquals("6人", text(form, R.id.tv_people_num));
        submit(form);

        Store.Demand sent = server.demands(userId).get(0);
        assertEquals("蓬安县政府", sent.start);
        assertEquals("阆中古城", sent.end);
        assertEquals("2", sent.carId);
        // Two wheel steps over the default day give 3 days.
        assertEquals(3, sent.day);
        // Two more adults over the starting one give an amount of 3.
        assertEquals(3, sent.amount);
        assertEquals(3, sent.child);
        // The start date goes out as yyyy-MM-dd, today's date, because the date dialog was
        // confirmed unchanged.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Calendar.getInstance().getTime()), sent.takeTime);
    }

    @Test
    public void refusesAnIncompleteRequest() {
        CharterActivity form = open(CharterActivity.class, new Intent());
        waitFor("the car types", () -> ((ViewPager) form.findViewById(R.id.mViewPager)).getAdapter().getCount() == 4);
        type(form, R.id.tv_start_location, "蓬安县政府");
        // Each click of next is refused at the first field still missing, in the order end place,
        // start date, days, people; the fields are filled one at a time in that order.
        click(form, R.id.btn_next);
        assertEquals("目的地不能为空", ShadowToast.getTextOfLatestToast());
        type(form, R.id.tv_end_location, "阆中古城");
        click(form, R.id.btn_next);
        assertEquals("请先选择出发日期！", ShadowToast.getTextOfLatestToast());
        click(form, R.id.rl_start_time);
        click(dialog(form, "DatePickerDialog").findViewById(R.id.surebtn));
        click(form, R.id.btn_next);
        assertEquals("请先选择包车天数！", ShadowToast.getTextOfLatestToast());
        click(form, R.id.rl_end_time);
        // Confirming the days dialog without turning the wheel gives the default single day.
        click(dialog(form, "SelectDayDialog").findViewById(R.id.determine));
        assertEquals("1天", text(form, R.id.tv_end_time));
        click(form, R.id.btn_next);
        assertEquals("请选择出发人数", ShadowToast.getTextOfLatestToast());
        // None of the refused attempts reaches the server.
        assertTrue(server.demands(userId).isEmpty());
    }

    @Test
    public void aNewStartDayKeepsTheTimeShown() {
        CharterActivity form = open(CharterActivity.class, new Intent());
        click(form, R.id.rl_start_time);
        View picker = dialog(form, "DatePickerDialog");
        // The dialog's value holds a date, then a space, then a time. Everything from the first
        // space on is expected to survive the new date.
        String shown = text(picker, R.id.select_val);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        ((DatePicker) picker.findViewById(R.id.datepicker)).updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        click(picker.findViewById(R.id.surebtn));
        // Calendar months count from zero, hence the +1, and %d writes month and day without zero
        // padding.
        assertEquals(String.format(Locale.CHINA, "%d-%d-%d%s", tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH) + 1,
                tomorrow.get(Calendar.DAY_OF_MONTH), shown.substring(shown.indexOf(' '))), text(form, R.id.tv_start_time));
    }

    @Test
    public void listsMyCharterRequests() {
        submit(request("蓬安县政府", "阆中古城", 0, 0, 0, 0));
        submit(request("南充火车站", "成都火车站", 1, 3, 5, 0));
        MyCharterBusListActivity mine = open(MyCharterBusListActivity.class, new Intent());
        RecyclerView list = (RecyclerView) mine.findViewById(R.id.mRecyclerView);
        // Two requests are awaited as three items, and rows 0 and 1 are checked newest first: the
        // second request shows in row 0.
        waitFor("the requests", () -> list.getAdapter().getItemCount() == 3);
        assertEquals("大巴35座", text(row(list, 0), R.id.tv_car_type));
        assertEquals("出发地　　南充火车站", text(row(list, 0), R.id.tv_start_address));
        // One wheel step gives two days, and five more adults over the starting one give "6人".
        assertEquals("包车天数　2", text(row(list, 0), R.id.tv_days));
        assertEquals("6人", text(row(list, 0), R.id.tv_count));
        assertEquals("经济5座", text(row(list, 1), R.id.tv_car_type));
        assertEquals("1人", text(row(list, 1), R.id.tv_count));
    }

    // ---------------------------------------------------------------- a chosen car and driver

    /** What the car search is asked with (built where the app would build it): from a day ahead, for some days. */
    private static CharterParam param(int dayAhead, int days, int people) {
        // The start is dayAhead days from now at 8 o'clock, with seconds and milliseconds left as
        // they are; the end is days later at the same hour.
        Calendar from = Calendar.getInstance();
        from.add(Calendar.DAY_OF_MONTH, dayAhead);
        from.set(Calendar.HOUR_OF_DAY, 8);
        from.set(Calendar.MINUTE, 0);
        long start = from.getTimeInMillis();
        from.add(Calendar.DAY_OF_MONTH, days);
        // start_time and end_time go in as epoch milliseconds. The place, region code and
        // coordinates are fixed, so every car search here is for the same region.
        String json = String.format(Locale.US, "{\"startLocation\":\"蓬安县政府\",\"areaCode\":\"511323\",\"peopleNum\":%d,\"bagsNum\":1,"
                + "\"differentDays\":%d,\"start_time\":%d,\"end_time\":%d,\"startLon\":106.4122,\"startLat\":31.0296}",
                people, days, start, from.getTimeInMillis());
        return new Gson().fromJson(json, CharterParam.class);
    }

    private SelectCharterCarActivity cars(CharterParam param) {
        SelectCharterCarActivity cars = open(SelectCharterCarActivity.class,
                new Intent().putExtra("charterParam", param));
        RecyclerView list = (RecyclerView) cars.findViewById(R.id.mRecyclerView);
        // The list counts as loaded once it holds more than one item.
        waitFor("the cars", () -> list.getAdapter().getItemCount() > 1);
        return cars;
    }

    private static double price(RecyclerView list, int position) {
        // The row shows the price wrapped in ￥ and /天. The character class strips each of those
        // characters on its own, so "￥300.00/天" parses as 300.0.
        return Double.parseDouble(text(row(list, position), R.id.tv_price).replaceAll("[￥/天]", ""));
    }

    /** Adds the insured passengers through the insurance screens opened from the order. */
    private void insure(ConfirmOrderActivity confirm, String... nameThenId) {
        click(confirm, R.id.tt_insurance_info);
        InsuranceActivity insured = next(confirm, InsuranceActivity.class);
        // nameThenId is read in pairs, a name at each even index and its ID number right after, so
        // it must hold an even number of values.
        for (int i = 0; i < nameThenId.length; i += 2) {
            click(insured.getRightButton(0));
            AddInsuranceActivity add = next(insured, AddInsuranceActivity.class);
            type(add, R.id.et_name, nameThenId[i]);
            type(add, R.id.et_id_card, nameThenId[i + 1]);
            click(add, R.id.btn_confirm);
            assertTrue(add.isFinishing());
            // The insurance screen is resumed after each add so that it shows the new person
            // before the next right-button tap.
            resume(insured);
        }
        // Finishing returns to the order screen. The people stay saved under the "insurance"
        // preference, which the order reads when it pays.
        insured.finish();
    }

    /** Orders the first car for two people from the day ahead, insured; pays it when asked. Returns the order. */
    private Store.Ticket charter(int dayAhead, boolean pay) {
        SelectCharterCarActivity cars = cars(param(dayAhead, 2, 2));
        // The first row of the default listing is always the car ordered.
        click(row((RecyclerView) cars.findViewById(R.id.mRecyclerView), 0));
        CharterDriverInfoActivity driver = next(cars, CharterDriverInfoActivity.class);
        // The driver page counts as loaded once its photo strip has any child.
        waitFor("the driver", () -> ((ViewGroup) driver.findViewById(R.id.ll_pic)).getChildCount() > 0);
        click(driver, R.id.tv_next);
        ConfirmOrderActivity confirm = next(driver, ConfirmOrderActivity.class);
        type(confirm, R.id.et_name, "张三");
        type(confirm, R.id.et_phone, "13900002222");
        insure(confirm, "张三", "511323199001011234", "李四", "511323199202022345");
        click(confirm, R.id.tv_pay);
        // Paying first places the order, and PayActivity starts only after the reply. The peek
        // waits for it without taking the intent that next reads.
        waitFor("the order", () -> shadowOf(confirm).peekNextStartedActivity() != null);
        PayActivity payment = next(confirm, PayActivity.class);
        List<Store.Ticket> tickets = server.tickets(userId);
        // The last ticket of this user is the order just placed.
        Store.Ticket order = tickets.get(tickets.size() - 1);
        if (pay) {
            installAlipay();
            // 9000 is the status the payment screen answers with a success toast, as
            // CancelPayActivityTest shows.
            PayTask.setNextResultStatus("9000");
            click(payment, R.id.rl_alipay);
            waitFor("the payment", payment::isFinishing);
            // The client-side success does not change the server; the ticket is settled only by
            // payOrder.
            server.payOrder(order.orderNum);
        }
        // Closing every screen lets the next call of charter open its car list from an empty
        // stack.
        closeScreens();
        return order;
    }

    @Test
    public void chartersAChosenCarAndDriver() {
        // The region code matches the areaCode param sends, and the order screen reads it when it
        // loads.
        SharedPreferencesUtils.save("adCode", "511323");
        SelectCharterCarActivity cars = cars(param(1, 2, 2));
        RecyclerView list = (RecyclerView) cars.findViewById(R.id.mRecyclerView);
        // Thirteen items: twelve cars plus a closing row, which reads "no more" at position 12
        // further down.
        assertEquals(13, list.getAdapter().getItemCount());
        click(cars, R.id.ll_price);
        // ll_price toggles the sort, dearest first on the first click and cheapest first on the
        // second. Rows 0 and 11 are the first and last of the twelve cars.
        waitFor("dearest first", () -> price(list, 0) > price(list, 11));
        click(cars, R.id.ll_price);
        waitFor("cheapest first", () -> price(list, 0) < price(list, 11));
        click(cars, R.id.ll_car_type);
        // The car type filter opens a popup window of four entries, and entry 1 narrows the list
        // to four items.
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(4, menu.getChildCount());
        click(menu.getChildAt(1));
        waitFor("the seven-seaters", () -> list.getAdapter().getItemCount() == 4);
        assertEquals("别克GL8", text(row(list, 2), R.id.tv_car_style));
        // ll_default brings back the full listing of thirteen items.
        click(cars, R.id.ll_default);
        waitFor("all cars", () -> list.getAdapter().getItemCount() == 13);
        // The list is given a 480 by 150 layout by hand so that scrollBy has real bounds and
        // reaches the end, where a second page would be asked for.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 150);
        list.scrollBy(0, 20000);
        waitFor("the last page", () -> "没有更多了".equals(((TextView) row(list, 12)).getText().toString()));
        // Scrolling to the end adds nothing, because twelve cars fit in the first page of twenty;
        // the count stays 13.
        assertEquals(13, list.getAdapter().getItemCount());

        // The row's driver label is stripped off to get the bare name, which must equal the driver
        // page's title.
        String name = text(row(list, 0), R.id.tv_driver_name).replace("司机：", "");
        double perDay = price(list, 0);
        click(row(list, 0));
        CharterDriverInfoActivity driver = next(cars, CharterDriverInfoActivity.class);
        assertEquals(name, driver.getTitle().toString());
        // The page shows three photos while the full viewer below holds four.
        waitFor("the driver's page", () -> ((ViewGroup) driver.findViewById(R.id.ll_pic)).getChildCount() == 3);
        assertEquals(String.format(Locale.CHINA, "￥%.2f/天", perDay), text(driver, R.id.tv_price));
        click(driver, R.id.tv_pic_all);
        ImagePagerActivity photos = next(driver, ImagePagerActivity.class);
        assertEquals(4, ((ViewPager) photos.findViewById(R.id.xld_image_pager)).getAdapter().getCount());
        click(driver, R.id.tv_evaluation_all);
        AllEvaluationActivity all = next(driver, AllEvaluationActivity.class);
        RecyclerView appraisals = (RecyclerView) all.findViewById(R.id.mRecyclerView);
        // With no evaluations, the list holds a single placeholder row.
        waitFor("the evaluations", () -> "暂无消息".equals(((TextView) row(appraisals, 0)).getText().toString()));

        click(driver, R.id.tv_next);
        ConfirmOrderActivity confirm = next(driver, ConfirmOrderActivity.class);
        waitFor("the cancel rules", () -> text(confirm, R.id.tv_tips).length() > 0);
        assertEquals("出发前24小时以上取消免费；24小时内取消收取订单金额20%的违约金；出发后不可取消。", text(confirm, R.id.tv_tips));
        // The total is the daily price times the 2 days given to param.
        assertEquals(String.format(Locale.CHINA, "￥%.2f", perDay * 2), text(confirm, R.id.tv_price_all));
        click(confirm, R.id.tv_pay);
        // Paying is refused in order: no contact name, then a seven-digit phone, then no insured
        // people.
        assertEquals("请输入联系人！", ShadowToast.getTextOfLatestToast());
        type(confirm, R.id.et_name, "张三");
        type(confirm, R.id.et_phone, "1390000");
        click(confirm, R.id.tv_pay);
        assertEquals("请输入正确的联系电话！", ShadowToast.getTextOfLatestToast());
        type(confirm, R.id.et_phone, "13900002222");
        click(confirm, R.id.tv_pay);
        assertEquals("请填写保险人信息！", ShadowToast.getTextOfLatestToast());
        insure(confirm, "张三", "511323199001011234", "李四", "511323199202022345");

        click(confirm, R.id.tv_pay);
        waitFor("the order", () -> shadowOf(confirm).peekNextStartedActivity() != null);
        assertEquals("下单成功，请尽快支付", ShadowToast.getTextOfLatestToast());
        PayActivity pay = next(confirm, PayActivity.class);
        assertEquals(String.format(Locale.CHINA, "￥%.2f", perDay * 2), text(pay, R.id.xld_right_text));
        installAlipay();
        PayTask.setNextResultStatus("9000");
        click(pay, R.id.rl_alipay);
        waitFor("the payment", pay::isFinishing);
        // A successful payment closes the whole chain: car list, driver page and order
        // confirmation.
        assertTrue(cars.isFinishing() && driver.isFinishing() && confirm.isFinishing());
        // Paying clears the saved insured people, so the next order starts with none.
        assertNull(SharedPreferencesUtils.getString("insurance"));

        Store.Ticket order = server.tickets(userId).get(0);
        server.payOrder(order.orderNum);
        assertEquals(Store.Ticket.CHARTER, order.kind);
        // State 2 is read after payOrder, with the money at two days' price and the insured people
        // carried inside toJson.
        assertEquals(2, order.state);
        assertEquals(perDay * 2, order.orderMoney, 0.001);
        assertEquals("张三", order.name);
        assertTrue(order.toJson, order.toJson.contains("李四") && order.toJson.contains("511323199001011234"));
    }

    @Test
    public void aNewSortAfterALoadMoreStartsFromTheFirstPage() {
        // Nine more cars over the seeded twelve make 21. The first page holds twenty of them plus
        // the closing row, so 21 items.
        server.addCharterCars("511323", 9);
        SelectCharterCarActivity cars = cars(param(1, 2, 2));
        RecyclerView list = (RecyclerView) cars.findViewById(R.id.mRecyclerView);
        assertEquals(21, list.getAdapter().getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 150);
        list.scrollBy(0, 20000);
        // The second page adds the 21st car, giving 22 items.
        waitFor("the second page", () -> list.getAdapter().getItemCount() == 22);
        click(cars, R.id.ll_price);
        // A new sort reloads from the first page: back to twenty cars plus the closing row. Row 19
        // is the last car of that page, so the price check spans the whole first page.
        waitFor("the dearest twenty", () -> list.getAdapter().getItemCount() == 21 && price(list, 0) > price(list, 19));
    }

    @Test
    public void keepsTheInsuredPassengersUpToThePeopleCount() {
        SelectCharterCarActivity cars = cars(param(1, 2, 2));
        click(row((RecyclerView) cars.findViewById(R.id.mRecyclerView), 0));
        CharterDriverInfoActivity driver = next(cars, CharterDriverInfoActivity.class);
        waitFor("the driver", () -> ((ViewGroup) driver.findViewById(R.id.ll_pic)).getChildCount() > 0);
        click(driver, R.id.tv_next);
        ConfirmOrderActivity confirm = next(driver, ConfirmOrderActivity.class);
        click(confirm, R.id.tt_insurance_info);
        InsuranceActivity insured = next(confirm, InsuranceActivity.class);
        // The limit comes from param's people count, 2.
        assertEquals("最多可添加2位被保人信息", text(insured, R.id.tv_tips));

        click(insured.getRightButton(0));
        AddInsuranceActivity add = next(insured, AddInsuranceActivity.class);
        click(add, R.id.btn_confirm);
        assertEquals("请输入姓名！", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_name, "张三");
        click(add, R.id.btn_confirm);
        assertEquals("请输入身份证号！", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_id_card, "511323199001011234");
        click(add, R.id.btn_confirm);
        resume(insured);
        // With one of two people added, the add button stays visible.
        assertEquals(View.VISIBLE, insured.getRightButton(0).getVisibility());

        click(insured.getRightButton(0));
        add = next(insured, AddInsuranceActivity.class);
        type(add, R.id.et_name, "李四");
        type(add, R.id.et_id_card, "511323199202022345");
        click(add, R.id.btn_confirm);
        resume(insured);
        ViewGroup people = (ViewGroup) insured.findViewById(R.id.ll_insurance);
        assertEquals(2, people.getChildCount());
        // At the limit of two people, the add button is hidden.
        assertEquals(View.GONE, insured.getRightButton(0).getVisibility());

        View zhang = people.getChildAt(0);
        String removed = text(zhang, R.id.tv_name);
        click(zhang.findViewById(R.id.iv_delete));
        assertEquals(1, people.getChildCount());
        // Deleting also removes the person from the saved "insurance" preference, and the add
        // button comes back.
        assertFalse(SharedPreferencesUtils.getString("insurance").contains(removed));
        assertEquals(View.VISIBLE, insured.getRightButton(0).getVisibility());

        type(confirm, R.id.et_name, "张三");
        type(confirm, R.id.et_phone, "13900002222");
        click(confirm, R.id.tv_pay);
        // One insured person for two travellers is refused with the same message as none, and no
        // ticket is created.
        assertEquals("请填写保险人信息！", ShadowToast.getTextOfLatestToast());
        assertTrue(server.tickets(userId).isEmpty());
    }

    @Test
    public void theCharterScreensStayUpWhenTheServerCannotBeReached() {
        // With the server stopped, the driver page's load ends in the NET_ERROR toast.
        server.stop();
        CharterDriverInfoActivity driver = open(CharterDriverInfoActivity.class, new Intent().putExtra("charterParam", param(1, 2, 2)));
        waitFor("the failed driver page", () -> HttpManager.NET_ERROR.equals(ShadowToast.getTextOfLatestToast()));
        click(driver, R.id.tv_pic_all);
        click(driver, R.id.tv_next);
        // Neither the photo link nor next starts a screen while no driver data has loaded.
        assertNull(shadowOf(driver).getNextStartedActivity());

        SharedPreferencesUtils.save("adCode", "511323");
        // A booked order (state 2) is built from JSON, so the detail screen opens without a server
        // call.
        CharterOrder booked = new Gson().fromJson("{\"id\":1,\"state\":2,\"orderNum\":\"B1\"}", CharterOrder.class);
        CharterOrderDetailActivity detail = open(CharterOrderDetailActivity.class, new Intent().putExtra("charterOrder", booked));
        click(detail, R.id.tv_cancel);
        // Cancelling fetches the rules first. That fetch fails with REQUEST_ERROR, a different
        // text from the driver page's NET_ERROR, and the detail screen stays open.
        waitFor("the failed rules", () -> HttpManager.REQUEST_ERROR.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(detail.isFinishing());
    }

    // ---------------------------------------------------------------- charter orders

    @Test
    public void charterOrdersComeInPagesEachOnce() throws Exception {
        // These times are epoch seconds, unlike param's milliseconds, and start is one day from
        // now.
        long day = 86400, start = System.currentTimeMillis() / 1000 + day;
        // The first car of the search is used for every order, and each order gets its own day.
        CharterCar car = MainJobs.request(HttpManager.getCarList(start, start + day, 2, "511323", -1, -1, -1, 1)).get(0);
        for (int i = 0; i < 21; i++) // one car on 21 days running
            MainJobs.request(HttpManager.createOrder(userId, car.getId(), car.getId(), "蓬安县政府", car.getPrice(), 2, 1, 0,
                    start + i * day, start + (i + 1) * day, "511323", "张三", "13900002222", "[]", MainJobs.LON, MainJobs.LAT));
        // 21 orders are expected across 22 adapter items, which is more than one page of twenty.
        pagesEachOnce(CharterOrderFragment.newInstance(Store.Ticket.CHARTER), 21, 22);
    }

    @Test
    public void managesCharterOrders() {
        SharedPreferencesUtils.save("adCode", "511323");
        // Start days 1, 4 and 7 give the three two-day charters separate dates. Only the last one
        // is left unpaid.
        Store.Ticket done = charter(1, true), booked = charter(4, true), unpaid = charter(7, false);
        // State 4 turns the first order into the one waiting for a rating.
        server.setTicketState(done.orderNum, 4);

        // A bare FragmentActivity hosts the fragment. Adding its controller to opened puts it
        // among the screens closed after the test.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        opened.add(host);
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, CharterOrderFragment.newInstance(Store.Ticket.CHARTER)).commitNow();
        RecyclerView list = (RecyclerView) host.get().findViewById(R.id.mRecyclerView);
        // Three orders plus the closing row make four items, newest first: unpaid, booked, done.
        waitFor("the orders", () -> list.getAdapter().getItemCount() == 4);
        assertEquals("待付款", text(row(list, 0), R.id.tv_order_state));
        assertEquals("待出行", text(row(list, 1), R.id.tv_order_state));
        assertEquals("待评价", text(row(list, 2), R.id.tv_order_state));

        // Pay the unpaid one.
        click(row(list, 0));
        CharterOrderDetailActivity detail = next(host.get(), CharterOrderDetailActivity.class);
        assertEquals(unpaid.orderNum, text(detail, R.id.tv_order_num));
        click(detail, R.id.tv_action);
        PayActivity pay = next(detail, PayActivity.class);
        PayTask.setNextResultStatus("9000");
        click(pay, R.id.rl_alipay);
        waitFor("the payment", pay::isFinishing);
        server.payOrder(unpaid.orderNum);
        // The Ticket read earlier shows the new state, so it is the store's own record and not a
        // copy.
        assertEquals(2, unpaid.state);

        // Call the driver of a coming one, then cancel it after reading the rules.
        click(row(list, 1));
        detail = next(host.get(), CharterOrderDetailActivity.class);
        click(detail, R.id.tv_action);
        Intent call = shadowOf(detail).getNextStartedActivity();
        // For a coming order, the action button dials the driver instead of paying.
        assertEquals("tel:" + server.driver(booked.driverId).phone, call.getDataString());
        click(detail, R.id.tv_cancel);
        // detail is assigned again later, so the lambdas below need an effectively final copy.
        CharterOrderDetailActivity cancelling = detail;
        // Cancel shows the rules in a dialog tagged MessageDialog; its confirm button cancels the
        // order and finishes the detail screen.
        waitFor("the rules", () -> cancelling.getSupportFragmentManager().findFragmentByTag("MessageDialog") != null);
        View rules = dialog(detail, "MessageDialog");
        assertEquals("出发前24小时以上取消免费；24小时内取消收取订单金额20%的违约金；出发后不可取消。", text(rules, R.id.msg_content));
        click(rules.findViewById(R.id.confirm_btn));
        waitFor("the cancel", cancelling::isFinishing);
        assertTrue(booked.cancelled);

        // Rate the finished one.
        click(row(list, 2));
        detail = next(host.get(), CharterOrderDetailActivity.class);
        // A finished order's action offers a rating, and the rating's text is checked in the
        // driver's comments on the server.
        assertEquals("去评价", text(detail, R.id.tv_action));
        click(detail, R.id.tv_action);
        EvaluationActivity rate = next(detail, EvaluationActivity.class);
        ((RatingBar) rate.findViewById(R.id.rb_evaluation)).setRating(4);
        type(rate, R.id.et_advice, "车很新，司机准时");
        click(rate.getRightButton(0));
        waitFor("the rating", rate::isFinishing);
        assertEquals("车很新，司机准时", server.comments(done.driverId).get(0).content);

        // Back on the list: delete the cancelled one.
        resume(host.get());
        // After resume the list is awaited until row 1 shows the cancelled state, where the booked
        // order stood before.
        waitFor("the cancelled order", () -> "已取消".equals(text(row(list, 1), R.id.tv_order_state)));
        click(row(list, 1));
        detail = next(host.get(), CharterOrderDetailActivity.class);
        assertEquals("删除订单", text(detail, R.id.tv_action));
        click(detail, R.id.tv_action);
        CharterOrderDetailActivity deleting = detail;
        waitFor("the delete", deleting::isFinishing);
        // A cancelled order's action is delete, which also finishes the detail screen.
        assertTrue(booked.deleted);
    }

    private Store.Ticket ticket(String orderNum, int state) {
        // The state is set on the server first, then this user's Ticket with that number is
        // returned; an unknown number fails the test.
        server.setTicketState(orderNum, state);
        for (Store.Ticket t : server.tickets(userId)) if (t.orderNum.equals(orderNum)) return t;
        throw new AssertionError(orderNum);
    }

    @Test
    public void theOrderRowsActOnTheirOwnOrders() {
        // States 4, 5, 5 and 2 give one order to rate, two finished orders whose action deletes
        // them, and one coming order.
        Store.Ticket rated = ticket(OrdersHelper.charter(userId), 4), first = ticket(OrdersHelper.charter(userId), 5),
                second = ticket(OrdersHelper.charter(userId), 5), coming = ticket(OrdersHelper.charter(userId), 2);
        RecyclerView list = orderList(CharterOrderFragment.newInstance(Store.Ticket.CHARTER), 5);
        // The fragment's host is the last screen opened.
        Activity host = opened.get(opened.size() - 1).get();

        // the two finished ones deleted one after the other, the lower one from the row it was bound to
        View lower = row(list, 2);
        click(row(list, 1).findViewById(R.id.tv_action));
        waitFor("the first delete", () -> second.deleted && list.getAdapter().getItemCount() == 4);
        click(lower.findViewById(R.id.tv_action));
        waitFor("the second delete", () -> first.deleted && list.getAdapter().getItemCount() == 3);
        // After both deletes, the coming order is in row 0 and the rated one in row 1.
        assertEquals("待出行", text(row(list, 0), R.id.tv_order_state));
        assertEquals("待评价", text(row(list, 1), R.id.tv_order_state));

        click(row(list, 1).findViewById(R.id.tv_action));
        Intent rate = shadowOf(host).getNextStartedActivity();
        assertEquals(EvaluationActivity.class.getName(), rate.getComponent().getClassName());
        // The rating screen is started with the rated order's driver as driverId.
        assertEquals(rated.driverId, rate.getIntExtra("driverId", -1));

        server.stop();
        // With the server stopped, a row's cancel fails on the rules fetch and the coming order is
        // left uncancelled.
        click(row(list, 0).findViewById(R.id.tv_cancel));
        waitFor("the failed rules", () -> HttpManager.REQUEST_ERROR.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(coming.cancelled);
    }
}
