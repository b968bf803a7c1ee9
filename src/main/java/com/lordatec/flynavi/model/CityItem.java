/*
 * Extends City with a sort key, a suggestion count and a separate city code, and orders items for
 * a letter-sectioned list. fromSuggestionCity copies an AMap SuggestionCity into a new item.
 * getSectionName turns sortName into a one-letter header. compareTo uses that header to put "#"
 * items after lettered ones, then compares sortName with the default-locale Collator.
 */
package com.lordatec.flynavi.model;

import com.amap.api.services.core.SuggestionCity;
import com.lordatec.flynavi.view.widget.letter.SectionNamed;

import java.text.Collator;
import java.util.Locale;

public final class CityItem extends City implements SectionNamed, Cloneable, Comparable {
    private String sortName;
    private int suggestionNum = 0;
    private String cityCode;

    /**
     * The AMap adCode goes into the inherited code field, while the AMap city code goes into the
     * separate cityCode field.
     */
    public static CityItem fromSuggestionCity(SuggestionCity city) {
        CityItem cityItem = new CityItem();
        cityItem.setName(city.getCityName());
        cityItem.setCode(city.getAdCode());
        cityItem.cityCode = city.getCityCode();
        cityItem.suggestionNum = city.getSuggestionNum();
        return cityItem;
    }

    public final void setSortName(String sortName) {
        this.sortName = sortName;
    }

    private CityItem copy() {
        try {
            return (CityItem) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public final String getSectionName() {
        // A null or empty sortName yields "#". Otherwise the result is its first character
        // upper-cased, so "beijing" gives "B".
        return (this.sortName == null) || (this.sortName.length() <= 0) ? "#" : this.sortName
                .substring(0, 1).toUpperCase(Locale.getDefault());
    }

    @Override
    public final Object clone() {
        return copy();
    }

    @Override
    public final int compareTo(Object o) {
        CityItem another = (CityItem) o;
        Collator collator = Collator.getInstance();
        if ((getSectionName().equals("#")) && (!another.getSectionName().equals("#"))) {
            return 1;
        }
        if ((!getSectionName().equals("#")) && (another.getSectionName().equals("#"))) {
            return -1;
        }
        return collator.compare(this.sortName, another.sortName);
    }

    public final String getCityCode() {
        return this.cityCode;
    }
}
