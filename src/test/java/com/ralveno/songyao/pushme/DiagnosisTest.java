/*
 * Exercises the self-diagnosis screen against the test server. It covers the body-part grids that
 * a sex switch and a front/back switch change, the two-level disease category tree that opens a
 * disease page, and the news list with its tabs, paging and banner. The helpers read grid items
 * back as the response data objects the adapters hold, and flip drives a slide switch with raw
 * touch events.
 */
package com.ralveno.songyao.pushme;

import static com.ralveno.songyao.orders.Screens.click;
import static com.ralveno.songyao.orders.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.ralveno.songyao.AppTestSupport;
import com.ralveno.songyao.R;
import com.ralveno.songyao.diagnosis.DiagnosisActivity;
import com.ralveno.songyao.response.CommonResponse.Common;
import com.ralveno.songyao.response.DiagnosisResponse.DiagnosisData;

/** Self-diagnosis: the body-part grids and their switches, the disease tree, the news tabs and banner. */
@RunWith(RobolectricTestRunner.class)
public class DiagnosisTest {

	/**
	 * Reads the adapter's item itself rather than its view, so the cast fails if the grid holds
	 * anything other than DiagnosisData.
	 */
	static String part(DiagnosisActivity screen, int grid, int position) {
		return ((DiagnosisData) ((AdapterView<?>) screen.findViewById(grid)).getItemAtPosition(position)).name;
	}

	/**
	 * The common-disease grid holds Common items, which is why it needs a helper separate from
	 * part.
	 */
	static String common(DiagnosisActivity screen, int position) {
		return ((Common) ((AdapterView<?>) screen.findViewById(R.id.common_gridview)).getItemAtPosition(position)).name;
	}

	/** A tap (down and up in place) on a slide switch flips it. */
	static void flip(DiagnosisActivity screen, int id) {
		// Down and up share one time and one point, so the switch sees a tap with no movement
		// rather than a drag. No settle follows, so the assertions right after a flip rely on the
		// grids changing at once.
		long now = SystemClock.uptimeMillis();
		View slide = screen.findViewById(id);
		slide.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		slide.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	@Test
	public void bodyPartsSwitchAndShowTheirDiseases() {
		// The back views' top parts are named apart from the front's: a man's 枕部, a woman's 后颈.
		JsonArray groups = AppTestSupport.freshServer().store().list("bodyParts");
		// The groups are edited in the store before the screen starts, so its first load already
		// carries the distinct names; groups 3 and 9 are the ones whose first part shows in the
		// top grid of the back views.
		groups.get(3).getAsJsonObject().getAsJsonArray("parts").get(0).getAsJsonObject().addProperty("name", "枕部");
		groups.get(9).getAsJsonObject().getAsJsonArray("parts").get(0).getAsJsonObject().addProperty("name", "后颈");
		DiagnosisActivity screen = start(DiagnosisActivity.class, null);
		assertEquals("头部", part(screen, R.id.top_gridview, 0));
		assertEquals("腹部", part(screen, R.id.right_gridview, 0));
		assertEquals("感冒", common(screen, 0));
		// The order matters: sex first, then side, gives the woman's back (腰部 on the right, 后颈 on
		// top), and flipping sex back at the end gives the man's back with 枕部.
		flip(screen, R.id.sex_slide);
		assertEquals("盆腔", part(screen, R.id.right_gridview, 1));
		flip(screen, R.id.pos_slide);
		assertEquals("腰部", part(screen, R.id.right_gridview, 0));
		assertEquals("后颈", part(screen, R.id.top_gridview, 0));
		((AdapterView<?>) screen.findViewById(R.id.right_gridview)).performItemClick(null, 0, 0);
		AppTestSupport.settle();
		assertEquals("腰肌劳损", common(screen, 0));
		flip(screen, R.id.sex_slide);
		assertEquals("枕部", part(screen, R.id.top_gridview, 0));
	}

	@Test
	public void diseaseTreeOpensTheDiseasePage() {
		AppTestSupport.server();
		DiagnosisActivity screen = start(DiagnosisActivity.class, null);
		// Switches from the body view to the disease tree.
		click(screen, R.id.according_to_disease);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.disease_view).getVisibility());
		ListView first = (ListView) screen.findViewById(R.id.category_one_listview);
		assertEquals(2, first.getCount());
		// The second top-level category fills the expandable list. Its first group header is a
		// plain TextView, and tapping flat position 1 opens a page whose title and url come from
		// that disease.
		first.performItemClick(null, 1, 1);
		ExpandableListView second = ((PullToRefreshExpandableListView) screen.findViewById(R.id.category_expandablelistview)).getRefreshableView();
		assertEquals("骨科", ((TextView) second.getExpandableListAdapter().getGroupView(0, true, null, second)).getText().toString());
		second.performItemClick(null, 1, 1);
		Intent page = shadowOf(screen).getNextStartedActivity();
		assertEquals("腰肌劳损", page.getStringExtra("title"));
		assertEquals("http://m.shop.example/disease/405.html", page.getStringExtra("url"));
	}

	@Test
	public void newsTabsPageAndTheBannerLoops() {
		AppTestSupport.server();
		DiagnosisActivity screen = start(DiagnosisActivity.class, null);
		ListView news = (ListView) screen.findViewById(R.id.news_listview);
		// The first page holds five items, and pulling from the bottom end adds one more, for six.
		assertEquals(5, news.getCount());
		((PullToRefreshScrollView) screen.findViewById(R.id.position_view)).setRefreshingFromEnd();
		AppTestSupport.settle();
		assertEquals(6, news.getCount());
		// The tab strip's first child holds one view per news tab.
		LinearLayout tabs = (LinearLayout) ((ViewGroup) screen.findViewById(R.id.pager_tabstrip)).getChildAt(0);
		assertEquals(2, tabs.getChildCount());
		tabs.getChildAt(1).performClick();
		AppTestSupport.settle();
		// The second tab reloads the list with its single item, whose tap opens the article URL.
		assertEquals(1, news.getCount());
		news.performItemClick(null, 0, 0);
		assertEquals("http://m.shop.example/news/607.html", shadowOf(screen).getNextStartedActivity().getStringExtra("url"));
		ViewPager banner = (ViewPager) screen.findViewById(R.id.viewPager);
		assertEquals(5, banner.getAdapter().getCount());
	}
}
