/*
 * Callback that receives a type code, the view involved and a value.
 */
package com.app.dolphinboiler.utils.listeners;

import android.view.View;

public interface OnActionListnerComment<T> {
    void notify(int type, View view, T value);
}
