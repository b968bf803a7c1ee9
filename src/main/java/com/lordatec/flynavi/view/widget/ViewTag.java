package com.lordatec.flynavi.view.widget;

/**
 * Empty interface with no methods; implementing it adds a type and no behavior.
 */
public abstract interface ViewTag
{
}
