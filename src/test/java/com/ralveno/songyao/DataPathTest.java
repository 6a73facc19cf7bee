/*
 * Sends requests through DataServer.asyncGetData with the probe activity's basicHandler. It waits
 * until the activity's inflateContentViews has received the result, then checks the error code,
 * HTTP status and toast that came with it. The four cases are a reply that parses, an HTTP error
 * status, a body that is not JSON, and no active network.
 */
package com.ralveno.songyao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import com.ralveno.songyao.request.BrandRequest;
import com.ralveno.songyao.response.BrandResponse;
import com.ralveno.songyao.url.ApiUrls;
import com.soldaren.AbstractActivity;
import com.soldaren.commons.data.BasicRequest;
import com.soldaren.commons.data.BasicResponse;
import com.soldaren.commons.data.DataServer;

/** The data path: a request through DataServer.asyncGetData to the server and back into a screen. */
@RunWith(RobolectricTestRunner.class)
public class DataPathTest {

	/**
	 * A minimal AbstractActivity whose only behaviour is to record what inflateContentViews is
	 * handed, so fetch can read the delivered response.
	 */
	public static class ProbeActivity extends AbstractActivity {
		/**
		 * Holds every object passed to inflateContentViews, in arrival order; fetch expects
		 * exactly one per test.
		 */
		final List<Object> delivered = new ArrayList<Object>();

		@Override
		protected void customOnClick(View v) {
		}

		@Override
		public View initContentView() {
			// A bare View gives the activity content without any layout resource.
			return new View(this);
		}

		@Override
		public void handleCreate() {
		}

		@Override
		protected void inflateContentViews(Object obj) {
			delivered.add(obj);
		}
	}

	/** A gateway call the server has no handler for, or a path that answers an image. */
	static class RawRequest extends BasicRequest {
		public String method;

		RawRequest(String url, String method) {
			super(url);
			this.method = method;
		}
	}

	private ProbeActivity activity;

	@Before
	public void setUp() {
		// The server is started before the activity is built; setup() then creates, starts and
		// resumes the activity.
		AppTestSupport.server();
		activity = Robolectric.buildActivity(ProbeActivity.class).setup().get();
	}

	private BasicResponse fetch(BasicRequest request, Class<? extends BasicResponse> type) {
		// The reply comes back through the activity's basicHandler; the test relies on it ending
		// in inflateContentViews, which fills delivered.
		DataServer.asyncGetData(request, type, activity.basicHandler);
		AppTestSupport.waitFor(() -> !activity.delivered.isEmpty());
		// Checks that one request produced exactly one delivery, not a second one such as a
		// separate error callback.
		assertEquals(1, activity.delivered.size());
		return (BasicResponse) activity.delivered.get(0);
	}

	@Test
	public void replyIsParsedAndDelivered() {
		BrandResponse response = (BrandResponse) fetch(new BrandRequest(), BrandResponse.class);
		// A success code together with a body code of 0 shows that the reply was both read and
		// parsed into BrandResponse.
		assertEquals(DataServer.GET_DATA_CODE_SUC, response.getErrCode());
		assertEquals(0, response.code);
		assertFalse(response.data.isEmpty());
		assertFalse(response.data.get(0).brand_list.isEmpty());
	}

	@Test
	public void httpErrorStatusGivesReadErrorWithTheStatus() {
		// A method name the server has no handler for makes it answer with a 404 status.
		BasicResponse response = fetch(new RawRequest(ApiUrls.productMainUrl, "no.such.method"), BrandResponse.class);
		assertEquals(DataServer.GET_DATA_CODE_NO_READ, response.getErrCode());
		// The HTTP status is kept on the response even though nothing was parsed.
		assertEquals(404, response.getHttpResponseCode());
		assertEquals(activity.getString(R.string.request_net_err), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void bodyThatIsNotJsonGivesParseError() {
		// An image path returns bytes that are not JSON, so reading succeeds but parsing fails.
		BasicResponse response = fetch(new RawRequest(com.ralveno.songyao.url.ServerUrls.productServer + "img/logo.png", null), BrandResponse.class);
		assertEquals(DataServer.GET_DATA_CODE_NO_JSON, response.getErrCode());
		assertEquals(activity.getString(R.string.parse_json_err), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noNetworkSkipsTheRequest() {
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info, the connectivity check fails before any request is sent.
		shadowOf(manager).setActiveNetworkInfo(null);
		BasicResponse response = fetch(new BrandRequest(), BrandResponse.class);
		assertEquals(DataServer.GET_DATA_CODE_NO_NET, response.getErrCode());
		// Even when nothing is sent, the response delivered is built from the requested class.
		assertTrue(response instanceof BrandResponse);
		assertEquals(activity.getString(R.string.not_net_connect_err), ShadowToast.getTextOfLatestToast());
	}
}
