/*
 * Callback receiving the suggestion string the user tapped in the advice list.
 */
package com.lordatec.flynavi.view.widget.adapter;

public interface InputAdviceListener {
    void onAdviceSelected(String advice);
}
