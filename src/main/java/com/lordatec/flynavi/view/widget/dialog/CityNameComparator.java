/*
 * Orders cities by their English name with case-sensitive String.compareTo, which is the order
 * LocationSetDialog sorts its list in.
 */
package com.lordatec.flynavi.view.widget.dialog;

import com.lordatec.flynavi.model.City;

import java.util.Comparator;

final class CityNameComparator
        implements Comparator
{

    CityNameComparator(LocationSetDialog locationSetDialog)
    {
        dialog = locationSetDialog;
    }

    /**
     * Compares by UTF-16 code units, so upper-case letters sort before lower-case ones. For
     * example, "Zhuhai" comes before "beijing".
     */
    public final int compare(Object first, Object second)
    {
        City city = (City)first;
        City city1 = (City)second;
        return city.getEName().compareTo(city1.getEName());
    }

    final LocationSetDialog dialog;
}
