/*
 * Supplies the rows of the keyword suggestion list, one SearchRemindItem per row, reusing row
 * views through a SearchRemindViewHolder kept as each view's tag. Each row shows its suggestion
 * with the first occurrence of the current trimmed search text coloured, and gets a click listener
 * that submits that suggestion.
 */
package com.ralveno.songyao.search;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralveno.songyao.R;
import com.ralveno.songyao.response.SearchRemindResponse;
import com.soldaren.commons.utils.DeviceUtils;

import java.util.ArrayList;

final class SearchRemindAdapter extends BaseAdapter {
    final SearchView searchView;
    private ArrayList<SearchRemindResponse.SearchRemindItem> items;
    private Context context;

    public SearchRemindAdapter(SearchView searchview, Context context, ArrayList<SearchRemindResponse.SearchRemindItem> items) {
        super();
        searchView = searchview;
        this.context = context;
        this.items = items;
    }

    /**
     * Only swaps the list; the list view refreshes when notifyDataSetChanged is called.
     */
    public void setItems(ArrayList<SearchRemindResponse.SearchRemindItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items == null ? 0 : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchRemindViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the row layout root's layout params are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.search_remind_item, null, false);
            holder = new SearchRemindViewHolder();

            holder.keywordText = (TextView) convertView.findViewById(R.id.search_remind_keyword_name);
            convertView.setTag(holder);
        } else {
            holder = (SearchRemindViewHolder) convertView.getTag();
        }
        convertView.setFocusable(true);
        convertView.setClickable(true);
        convertView.setEnabled(true);
        SearchRemindResponse.SearchRemindItem mItem = items.get(position);
        DeviceUtils.getDensity();
        // Example: keyword "abcde" and input " bc " give start 1 and stop 1+2=3, colouring "bc";
        // input not found gives -1 and the plain text below.
        int startColor = mItem.keywordName.indexOf(searchView.searchInput.getText().toString().trim());
        int stopColor = searchView.searchInput.getText().toString().trim().length() + startColor;
        if(startColor<0){
        	holder.keywordText.setText(mItem.keywordName);
        }
        else{
            SpannableStringBuilder builder = new SpannableStringBuilder(mItem.keywordName);
            ForegroundColorSpan redSpan = new ForegroundColorSpan(
                    searchView.getResources().getColor(R.color.color_dc1212));
            builder.setSpan(redSpan, startColor, stopColor, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.keywordText.setText(builder);
        }
        

        // A new listener is bound on every call, so a recycled view submits the item now at its
        // position.
        convertView.setOnClickListener(new SearchRemindClickListener(this, mItem));
        return convertView;
    }
}
