/*
 * Builds a list of places from the last known fix of each enabled location provider. Repeated
 * coordinates are skipped, and each fix is geocoded into a title and region names when the device
 * can. The list's backing data and the click handler share datas, so a tap maps straight to its
 * place. Tapping a place posts its name, region and coordinates and closes the screen.
 */
package com.zenrenix.team.live.activity;

import android.content.Context;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.zenrenix.team.live.R;
import com.zenrenix.team.live.base.BaseActivity;
import com.zenrenix.team.live.bean.Address;
import com.zenrenix.team.live.event.ChangeNameEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * Offers the device's last known locations as places. A tap posts the place as a ChangeNameEvent
 * of type 3 (name, province, city, district, lat, lng) and closes the screen.
 */
public class ChooseAddressActivity extends BaseActivity {

    Toolbar toolbar;
    ListView listview;
    /**
     * Backs both the adapter and the click lookup, so positions in the list match indices here.
     */
    private List<Address> datas = new ArrayList<>();

    @Override
    protected void getIntentData(Bundle savedInstanceState) {
    }

    @Override
    protected void loadXml() {
        setContentView(R.layout.activity_chooseaddress);
    }

    @Override
    protected void initView() {
        toolbar = findViewById(R.id.toolbar);
        listview = findViewById(R.id.listview);
        // The empty view shows when no provider had a fix or the lookup was refused.
        listview.setEmptyView(findViewById(R.id.empty));
    }

    @Override
    protected void initData() {
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Providers often report the same fix (the passive one repeats the others), so each
        // coordinate is offered once.
        Set<String> seen = new HashSet<>();
        try {
            // Only enabled providers are asked, so a disabled GPS adds nothing.
            for (String provider : lm.getProviders(true)) {
                // A provider that has never had a fix returns null and is skipped.
                Location l = lm.getLastKnownLocation(provider);
                // Set.add returns false for a coordinate string already seen, such as "31.2,121.5"
                // from two providers, so each place appears once.
                if (l != null && seen.add(l.getLatitude() + "," + l.getLongitude())) {
                    datas.add(toAddress(provider, l));
                }
            }
        } catch (SecurityException e) {
            showFailedToast("请开启定位权限");
        }
        // The adapter is built with text1 so the base class can fill a row. Both lines are then
        // overwritten with the place's title and coordinates.
        listview.setAdapter(new ArrayAdapter<Address>(this, android.R.layout.simple_list_item_2, android.R.id.text1, datas) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                ((TextView) v.findViewById(android.R.id.text1)).setText(getItem(position).item.getTitle());
                ((TextView) v.findViewById(android.R.id.text2)).setText(getItem(position).item.getSnippet());
                return v;
            }
        });
    }

    /**
     * The title is the geocoded address line when the device can resolve one, else "lat,lng";
     * the snippet is always "lat,lng".
     */
    private Address toAddress(String provider, Location l) {
        String coords = l.getLatitude() + "," + l.getLongitude();
        android.location.Address found = null;
        // Devices without a geocoding backend skip the lookup and use coordinates as the title.
        if (Geocoder.isPresent()) {
            try {
                // The lookup asks for at most one address, and only the first is used.
                List<android.location.Address> list = new Geocoder(this).getFromLocation(l.getLatitude(), l.getLongitude(), 1);
                if (list != null && !list.isEmpty()) {
                    found = list.get(0);
                }
            } catch (IOException e) {
                // A failed lookup is only logged, and the place falls back to its coordinates.
                e.printStackTrace();
            }
        }
        String title = found != null && found.getMaxAddressLineIndex() >= 0 ? found.getAddressLine(0) : coords;
        // The provider name is the item's id, and the coordinate text is its snippet.
        PoiItem item = new PoiItem(provider, new LatLonPoint(l.getLatitude(), l.getLongitude()), title, coords);
        // Region names are set only from a geocoded address. Otherwise they keep PoiItem's
        // defaults.
        if (found != null) {
            item.setProvinceName(found.getAdminArea());
            item.setCityName(found.getLocality());
            item.setAdName(found.getSubLocality());
        }
        Address address = new Address();
        address.item = item;
        return address;
    }

    @Override
    protected void registerListener() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PoiItem item = datas.get(position).item;
                ChangeNameEvent event = new ChangeNameEvent();
                // Type 3 marks this event as a chosen place, for receivers that also handle other
                // ChangeNameEvent types.
                event.type = 3;
                event.name = item.getTitle();
                event.province = item.getProvinceName();
                event.city = item.getCityName();
                event.district = item.getAdName();
                // Coordinates are sent as the decimal text of the doubles, such as "31.2".
                event.lat = String.valueOf(item.getLatLonPoint().getLatitude());
                event.lng = String.valueOf(item.getLatLonPoint().getLongitude());
                EventBus.getDefault().post(event);
                finish();
            }
        });
    }
}
