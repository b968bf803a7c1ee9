/*
 * Supplies the city list to a list view and tracks at most one selected row. A row becomes
 * selected either by name through selectCity or by a tap through CityRowClickListener. Both set
 * selectedPosition and redraw the list. getView draws a letter header over the first city of each
 * group and marks the selected row with an icon and a highlight colour. The list is expected to be
 * sorted by English name already, because each header is decided by looking only at the row before
 * it.
 */
package com.lordatec.flynavi.view.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.City;

import java.util.List;

final class CityListAdapter extends BaseAdapter
{

    private List cities;
    private LayoutInflater inflater;
    private int selectedColor;
    /**
     * Index of the selected city, or -1 for none. This field is package-visible so that
     * CityRowClickListener can set it directly.
     */
    int selectedPosition;
    private int normalColor;

    public CityListAdapter(Context context, List _cities)
    {
        selectedPosition = -1;
        inflater = LayoutInflater.from(context);
        cities = _cities;
        selectedColor = context.getResources().getColor(R.color.green);
        normalColor = context.getResources().getColor(R.color.black_level_dark);
    }

    /**
     * Returns null both when nothing is selected (-1) and when the index falls outside a list that
     * has since become shorter.
     */
    public final City getSelectedCity()
    {
        if (selectedPosition >= 0 && selectedPosition < cities.size())
            return (City)cities.get(selectedPosition);
        else
            return null;
    }

    /**
     * Selects the first city whose name equals the argument and stops there. If nothing matches,
     * including when the argument is null, the old selection stays and the list is not redrawn.
     */
    public final void selectCity(String name)
    {
        for (int i = 0; i < cities.size(); i++)
            if (((City)cities.get(i)).getName().equals(name))
            {
                selectedPosition = i;
                notifyDataSetChanged();
                return;
            }

    }

    public final int getSelectedPosition()
    {
        return selectedPosition;
    }

    public final int getCount()
    {
        return cities.size();
    }

    public final Object getItem(int position)
    {
        return (City)cities.get(position);
    }

    public final long getItemId(int position)
    {
        return (long)position;
    }

    /**
     * Reuses a recycled row by reading its holder from the tag, and inflates a new row only when
     * none is passed in. The row's views are then rebound in full for this position.
     */
    public final View getView(int position, View view, ViewGroup parent)
    {
        CityItemViewHolder holder = null;
        if (view == null)
        {
            holder = new CityItemViewHolder();
            view = inflater.inflate(R.layout.view_item_location_set, null);
            holder.titleView = (TextView)view.findViewById(R.id.titleTextView);
            holder.cityNameView = (TextView)view.findViewById(R.id.cityNameTextView);
            holder.iconView = (ImageView)view.findViewById(R.id.addedIconImageView);
            holder.layerView = view.findViewById(R.id.cityNameLayer);
            view.setTag(holder);
        } else
        {
            holder = (CityItemViewHolder)view.getTag();
        }
        City city = (City)cities.get(position);
        // Header letter is the first character of the upper-cased English name, so an empty
        // English name would throw here. For example, with "Baoding" followed by "beijing", both
        // give "B": the header shows on Baoding and is hidden on beijing.
        String name = city.getEName().toUpperCase().substring(0, 1);
        // show the section letter only on the first item of each group
        if (position == 0 || !((City)cities.get(position - 1)).getEName().toUpperCase().substring(0, 1).equals(name))
        {
            holder.titleView.setText(name);
            holder.titleView.setVisibility(0);
        } else
        {
            holder.titleView.setVisibility(8);
        }
        // Visibility 0 shows the icon. Visibility 4 hides it but keeps its space, so names in
        // selected and unselected rows stay aligned.
        if (position == selectedPosition)
        {
            holder.iconView.setVisibility(0);
            holder.cityNameView.setTextColor(selectedColor);
        } else
        {
            holder.iconView.setVisibility(4);
            holder.cityNameView.setTextColor(normalColor);
        }
        holder.cityNameView.setText(city.getName());
        // A new listener is attached on every bind, so a recycled row always carries the position
        // it currently shows.
        holder.layerView.setOnClickListener(new CityRowClickListener(this, position));
        return view;
    }
}
