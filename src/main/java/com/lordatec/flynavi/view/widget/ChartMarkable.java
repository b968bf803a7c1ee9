/*
 * Empty marker interface; implementing it adds no methods or behavior.
 */
package com.lordatec.flynavi.view.widget;

public interface ChartMarkable
{
}
