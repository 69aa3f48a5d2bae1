/*
 * Callback that receives an item together with its position.
 */
package com.app.dolphinboiler.utils.listeners;

public interface OnActionListener<T> {
    void notify(T item, int position);
}
