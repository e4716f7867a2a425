/*
 * A GridLayoutManager whose scroll directions come from flags and whose span lookup can give
 * header and footer positions the whole row. The header and footer flags are private and stay
 * false here, so as the code stands every position gets one cell.
 */
package com.evlelor.adan_today.adapters;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

public class MyGridLayoutManager extends GridLayoutManager{

    private int fullSpan;
    private int itemCount;
    private boolean horizontalScroll = false;
    private boolean verticalScroll = true;
    private boolean headerEnabled = false;
    private boolean footerEnabled = false;

    public void setVerticalScroll(boolean verticalScroll) {
        this.verticalScroll = verticalScroll;
    }

    public MyGridLayoutManager(Context context, int spanCount, int itemCount) {
        super(context, spanCount);
        this.fullSpan = spanCount;
        this.itemCount = itemCount;
        // The anonymous lookup field is already built at this point, because field initializers
        // run before the constructor body, so a non-null lookup is registered.
        setSpanSizeLookup(spanSizeLookup);
    }

    // Header and footer rows take the full span, all other items a single cell
    public SpanSizeLookup spanSizeLookup = new SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            // A header shifts items down by one: with itemCount 10 the footer is at 11 with a
            // header and at 10 without.
            int footerPosition = headerEnabled?(itemCount+1):itemCount;
            return (position==0&&headerEnabled)||(position==footerPosition&&footerEnabled)?fullSpan:1;
        }
    };

    @Override
    public boolean canScrollHorizontally() {
        return horizontalScroll;
    }

    @Override
    public boolean canScrollVertically() {
        return verticalScroll;
    }
}
