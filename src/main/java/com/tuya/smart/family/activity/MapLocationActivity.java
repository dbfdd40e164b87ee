package com.tuya.smart.family.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.tuya.smart.family.R;
import com.tuyasmart.stencil.base.activity.BaseActivity;

/**
 * Sets a home's location (route "map_location_setting"): the place's name and its latitude and longitude, handed back
 * with result code 10001 and extras "address", "lat", "lng".
 */
public class MapLocationActivity extends BaseActivity {
    public static final int RESULT_LOCATION = 10001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_map_location);
        initToolbar();
        setTitle(R.string.family_location);
        setDisplayHomeAsUpEnabled();
        findViewById(R.id.btn_location_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("address", ((EditText) findViewById(R.id.et_location_address)).getText().toString().trim());
                data.putExtra("lat", number(R.id.et_location_lat));
                data.putExtra("lng", number(R.id.et_location_lng));
                setResult(RESULT_LOCATION, data);
                finish();
            }
        });
    }

    private double number(int id) {
        try {
            return Double.parseDouble(((EditText) findViewById(id)).getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public String getPageName() {
        return "MapLocationActivity";
    }
}
