/*
 * Binds a flat string list to premium rows, treating every seven consecutive strings as one bet in
 * the order PremiumActivity builds them: match, bet, league, time, odds, status and comment. Each
 * row is inflated only when no view is offered for reuse, with its child views cached in a holder
 * kept as the view's tag, so recycled rows only rebind text and icon. The status string chooses
 * one of three icons, and the list given to the constructor is kept as is.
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

public class PremiumBetListAdapter extends BaseAdapter {

    private Context context;
    private List<String> items;

    /**
     * Cached child views of one row, including the comment view that BetListAdapter rows lack.
     */
    public static class PremiumBetViewHolder {
        TextView macText;
        TextView betText;
        TextView oranText;
        TextView timeText;
        TextView commentText;
        TextView ligText;
        ImageView macImage;
    }

    public PremiumBetListAdapter(Context context, ArrayList<String> items){
        this.context = context;
        this.items = items;
    }


    @Override
    public int getCount() {
        // Integer division keeps only complete groups of seven: 15 strings give 2 rows and the
        // last string is ignored.
        return items.size() / 7;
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

        PremiumBetViewHolder betViewHolder;

        if (view == null) {
            betViewHolder = new PremiumBetViewHolder();
            LayoutInflater mInflater = LayoutInflater.from(context);
            view = mInflater.inflate(R.layout.custom_premium_listview_item, parent, false);

            betViewHolder.macText = view.findViewById(R.id.pmacTextView);
            betViewHolder.betText = view.findViewById(R.id.pbetTextView);
            betViewHolder.oranText = view.findViewById(R.id.poranTextView);
            betViewHolder.timeText = view.findViewById(R.id.pmacsaatiTextView);
            betViewHolder.macImage = view.findViewById(R.id.pmacImageView);
            betViewHolder.ligText = view.findViewById(R.id.pligTextView);
            betViewHolder.commentText = view.findViewById(R.id.yorumTextView);


            view.setTag(betViewHolder);
        } else {
            betViewHolder = (PremiumBetViewHolder) view.getTag();
        }

        // Row position p starts at index 7p, so position 1 reads indices 7 through 13.
        betViewHolder.macText.setText(items.get(position*7));
        betViewHolder.betText.setText(items.get(position*7 + 1));
        betViewHolder.ligText.setText(items.get(position*7 + 2));
        betViewHolder.timeText.setText(items.get(position*7 + 3));
        betViewHolder.oranText.setText(items.get(position*7 + 4));

        String durum = items.get(position*7 + 5);

        betViewHolder.commentText.setText(items.get(position*7 + 6));

        // Status is matched ignoring case: w, l and ? each set an icon, and any other value sets
        // none.
        if (durum.equalsIgnoreCase("w")){
            betViewHolder.macImage.setImageResource(R.drawable.sign_check);
        } else if (durum.equalsIgnoreCase("l")){
            betViewHolder.macImage.setImageResource(R.drawable.sign_error);
        } else if (durum.equalsIgnoreCase("?")){
            betViewHolder.macImage.setImageResource(R.drawable.challenge);
        }

        return view;
    }


}
