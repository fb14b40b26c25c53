/*
 * Builds a bottom popup with three linked wheels filled from the asset address.json: an array of
 * provinces, each with a name and a city array whose entries have a name and an area array of
 * district names. The constructor loads the data, fills the wheels from the top down and presets
 * each to the given name, falling back to the first row when a name is not found. Changing the
 * province refills cities and districts and resets them to the first row; changing the city
 * refills districts. 完成 passes the three current names to the listener and closes the popup; the
 * cancel button only closes it.
 */
package com.obdaren.app.address;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.belbelor.browser_chat.R;

import com.obdaren.app.address.adapter.WheelViewAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择地区: a bottom popup with three wheels, province, city and district, read from the asset
 * address.json and preset to the region given. The city wheel follows the province and the
 * district wheel the city; 完成 hands the three names to the listener.
 */
public class ChangeAddressPopwindow extends PopupWindow {

    private final Context mContext;
    private final WheelView wvProvince;
    private final WheelView wvCity;
    private final WheelView wvArea;
    /**
     * Stays empty when address.json cannot be read or parsed, and the wheels then show no rows.
     */
    private JSONArray mProvinces = new JSONArray();
    private OnAddressCListener mListener;

    public ChangeAddressPopwindow(Context context, String province, String city, String area) {
        super(context);
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.pop_change_address, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(R.style.PopupAnimation);

        wvProvince = (WheelView) view.findViewById(R.id.wv_address_province);
        wvCity = (WheelView) view.findViewById(R.id.wv_address_city);
        wvArea = (WheelView) view.findViewById(R.id.wv_address_area);

        // A read or parse error is printed and leaves mProvinces empty.
        try {
            mProvinces = new JSONArray(readAsset("address.json"));
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        wvProvince.setViewAdapter(new AddressAdapter(names(mProvinces)));
        // The change listeners are added only after the presets, so these setCurrentItem calls do
        // not reset the lower wheels; the explicit showCities and showAreas calls fill them
        // instead.
        wvProvince.setCurrentItem(indexOf(mProvinces, province));
        showCities();
        wvCity.setCurrentItem(indexOf(cities(), city));
        showAreas();
        wvArea.setCurrentItem(areaNames().indexOf(area));

        wvProvince.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                showCities();
                // Also called here because setCurrentItem(0) in showCities fires the city listener
                // only when the city row was not already 0.
                showAreas();
            }
        });
        wvCity.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                showAreas();
            }
        });
        view.findViewById(R.id.btn_address_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.btn_address_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClick(selected(wvProvince), selected(wvCity), selected(wvArea));
                }
                dismiss();
            }
        });
    }

    public void setAddresskListener(OnAddressCListener listener) {
        mListener = listener;
    }

    /**
     * Reads the whole asset into memory; the finally block closes the stream even if reading
     * throws.
     */
    private String readAsset(String name) throws IOException {
        InputStream in = mContext.getAssets().open(name);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Loops until read returns -1 at the end of the stream.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // Decoding only after all bytes are in keeps a multi-byte UTF-8 character from being
            // split across two buffer reads.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    private JSONArray cities() {
        // optJSONObject returns null for an index past the array, as with an empty province list,
        // which yields no cities.
        JSONObject province = mProvinces.optJSONObject(wvProvince.getCurrentItem());
        return province == null ? new JSONArray() : province.optJSONArray("city");
    }

    private List<String> areaNames() {
        List<String> names = new ArrayList<>();
        // The city at the city wheel's row; null when the province has none, giving an empty
        // district list.
        JSONObject city = cities().optJSONObject(wvCity.getCurrentItem());
        JSONArray areas = city == null ? null : city.optJSONArray("area");
        for (int i = 0; areas != null && i < areas.length(); i++) {
            names.add(areas.optString(i));
        }
        return names;
    }

    private void showCities() {
        wvCity.setViewAdapter(new AddressAdapter(names(cities())));
        // Resets to the first city whenever the province changes.
        wvCity.setCurrentItem(0);
    }

    private void showAreas() {
        wvArea.setViewAdapter(new AddressAdapter(areaNames()));
        wvArea.setCurrentItem(0);
    }

    private static List<String> names(JSONArray array) {
        List<String> names = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            // Each entry is read as an object with a name field; a missing name gives an empty
            // string.
            names.add(array.optJSONObject(i).optString("name"));
        }
        return names;
    }

    private static int indexOf(JSONArray array, String name) {
        // A name not in the list gives indexOf -1, clamped to 0 so the first row is chosen; e.g. a
        // null or unknown name picks the first row.
        return Math.max(0, names(array).indexOf(name));
    }

    private static String selected(WheelView wheel) {
        // The cast holds because every adapter this class sets on a wheel is an AddressAdapter.
        AddressAdapter adapter = (AddressAdapter) wheel.getViewAdapter();
        int index = wheel.getCurrentItem();
        // An empty wheel has currentItem 0 and no items, so it yields an empty name instead of an
        // index error.
        return index < adapter.mItems.size() ? adapter.mItems.get(index) : "";
    }

    public interface OnAddressCListener {
        void onClick(String province, String city, String area);
    }

    /**
     * One centred line of text per name.
     */
    private class AddressAdapter implements WheelViewAdapter {
        private final List<String> mItems;
        /**
         * Holds the wheels' observers; this adapter never notifies them because its list is fixed
         * and a change is made by setting a new adapter.
         */
        private final DataSetObservable mObservable = new DataSetObservable();

        AddressAdapter(List<String> items) {
            mItems = items;
        }

        @Override
        public int getItemsCount() {
            return mItems.size();
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            // Reuses convertView when the wheel hands back the TextView it drew in this slot
            // before.
            TextView tv = convertView instanceof TextView ? (TextView) convertView : (TextView) getEmptyItem(null, parent);
            tv.setText(mItems.get(index));
            return tv;
        }

        @Override
        public View getEmptyItem(View convertView, ViewGroup parent) {
            // A fresh 15sp, centred, single-line text on each call; convertView is not used here.
            TextView tv = new TextView(mContext);
            tv.setGravity(Gravity.CENTER);
            tv.setSingleLine(true);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tv.setTextColor(Color.parseColor("#33435C"));
            return tv;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mObservable.registerObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mObservable.unregisterObserver(observer);
        }
    }
}
