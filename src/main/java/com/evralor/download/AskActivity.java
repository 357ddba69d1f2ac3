/*
 * Builds the device list screen: the JSON array in the devices.json asset is read whole, each
 * element becomes one Devicemodel, and the list goes to a RecyclerAdapter laid out as a vertical
 * list. A read or parse failure is logged rather than thrown, so the screen still opens with
 * whatever rows were built before it.
 */
package com.evralor.download;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The device list, read from assets/devices.json and shown through RecyclerAdapter.
 */
public class AskActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask);
        RecyclerView recyclerView = findViewById(R.id.devicelist);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter casts its context to Activity, so the activity itself is passed.
        recyclerView.setAdapter(new RecyclerAdapter(this, readDevices()));
    }

    private List<Devicemodel> readDevices() {
        List<Devicemodel> devicemodels = new ArrayList<>();
        try {
            InputStream in = getAssets().open("devices.json");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream; only the n bytes it filled are copied,
            // since the last chunk is usually shorter than 4096.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            // Decoding once, after every chunk is collected, keeps a multi-byte UTF-8 character
            // that straddles two chunks intact.
            JSONArray array = new JSONArray(out.toString("UTF-8"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                // optString gives an empty string for a missing key, so an entry without, say,
                // dvc_link3 still makes a row with that field blank.
                devicemodels.add(new Devicemodel(o.optString("dvc_name"), o.optString("dvc_img"),
                        o.optString("dvc_link1"), o.optString("dvc_vrsn1"),
                        o.optString("dvc_link2"), o.optString("dvc_vrsn2"),
                        o.optString("dvc_link3"), o.optString("dvc_vrsn3")));
            }
        } catch (IOException | JSONException e) {
            Log.e("AskActivity", "Cannot read devices.json", e);
        }
        return devicemodels;
    }
}
