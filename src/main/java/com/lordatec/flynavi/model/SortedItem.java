/*
 * List entry ordered first by priority, then by its letter section header, then by name. priority
 * starts at 1, and lower values sort earlier. At equal priority, items whose header is "#" go
 * after lettered ones, and the rest compare by name with the default-locale Collator. code, kind,
 * detail, subtitle and remark do not affect the order.
 */
package com.lordatec.flynavi.model;

import com.lordatec.flynavi.view.widget.letter.SectionNamed;

import java.text.Collator;
import java.util.Locale;

public final class SortedItem implements SectionNamed, Comparable {
    /**
     * These constants are plain ints, 0, 1 and 2. compareTo reads priority directly and never
     * compares it with them.
     */
    public static int TYPE_FIRST = 0;
    public static int TYPE_SECOND = 1;
    public static int TYPE_THIRD = 2;
    private String name;
    private String code;
    private String detail;
    private String subtitle;
    private int priority = 1;
    private int kind;
    private String remark = "";

    public final String getCode() {
        return this.code;
    }

    public final void setCode(String code) {
        this.code = code;
    }

    public final int getKind() {
        return this.kind;
    }

    public final void setKind(int kind) {
        this.kind = kind;
    }

    public final void setPriority(int priority) {
        this.priority = priority;
    }

    public final String getRemark() {
        return this.remark;
    }

    public final void setRemark(String remark) {
        this.remark = remark;
    }

    public final int getPriority() {
        return this.priority;
    }

    public final String getSubtitle() {
        return this.subtitle;
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setDetail(String detail) {
        this.detail = detail;
    }

    public final String getDetail() {
        return this.detail;
    }

    @Override
    public final int compareTo(Object another) {
        SortedItem sortedItem = (SortedItem) another;
        Collator collator = Collator.getInstance();
        if (this.priority == sortedItem.priority) {
            if ((getSectionName().equals("#")) && (!sortedItem.getSectionName().equals("#"))) {
                return 1;
            }
            if ((!getSectionName().equals("#")) && (sortedItem.getSectionName().equals("#"))) {
                return -1;
            }
            // A null name compares as "", so two unnamed items at equal priority return 0. At
            // equal priority, "apple" against "Banana" goes to the Collator rather than raw char
            // order.
            return collator.compare(this.name == null ? "" : this.name,
                    sortedItem.name == null ? "" : sortedItem.name);
        }
        // The subtraction supplies the sign: priority 0 against priority 2 returns -2, which
        // places the first item earlier.
        return this.priority - sortedItem.priority;
    }

    @Override
    public final String getSectionName() {
        return (this.name == null) || (this.name.length() <= 0) ? "#" : this.name.substring(0, 1)
                .toUpperCase(Locale.getDefault());
    }
}
