// Stand-in for the shizhefei indicator's item adapter, under the name the code calls (the library is not served): count, item view, data changed.
package com.shizhefei.view.indicator.b;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public abstract class b_2 {
    private final DataSetObservable observable = new DataSetObservable();

    public abstract int b();

    public abstract View a(int position, View convertView, ViewGroup container);

    public void c() {
        observable.notifyChanged();
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
