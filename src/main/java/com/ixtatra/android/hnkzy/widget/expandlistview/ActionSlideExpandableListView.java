/*
 * Wraps the adapter it is given in a BaseAdapter that forwards counts, items and ids, and after
 * each getView shows or hides the row's expandable part according to openPosition. Clicks change
 * openPosition and the visible rows directly, while new or recycled rows take their state from
 * openPosition in getView, so the two stay in step. At most one row is open at a time.
 */
package com.ixtatra.android.hnkzy.widget.expandlistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ixtatra.android.hnkzy.R;

/**
 * A ListView whose rows hold a hidden part, the view with id R.id.expandable. After
 * enableExpandOnItemClick a click on a row opens its hidden part and closes any other; a second
 * click closes it. A change of the data closes all rows. Buttons inside the hidden part keep
 * their own click listeners.
 */
public class ActionSlideExpandableListView extends ListView {

    /**
     * The position of the open row, or -1 when none is open.
     */
    private int openPosition = -1;

    public ActionSlideExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(final ListAdapter adapter) {
        // A null adapter is passed through, so clearing the list still works; otherwise the list
        // sees the wrapper, not the adapter it was given.
        super.setAdapter(adapter == null ? null : new BaseAdapter() {
            {
                // Relays the inner adapter's changes to the list, which observes only the wrapper.
                // openPosition is reset because the old position may now hold another item.
                adapter.registerDataSetObserver(new DataSetObserver() {
                    @Override
                    public void onChanged() {
                        openPosition = -1;
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onInvalidated() {
                        openPosition = -1;
                        notifyDataSetInvalidated();
                    }
                });
            }

            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public Object getItem(int position) {
                return adapter.getItem(position);
            }

            @Override
            public long getItemId(int position) {
                return adapter.getItemId(position);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled rows may come back with their part still open, so visibility is set
                // both ways on every call.
                View row = adapter.getView(position, convertView, parent);
                View expandable = row.findViewById(R.id.expandable);
                if (expandable != null) {
                    // Example: with openPosition 3, row 3 shows its part and every other row hides
                    // it.
                    expandable.setVisibility(position == openPosition ? View.VISIBLE : View.GONE);
                }
                return row;
            }
        });
    }

    public void enableExpandOnItemClick() {
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row without an expandable part ignores the click and leaves openPosition as it
                // is.
                View expandable = view.findViewById(R.id.expandable);
                if (expandable == null) {
                    return;
                }
                if (openPosition == position) {
                    openPosition = -1;
                    expandable.setVisibility(View.GONE);
                } else {
                    openPosition = position;
                    // Hides the part in every child on screen, including the previously open row
                    // if it is visible; rows off screen are closed by getView when they return.
                    for (int i = 0; i < getChildCount(); i++) {
                        View other = getChildAt(i).findViewById(R.id.expandable);
                        if (other != null) {
                            other.setVisibility(View.GONE);
                        }
                    }
                    // Shown after the loop, because the loop also hid this row's part.
                    expandable.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
