/*
 * Lets the user pick a city from a list sorted by English name and reports its area code and name.
 * onCreate builds the map from city to area entry and creates the adapter. onCreateView finds the
 * list, onActivityCreated attaches the adapter to it, and onStart selects and scrolls to the
 * preset name. showLocation must be called with the preset name, because onStart reads it. OK
 * reports the selection through LocationSelectListener only when both a listener and a selection
 * exist.
 */
package com.lordatec.flynavi.view.widget.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lordatec.flynavi.common.util.ViewUtils;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.City;
import com.lordatec.flynavi.model.CityEntry;
import com.lordatec.flynavi.provider.AreaRepository;

import java.util.Collections;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

public class LocationSetDialog extends DialogFragment
        implements View.OnClickListener
{
    private CityListAdapter adapter;
    private View cancelButton;
    private ListView cityListView;
    /**
     * Maps each City to the entry whose code is reported on OK. Its key set is also the source of
     * the list.
     */
    private Map cityMap;
    private String currentCity;
    private LocationSelectListener listener;
    private View okButton;
    private String selectedName;

    public final void showLocation(FragmentManager mgr, String city, String selection)
    {
        selectedName = selection;
        currentCity = city;
        show(mgr, "locationSet");
    }

    public final void setListener(LocationSelectListener _listener)
    {
        listener = _listener;
    }

    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Here -1 makes the dialog fill the screen height, while the width is 350 dp.
        getDialog().getWindow().setLayout(ViewUtils.dpToPx(getActivity(), 350.0F), -1);
        // The adapter is attached here rather than in onCreate, because the list view only exists
        // once onCreateView has run.
        cityListView.setAdapter(adapter);
    }

    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.cancelButton:
            dismiss();
            break;

        case R.id.okButton:
            // With no listener or no selected city, OK does nothing and the dialog stays open.
            if (listener != null)
            {
                City city = adapter.getSelectedCity();
                if (city != null)
                {
                    // The lookup uses the same City object that came from the map's key set
                    // through the adapter, so it finds that city's entry.
                    CityEntry province = (CityEntry)cityMap.get(city);
                    listener.onLocationSelected(province.getCode(), city.getName());
                    dismiss();
                }
            }
            break;
        }
    }

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setStyle(1, R.style.dialog_custom);
        AreaRepository.getInstance(getActivity());
        cityMap = AreaRepository.buildCityProvinceMap();
        FragmentActivity activity = getActivity();
        Set cities = cityMap.keySet();
        // The keys are copied into a list, because a Set has no order to sort.
        LinkedList arrayList = new LinkedList(cities);
        Collections.sort(arrayList, new CityNameComparator(this));
        adapter = new CityListAdapter(activity, arrayList);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.dialog_location_set, container, false);
        cancelButton = v.findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(this);
        okButton = v.findViewById(R.id.okButton);
        okButton.setOnClickListener(this);
        cityListView = (ListView)v.findViewById(R.id.cityListView);
        return v;
    }

    public void onStart()
    {
        super.onStart();
        // Selection is applied on every start. If the name matches no city, the position stays -1
        // and the list is not scrolled.
        adapter.selectCity(selectedName);
        if (adapter.getSelectedPosition() != -1)
            cityListView.setSelection(adapter.getSelectedPosition());
    }
}
