/*
 * Screen for picking, creating and editing delivery addresses, with the entry form as a
 * non-selectable header above a pull-to-refresh list of saved addresses. handleCreate seeds city,
 * street id and shop id from AddressPreferences and requests the address list. customOnClick
 * validates the form and sends an add or a modify request, choosing by whether addressId is empty.
 * City and street are picked in CityListActivity and LocationActivity, and onActivityResult copies
 * their results into the form state. inflateContentViews handles both reply types: a list reply
 * refills addresses, and a saved-address reply is written to AddressPreferences and returned to
 * the caller before the screen finishes.
 */
package com.ralveno.songyao.address;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.location.CityListActivity;
import com.ralveno.songyao.location.LocationActivity;
import com.ralveno.songyao.request.AddressAddRequest;
import com.ralveno.songyao.request.AddressListRequest;
import com.ralveno.songyao.request.AddressModifyRequest;
import com.ralveno.songyao.response.AddressDetailResponse;
import com.ralveno.songyao.response.AddressListResponse;
import com.ralveno.songyao.response.AddressListResponse.AddressDetail;
import com.ralveno.songyao.util.AddressPreferences;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.DataServer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class AddressAddActivity extends BaseActivity {
    /**
     * Request codes that tell onActivityResult whether a reply came from the city picker or from
     * the street picker.
     */
    private final int cityRequestCode = 1001;
    private final int locationRequestCode = 1002;
    private RelativeLayout localAddressLayout;
    private PullToRefreshListView refreshView;
    private Button saveButton;
    private Button editButton;
    TextView titleView;
    LinearLayout addLayout;
    private String cityName;
    private String cityId;
    /**
     * Backing list shared with adapter; it is refilled in place, so the adapter keeps seeing the
     * same object.
     */
    ArrayList<AddressDetail> addresses;
    ListView listView;
    EditText nameInput;
    EditText telInput;
    EditText communityInput;
    TextView cityView;
    TextView streetView;
    /**
     * Toggled only by the edit button; in EDIT mode pull-to-refresh is disabled and the adapter
     * shows its update tag.
     */
    int editMode = AddressMode.NORMAL;
    AddressListAdapter adapter;
    /**
     * Empty means the save button creates a new address; any other value makes it send a modify
     * request for that id.
     */
    String addressId = "";
    /**
     * Street and shop ids sent with a save; they start from AddressPreferences and are replaced by
     * the street picker's reply.
     */
    String streetId;
    String shopId;

    @Override
    protected void customOnClick(View v) {
        switch (v.getId()) {

            case R.id.save:
                // All five form fields must be non-empty before any other check runs.
                if (TextUtils.isEmpty(nameInput.getText())
                        || TextUtils.isEmpty(telInput.getText())
                        || TextUtils.isEmpty(cityView.getText())
                        || TextUtils.isEmpty(streetView.getText())
                        || TextUtils.isEmpty(communityInput.getText())) {
                    Toast.makeText(this, getString(R.string.addressEmptyAlert), Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                // The consignee name needs at least two characters, so a one-character name is
                // rejected.
                if (nameInput.getText().length() < 2) {
                    Toast.makeText(this, getString(R.string.addressConsigneeAlert), Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                // The phone check looks only at length and the first character: an 11-character
                // value starting with 1 passes, while a 10-character value or one starting with 2
                // fails.
                if ((telInput.getText().length() != 11)
                        || (!telInput.getText().toString().startsWith("1"))) {
                    Toast.makeText(this, getString(R.string.addressPhoneNumAlert), Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                // With no addressId the form creates a new address; the request carries the
                // trimmed inputs plus the current streetId and shopId.
                if (TextUtils.isEmpty(addressId)) {
                    AddressAddRequest request = new AddressAddRequest();
                    request.addressStreetId = streetId.trim();
                    request.addressCommunity = communityInput.getText().toString()
                            .trim();
                    request.shopId = shopId;
                    request.addressUser = nameInput.getText().toString().trim();
                    request.addressUserTel = telInput.getText().toString().trim();
                    AddressAddRequest add_request = request;
                    // Both requests expect an AddressDetailResponse, which inflateContentViews
                    // handles in its second branch.
                    DataServer.asyncGetData(add_request,
                            AddressDetailResponse.class, basicHandler);
                    return;
                }
                // A non-empty addressId means an existing address is being changed, so the same
                // fields are sent together with that id.
                AddressModifyRequest request1 = new AddressModifyRequest();
                request1.addressId = addressId;
                request1.addressStreetId = streetId.trim();
                request1.addressCommunity = communityInput.getText().toString()
                        .trim();
                request1.shopId = shopId;
                request1.addressUser = nameInput.getText().toString().trim();
                request1.addressUserTel = telInput.getText().toString().trim();
                AddressModifyRequest modify_request = request1;
                DataServer.asyncGetData(modify_request,
                        AddressDetailResponse.class, basicHandler);

                break;
            case R.id.editButton:
                // Leaving edit mode clears the form and forgets the edited address, hides the form,
                // puts back the create-address title and icon, and turns pull-to-refresh on again.
                if (editMode == AddressMode.EDIT) {
                    refreshView.setMode(Mode.PULL_FROM_START);
                    editMode = AddressMode.NORMAL;
                    addressId = "";

                    nameInput.setText("");
                    cityView.setText("");
                    telInput.setText("");
                    communityInput.setText("");
                    streetView.setText("");

                    addLayout.setVisibility(View.GONE);
                    adapter.setShowUpdateTag(false);
                    titleView.setText("新建收货地址");
                    Drawable drawable = getResources().getDrawable(
                            R.drawable.add_address);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                            drawable.getMinimumHeight());
                    titleView.setCompoundDrawables(drawable, null, null, null);
                    editButton.setText("编辑");
                    return;
                } else {
                    refreshView.setMode(Mode.DISABLED);
                    editButton.setText("取消编辑");
                    editMode = AddressMode.EDIT;
                    adapter.setShowUpdateTag(true);
                }
                break;

            // Opening the form fills the phone with the account user name and the city with the
            // current cityName, and removes the title's icon.
            case R.id.addAddressTitle:
                addLayout.setVisibility(View.VISIBLE);
                telInput.setText(NAccountManager.getUserName());
                cityView.setText(cityName);
                titleView.setCompoundDrawables(null, null, null, null);

                break;

            // The city picker is started with from=1; its reply arrives in onActivityResult under
            // cityRequestCode.
            case R.id.addr_city:
                Intent intent = new Intent(this, CityListActivity.class);
                intent.putExtra("from", 1);
                startActivityForResult(intent, cityRequestCode);
                break;

            case R.id.addr_street:
                // A street can only be picked inside a chosen city, so an error dialog is shown
                // instead when cityId or cityName is missing.
                if ((cityId == null) || (cityName == null)) {
                    showErrorDialog("请先选择城市");
                    return;
                }

                // The street picker receives from=2 plus the current city id and name.
                Intent intent1 = new Intent(this, LocationActivity.class);
                intent1.putExtra("from", 2);
                intent1.putExtra("cityId", cityId);
                intent1.putExtra("cityName", cityName);
                startActivityForResult(intent1, locationRequestCode);

                break;


        }
    }

    @Override
    public void handleCreate() {
        super.handleCreate();
        showTitle("收货地址填写");


        refreshView = ((PullToRefreshListView) findViewById(R.id.pullToRefresh));
        refreshView.setOnRefreshListener(new AddressPullRefreshListener(this));

        listView = refreshView.getRefreshableView();
        listView.setOnScrollListener(new KeyboardHideScrollListener(this));
        // A selector of colour 0 is fully transparent, so tapped rows show no highlight.
        listView.setSelector(new ColorDrawable(0));
        // the address form is added to the list as its header view
        View headerView = getLayoutInflater().inflate(
                R.layout.activity_address_header, null);
        nameInput = ((EditText) headerView.findViewById(R.id.addr_name));
        telInput = ((EditText) headerView.findViewById(R.id.addr_tel));
        cityView = ((TextView) headerView.findViewById(R.id.addr_city));
        streetView = ((TextView) headerView.findViewById(R.id.addr_street));
        communityInput = ((EditText) headerView.findViewById(R.id.addr_community));

        titleView = ((TextView) headerView.findViewById(R.id.addAddressTitle));
        titleView.setOnClickListener(this);
        saveButton = ((Button) headerView.findViewById(R.id.save));
        saveButton.setOnClickListener(this);
        editButton = ((Button) headerView.findViewById(R.id.editButton));
        editButton.setOnClickListener(this);
        addLayout = ((LinearLayout) headerView.findViewById(R.id.addLayout));
        // The form and the local-address section both start hidden; the form opens from the title,
        // and the section appears once a list reply brings data.
        addLayout.setVisibility(View.GONE);
        localAddressLayout = ((RelativeLayout) headerView
                .findViewById(R.id.selectLocalAddressLayout));
        localAddressLayout.setVisibility(View.GONE);
        // Initial city, street id and shop id come from the stored preferences, so a save can
        // reuse the stored location without visiting the pickers.
        cityId = AddressPreferences.getCityId();
        cityName = AddressPreferences.getCity();
        streetId = AddressPreferences.getStreetId();
        shopId = AddressPreferences.getShopId();

        telInput.setText(NAccountManager.getUserName());

        cityView.setText(cityName);

        cityView.setOnClickListener(this);
        streetView.setOnClickListener(this);

        // Passing false for isSelectable keeps taps on the form from counting as list item clicks;
        // header dividers are also turned off.
        listView.addHeaderView(headerView, null, false);
        listView.setHeaderDividersEnabled(false);
        addresses = new ArrayList<AddressDetail>();
        // The adapter wraps addresses directly, so later clear and addAll calls on that list are
        // what refresh the rows.
        adapter = new AddressListAdapter(this, addresses);
        listView.setAdapter(adapter);
        adapter.enableSelection();
        listView.setOnItemClickListener(new AddressItemClickListener(this));

        // The first list load starts here; its reply also arrives in inflateContentViews.
        DataServer.asyncGetData(new AddressListRequest(),
                AddressListResponse.class, basicHandler);
    }

    @Override
    protected void inflateContentViews(Object result) {
        // The refresh indicator is stopped first, for every reply type, so a pull never leaves it
        // spinning.
        refreshView.onRefreshComplete();
        if (result instanceof AddressListResponse) {
            AddressListResponse response = (AddressListResponse) result;
            if (response.code == 0) {
                // A successful reply with null data keeps the previous rows; a reply with data
                // replaces the list and shows the local-address section.
                if (response.data != null) {
                    localAddressLayout.setVisibility(View.VISIBLE);
                    addresses.clear();
                    addresses.addAll(response.data);
                    adapter.notifyDataSetChanged();
                }

                // Checked after the refill, so an empty data list hides the section again.
                if ((addresses == null) || (addresses.size() == 0)) {
                    localAddressLayout.setVisibility(View.GONE);
                }

            } else {
                showErrorDialog(response.msg);
            }
        } else if (result instanceof AddressDetailResponse) {
            AddressDetailResponse response = (AddressDetailResponse) result;
            if (response.code == 0) {

                AddressDetail ad = response.data;

                // A saved address is accepted only when it has both an address id and a shop id;
                // otherwise the no-delivery toast is shown and the screen stays open.
                if (!TextUtils.isEmpty(ad.addressId) && !TextUtils.isEmpty(ad.shopId)) {

                    AddressPreferences.setStreet(ad.addressStreet);
                    AddressPreferences.setCity(ad.addressCity);
                    // The street id preference is set to ad.addressStreetId.
                    AddressPreferences.setStreetId(ad.addressStreetId);
                    AddressPreferences.setAddressDetail(ad.addressDetail);
                    // The city id is the first 4 characters of the street id, taken only when it
                    // has at least 4: "01010001" gives "0101".
                    if (ad.addressStreetId != null && ad.addressStreetId.length() >= 4) {
                        AddressPreferences.setCityId(ad.addressStreetId.substring(0, 4));
                    }

                    AddressPreferences.setAddressId(ad.addressId);

                    // The shop id preference is left unchanged when the launching intent's
                    // resultCode extra is 1001 or 1002; any other value, including the default -1
                    // when the extra is absent, stores ad.shopId.
                    if (getIntent().getIntExtra("resultCode", -1) == 1002 || getIntent().getIntExtra("resultCode", -1) == 1001) {

                    } else {
                        AddressPreferences.setShopId(ad.shopId);
                    }

                    // The caller gets result code 300 with the saved address under orderDetail,
                    // and then the screen closes.
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("orderDetail", response.data);
                    setResult(300, resultIntent);
                    showToast2(Integer.valueOf(R.string.addressSaveAlert));
                    finish();

                } else {
                    Toast.makeText(this, R.string.location_no_delivery, Toast.LENGTH_SHORT).show();
                }

            } else {
                showErrorDialog(response.msg);
            }
        }
    }

    @Override
    public View initContentView() {
        return getLayoutInflater().inflate(R.layout.activity_addressadd, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        // A street reply is applied whenever data is present, without checking resultCode. It sets
        // the shop id, city text, street text and street id, but leaves cityId and cityName as
        // they were.
        if (locationRequestCode == requestCode) {
            if (data != null) {
                shopId = data.getStringExtra(AddressPreferences.shopIdKey);
                cityView.setText(data.getStringExtra(AddressPreferences.cityKey));
                streetView.setText(data.getStringExtra(AddressPreferences.streetKey));
                streetId = data.getStringExtra(AddressPreferences.streetIdKey);
            }
        } else if (cityRequestCode == requestCode) {
            // A city reply is used only with RESULT_OK and data; it replaces cityId and cityName,
            // which the street picker then receives.
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    cityId = data.getStringExtra("cityId");
                    cityName = data.getStringExtra("cityName");
                    cityView.setText(cityName);
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page name matches the one in onResume, so Umeng analytics pairs the start and end of
        // this page.
        MobclickAgent.onPageEnd("收货地址填写");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("收货地址填写");
        MobclickAgent.onResume(this);
    }
}
