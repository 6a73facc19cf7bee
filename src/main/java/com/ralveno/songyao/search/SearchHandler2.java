package com.ralveno.songyao.search;

import android.os.Handler;
import android.os.Message;

import com.soldaren.commons.data.BasicResponse;

final class SearchHandler2 extends Handler {
    final SearchView searchView;

    SearchHandler2(SearchView searchview) {
        super();
        searchView = searchview;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
        case 32513:
            if (message.obj instanceof BasicResponse) {
                BasicResponse response = (BasicResponse) message.obj;
                switch (response.getErrCode()) {
                case 32544:
                    SearchView.showRemindResult(searchView, message.obj);
                    break;

                case 32550:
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
