/*
 * Lets the user pick a place and returns it to the caller as an activity result. When the map is
 * ready, the camera moves to the location stored by the SDK, if there is one. A tap on the map
 * records the point, fills the latitude and longitude fields and asks the presenter to look up the
 * address, which it shows through updateCityName. Save builds the result from the fields and from
 * any place received through the event bus in onEvent. The MapView gets each activity lifecycle
 * call passed on to it, as the Maps API requires of a MapView.
 */
package com.tuya.smart.family.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.tuya.smart.family.R;
import com.tuya.smart.scene.condition.view.IPlaceLocationView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.bean.PlaceFacadeBean;
import com.tuyasmart.stencil.event.PlaceChooseEvent;
import com.tuyasmart.stencil.event.type.PlaceChooseEventModel;

import unnamed.PlaceLocationPresenter;

/**
 * Picks a place (route "map_location_setting"), for a home's location or a weather condition: a tap on the map
 * (PlaceLocationPresenter) finds the address there, or the place's name, latitude and longitude are typed. The place
 * is handed back with result code 10001 and extras "address", "lat", "lng" (and "city", "province" of a place picked
 * on the map, which the presenter also sends as the place-choose event).
 */
public class MapLocationActivity extends BaseActivity implements IPlaceLocationView, PlaceChooseEvent {
    public static final int RESULT_LOCATION = 10001;

    private PlaceLocationPresenter presenter;
    /**
     * The last tapped map point; it stays null while the place is only typed in.
     */
    private LatLng picked;
    /**
     * The place last received through onEvent, supplying city, province and a fallback address.
     */
    private PlaceFacadeBean place;
    private MapView mapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_map_location);
        initToolbar();
        setTitle(R.string.family_location);
        setDisplayHomeAsUpEnabled();
        presenter = new PlaceLocationPresenter(this, this);
        // Registered so that onEvent receives place-choose events; onDestroy unregisters.
        TuyaSdk.getEventBus().register(this);
        mapView = (MapView) findViewById(R.id.map_location);
        // The saved state is passed on so that the map can restore itself.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap map) {
                // The camera moves only when the SDK holds a latitude; the longitude is then
                // parsed as well.
                if (!TextUtils.isEmpty(TuyaSdk.getLatitude())) {
                    presenter.moveCameraTo(map, new LatLng(Double.parseDouble(TuyaSdk.getLatitude()),
                            Double.parseDouble(TuyaSdk.getLongitude())));
                }
                map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                    @Override
                    public void onMapClick(LatLng point) {
                        // The tap overwrites any typed latitude and longitude, so the saved values
                        // match the tapped point.
                        picked = point;
                        ((EditText) findViewById(R.id.et_location_lat)).setText(String.valueOf(point.latitude));
                        ((EditText) findViewById(R.id.et_location_lng)).setText(String.valueOf(point.longitude));
                        presenter.geocodeLatLng(point, MapLocationActivity.this);
                    }
                });
            }
        });
        findViewById(R.id.btn_location_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // The presenter confirms a place only after a map tap; for a typed place the
                // result carries no city or province unless onEvent has already stored a place.
                if (picked != null) {
                    presenter.confirmPlace();
                }
                String address = ((EditText) findViewById(R.id.et_location_address)).getText().toString().trim();
                if (place != null) {
                    data.putExtra("city", place.getCity());
                    data.putExtra("province", place.getProvince());
                    // A typed address wins; only when the field is blank is the received place's
                    // address used.
                    if (TextUtils.isEmpty(address)) {
                        address = place.getAddress();
                    }
                }
                data.putExtra("address", address);
                // Latitude and longitude are read from the fields rather than from the picked
                // point, so edits made after the tap are kept.
                data.putExtra("lat", number(R.id.et_location_lat));
                data.putExtra("lng", number(R.id.et_location_lng));
                setResult(RESULT_LOCATION, data);
                finish();
            }
        });
    }

    @Override
    public void updateCityName(String name, int color) {
        TextView text = findViewById(R.id.tv_location_place);
        text.setText(name);
        text.setTextColor(color);
    }

    /** The place the presenter confirmed. */
    @Override
    public void onEvent(PlaceChooseEventModel event) {
        place = event.getBean();
    }

    /**
     * Parses a field as a double after trimming it, and returns 0 when the text is empty or not a
     * number; for example, "abc" gives 0 and " 30.5 " gives 30.5.
     */
    private double number(int id) {
        try {
            return Double.parseDouble(((EditText) findViewById(id)).getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        // The map is paused before the activity, and stopped and destroyed before it in the calls
        // below, in the reverse of the start and resume order.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        mapView.onStop();
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
        // Unregistering here pairs with the registration in onCreate, so no event reaches a
        // destroyed page.
        TuyaSdk.getEventBus().unregister(this);
        presenter.onDestroy();
    }

    @Override
    public String getPageName() {
        return "MapLocationActivity";
    }
}
