/*
 * Keeps the last value and notifies every observer with it on each setValue, even when the value
 * is unchanged. setChanged must come first, because notifyObservers does nothing without it.
 */
package com.lannetec.android.main.dispatch;

import java.util.Observable;

public class ValueObservable extends Observable {
    private Object value;

    public void setValue(Object newValue) {
        this.value = newValue;
        setChanged();
        notifyObservers(newValue);
    }
}
