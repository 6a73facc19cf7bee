/*
 * Handles data-loading messages for a SearchView on the thread whose looper the handler is bound
 * to. On the data-done message it reads the BasicResponse and passes it to
 * SearchView.showRemindResult. On success it passes the whole response, and when there was no
 * response it passes only the error text.
 */
package com.ralveno.songyao.search;

import android.os.Handler;
import android.os.Message;

import com.soldaren.commons.data.BasicResponse;
import com.soldaren.commons.data.DataServer;

final class SearchHandler2 extends Handler {
    final SearchView searchView;

    SearchHandler2(SearchView searchview) {
        super();
        searchView = searchview;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
        case DataServer.MSG_WHAT_DATA_DONE:
            // Messages whose obj is not a BasicResponse are dropped.
            if (message.obj instanceof BasicResponse) {
                BasicResponse response = (BasicResponse) message.obj;
                switch (response.getErrCode()) {
                case DataServer.GET_DATA_CODE_SUC:
                    SearchView.showRemindResult(searchView, message.obj);
                    break;

                // On no-response only the message string is passed on; all other error codes show
                // nothing.
                case DataServer.GET_DATA_CODE_NO_RESPONSE:
                    SearchView.showRemindResult(searchView, response.getErrMsg());
                    break;

                default:
                    break;
                }
            }
            break;
        default:
            break;
        }
    }
}
