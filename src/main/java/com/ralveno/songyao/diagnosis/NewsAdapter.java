package com.ralveno.songyao.diagnosis;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralveno.songyao.response.NewsResponse.Article;

import java.util.List;

/**
 * The news of the selected group: title and introduction.
 */
final class NewsAdapter extends BaseAdapter {
	private final Context context;
	private final List<Article> articles;

	NewsAdapter(Context context, List<Article> articles) {
		this.context = context;
		this.articles = articles;
	}

	@Override
	public int getCount() {
		return articles.size();
	}

	@Override
	public Article getItem(int position) {
		return articles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, android.R.layout.simple_list_item_2, null);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(articles.get(position).title);
		((TextView) convertView.findViewById(android.R.id.text2)).setText(articles.get(position).introduction);
		return convertView;
	}
}
