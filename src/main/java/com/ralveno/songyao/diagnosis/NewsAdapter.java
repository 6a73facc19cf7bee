/*
 * Binds each Article into Android's built-in two-line list row: the title goes in the upper line
 * and the introduction below it.
 */
package com.ralveno.songyao.diagnosis;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralveno.songyao.adapter.RowAdapter;
import com.ralveno.songyao.response.NewsResponse.Article;

import java.util.List;

/**
 * The news of the selected group: title and introduction.
 */
final class NewsAdapter extends RowAdapter<Article> {

	NewsAdapter(Context context, List<Article> articles) {
		// The platform layout simple_list_item_2 supplies text1 and text2, so this list needs no
		// layout of the app's own.
		super(context, articles, android.R.layout.simple_list_item_2);
	}

	@Override
	protected void bind(View row, Article article, int position) {
		((TextView) row.findViewById(android.R.id.text1)).setText(article.title);
		((TextView) row.findViewById(android.R.id.text2)).setText(article.introduction);
	}
}
