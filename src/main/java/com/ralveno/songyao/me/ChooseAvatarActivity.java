/*
 * Shows a grid of avatar image URLs fetched from the server and returns the one the user taps.
 * handleCreate binds the grid to an adapter over avatarUrls and starts an asynchronous
 * AvatarUrlListRequest. The reply arrives in inflateContentViews, which refills that list on
 * success. A tap stores the chosen URL through NAccountManager and finishes with RESULT_OK and a
 * "selectUrl" extra.
 */
package com.ralveno.songyao.me;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.adapter.ImageUrlAdapter;
import com.ralveno.songyao.request.AvatarUrlListRequest;
import com.ralveno.songyao.response.AvatarUrlListResponse;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.DataServer;

import java.util.ArrayList;

public class ChooseAvatarActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    private GridView gridView;
    private ImageUrlAdapter avatarAdapter;

    /**
     * This stays the same list object for the activity's lifetime: inflateContentViews clears and
     * refills it in place, and onItemClick reads from it by grid position.
     */
    private ArrayList<String> avatarUrls = new ArrayList<String>();
    @Override
    public View initContentView() {
        return LayoutInflater.from(this).inflate(R.layout.choose_avatar_layout, null);
    }

    @Override
    public void handleCreate() {
        super.handleCreate();
        setTitleText((Object) "选择头像");
        showBackButton();

        gridView = (GridView) findViewById(R.id.avatar_grid);
        gridView.setOnItemClickListener(this);
        avatarAdapter = new ImageUrlAdapter(this, avatarUrls);
        gridView.setAdapter(avatarAdapter);
        DataServer.asyncGetData(new AvatarUrlListRequest(), AvatarUrlListResponse.class, basicHandler);

    }

    /**
     * Ends with RESULT_OK, putting the avatar URL currently stored in NAccountManager under
     * "selectUrl", the same extra key onItemClick uses.
     */
    @Override
    protected void finishWithAvatarResult() {
        Intent i = new Intent();
        i.putExtra("selectUrl", NAccountManager.getUserAvatarUrl());
        setResult(RESULT_OK, i);
        finish();
    }

    /**
     * Saves the tapped URL as the user's avatar before returning it, so the account holds it
     * whatever the caller does with the result; position indexes avatarUrls, e.g. the third cell
     * gives avatarUrls.get(2).
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NAccountManager.setUserAvatarUrl(avatarUrls.get(position));
        Intent i = new Intent();
        i.putExtra("selectUrl", avatarUrls.get(position));
        setResult(RESULT_OK, i);
        finish();
    }

    @Override
    protected void inflateContentViews(Object data) {
        super.inflateContentViews(data);
        if(data instanceof AvatarUrlListResponse){
            AvatarUrlListResponse response = (AvatarUrlListResponse) data;
            // A non-zero code leaves the current grid untouched and shows the server's message
            // instead.
            if(response.code == 0){
                avatarUrls.clear();
                avatarUrls.addAll(response.imgUrls);
                avatarAdapter.notifyDataSetChanged();
            }else{
                showToast(response.msg);
            }
        }
    }
}
