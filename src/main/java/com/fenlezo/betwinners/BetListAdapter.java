/*
 * Binds a flat list of strings to list rows, treating every six consecutive strings as one bet:
 * match, bet, time, status, odds and league. getView inflates the row layout only when no view is
 * offered for reuse. It caches that row's child views in a holder stored as the view's tag, so a
 * reused row only rebinds text and the status icon. The constructor keeps the list it is given
 * rather than copying it, so rows reflect that list's contents.
 */
package com.fenlezo.betwinners;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class BetListAdapter extends BaseAdapter {

    private Context context;
    private List<String> items;

    /**
     * Holds one row's child views so a recycled row skips the findViewById lookups.
     */
    public static class BetViewHolder{
        TextView macText;
        TextView betText;
        TextView oranText;
        TextView timeText;
        TextView ligText;
        ImageView macImage;
    }

    public BetListAdapter(Context context, ArrayList<String> items){
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // Rows are whole groups of six, and integer division drops a trailing partial group: 13
        // strings give 2 rows.
        return items.size() / 6;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        BetViewHolder betViewHolder;

        if (view == null){
            betViewHolder = new BetViewHolder();
            LayoutInflater mInflater = LayoutInflater.from(context);
            view = mInflater.inflate(R.layout.custom_listview_item, parent, false);

            betViewHolder.macText = view.findViewById(R.id.macTextView);
            betViewHolder.betText = view.findViewById(R.id.betTextView);
            betViewHolder.oranText = view.findViewById(R.id.oranTextView);
            betViewHolder.timeText = view.findViewById(R.id.macsaatiTextView);
            betViewHolder.macImage = view.findViewById(R.id.macImageView);
            betViewHolder.ligText = view.findViewById(R.id.ligTextView);

            view.setTag(betViewHolder);
        }else{
            //the view was reused
            betViewHolder = (BetViewHolder) view.getTag();
        }

        // Row position p reads indices 6p through 6p+5, with time before status and league last;
        // position 2, for example, reads indices 12 through 17.
        betViewHolder.macText.setText(items.get(position*6));
        betViewHolder.betText.setText(items.get(position*6 +1));
        betViewHolder.timeText.setText(items.get(position*6 +2));

        String durum = items.get(position*6 +3);

        betViewHolder.oranText.setText(items.get(position*6 + 4));

        betViewHolder.ligText.setText(items.get(position*6 + 5));

        // Status is compared ignoring case: w, l and ? each pick an icon, and any other value sets
        // none.
        if (durum.equalsIgnoreCase("w")){
            betViewHolder.macImage.setImageResource(R.drawable.sign_check);
        }else if (durum.equalsIgnoreCase("l")){
            betViewHolder.macImage.setImageResource(R.drawable.sign_error);
        }else if (durum.equalsIgnoreCase("?")){
            betViewHolder.macImage.setImageResource(R.drawable.challenge);
        }

        return view;
    }
}
