/*
 * Lists provinces loaded from AreaRepository under letter section headers, and lets one province
 * expand to show its cities, each marked as selected or not. A city counts as selected when its
 * code matches one in selectedCities, which setSelectedCities replaces. Clicking a province header
 * calls toggleProvince through ProvinceClickListener. Unselected cities, and provinces not fully
 * selected, get click listeners. The static addCity and addCities hand only cities not yet
 * selected to the ItemAdder listener, together with callbacks built on this adapter.
 */
package com.lordatec.flynavi.view.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.City;
import com.lordatec.flynavi.model.CityEntry;
import com.lordatec.flynavi.provider.AreaRepository;

import java.util.ArrayList;
import java.util.List;

public final class ProvinceAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    private List provinces = null;
    /**
     * Index of the province whose city list may be shown, with expanded telling whether that list
     * is open; -1 means none.
     */
    private int selectedPosition = -1;
    private boolean expanded = false;
    private Context context = null;
    ItemAdder listener = null;
    /**
     * Owned by the adapter: setSelectedCities copies into it instead of keeping the caller's list.
     */
    List selectedCities = new ArrayList();

    public ProvinceAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Provinces are loaded once, in the constructor; getView reads this list directly whenever
        // getCount is above 0.
        provinces = AreaRepository.getInstance(context).loadAreas();
    }

    // Returns 1 when every city of the entry is selected, otherwise 0.
    private int allCitiesSelected(CityEntry c) {
        // A province with no cities counts as fully selected, since the loop never runs and 1 is
        // returned.
        for (City city : (List<City>) c.getCities()) {
            if (!isCitySelected(city)) {
                return 0;
            }
        }
        return 1;
    }

    /**
     * The layout's tag holds the list of child rows already added, so rows are created only when
     * the expanded province has more cities than rows exist, and are reused afterwards. Example: 3
     * child rows and 5 cities adds 2 rows. With 5 rows and 2 cities, rows 0 and 1 are filled and
     * rows 2 to 4 are hidden.
     */
    private void updateCityList(LinearLayout parentLayout) {
        List childViews = (List) parentLayout.getTag();
        int childViewCount = childViews.size();
        // Called only while a province is selected and expanded, since selectedPosition indexes
        // provinces directly.
        List currentCities = ((CityEntry) provinces.get(selectedPosition)).getCities();
        int currentCityCount = currentCities.size();
        if (childViewCount < currentCityCount) {
            int n = currentCityCount - childViewCount;
            List children = (List) parentLayout.getTag();
            for (int i = 0; i < n; i++) {
                LinearLayout child = (LinearLayout) inflater.inflate(R.layout.view_item_select_city_child_multi, null);
                parentLayout.addView(child);
                children.add(child);
            }
        }
        // Re-read because the loop above appended to the same list object the tag holds.
        childViewCount = childViews.size();
        for (int j = 0; j < childViewCount; j++) {
            LinearLayout childLayout = (LinearLayout) childViews.get(j);
            // 0 is View.VISIBLE: every row is first made visible, then surplus rows are hidden
            // with 8, View.GONE.
            childLayout.setVisibility(0);
            if (j < currentCityCount) {
                TextView cityNameView = (TextView) childLayout.findViewById(R.id.cityNameTextView);
                ImageButton downloadButton = (ImageButton) childLayout.findViewById(R.id.downLoadCityButton);
                // The city is stored in the button's tag, so a click handler reading the tag can
                // tell which city the button stands for.
                downloadButton.setTag(currentCities.get(j));
                cityNameView.setText(((City) currentCities.get(j)).getName());
                // A selected city's button shows the selected state and has no listener, so
                // clicking it runs nothing; only unselected cities get a DeleteClickListener.
                if (isCitySelected((City) currentCities.get(j))) {
                    downloadButton.setSelected(true);
                    downloadButton.setOnClickListener(null);
                } else {
                    downloadButton.setSelected(false);
                    downloadButton.setOnClickListener(new DeleteClickListener(this));
                }
            } else {
                childLayout.setVisibility(8);
            }
        }
    }

    // Hands a not yet selected city to the listener.
    static void addCity(ProvinceAdapter adapter, City city) {
        if (!adapter.isCitySelected(city) && adapter.listener != null) {
            adapter.listener.addItem(city, new AddItemCallback(adapter, city));
        }
    }

    // Hands the not yet selected cities of the list to the listener.
    static void addCities(ProvinceAdapter adapter, List cities) {
        // Cities already selected are filtered out, and the listener is called only when at least
        // one remains, so an all-selected list makes no call.
        List pending = new ArrayList();
        for (City city : (List<City>) cities) {
            if (!adapter.isCitySelected(city)) {
                pending.add(city);
            }
        }
        if (adapter.listener != null && pending.size() > 0) {
            adapter.listener.addItems(pending, new AddItemsCallback(adapter, pending));
        }
    }

    private boolean isCitySelected(City city) {
        for (Object obj : selectedCities) {
            // Cities are matched by code, not by object identity, so a different City instance
            // with the same code counts as selected.
            if (((City) obj).getCode().equals(city.getCode())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clicking the open province closes it, clicking it again reopens it, and clicking another one
     * opens that one instead; at most one province is open at a time.
     */
    protected final void toggleProvince(int position) {
        if (selectedPosition == position) {
            expanded = (!expanded);
        } else {
            selectedPosition = position;
            expanded = true;
        }
        notifyDataSetChanged();
    }

    public final void setListener(ItemAdder listener) {
        this.listener = listener;
    }

    /**
     * Passing null just clears the selection.
     */
    public final void setSelectedCities(List selectedCities) {
        this.selectedCities.clear();
        if (selectedCities != null) {
            this.selectedCities.addAll(selectedCities);
        }
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return provinces == null ? 0 : provinces.size();
    }

    @Override
    public final Object getItem(int position) {
        return provinces == null ? null : (CityEntry) provinces.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder itemViewHolder = null;
        // New province rows get a holder with their views looked up once; recycled rows reuse it
        // from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_item_select_citys_multi, null);
            itemViewHolder = new ItemViewHolder(this);
            itemViewHolder.subtitleView = (TextView) convertView.findViewById(R.id.tvLetter);
            itemViewHolder.frameLayout = ((FrameLayout) convertView.findViewById(R.id.lytProvinceContent));
            itemViewHolder.titleView = (TextView) convertView.findViewById(R.id.provinceNameTextView);
            itemViewHolder.rootLayout = ((LinearLayout) convertView.findViewById(R.id.lytCityContent));
            itemViewHolder.actionButton = ((ImageButton) convertView.findViewById(R.id.downLoadCityButton));
            convertView.setTag(itemViewHolder);
        } else {
            itemViewHolder = (ItemViewHolder) convertView.getTag();
        }

        CityEntry cityEntry = (CityEntry) provinces.get(position);
        String sectionName = cityEntry.getSectionName();
        // A header is shown at position 0 and wherever the section name changes from the previous
        // province's, so consecutive provinces in one section share a single header.
        if (position == 0) {
            itemViewHolder.subtitleView.setText(sectionName);
            itemViewHolder.subtitleView.setVisibility(View.VISIBLE);
        } else {
            if (!sectionName.equals(((CityEntry) provinces.get(position - 1)).getSectionName())) {
                itemViewHolder.subtitleView.setText(sectionName);
                itemViewHolder.subtitleView.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.subtitleView.setVisibility(View.GONE);
            }
        }
        itemViewHolder.titleView.setText(cityEntry.getName());
        itemViewHolder.titleView.setTag(cityEntry);
        // The city rows' list lives in the layout's tag and is created on first use, so
        // updateCityList can always read it; a recycled row keeps the child rows it built before.
        if (itemViewHolder.rootLayout.getTag() == null) {
            itemViewHolder.rootLayout.setTag(new ArrayList());
        }
        // Only the selected province, and only while expanded, fills and shows its city list;
        // every other row hides it, which also closes recycled rows that were open.
        if ((position == selectedPosition) && (expanded)) {
            updateCityList(itemViewHolder.rootLayout);
            itemViewHolder.rootLayout.setVisibility(View.VISIBLE);
        } else {
            itemViewHolder.rootLayout.setVisibility(View.GONE);
        }
        itemViewHolder.frameLayout.setOnClickListener(new ProvinceClickListener(this, position));
        itemViewHolder.titleView.setText(cityEntry.getName());
        // allCitiesSelected returns only 0 or 1, so one of the two branches always runs and the
        // button state is reset on every bind.
        int localState = allCitiesSelected(cityEntry);
        // A province with any unselected city shows an unselected button with an
        // EditClickListener; once all its cities are selected, the button shows selected and has
        // no listener.
        if(localState==0){
            itemViewHolder.actionButton.setTag(cityEntry);
            itemViewHolder.actionButton.setOnClickListener(new EditClickListener(this));
            itemViewHolder.actionButton.setSelected(false);
        }else if(localState==1){
            itemViewHolder.actionButton.setTag(cityEntry);
            itemViewHolder.actionButton.setOnClickListener(null);
            itemViewHolder.actionButton.setSelected(true);

        }
        return convertView;
    }
}
