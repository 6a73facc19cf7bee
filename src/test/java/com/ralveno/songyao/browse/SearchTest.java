/*
 * Covers the search screen and the stored search history, against a reset server and an emptied
 * history. The helper searched moves the clock forward before it reads the started product list's
 * keyword. This keeps the times of successive searches apart, which the newest-first history
 * checks depend on. The second test drives the history store directly, to check its cap of ten
 * words, trimming and the removal of duplicates.
 */
package com.ralveno.songyao.browse;

import static com.ralveno.songyao.orders.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ralveno.songyao.AppTestSupport;
import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.ProductListActivity;
import com.ralveno.songyao.search.SearchActivity;
import com.ralveno.songyao.search.SearchHistory;

/** The search screen: hot words, suggestions while typing, and the history. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@Before
	public void setUp() {
		AppTestSupport.freshServer();
		// The history is kept apart from the server, so it is cleared on its own.
		SearchHistory.clearHistory();
	}

	private static String searched(SearchActivity search) {
		ShadowSystemClock.advanceBy(Duration.ofMillis(5));
		return started(search, ProductListActivity.class).getStringExtra("keyword");
	}

	@Test
	public void hotWordsSuggestionsAndTypedWordsOpenTheListAndAreRemembered() {
		ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class).setup();
		SearchActivity search = controller.get();
		AppTestSupport.settle();
		GridView hot = (GridView) search.findViewById(R.id.search_hot);
		// The server gives five hot words. With no history yet, its grid stays hidden.
		assertEquals(5, hot.getAdapter().getCount());
		assertEquals(View.GONE, search.findViewById(R.id.search_history).getVisibility());

		EditText input = (EditText) search.findViewById(R.id.search_input);
		input.setText("感冒");
		AppTestSupport.settle();
		PopupWindow popup = com.ralveno.songyao.orders.Screens.popup();
		assertTrue(popup.isShowing());
		// The suggestion popup must use a white ColorDrawable background.
		assertEquals(Color.WHITE, ((ColorDrawable) popup.getBackground()).getColor());
		ListView suggestions = (ListView) popup.getContentView().findViewById(R.id.popwindow_list);
		// Clicking the first suggestion row searches that word.
		suggestions.getAdapter().getView(0, null, suggestions).performClick();
		assertEquals("感冒", searched(search));

		hot.performItemClick(null, 1, 1);
		assertEquals("板蓝根", searched(search));
		// Surrounding spaces are trimmed before the word is searched and stored.
		input.setText(" 维生素 ");
		search.findViewById(R.id.searchView).findViewById(R.id.search).performClick();
		assertEquals("维生素", searched(search));

		// Restarting the screen reloads the history grid, newest first.
		controller.pause().stop().restart().start().resume();
		AppTestSupport.settle();
		GridView history = (GridView) search.findViewById(R.id.search_history);
		assertEquals(View.VISIBLE, history.getVisibility());
		List<String> words = new ArrayList<>();
		for (int i = 0; i < history.getAdapter().getCount(); i++) {
			words.add(history.getAdapter().getItem(i).toString().trim());
		}
		assertEquals(Arrays.asList("维生素", "板蓝根", "感冒"), words);

		// clearing asks first
		search.findViewById(R.id.clean_history_search).performClick();
		// popupText only asserts that the confirmation is showing. confirm then accepts it, which
		// empties the history and hides the grid.
		HomeTest.popupText(R.id.dialog_message);
		com.ralveno.songyao.orders.Screens.confirm();
		assertEquals(0, SearchHistory.getHistory().size());
		assertEquals(View.GONE, history.getVisibility());
	}

	@Test
	public void historyKeepsTheTenNewestWordsOnceEach() {
		// Twelve words are added, with the clock moved forward between adds.
		for (int i = 0; i < 12; i++) {
			SearchHistory.addKeyword("w" + i);
			ShadowSystemClock.advanceBy(Duration.ofMillis(5));
		}
		SearchHistory.addKeyword("w3 ");
		// The history keeps ten words. Re-adding w3 with a space trims it and moves it to the
		// front instead of adding a duplicate, and the oldest words, w0 and w1, drop out.
		assertEquals(Arrays.asList("w3", "w11", "w10", "w9", "w8", "w7", "w6", "w5", "w4", "w2"), SearchHistory.getHistory());
	}
}
