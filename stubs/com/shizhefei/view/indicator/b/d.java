// Stand-in for the shizhefei indicator's item-selected listener, under the name the code calls (the library is not served).
package com.shizhefei.view.indicator.b;

import android.view.View;

public interface d {
    void a(View selectItemView, int select, int preSelect);
}
