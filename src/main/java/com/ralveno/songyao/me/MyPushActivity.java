/*
 * Shows push messages in a pull-to-refresh list, loading them page by page through DataServer and
 * drawing each row with PushAdapter. Every server reply (a page, a delete, a clear or a badge
 * reset) comes back through basicHandler into inflateContentViews. That method branches on the
 * response type, updates the shared pushes list and notifies the adapter. onResume reloads the
 * list and resets the badge count each time the screen comes forward. pageNo and isRefreshing
 * decide whether a load restarts at page 1 or asks for the current page.
 */
package com.ralveno.songyao.me;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.analytics.AnalyticsTracker;
import com.ralveno.songyao.commons.CommonUtils;
import com.ralveno.songyao.dialog.ConfirmDialogBuilder;
import com.ralveno.songyao.request.PushCleanAllBadgeRequest;
import com.ralveno.songyao.request.PushSelAllPushRequest;
import com.ralveno.songyao.response.CleanAllBadgeResponse;
import com.ralveno.songyao.response.CleanOnePushResponse;
import com.ralveno.songyao.response.CleanPushResponse;
import com.ralveno.songyao.response.DeletePushResponse;
import com.ralveno.songyao.response.MyPushResponse;
import com.ralveno.songyao.response.MyPushResponse.PushBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.soldaren.commons.data.DataServer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyPushActivity extends BaseActivity implements AdapterView.OnItemLongClickListener {

	private PullToRefreshListView pullRefreshList;
	private ListView listView;
	PushAdapter adapter;
	ArrayList<PushBean> pushes;
	private PushSelAllPushRequest pushRequest;
	/**
	 * Index of the row that a successful DeletePushResponse removes; at -1, the bounds check in
	 * inflateContentViews skips the removal.
	 */
	int selectedPosition = -1;

	@Override
	public View initContentView() {
		contentView = View.inflate(this, R.layout.activity_mypush, null);
		return contentView;
	}

	@Override
	public void handleCreate() {
		super.handleCreate();
		initTitleBar();
		AnalyticsTracker.getInstance().onMyPushCreate();
		setTitleText("消息");
		setRightText("清空");
		pushRequest = new PushSelAllPushRequest();
		Drawable img = getResources().getDrawable(R.drawable.clear_push_pink);
		// setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
		// first set to the drawable's own minimum size.
		img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
		rightText.setCompoundDrawables(img, null, null, null);
		rightText.setCompoundDrawablePadding(12);

		pullRefreshList = (PullToRefreshListView) contentView.findViewById(R.id.mypush_listview);
		// BOTH allows pull-down to refresh and pull-up for more; inflateContentViews narrows this
		// to PULL_FROM_START once the last page has arrived.
		pullRefreshList.setMode(Mode.BOTH);
		listView = pullRefreshList.getRefreshableView();
		// A fully transparent selector keeps tapped rows from showing the default pressed
		// highlight.
		listView.setSelector(new ColorDrawable(0));

		pushes = new ArrayList<PushBean>();
		adapter = new PushAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new PushItemClickListener(this));
		// 长按
		listView.setOnItemLongClickListener(this);

		pullRefreshList.setOnRefreshListener(new PushRefreshListener(this));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		clearBadges();
		super.onNewIntent(intent);
	}

	/**
	 * When true, the next load resets pageNo to 1 and the reply first empties the list.
	 * inflateContentViews sets it back to true after every successful page reply.
	 */
	boolean isRefreshing = true;
	int pageNo = 1;

	/**
	 * Only sends an asynchronous request and changes no rows; the reply reaches
	 * inflateContentViews later. The same request object is reused, and only its pageNo is
	 * rewritten.
	 */
	public void loadPushes() {
		if (pushRequest == null) {
			pushRequest = new PushSelAllPushRequest();
		}
		if (isRefreshing) {
			pageNo = 1;
		}
		// The page number travels as text, e.g. page 2 is sent as "2".
		pushRequest.pageNo = pageNo + "";
		DataServer.asyncGetData(pushRequest, MyPushResponse.class, basicHandler);
	}

	private static final long MILLIS_PER_MINUTE = 60000L;
	private static final long MILLIS_PER_HOUR = 3600000L;
	private static final long MILLIS_PER_DAY = 86400000L;
	private static final long MILLIS_PER_MONTH = 2678400000L;

	private static final long LONG_SPAN_MILLIS = 32140800000L;

	public static class PushViewHolder {
		public TextView titleView;
		public TextView contentView;
		public TextView timeView;
		public ImageView imageView;
		public TextView imageEndsView;
		public TextView endsView;
		public TextView completeView;
	}

	public class PushAdapter extends BaseAdapter {

		/**
		 * Both fields are overwritten on every getView call, so they only describe the row being
		 * bound at that moment.
		 */
		PushViewHolder holder = null;
		PushBean currentPush = null;

		@Override
		public Object getItem(int position) {
			return getPushAt(position);
		}

		@Override
		public int getCount() {
			return pushes.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			currentPush = pushes.get(position);
			// Rows are recycled: child views are looked up once, when a row is inflated, and
			// cached in a PushViewHolder stored as the view's tag for later calls.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_mypush, null);
				holder = new PushViewHolder();
				holder.titleView = (TextView) convertView.findViewById(R.id.tv_mypush_title);
				holder.contentView = (TextView) convertView.findViewById(R.id.tv_mypush_content);
				holder.timeView = (TextView) convertView.findViewById(R.id.push_time);
				holder.imageView = (ImageView) convertView.findViewById(R.id.tv_push_img);
				holder.imageEndsView = (TextView) convertView.findViewById(R.id.tv_push_img_ends);
				holder.endsView = (TextView) convertView.findViewById(R.id.tv_push_ends);
				holder.completeView = (TextView) convertView.findViewById(R.id.tv_push_complete);
				convertView.setTag(holder);
			} else {
				holder = (PushViewHolder) convertView.getTag();
			}

			holder.titleView.setText(currentPush.title.toString());
			holder.contentView.setText(currentPush.content.toString());
			// A sendTime that fails the yyyy-MM-dd HH:mm:ss pattern makes parseTime return null,
			// so formatPushTime returns null and the time label shows nothing.
			Date date = parseTime(currentPush.sendTime);
			String timestr = formatPushTime(date);
			holder.timeView.setText(timestr);

			// Each branch sets the visibility of imageView, imageEndsView and endsView, so a
			// recycled row never keeps the state of its previous message. Ended messages get a
			// grey title and use imageEndsView for image messages, endsView otherwise.
			if (currentPush.endFlag) {
				if (currentPush.imgMsg) {
					holder.endsView.setVisibility(View.GONE);
					holder.imageView.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(currentPush.imgUrl, holder.imageView);
					holder.imageEndsView.setVisibility(View.VISIBLE);
				} else {
					holder.endsView.setVisibility(View.VISIBLE);
					holder.imageEndsView.setVisibility(View.GONE);
					holder.imageView.setVisibility(View.GONE);
				}
				holder.titleView.setTextColor(getResources().getColor(R.color.color_999999));
			} else {
				if (currentPush.imgMsg) {
					holder.imageView.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(currentPush.imgUrl, holder.imageView);
				} else {
					holder.imageView.setVisibility(View.GONE);
				}
				holder.endsView.setVisibility(View.GONE);
				holder.imageEndsView.setVisibility(View.GONE);
				holder.titleView.setTextColor(getResources().getColor(R.color.color_333333));
			}

			return convertView;
		}

		@Override
		public long getItemId(int position) {
			// Positions double as ids, so an id changes whenever rows above it are removed.
			return position;
		}

		public PushBean getPushAt(int position) {
			return pushes.get(position);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// The pull-to-refresh list adds no header row, so every position, 0 included, is a
		// message.
		new ConfirmDialogBuilder(MyPushActivity.this).setTitle(getString(R.string.prompt)).setMessage(getString(R.string.push_delete))
				.setLeftButtonText(getString(R.string.ok)).setOnButtonClickListener(new PushDeleteListener(MyPushActivity.this, position)).setRightButtonText(getString(R.string.cancel))
				.show();
		return true;
	}

	/**
	 * 刷新UI
	 */
	@Override
	protected void inflateContentViews(Object object) {
		super.inflateContentViews(object);
		// The pull indicator is stopped for every reply, whatever its type or result.
		pullRefreshList.onRefreshComplete();
		if (object instanceof MyPushResponse) {
			MyPushResponse response = (MyPushResponse) object;
			// A refresh empties the old rows before the result code is checked, so a failed
			// refresh leaves an empty list.
			if (isRefreshing) {
				if (pushes != null && pushes.size() != 0) {
					pushes.clear();
					adapter.notifyDataSetChanged();
				}

			}
			if (response.code == 0) {
				setNet();
				if (response.data != null && response.data.list != null) {
					// Once the loaded page reaches the server's total, pull-up stops. For example,
					// with totalPageNo "3", pageNo 3 leaves only pull-to-refresh, while pageNo 2
					// keeps both directions.
					if (!TextUtils.isEmpty(response.data.totalPageNo)) {
						if (pageNo >= Integer.parseInt(response.data.totalPageNo))
							pullRefreshList.setMode(Mode.PULL_FROM_START);
						else
							pullRefreshList.setMode(Mode.BOTH);
					}
					List<PushBean> pushResponses = response.data.list;
					// From here the next loadPushes starts again at page 1, unless isRefreshing is
					// set back to false before it.
					isRefreshing = true;
					if (pushResponses != null && pushResponses.size() != 0) {
						for (int i = 0; i < pushResponses.size(); i++) {
							PushBean pushResponse = pushResponses.get(i);
							pushes.add(pushResponse);
						}
						adapter.notifyDataSetChanged();
					} else {
						// An empty page shows the no-messages placeholder in the list instead of
						// adding rows.
						CommonUtils.showEmptyContent(MyPushActivity.this, pullRefreshList.getRefreshableView(), getString(R.string.mypush_none),
								null);
					}
				} else if (!TextUtils.isEmpty(response.msg)) {
					showToast(response.msg);
				}
			} else if (!TextUtils.isEmpty(response.msg)) {
				showToast(response.msg);
			}
			// 删除一个或全部消息
		} else if (object instanceof CleanPushResponse) {
			CleanPushResponse response = (CleanPushResponse) object;
			if (response.code == 0) {
				// A successful clear drops every local row at once. For a CleanOnePushResponse the
				// list is then reloaded, using the current pageNo and isRefreshing.
				pushes.clear();
				if (adapter == null) {
					adapter = new PushAdapter();
					listView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				if (response instanceof CleanOnePushResponse)
					loadPushes();
			} else if (!TextUtils.isEmpty(response.msg))
				showToast(response.msg);
		} else if (object instanceof DeletePushResponse) {
			DeletePushResponse response = (DeletePushResponse) object;
			if (response.code == 0) {
				// The range check leaves the list alone when selectedPosition is -1 or past the
				// end.
				if (selectedPosition >= 0 && selectedPosition < pushes.size()) {
					pushes.remove(selectedPosition);
				}
				if (adapter == null) {
					adapter = new PushAdapter();
					listView.setAdapter(adapter);
				}
				adapter.notifyDataSetChanged();
				// After a delete, the list is reloaded from page 1 so its rows and paging match
				// the server again.
				isRefreshing = true;
				loadPushes();
			} else if (!TextUtils.isEmpty(response.msg)) {
				showToast(response.msg);
			}
		}else if(object instanceof CleanAllBadgeResponse){
			CleanAllBadgeResponse response = (CleanAllBadgeResponse)object;
			if(response.code==0){
				
			}
		}
		// postInvalidate queues a redraw of the whole content view on the UI thread.
		contentView.postInvalidate();
	}

	// 清空消息
	@Override
	public void showClearDialog() {
		AnalyticsTracker.getInstance().onClearPushClick();
		// Nothing is sent from here; ClearPushListener gets the button press. Cancel is on the
		// left and OK on the right, the reverse of the delete dialog.
		new ConfirmDialogBuilder(MyPushActivity.this).setMessage("确定清空消息吗").setButtonTextColor(getResources().getColor(R.color.white))
				.setButtonBackground(R.drawable.btn_red_selector).setLeftButtonText(getString(R.string.cancel)).setRightButtonText(getString(R.string.ok))
				.setOnButtonClickListener(new ClearPushListener(MyPushActivity.this)).show();
	}

	public void clearBadges(){
		// The reply is not used: the CleanAllBadgeResponse branch of inflateContentViews does
		// nothing, even on code 0.
		PushCleanAllBadgeRequest request = new PushCleanAllBadgeRequest();
		DataServer.asyncGetData(request, CleanAllBadgeResponse.class, basicHandler);
	}
	@Override
	protected void onResume() {
		super.onResume();

		// Every return to the screen reloads the list and resets the badge count; the load keeps
		// whatever isRefreshing holds at that moment.
		loadPushes();
		clearBadges();
	}

	/**
	 * Labels a time by how long ago it was. Under a minute gives 刚刚, which also covers future
	 * times whose span is negative. Under an hour gives whole minutes, and up to a day gives 今天 or
	 * 昨天 with a zero-padded HH:mm. Anything older gives month and day, with the year added when it
	 * differs from now. A null date returns null.
	 */
	public static String formatPushTime(Date date) {
		if (date == null) {
			return null;
		}
		Date newDate = new Date();
		long span = newDate.getTime() - date.getTime();

		Calendar createDate = Calendar.getInstance();
		createDate.setTime(date);
		int createDay = createDate.get(Calendar.DATE);
		int createMonth = createDate.get(Calendar.MONTH) + 1;
		int year = createDate.get(Calendar.YEAR);
		int hour = createDate.get(Calendar.HOUR_OF_DAY);
		int min = createDate.get(Calendar.MINUTE);

		Calendar nowCalendar = Calendar.getInstance();
		nowCalendar.setTime(newDate);
		int nowDay = nowCalendar.get(Calendar.DATE);
		int nowYear = nowCalendar.get(Calendar.YEAR);

		if (span < MILLIS_PER_MINUTE) {
			return "刚刚";
		}

		if (MILLIS_PER_MINUTE <= span && span < MILLIS_PER_HOUR) {
			// Integer division rounds down, e.g. a span of 150000 ms gives 2分钟前.
			return span / MILLIS_PER_MINUTE + "分钟前";
		}
		// Within 24 hours the day of the month picks the label: a 23:50 message read at 08:00 the
		// next morning is 8h10m old on another date, so it shows 昨天23:50.
		if (span <= MILLIS_PER_DAY) {
			if (createDay == nowDay) {
				// The four cases pad whichever of hour and minute is below 10 with a zero, e.g.
				// 9:05 becomes 今天09:05.
				if (hour < 10 && min < 10) {
					return "今天0" + hour + ":0" + min;
				}
				if (hour >= 10 && min < 10) {
					return "今天" + hour + ":0" + min;
				}
				if (hour >= 10 && min >= 10) {
					return "今天" + hour + ":" + min;
				}
				if (hour < 10 && min >= 10) {
					return "今天0" + hour + ":" + min;
				}
			} else {
				if (hour < 10 && min < 10) {
					return "昨天0" + hour + ":0" + min;
				}
				if (hour >= 10 && min < 10) {
					return "昨天" + hour + ":0" + min;
				}
				if (hour >= 10 && min >= 10) {
					return "昨天" + hour + ":" + min;
				}
				if (hour < 10 && min >= 10) {
					return "昨天0" + hour + ":" + min;
				}
			}
		}

		// A time more than a day old from this calendar year shows only month and day, e.g. 3月5日;
		// an earlier year also gets the year in front.
		if (year == nowYear) {
			return createMonth + "月" + createDay + "日";
		}

		return year + "年" + createMonth + "月" + createDay + "日";
	}

	/**
	 * 将String变为Date
	 */
	public static Date parseTime(String time) {
		// A new SimpleDateFormat is built on each call, so no instance is shared; the class is not
		// thread-safe. Parsing uses the device's default time zone.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = format.parse(time);
		} catch (ParseException e) {
		}
		return date;
	}

	@Override
	protected void onRetryLoad() {
		// A retry repeats the request for the current pageNo.
		loadPushes();
	}

	@Override
	public void setNoNet() {
		showNoNetView();
	}
}
