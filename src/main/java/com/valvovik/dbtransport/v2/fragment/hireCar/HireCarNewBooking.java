/*
 * Runs the hire-car booking form: it reads fares, locations, lead-time settings and active
 * maintenance from the local database, restores the last saved booking into the controls, and
 * writes every user choice into one shared makeHireCarBooking object. The from/to fields open a
 * paged suggestion list that is backed by the database and shares the offset, select_id and
 * hirecarLocation state. Tapping the fare moves through a debounce, a login check, the wheelchair
 * time check, validation and an optional price table before the booking is parceled into the
 * confirmation dialog. Flags such as webview, showNote and showRelated carry state across
 * child-fragment pops and back presses.
 */
package com.valvovik.dbtransport.v2.fragment.hireCar;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.valvovik.dbtransport.v2.CustomView.CustomScroll;
import com.valvovik.dbtransport.v2.CustomView.MyLinearLayoutManager;
import com.valvovik.dbtransport.v2.CustomView.RecyclerViewScrollToBottomListener;
import com.valvovik.dbtransport.v2.Database.DataBaseHelper;
import com.valvovik.dbtransport.v2.MainActivity;
import com.valvovik.dbtransport.v2.Network.APImodule;
import com.valvovik.dbtransport.v2.Network.Param.makeHireCarBooking;
import com.valvovik.dbtransport.v2.R;
import com.valvovik.dbtransport.v2.Utility.Constant;
import com.valvovik.dbtransport.v2.Utility.Pref;
import com.valvovik.dbtransport.v2.Utility.Util;
import com.valvovik.dbtransport.v2.Utility.localeUtil;
import com.valvovik.dbtransport.v2.adapter.SuggestAdapter;
import com.valvovik.dbtransport.v2.dialog.DateTimePicker;
import com.valvovik.dbtransport.v2.dialog.DbayDialog;
import com.valvovik.dbtransport.v2.dialog.HireCarBackScreen;
import com.valvovik.dbtransport.v2.dialog.HireCarDialog;
import com.valvovik.dbtransport.v2.dialog.HireCarNoteDialog;
import com.valvovik.dbtransport.v2.fragment.RootFragment;
import com.valvovik.dbtransport.v2.fragment.inbox.InboxFragment;
import com.valvovik.dbtransport.v2.module.HireCar.HireCarMaintenance;
import com.valvovik.dbtransport.v2.module.HireCar.HirecarBooking;
import com.valvovik.dbtransport.v2.module.HireCar.HirecarFare;
import com.valvovik.dbtransport.v2.module.HireCar.HirecarLocation;
import com.valvovik.dbtransport.v2.myInterface.OnApiCallBack;
import com.valvovik.dbtransport.v2.myInterface.OnBackPressListener;
import com.valvovik.dbtransport.v2.myInterface.OnSuggestClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class HireCarNewBooking extends RootFragment implements OnBackPressListener {
    View view;
    HirecarFare hirecarFare;
    @BindView(R.id.from_location)
    EditText from;
    @BindView(R.id.to_location)
    EditText to;
    @BindView(R.id.change_btn)
    ImageButton change_btn;
    @BindView(R.id.date_time)
    TextView date_time;
    @BindView(R.id.time_picker)
    RelativeLayout time_picker;
    @BindView(R.id.wheelchair)
    LinearLayout wheelchair_ll;
    @BindView(R.id.passenger_ll)
    LinearLayout passenger;
    @BindView(R.id.goods_ll)
    LinearLayout goods;
    @BindView(R.id.pets_ll)
    LinearLayout pets;
    ImageButton plus_pas;
    ImageButton less_pas;
    ImageButton plus_good;
    ImageButton less_good;
    ImageButton plus_pet;
    ImageButton less_pet;
    TextView number_pas;
    TextView number_good;
    TextView number_pet;
    @BindView(R.id.black_view)
    View black_view;
    SuggestAdapter suggestAdapter;
    ArrayList<HirecarLocation> hirecarLocation;
    boolean hv = false;

    @BindView(R.id.related_list)
    RelativeLayout related_list;

    @BindView(R.id.suggest_list)
    RecyclerView suggest_list;

    /**
     * The single request object for this screen. Location picks, counters, toggles and the chosen
     * time are written into it, and HireCarConfirm parcels it unchanged.
     */
    makeHireCarBooking booking = new makeHireCarBooking();
    @BindView(R.id.scrollview)
    CustomScroll scrollview;
    Context context;
    View speaker;
    View inbox;

    /**
     * Minutes added to the current time for the earliest pickup. getHireCarData replaces this
     * default and wheelchair_prepare with the database config values.
     */
    int lead_time = 5;
    int wheelchair_prepare = 30;

    @BindView(R.id.tick_use_wheelchair)
    TextView tvWheelChair;

    @BindView(R.id.excl_service)
    TextView tvExclService;

    public HireCarNewBooking() {
    }

    ArrayList<HireCarMaintenance> hireCarMaintenances;
    /**
     * Maintenance type of the first active entry, read in showDialog: 0 adhoc, 1 advance, 2
     * emergency.
     */
    int mType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The order of these steps matters. Views must be bound before the counter lookup,
        // getHireCarData must fill lead_time and hireCarMaintenances before setDate and showDialog
        // use them, and the counter TextViews must exist before setLastBookingData writes into
        // them.
        view = inflater.inflate(R.layout.hire_car_new_booking,container,false);
        ButterKnife.bind(this, view);
        context = getContext();
        setView();
        getPassengerButton();
        context = getContext();
        setHasOptionsMenu(true);
        speaker = inflater.inflate(R.layout.speaker,null);
        inbox = inflater.inflate(R.layout.inbox,null);
        getHireCarData();

        // The static HireCar flag makes the bar and the entry dialogs run on only one creation;
        // the History click in setActionBar sets it back to true before it opens history.
        if(HireCar.setActionBar){
            setActionBar();
            showDialog();
            HireCar.setActionBar = false;
        }
        // setDate runs before the restore, so the restored booking keeps a fresh default time of
        // now plus lead_time, not its old time.
        setDate();
        setLastBookingData();

        return view;
    }
    /**
     * Chooses one entry prompt. A logged-out user gets the login screen. A logged-in user with an
     * empty maintenance list gets the first-time note, only while the preference says it is the
     * first time. A non-empty list gets a message about the first maintenance entry.
     */
    public void showDialog(){
        // showNote is set so that onPopBack can show the first-time note after the login screen is
        // popped.
        if(!Util.isLoggedin(context)){
            showNote = true;
            showRequestDialog();
        }else{
            if(hireCarMaintenances != null && hireCarMaintenances.size() == 0){
                if(Pref.isFirstTimeHireCar(context)){
                    showNote = true;
                    showNoteDialog();
                }
                return;
            }else{
                // Only the first maintenance entry is used. For example, type 1 gives the advance
                // name and a popup with that name and the entry's end date.
                mType = hireCarMaintenances.get(0).getType();
                String start_date = hireCarMaintenances.get(0).getStart_datetime();
                String end_date = hireCarMaintenances.get(0).getEnd_datetime();
                String type_name = "";
                final int adhoc=0; final int advance=1; final int emergency=2;
                switch (mType){
                    case adhoc: type_name=context.getString(R.string.adhoc); break;
                    case advance: type_name=context.getString(R.string.advance); break;
                    // Emergency and unknown types leave type_name empty, so they open the sorry
                    // screen and skip the popup below.
                    case emergency: showSorryDialog(); break;
                    default: showSorryDialog(); break;
                }

                if(!type_name.isEmpty()) {
                    Util.MessageDialog_Y(context, context.getString(R.string.maintance_popup,type_name,end_date), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        }
    }
    /**
     * Restores counters, toggles and locations from the booking whose id the preferences saved
     * last. Nothing happens when the id is 0 or below or when no such row is found.
     */
    public void setLastBookingData(){
        int booking_id = Pref.getLastBookingId(context);
        if(booking_id > 0){
            HirecarBooking hirecarBooking = DataBaseHelper.getInstance(context).getSingleHireCar(booking_id);
            if(hirecarBooking != null){
                number_pas.setText(String.valueOf(hirecarBooking.getPassengers()));
                number_good.setText(String.valueOf(hirecarBooking.getGoods()));
                number_pet.setText(String.valueOf(hirecarBooking.getPets()));
                if(hirecarBooking.isWheelchair()) setSelectTextView(tvWheelChair);

                if (hirecarBooking.isExclusive()) setSelectTextView(tvExclService);

                // A location is restored only when its status is 1. Otherwise the field stays
                // empty and its id in booking stays unset. The English or Chinese name is picked
                // to match the current locale.
                if(hirecarBooking.getFrom().getStatus() == 1) {
                    from.setText((localeUtil.isEnglish(context)) ? hirecarBooking.getFrom().getName() : hirecarBooking.getFrom().getName_zh());
                    booking.setFrom_id(hirecarBooking.getFrom().getId());
                    booking.setFrom_name(localeUtil.isEnglish(context)? hirecarBooking.getFrom().getName(): hirecarBooking.getFrom().getName_zh());
                }
                if(hirecarBooking.getTo().getStatus() == 1 ) {
                    to.setText((localeUtil.isEnglish(context)) ? hirecarBooking.getTo().getName() : hirecarBooking.getTo().getName_zh());
                    booking.setTo_id(hirecarBooking.getTo().getId());
                    booking.setTo_name(localeUtil.isEnglish(context)? hirecarBooking.getTo().getName(): hirecarBooking.getTo().getName_zh());
                }

                // These flags are copied into booking directly. The wheelchair button only gets
                // its selected style above, so the two must stay in step when changed.
                booking.setWheelchair(hirecarBooking.isWheelchair());
                booking.setWheel_cargo(hirecarBooking.isCargo());
                booking.setExclusive(hirecarBooking.isExclusive());

            }
        }
    }

    /**
     * Puts a back-title bar on MainActivity with the inbox and speaker views. The first listener
     * fetches the booking list and then opens the history fragment, and the second opens the
     * inbox.
     */
    public void setActionBar(){
        ((MainActivity) context).BackTitleIcon(
                inbox,
                context.getString(R.string.hire_car), speaker,  new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // History opens inside the API callback, whatever type or stateCode comes back, so
                // it waits for the request to answer.
                APImodule.getInstance(HireCarNewBooking.this.context).getbookinglist(new OnApiCallBack() {
                    @Override
                    public void ApiCallBack(int type, int stateCode, JSONObject data) {
                        HireCar.setActionBar = true;
                        ((MainActivity) context).addTabRootChildFragment(HireCar.childfm,R.id.hirecar_main_container,"History",new HireCarHistory(),true);
                    }
                });
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoInbox();
            }
        });
        ((MainActivity) context).setCount(DataBaseHelper.getInstance(context).getAnnouncementCount()
                ,DataBaseHelper.getInstance(context).getActiveBookingUnreadCount());
    }

    /**
     * Reloads all database-backed settings. It runs from onCreateView and again each time the
     * fragment becomes visible.
     */
    private void getHireCarData() {
        hirecarFare = DataBaseHelper.getInstance(context).getHireCarPrice();
        hirecarLocation = DataBaseHelper.getInstance(context).getBookingLocation();
        // Each call moves the paging offset on by showLimit without a reset, and
        // getFirstSuggestList sets it back to zero before the next search.
        addOffset();
        lead_time = DataBaseHelper.getInstance(context).getBookingConfig("CONFIG_LEAD_TIME");
        wheelchair_prepare = DataBaseHelper.getInstance(context).getBookingConfig("CONFIG_WHEELCHAIR_PREPARE_TIME");

        hireCarMaintenances = DataBaseHelper.getInstance(context).getActiveMaintenance();

    }

    /**
     * The wheelchair row is shown only when Util reports the wheelchair service for this context.
     */
    private void setView(){
        wheelchair_ll.setVisibility((Util.hvWheelChairService(context)) ? View.VISIBLE:View.GONE);
    }

    /**
     * Opens the inbox as a child fragment inside the hire-car container, with firstIn set to false
     * in its arguments.
     */
    public void GoInbox() {
        Fragment fragment = new InboxFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("firstIn",false);
        fragment.setArguments(bundle);
        ((MainActivity) context).addTabChildFragment(HireCar.childfm, R.id.hirecar_main_container, fragment.getClass().getSimpleName(), fragment, true);
    }

    /**
     * Prepares the suggestion list for one location field. target is the field being edited, and
     * select_id is the id already chosen in the other field, which is passed to the database query
     * and the adapter.
     */
    public void setAutoAdapter(final EditText target) {
        // Clearing this flag lets filterList drop the field's id again when the user types.
        exchangeLocation = false;
        // The size check uses the list from before the refresh below, so an empty earlier result
        // keeps the overlay closed for this call.
        if(hirecarLocation.size()>0) openSuggest();

        if(target == from){ select_id= booking.getTo_id(); Util.debugLog("","Search : This is from"); }
        if(target == to){ select_id= booking.getFrom_id(); Util.debugLog("","Search : This is to"); }
        // Replaces hirecarLocation with the first page that matches the field's current text,
        // before the adapter is built or refreshed.
        getFirstSuggestList(target.getText().toString());

            // The adapter is created once. Later calls keep it and only swap its listener and
            // data, so a pick always fills the field that was focused last.
            if (suggestAdapter == null) {
                suggestAdapter = new SuggestAdapter(context,hirecarLocation, false, select_id, new OnSuggestClick() {
                    @Override
                    public void clickLocation(int id, String name) {
                        target.setText(name);
                        if(target == from){ booking.setFrom_id(id); booking.setFrom_name(name);}
                        if(target == to){ booking.setTo_id(id); booking.setTo_name(name);}
                        closeSuggest();
                    }
                });
            }else{
                // The new listener captures this call's target, so a pick writes its id and name
                // into the from or the to side of booking, never both.
                OnSuggestClick clickListener = new OnSuggestClick() {
                    @Override
                    public void clickLocation(int id, String name) {
                        target.setText(name);
                        if(target == from){ booking.setFrom_id(id); booking.setFrom_name(name);}
                        if(target == to){ booking.setTo_id(id); booking.setTo_name(name);}
                        closeSuggest();
                    }
                };
                suggestAdapter.setOnClickListener(clickListener);
                suggestAdapter.updateData(hirecarLocation);
            }
            suggest_list.setAdapter(suggestAdapter);
            suggest_list.setLayoutManager(new MyLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            ViewGroup.LayoutParams params = suggest_list.getLayoutParams();
            // The list height is a quarter of the screen height; on a 2000-pixel screen that is
            // 500 pixels.
            params.height = Util.getScreenHeight(((MainActivity)context))/4;
            suggest_list.setLayoutParams(params);

            // Reaching the bottom loads the next page for the current text and the same select_id,
            // using the shared offset.
            suggest_list.setOnScrollListener(new RecyclerViewScrollToBottomListener(){
                @Override
                public void onScrollToBottom() {
                    super.onScrollToBottom();
                    suggestListLoadMore(target.getText().toString(),select_id);
                }
            });

            // A tap on the dim view behind the list closes it and hides the keyboard.
            black_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closeSuggest();
                }
            });

    }


    /**
     * Scrolls the form to the top and locks its scrolling while the overlay is open. showRelated
     * tells onBackPressed to close the list first.
     */
    public void openSuggest(){
        scrollview.scrollTo(0,0);
        scrollview.setScrollingEnabled(false);
        showRelated = true;
        related_list.setVisibility(View.VISIBLE);

    }

    /**
     * Undoes openSuggest and also hides the keyboard. Picking a location, tapping the dim view and
     * pressing back all call it.
     */
    public void closeSuggest(){
        scrollview.setScrollingEnabled(true);
        showRelated = false;
        related_list.setVisibility(View.GONE);
        ((MainActivity)context).hideKeyboard();
    }

    /**
     * Paging state for the suggestion list. offset is the start of the next page, and showLimit is
     * the step added after each load; for example, offset goes 0, 20, 40 across the first page and
     * two load-more calls.
     */
    int offset = 0;
    /**
     * Id of the location already chosen in the opposite field, set in setAutoAdapter. 0 means
     * none.
     */
    int select_id = 0;
    final int showLimit = 20;

    /**
     * Clears the old list, then loads the page at offset 0 for text and select_id, then moves the
     * offset to 20 so a later load-more continues from there.
     */
    public void getFirstSuggestList(String text){
        resetOffset();
        hirecarLocation.clear();
        // The field now points at a new list, so the adapter sees it only after an updateData
        // call.
        hirecarLocation = DataBaseHelper.getInstance(context).getBookingLocation(offset,text,select_id);
        addOffset();
    }

    /**
     * Appends the next page to the current list. The offset advances only when an adapter exists,
     * so a load before the adapter is created would fetch the same page again.
     */
    public void suggestListLoadMore(String text,int id){
        ArrayList<HirecarLocation> data =  DataBaseHelper.getInstance(context).getBookingLocationWithLimit(offset,text,id);
        hirecarLocation.addAll(data);
        if(suggestAdapter!=null){
            suggestAdapter.updateData(hirecarLocation);
            addOffset();
        }
    }

    /**
     * Opens suggestions when either location field gains focus; losing focus does nothing.
     */
    @OnFocusChange({R.id.from_location, R.id.to_location})
    public void setSuggestList(EditText text, boolean isOpen){
        if (isOpen) {
            setAutoAdapter(text);
        }
    }

    /**
     * A click covers a field that already has focus, where no focus change would fire.
     */
    @OnClick({R.id.from_location, R.id.to_location})
    public void setSuggestListF(EditText text){
            setAutoAdapter(text);
    }

    /**
     * Fires for each text change in either location field, including the changes made by setText
     * in suggestion picks and in ChangeLocation.
     */
    @OnTextChanged(value = {R.id.from_location, R.id.to_location}, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void filterList(CharSequence text, int start, int before, int count) {
        // Typing into a field drops its chosen location id, except right after a swap
        if(!exchangeLocation){
            if(from.isFocused()) booking.setFrom_id(0);
            if(to.isFocused()) booking.setTo_id(0);

            // After the first clear the flag is true, so later changes keep the ids until
            // setAutoAdapter sets the flag back to false.
            exchangeLocation = !exchangeLocation;
        }

            // Filtering starts only after the adapter exists, which means after a field has been
            // focused or clicked once.
            if (suggestAdapter != null) {
                getFirstSuggestList(text.toString());

                    suggestAdapter.updateData(hirecarLocation);

            }
        }


    /**
     * True while the suggestion overlay is open. openSuggest and closeSuggest keep it in step with
     * the list's visibility.
     */
    boolean showRelated = false;
    /**
     * The passenger, goods and pets rows use the same child ids, so each button and count is
     * looked up inside its own container.
     */
    public void getPassengerButton(){
        plus_pas = passenger.findViewById(R.id.plus_btn_passenger);
        less_pas = passenger.findViewById(R.id.less_btn_passenger);
        number_pas = passenger.findViewById(R.id.number);
        plus_good = goods.findViewById(R.id.plus_btn_passenger);
        less_good = goods.findViewById(R.id.less_btn_passenger);
        number_good = goods.findViewById(R.id.number);
        plus_pet = pets.findViewById(R.id.plus_btn_passenger);
        less_pet = pets.findViewById(R.id.less_btn_passenger);
        number_pet = pets.findViewById(R.id.number);
        setOnClick();
    }

    public void setOnClick(){
        // The passenger count starts at 1, which is also its lower limit in setNumber. Goods and
        // pets keep the text from the layout.
        number_pas.setText("1");
        plus_pas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setNumber(number_pas,true);
            }
        });
        plus_good.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setNumber(number_good,true);
            }
        });
        plus_pet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setNumber(number_pet,true);
            }
        });
        less_pas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setNumber(number_pas,false);
            }
        });
        less_good.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setNumber(number_good,false);
            }
        });
        less_pet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setNumber(number_pet,false);
            }
        });
    }
    /**
     * Steps a counter by one within its limits. Passengers stay between 1 and 7, or at most 5 with
     * wheelchair on. Goods and pets have a floor of 0 and no upper limit. For example, 5
     * passengers with wheelchair on stay at 5 when plus is tapped.
     */
    public void setNumber(TextView number,boolean plus){
        // The count is read back from the displayed text, so each counter's text must always hold
        // a plain integer.
        int count = Integer.parseInt(number.getText().toString());
        if(plus) {
            if( number == number_pas ){
                // Passenger limit is lower when a wheelchair is used
                if(booking.isWheelchair()) {
                    if(count<5)
                    count += 1;
                }else{
                    if(count<7)
                    count+=1;
                }
            }else{
                count+=1;
            }

        }else{
            // The limit is checked only when a button is tapped. Turning the wheelchair on with 6
            // passengers keeps 6, and the confirm path's pax check then gives the pax_over_five
            // toast.
            if(number == number_pas){
                if(count>1 )
                    count-=1;
            }else{
                if(count > 0)
                    count-=1;
            }
        }
        number.setText(String.valueOf(count));

    }

    /**
     * Pushes a full-screen notice into the hire-car container for emergency or unknown
     * maintenance. The third argument is false here and true on the login screen below.
     */
    public void showSorryDialog() {
        HireCarBackScreen backScreen = HireCarBackScreen.newInstance(context.getString(R.string.sorry), context.getString(R.string.sorry_content), false);
        ((MainActivity) context).addTabChildFragment(HireCar.childfm,R.id.hirecar_main_container,"soSorry",backScreen,true);
    }
    public void showRequestDialog() {
        HireCarBackScreen backScreen = HireCarBackScreen.newInstance(context.getString(R.string.welcome), context.getString(R.string.request_login), true);
        ((MainActivity) context).addTabChildFragment(HireCar.childfm,R.id.hirecar_main_container,"requestLogin",backScreen,true);
    }
    /**
     * Shown as a dialog on HireCar's child manager, not pushed as a fragment, so onPopBack does
     * not run when it closes.
     */
    public void showNoteDialog() {
        new HireCarNoteDialog().show(HireCar.childfm, "HireCarRequestLogin");
    }


    /**
     * Submits the booking. The steps run in this order: debounce, login, wheelchair lead time,
     * copy counters into booking, validate, pax check, optional price table, then the confirmation
     * dialog.
     */
    @OnClick(R.id.fare_tv)
    public void confirmBooking() {
        if (!checkClickTooMuch()) {

            if (Util.isLoggedin(context)) {
                // A true result means the time was pushed later; the method stops here so the user
                // sees the new time and taps again.
                if (checkWheelChairTime()) return;
                setBookingOrderData();
                if (booking.ChcekDatavalid(context)) {
                    if (booking.CheckWheelChairPax()) {
                        // A price table is opened only when goods or pets are above 0 and the
                        // preference allows it. webview makes onPopBack open the confirmation once
                        // the table is closed.
                        if(Integer.parseInt(number_pet.getText().toString())> 0
                                || Integer.parseInt(number_good.getText().toString())> 0){
                            if(Pref.showPriceTable(context)){
                                webview = true;
                                HireCarPriceTable webViewFragment = new HireCarPriceTable();
                                Bundle bundle = new Bundle();
                                bundle.putString("bundle_price_table_content", localeUtil.isEnglish(context)? hirecarFare.getPrice_table(): hirecarFare.getPrice_table_zh());
                                webViewFragment.setArguments(bundle);
                                ((MainActivity) context).addFragment(webViewFragment, "HireCarPriceTable",Constant.ANIMATION_MODE_BOTTOM, true);
                                return;
                            }
                        }
                        // Reached when no goods or pets are set, or when the price-table
                        // preference is off.
                        HireCarConfirm();
                    }else {
                        Util.showToast(context, context.getString(R.string.pax_over_five));
                    }
                }
            } else {
                Util.showToast(context, context.getString(R.string.error_login));
            }
        }
    }

    /**
     * Set when confirmBooking opens the price table; onPopBack clears it and goes on to
     * HireCarConfirm.
     */
    boolean webview = false;

    /**
     * Returns true only when wheelchair is on and the chosen time is earlier than now plus
     * wheelchair_prepare plus lead_time. In that case it moves the time to that earliest allowed
     * value and sets the now flag. For example, at 10:00 with 30 and 5 minutes, a 10:20 booking
     * becomes 10:35.
     */
    public boolean checkWheelChairTime() {
        if(booking.isWheelchair()){
            long TimeAndLeadTime = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(wheelchair_prepare+lead_time);
            String bookingTime =  booking.getPax_datetime();
            // The booking time and the limit both pass through the same format-and-parse pair, so
            // they are compared in the same form.
            long longBookingTime = Util.getLongFromExifDateTIme(Util.longToY_M_D_H_M(Util.getLongFromExifDateTIme_ss(bookingTime)));
            String now_date = Util.longToY_M_D_H_M(TimeAndLeadTime);
            // Too early for wheelchair preparation: move the booking time to the earliest allowed
            if(longBookingTime < Util.getLongFromExifDateTIme(now_date)) {
                    // Tablets and forms already scrolled to the top take the direct branch and
                    // update the time straight away.
                    if(!getResources().getBoolean(R.bool.isTablet) && scrollview.getScrollY() != 0) {
                        final long finalWheelTime = Util.getLongFromExifDateTIme(now_date);
                        // On phones the change is applied only once the scroll reaches the top, so
                        // the user sees the new time. The listener removes itself after the first
                        // run. A form already at the top reports no scroll, so it takes the branch
                        // below.
                        scrollview.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                            @Override
                            public void onScrollChanged() {
                                if (scrollview.getScrollY() == 0) {
                                    date_time.setText(Util.longToY_M_D_H_M(finalWheelTime));
                                    Util.flipView(date_time, 0, 360);
                                    time_picker.setBackgroundColor(ContextCompat.getColor(context, R.color.org));
                                    booking.setPax_datetime(Util.longToY_M_D_T_H_M_S(finalWheelTime));
                                    booking.setNow(true);
                                    scrollview.getViewTreeObserver().removeOnScrollChangedListener(this);
                                }
                            }
                        });

                        scrollview.scrollTo(0, 0);
                    }else {
                        date_time.setText(Util.longToY_M_D_H_M(Util.getLongFromExifDateTIme(now_date)));
                        Util.flipView(date_time, 0, 360);
                        time_picker.setBackgroundColor(ContextCompat.getColor(context, R.color.org));
                        booking.setPax_datetime(Util.longToY_M_D_T_H_M_S(Util.getLongFromExifDateTIme(now_date)));
                        booking.setNow(true);
                    }

                // True is returned in both branches, even when the update waits for the scroll to
                // end.
                return true;
            }
        }
        return false;
    }

    /**
     * Copies the three counters into booking and gives it a new random UUID, so every confirm
     * attempt carries a different id.
     */
    public void setBookingOrderData() {
        String UDID = UUID.randomUUID().toString();
        booking.setUDID(UDID);
        booking.setPax_no(Integer.parseInt(number_pas.getText().toString()));
        booking.setLuggage_no(Integer.parseInt(number_good.getText().toString()));
        booking.setPet_no(Integer.parseInt(number_pet.getText().toString()));
    }

    /**
     * Hands the whole booking object to HireCarDialog as a Parcelable under the key
     * bundle_hire_car_confirm.
     */
    public void HireCarConfirm(){
        HireCarDialog dialog = new HireCarDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("bundle_hire_car_confirm", booking);
        dialog.setArguments(bundle);
        dialog.show(HireCar.childfm,"HireCarDialog");
    }

    /**
     * Toggles exclusive service. Turning it on shows the exclusive charge text from the fare in
     * the current language; turning it off only restores the plain style.
     */
    @OnClick(R.id.excl_service)
    public void onClickExclService() {
        booking.setExclusive(!booking.isExclusive());
        if (booking.isExclusive()) {
            setSelectTextView(tvExclService);
            DbayDialog.newInstance(getResources().getString(R.string.exclusive_charge), localeUtil.isEnglish(context)? hirecarFare.getExclusive():hirecarFare.getExclusive_zh()).show(HireCar.childfm, "HireCarExclusiveCharge");
        } else {
            setInitTextView(tvExclService);
        }
    }

    /**
     * Toggles the wheelchair flag, which changes the passenger cap in setNumber, the lead time in
     * setTime and the time checks. Turning it on also shows the preparation notice.
     */
    @OnClick(R.id.tick_use_wheelchair)
    public void onClickWheelChair() {
        booking.setWheelchair(!booking.isWheelchair());
        if (booking.isWheelchair()) {
            setSelectTextView(tvWheelChair);
            showWheelChairDialog().show();
        } else {
            setInitTextView(tvWheelChair);
        }
    }

    /**
     * The message is filled with wheelchair_prepare, so it shows the minutes loaded from config.
     */
    private AlertDialog.Builder showWheelChairDialog() {
        return new AlertDialog.Builder(getContext())
                .setMessage(getString(R.string.guest_wheelchair_msg,wheelchair_prepare))
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Unselected style: blue text on the bg_blue drawable. setSelectTextView reverses the colours,
     * so the two always pair up.
     */
    private void setInitTextView(TextView view) {
        view.setTextColor(ContextCompat.getColor(getContext(), R.color.blue77));
        view.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_blue));
    }

    private void setSelectTextView(TextView view) {
        view.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.blue77));
    }

    /**
     * True while ChangeLocation rewrites the fields, so the text watcher does not clear the ids
     * being swapped.
     */
    boolean exchangeLocation = false;

    /**
     * Swaps the two field texts and the two booking ids together, so each name stays matched to
     * its id.
     */
    @OnClick(R.id.change_btn)
    public void ChangeLocation(){
        // The flag must be set before setText; otherwise filterList would zero the focused side's
        // id before exChangeId swaps it.
        exchangeLocation = true;
        Util.flipView(from,0,360);
        Util.flipView(to,0,360);
        String from_s = from.getText().toString();
        String to_s = to.getText().toString();

        from.setText(to_s);
        to.setText(from_s);
        booking.exChangeId();
        // Editing the still-focused field afterwards clears its id again.
        exchangeLocation = false;


    }

    @OnClick(R.id.time_picker)
    public void setTime() {
        // The picker's minimum offset grows by the preparation time when wheelchair is on; with
        // the defaults that is 5 + 30 = 35 minutes.
        int add_lead_time = lead_time;
        if(booking.isWheelchair()){
           add_lead_time+= wheelchair_prepare;
        }
        DateTimePicker picker = new DateTimePicker(add_lead_time,new DateTimePicker.Listener() {
            @Override
            public void onDateChanged(String format, Date date, boolean now) {
                Util.debugLog("HireCar New Booking ","Displayed days : "+format+" / "+date.toString());
                // The stored time always has 00 seconds, and the display copy drops the seconds.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:00");
                SimpleDateFormat display_sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                String format_date = sdf.format(date);
                String display_date = display_sdf.format(date);
                Util.debugLog("Hire Car new Booking","Fromat date "+format_date+" Now : "+String.valueOf(now));
                date_time.setText(display_date);
                time_picker.setBackgroundColor(ContextCompat.getColor(context, R.color.blue70));
                booking.setPax_datetime(format_date);
                booking.setNow(now);
            }
        });
        // The picker is built on every tap, but the debounce decides whether it is shown.
        if(!checkClickTooMuch())
            ((MainActivity)context).addDialog(picker, "DateTimePicker","");
    }
    /**
     * Resets the time to now plus lead_time and marks the booking as now. onCreateView and
     * checkVaildTime call it.
     */
    public void setDate() {
        long nowDate = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(lead_time);
        date_time.setText(Util.longToY_M_D_H_M(nowDate));
        booking.setPax_datetime(Util.longToY_M_D_T_H_M_S(nowDate));
        booking.setNow(true);
    }

    /**
     * The wheelchair version adds wheelchair_prepare and leaves the now flag unchanged.
     */
    public void setWheelChairDate() {
        long Add_lead_time = lead_time+wheelchair_prepare;
        long nowDate = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(Add_lead_time);
        String wheelchair_date = Util.longToY_M_D_H_M(nowDate);
        long wheelchair_time = Util.getLongFromExifDateTIme(wheelchair_date);
        date_time.setText(Util.longToY_M_D_H_M(wheelchair_time));
        booking.setPax_datetime(Util.longToY_M_D_T_H_M_S(wheelchair_time));
    }


    /**
     * Opens the price table from its own button. It passes bundle_price_table_dont_show as true,
     * which the confirm path does not pass.
     */
    @OnClick(R.id.view_price)
    public void GoPriceTable(){
        if(!checkClickTooMuch()) {
            HireCarPriceTable webViewFragment = new HireCarPriceTable();
            Bundle bundle = new Bundle();
            bundle.putBoolean("bundle_price_table_dont_show",true);
            bundle.putString("bundle_price_table_content", localeUtil.isEnglish(context)? hirecarFare.getPrice_table(): hirecarFare.getPrice_table_zh());
            webViewFragment.setArguments(bundle);
            ((MainActivity) context).addFragment(webViewFragment, "HireCarPriceTable",Constant.ANIMATION_MODE_BOTTOM, true);
        }
    }

    /**
     * An instance field, separate from the static HireCar.setActionBar read in onCreateView.
     */
    boolean setActionBar = false;
    /**
     * context is null until onCreateView runs, so an early visibility call does nothing. Later
     * calls redo the action bar, the data load, the time check and the entry prompt.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint() && context != null) {
            setActionBar = true;
            setActionBar();
            getHireCarData();
            checkVaildTime();
            showDialog();
            Util.sendScreen(((MainActivity)context),"HireCarNewBooking");
        }
    }

    /**
     * When the screen comes back, a time that has gone stale is moved forward.
     */
    @Override
    public void onResume() {
        super.onResume();
        checkVaildTime();
    }

    /**
     * Set when showDialog opens the login screen or the note. onPopBack uses it once to show the
     * first-time note, then clears it.
     */
    boolean showNote = false;
    /**
     * Runs when a child fragment above this one is popped. It restores the bar and the time, then
     * continues a pending booking or shows the pending first-time note, and only for a logged-in
     * user.
     */
    @Override
    public void onPopBack() {
        super.onPopBack();
        setActionBar();
        checkVaildTime();
        if(Util.isLoggedin(context)) {
            // A pending price-table return takes priority, so the note waits for a later pop.
            if (webview) {
                webview = false;
                HireCarConfirm();
            }else{
                if (showNote) {
                    if (Pref.isFirstTimeHireCar(context)) showNoteDialog();
                    showNote = false;
                }
            }
        }
    }

    /**
     * Returns true when the back press was handled here. An open overlay is closed first, then a
     * child back stack with more than one entry is popped. Otherwise false is returned.
     */
    @Override
    public boolean onBackPressed() {
        if(showRelated) { closeSuggest(); return true;}
        else if (HireCar.childfm.getBackStackEntryCount()>1){
            ((MainActivity) context).popBackTabChildFragment();
            return true;
        }else{
            return false;
        }
    }

    /**
     * Time of the last accepted click, in elapsedRealtime milliseconds.
     */
    long mLastClickTime = 0;

    /**
     * Returns true for a click less than 1000 ms after the last accepted one. A rejected click
     * does not update the time. For example, clicks at 10,000, 10,600 and 11,100 ms give false,
     * true, false.
     */
    public boolean checkClickTooMuch() {
        long currentClickTime = SystemClock.elapsedRealtime();
        long elapsedTime = currentClickTime - mLastClickTime;
        if (elapsedTime < 1000L) {
            return true;
        }
        mLastClickTime = currentClickTime;
        return false;
    }

    /**
     * Moves the booking time forward to the earliest allowed time when it has fallen behind it.
     * The earliest time includes the preparation minutes when wheelchair is on.
     */
    private void checkVaildTime(){
        if (booking != null){
            long now_date;
            if(booking.isWheelchair()){
                now_date = Util.getLongFromExifDateTIme(Util.longToY_M_D_H_M(System.currentTimeMillis()+ TimeUnit.MINUTES.toMillis(lead_time)+ TimeUnit.MINUTES.toMillis(wheelchair_prepare)));
            }else{
                now_date = Util.getLongFromExifDateTIme(Util.longToY_M_D_H_M(System.currentTimeMillis()+ TimeUnit.MINUTES.toMillis(lead_time)));
            }

            // The stored value is parsed, formatted and parsed again, so it takes the same form as
            // now_date before they are compared.
            long booking_date = Util.getLongFromExifDateTIme(Util.longToY_M_D_H_M(Util.getLongFromExifDateTIme_ss(booking.getPax_datetime())));
            if(booking_date < now_date){
                if(booking.isWheelchair()){
                    setWheelChairDate();
                }else{
                    setDate();
                }
            }
            // The picker background goes back to the normal colour on every check, which clears
            // the orange mark set by checkWheelChairTime.
            time_picker.setBackgroundColor(ContextCompat.getColor(context, R.color.blue70));
        }
    }

    /**
     * Adds one page step, so offset is always a multiple of showLimit.
     */
    public void addOffset(){
        offset = offset+showLimit;
    }

    public void resetOffset(){
        offset = 0;
    }
}
