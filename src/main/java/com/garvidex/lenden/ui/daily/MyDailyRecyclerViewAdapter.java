/*
 * Binds a list of ledger entries to rows of item_daily, one row per entry, showing the title,
 * amount and date as stored text. The adapter keeps a reference to the list it is given rather
 * than a copy. refreshList swaps in a new list and redraws every row. A tap on a row passes its
 * bound bean object to MyAdapterListner.
 */
package com.garvidex.lenden.ui.daily;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvidex.lenden.R;
import com.garvidex.lenden.ui.database.LenDenBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows entries with their title, amount and date. A tap on a row hands its entry to the listener.
 */
public class MyDailyRecyclerViewAdapter extends RecyclerView.Adapter<MyDailyRecyclerViewAdapter.ViewHolder> {

    /**
     * Not final because refreshList replaces it; the constructor keeps whatever it is given, so a
     * null passed there makes getItemCount fail.
     */
    private List<LenDenBean> mValues;
    private final MyAdapterListner mListener;

    public MyDailyRecyclerViewAdapter(List<LenDenBean> items, MyAdapterListner listener) {
        mValues = items;
        mListener = listener;
    }

    /**
     * Shows the given entries; null empties the list.
     */
    public void refreshList(List<LenDenBean> items) {
        // Null becomes an empty list, so getItemCount returns 0 instead of throwing.
        mValues = items == null ? new ArrayList<LenDenBean>() : items;
        // Redraws every row, because no per-item change is tracked.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_daily, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Captured as final so the click listener set below hands over the bean from this binding;
        // when a holder is rebound, it gets a new listener.
        final LenDenBean item = mValues.get(position);
        holder.mTitle.setText(item.getTitle());
        holder.mAmount.setText(item.getAmount());
        holder.mDate.setText(item.getDate());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onEditItem(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Looks up the three text views once per row view, so binding does not search the layout each
     * time.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView mTitle;
        final TextView mAmount;
        final TextView mDate;

        ViewHolder(View view) {
            super(view);
            mTitle = view.findViewById(R.id.title);
            mAmount = view.findViewById(R.id.amount);
            mDate = view.findViewById(R.id.date);
        }
    }

    public interface MyAdapterListner {
        void onEditItem(LenDenBean model);
    }
}
